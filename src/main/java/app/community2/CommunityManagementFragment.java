/*
 * Runs a three-page ViewPager of community list fragments under a strip of three tabs. Each tab
 * has a text view, a layout and an indicator view. Tab keys map to pager positions through
 * keyForPosition, and each key's fragment is created on first use and kept in fragmentCache. Every
 * page change restyles the tabs and points currentFragment at the visible page, which is where
 * onRefresh sends refreshes. A tips flag fetched through AccountApi drives a badge for the
 * my-question tab and is posted on RxBus. initView must run before initData, because restoreTab
 * and selectTab use the views it binds.
 */
package app.community2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.ReportCallback;

import app.base.BaseFragment;
import app.MainApplication;
import app.account2.AccountApi;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;
import community.CommunityFragment;
import dialog.DialogUtil;
import cache.ActivityCache;
import bus.RxBus;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CommunityManagementFragment extends BaseFragment implements View.OnClickListener {

    public String defaultTab = PairDecoder.decodePair("", "");
    public TextView timeTab;
    public RelativeLayout timeTabLayout;
    public View timeIndicator;

    public TextView answersTab;
    public RelativeLayout answersTabLayout;
    public View answersIndicator;
    public TextView myQuestionTab;
    public RelativeLayout myQuestionTabLayout;
    public View myQuestionIndicator;
    public View communityQuestionView;

    /**
     * Key of the selected tab. It comes from the arguments in initView and is overwritten by every
     * selectTab call.
     */
    public String currentTab = PairDecoder.decodePair("", "");
    public ViewPager viewPager;
    public AccountApi questionApi;
    /**
     * Stays null until restoreTab or a page selection sets it. While it is null, onRefresh does
     * nothing.
     */
    public BaseFragment currentFragment = null;
    public View myQuestionTips;

    //fragment 缓存，首次加载初始化
    public ConcurrentHashMap<String, BaseFragment> fragmentCache = new ConcurrentHashMap<>();


    /**
     * The index is stored under a decoded argument key. initView reads it back with the same
     * decoded expression and makes it the starting currentTab.
     */
    public static CommunityManagementFragment newInstance(String index) {
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), index);
        CommunityManagementFragment fragment = new CommunityManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            currentTab = getArguments().getString(PairDecoder.decodePair("", ""));
        }
        timeTab = rootView.findViewById(R.id.tvTimeSelect);
        timeTabLayout = rootView.findViewById(R.id.rlTimeSelect);
        timeIndicator = rootView.findViewById(R.id.viewTimeSelect);
        answersTab = rootView.findViewById(R.id.tvAnswersSelect);
        answersTabLayout = rootView.findViewById(R.id.rlAnswersSelect);
        answersIndicator = rootView.findViewById(R.id.viewAnswersSelect);
        myQuestionTab = rootView.findViewById(R.id.tvMyQuestionSelect);
        myQuestionTabLayout = rootView.findViewById(R.id.rlMyQuestionSelect);
        myQuestionIndicator = rootView.findViewById(R.id.viewMyQuestionSelect);
        timeTab.setOnClickListener(this);
        answersTab.setOnClickListener(this);
        myQuestionTab.setOnClickListener(this);
        communityQuestionView = rootView.findViewById(R.id.community_question_view);
        communityQuestionView.setOnClickListener(this);
        myQuestionTips = rootView.findViewById(R.id.myQuestionTips);
        viewPager = rootView.findViewById(R.id.view_page);
        // With a limit of 3 and only 3 pages, the pager keeps every page alive, so fragments are
        // not torn down while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabPagerAdapter(childFragmentManager));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both end here. The position becomes a key, the tab strip
                // is restyled, and currentFragment is set to the cached page so later refreshes
                // reach the visible list.
                selectTab(getTabKey(CommunityManagementFragment.this, position));
                //设置当前fragment
                currentFragment = getFragment(CommunityManagementFragment.this, getTabKey(CommunityManagementFragment.this, position));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void initData() {
        // This must run before restoreTab and selectTab. selectTab calls loadTipsState or
        // clearTipsState, and both use questionApi.
        questionApi = new AccountApi(getActivity());
        //恢复指定tab
        restoreTab(currentTab);
        //切换tab
        selectTab(currentTab);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_management;
    }

    /**
     * Resolves each page through getTabKey and getFragment. Pager pages and tab state therefore
     * share the one fragmentCache, and a page keeps one instance for the fragment's lifetime.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int i) {
            String key = getTabKey(CommunityManagementFragment.this, i);
            return getFragment(CommunityManagementFragment.this, key);
        }

        @Override
        public int getCount() {
            // Must stay equal to the three positions handled in keyForPosition and the three tab
            // views. A larger count would give positions whose key matches no fragment.
            return 3;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 317 is the login launched from onClick. Either matching request code, or
        // result code 200 or 316, reloads the visible page.
        if (requestCode == 317 || requestCode == 310 || resultCode == 200 || resultCode == 316) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab clicks only move the pager. The bold text, colors and indicator follow through
        // onPageSelected.
        if (id == R.id.tvTimeSelect) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tvAnswersSelect) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tvMyQuestionSelect) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.community_question_view) {
            // Real accounts go straight to the question screen, demo accounts get a dialog, and
            // any other account type is sent to login.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                ActivityManager.showCommunityQuestionActivity(activity, 0, "");
            } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                DialogClickListener listener = new DialogClickListener() {
                    @Override
                    public void onClick(int flag) {
                        // The cached main activity is found by its simple class name plus
                        // HeMexican.mainNum. If it is not cached, the dialog click does nothing.
                        // The flag argument is not read.
                        DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                        if (mainActivity != null) {
                            mainActivity.switchTab(PairDecoder.decodePair("", ""), "");
                            mainActivity.openDrawer();
                        }
                    }
                };
                DialogUtil.showDialog(activity, MainApplication.getAppString(R.string.change_real_account_title), MainApplication.getAppString(R.string.btn_change_trade_real), listener);
            } else {
                // This uses request code 317, so returning from login triggers onActivityResult
                // and a refresh of the current page.
                ActivityManager.toLoginResult(activity, 317, 2);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again. It reloads the visible page and re-checks the
        // badge, because either may have changed while it was hidden.
        if (!hidden) {
            //加载刷新事件
            onRefresh();
            //重新获取提示状态
            loadTipsState();
        }
    }

    /**
     * Only two fragment types are handled: community.CommunityFragment and
     * community4.CommunityFragment. Any other type, or null, is skipped. An exception from the
     * child's refresh is caught, so the refresh simply has no effect.
     */
    public final void onRefresh() {
        try {
            //切换刷新数据
            if (currentFragment != null && currentFragment instanceof CommunityFragment) {
                ((CommunityFragment) currentFragment).onRefresh();
            } else if (currentFragment != null && currentFragment instanceof community4.CommunityFragment) {
                ((community4.CommunityFragment) currentFragment).onRefresh();
            }
        } catch (Exception e) {

        }
    }

    //1 表示有提示
    public int tipsState = 0;

    //加载提示状态
    public void loadTipsState() {
        // A cached 1 shows the badge without a request. Only clearTipsState sets the flag back to
        // 0, so until then no later load queries again. A value of 0 always queries.
        if (tipsState == 1) {
            myQuestionTips.setVisibility(View.VISIBLE);
            return;
        }
        // On success, the flag is read from a decoded field. optInt returns 0 when the field is
        // missing, which hides the badge. The Boolean posted under a decoded RxBus event lets
        // other screens mirror the badge. A failure changes nothing.
        questionApi.queryTipsState(getActivity(), 1, new ReportCallback() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                if (jsonObject != null) {
                    tipsState = jsonObject.optInt(PairDecoder.decodePair("", ""));
                    //重置相关状态
                    if (tipsState == 1) {
                        myQuestionTips.setVisibility(View.VISIBLE);
                        RxBus.getInstance().post(PairDecoder.decodePair("", ""), Boolean.TRUE);
                    } else {
                        myQuestionTips.setVisibility(View.GONE);
                        RxBus.getInstance().post(PairDecoder.decodePair("", ""), Boolean.FALSE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }

    //清除提示状态
    public void clearTipsState() {
        // A flag of 0 just hides the badge without a request. Otherwise the badge is cleared only
        // after queryAccountInfo succeeds. On failure the flag stays 1, and the next loadTipsState
        // shows the badge again without querying.
        if (tipsState == 0) {
            myQuestionTips.setVisibility(View.GONE);
            return;
        }
        questionApi.queryAccountInfo(getActivity(), new ReportCallback() {
            @Override
            public void onSuccess(Object o) {
                tipsState = 0;
                myQuestionTips.setVisibility(View.GONE);
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), Boolean.FALSE);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }


    public final BaseFragment getFragmentForKey(String key) {
        // A cache hit returns the same instance every time. On a miss, the key is checked against
        // three decoded keys: the first creates community.CommunityFragment, and the other two
        // create community4.CommunityFragment. An empty or unmatched key caches nothing and
        // returns null.
        if (fragmentCache.containsKey(key)) {
            return fragmentCache.get(key);
        } else {
            //新的fragment创建出来并缓存
            if (!TextUtils.isEmpty(key) && key.equals(PairDecoder.decodePair("", ""))) {
                CommunityFragment fragment = CommunityFragment.newInstance(key);
                fragmentCache.put(key, fragment);
                return fragment;
            } else if (!TextUtils.isEmpty(key) && key.equals(PairDecoder.decodePair("", ""))) {
                community4.CommunityFragment fragment = community4.CommunityFragment.newInstance(key);
                fragmentCache.put(key, fragment);
                return fragment;
            } else if (!TextUtils.isEmpty(key) && key.equals(PairDecoder.decodePair("", ""))) {
                community4.CommunityFragment fragment = community4.CommunityFragment.newInstance(key);
                fragmentCache.put(key, fragment);
                return fragment;
            }
        }
        return null;
    }

    public void selectTab(String key) {
        // Every tab is first reset to the plain color, the default typeface and a hidden
        // indicator, then only the matching tab is highlighted. An unmatched key leaves all three
        // tabs plain.
        currentTab = key;
        timeTab.setTextColor(getResources().getColor(R.color.color_c));
        answersTab.setTextColor(getResources().getColor(R.color.color_c));
        myQuestionTab.setTextColor(getResources().getColor(R.color.color_c));
        timeTab.setTypeface(Typeface.DEFAULT);
        answersTab.setTypeface(Typeface.DEFAULT);
        myQuestionTab.setTypeface(Typeface.DEFAULT);
        timeIndicator.setVisibility(View.GONE);
        answersIndicator.setVisibility(View.GONE);
        myQuestionIndicator.setVisibility(View.GONE);
        // The first tab hides the ask-question view, and the other two show it.
        if (key.equals(PairDecoder.decodePair("", ""))) {
            timeTab.setTypeface(Typeface.DEFAULT_BOLD);
            timeTab.setTextColor(getResources().getColor(R.color.color_b));
            communityQuestionView.setVisibility(View.GONE);
            timeIndicator.setVisibility(View.VISIBLE);
            loadTipsState();
        } else if (key.equals(PairDecoder.decodePair("", ""))) {
            answersTab.setTypeface(Typeface.DEFAULT_BOLD);
            answersTab.setTextColor(getResources().getColor(R.color.color_b));
            communityQuestionView.setVisibility(View.VISIBLE);
            answersIndicator.setVisibility(View.VISIBLE);
            // The second tab re-checks the badge like the first. Only the third tab clears it,
            // because opening my-question is what consumes the tip.
            loadTipsState();
        } else if (key.equals(PairDecoder.decodePair("", ""))) {
            myQuestionTab.setTypeface(Typeface.DEFAULT_BOLD);
            myQuestionTab.setTextColor(getResources().getColor(R.color.color_b));
            communityQuestionView.setVisibility(View.VISIBLE);
            myQuestionIndicator.setVisibility(View.VISIBLE);
            //清除提示状态
            clearTipsState();
        }
    }

    /**
     * An unmatched key leaves the pager where it is, but the fragment lookup still runs. In that
     * case currentFragment becomes null, and onRefresh ignores it.
     */
    public void restoreTab(String key) {
        if (key.equals(PairDecoder.decodePair("", ""))) {
            viewPager.setCurrentItem(0);
        } else if (key.equals(PairDecoder.decodePair("", ""))) {
            viewPager.setCurrentItem(1);
        } else if (key.equals(PairDecoder.decodePair("", ""))) {
            viewPager.setCurrentItem(2);
        }
        currentFragment = getFragmentForKey(key);
    }

    /**
     * Positions 0, 1 and 2 map to three decoded keys. Any other position maps to a fourth decoded
     * value, which getFragmentForKey and selectTab look up like any other key.
     */
    public final String keyForPosition(int i) {
        if (i == 0) {
            return PairDecoder.decodePair("", "");
        } else if (i == 1) {
            return PairDecoder.decodePair("", "");
        } else if (i == 2) {
            return PairDecoder.decodePair("", "");
        }
        return PairDecoder.decodePair("", "");
    }

    /**
     * Static forwarder that lets the page listener and the adapter call the instance mapping with
     * an explicit outer instance.
     */
    public static String getTabKey(CommunityManagementFragment fragment, int i) {
        return fragment.keyForPosition(i);
    }

    /**
     * Static forwarder to getFragmentForKey. It shares that method's caching and can return null
     * for an unmatched key.
     */
    public static BaseFragment getFragment(CommunityManagementFragment fragment, String key) {
        return fragment.getFragmentForKey(key);
    }
}
