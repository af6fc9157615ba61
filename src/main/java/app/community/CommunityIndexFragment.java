/*
 * Hosts a four-tab community header and swaps the matching child page into the content area. Tab
 * keys come from PairDecoder.decodePair and are held in currentTab; the requested sub-page is held
 * in pendingTab. A tab click or switchTab call runs selectTab, which restyles the header buttons,
 * gets or lazily creates the child for the tab, and shows it through one child-fragment
 * transaction. Each child is created once, cached in a field and reused, and hidden-state changes
 * are forwarded to every child created so far. The notification view's rotation runs only while
 * this fragment is resumed and not hidden.
 */
package app.community;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import very.therapy.bill.enter.EducationalMedia;

import app.MainApplication;
import app.account.AccountActionHandler;
import app.base.BaseFragment;
import app.community2.CommunityManagementFragment;
import app.crypto.PairDecoder;
import screen.ScreenUtil;
import news2.NewsListFragment;
import app.notice.NoticeManager;
import app.order6.DateUtils;
import app.params.ParamMap;
import app.ui.tab.ImportantTabFragment;
import app.json.JsonUtils;
import app.webview2.WebFragment;

//父fragment【用于切换子fragment页面】
public class CommunityIndexFragment extends BaseFragment implements View.OnClickListener {

    public NoticeManager headerHelper = null;
    public TextView tabBtn1, tabBtn2, tabBtn3, tabBtn4;
    public View tabIndicator1, tabIndicator2, tabIndicator3, tabIndicator4;
    public TextView rightButton;

    /**
     * Child currently shown in R.id.contentFragment; showFragment hides it before showing the next
     * one and then replaces it.
     */
    public BaseFragment currentFragment = null;
    /**
     * Key of the selected tab. updateTabStyles and getTabFragment compare it against the tab keys,
     * and showFragment uses it as the fragment tag.
     */
    public String currentTab = PairDecoder.decodePair("","");

    public CommunityManagementFragment webFragment = null;
    public WebFragment productFragment = null;
    public ImportantTabFragment listFragment = null;
    public NewsListFragment profileFragment = null;
    public View tabLayout4;
    /**
     * Raw value requested through the arguments or switchTab. It picks the tab in onCreate and is
     * passed on as the sub-page selector for the child.
     */
    public String pendingTab = PairDecoder.decodePair("","");
    public EducationalMedia notifyView;
    public View newTipsView,notifyLayout;
    public View statusView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_community_index;
    }

    /**
     * Stores both values under two argument keys; onCreate reads them back with the same keys.
     */
    public static CommunityIndexFragment newInstance(String currentTab, String pendingTab) {
        CommunityIndexFragment fragment = new CommunityIndexFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("",""), currentTab);
        args.putString(PairDecoder.decodePair("",""), pendingTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Header 状态栏高度调整
        statusView  = rootView.findViewById(R.id.statu_view_height);
        // Must run after statusView is found, because adjustStatusBarHeight reads its layout
        // params.
        adjustStatusBarHeight();
        tabBtn1 = rootView.findViewById(R.id.title_tab_btn1);
        tabBtn2 = rootView.findViewById(R.id.title_tab_btn2);
        tabBtn3 = rootView.findViewById(R.id.title_tab_btn3);
        tabBtn4 = rootView.findViewById(R.id.title_tab_btn4);

        tabIndicator1 = rootView.findViewById(R.id.v_btn1);
        tabIndicator2 = rootView.findViewById(R.id.v_btn2);
        tabIndicator3 = rootView.findViewById(R.id.v_btn3);
        tabIndicator4 = rootView.findViewById(R.id.v_btn4);

        rightButton = rootView.findViewById(R.id.title_right_btn);
        newTipsView = rootView.findViewById(R.id.item_new_tips);
        tabLayout4 = rootView.findViewById(R.id.title_tab_layout4);

        tabBtn1.setOnClickListener(this);
        tabBtn2.setOnClickListener(this);
        tabBtn3.setOnClickListener(this);
        tabBtn4.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        //通知栏
        notifyLayout = rootView.findViewById(R.id.notify_layout);
        notifyView = rootView.findViewById(R.id.notify_title_view);
        this.headerHelper = new NoticeManager(getActivity());

    }

    @Override
    public void initData() {
        // Uses the tab chosen in onCreate. It needs the header views found in initView, because
        // updateTabStyles styles them without null checks.
        selectTab(currentTab, pendingTab);

        //刷新
        onRetry();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void initListener() {

    }

    // 处理子Fragment的Activity结果转发
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the visible child gets the result. The community page receives it unchanged, the
        // news list is reset to its first page instead, and the other tabs ignore it.
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null && currentFragment == webFragment) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        } else if (profileFragment != null && currentFragment == profileFragment) {
            profileFragment.resetToFirstPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The stored currentTab is read here but overwritten in every branch below, so only
            // pendingTab decides the tab.
            currentTab = getArguments().getString(PairDecoder.decodePair("",""));
            pendingTab = getArguments().getString(PairDecoder.decodePair("",""));
            //当传递值无效时，使用默认tab
            if (pendingTab == null || pendingTab.length() < 1) {
                currentTab = PairDecoder.decodePair("","");
            } else {
                if (pendingTab.equals(PairDecoder.decodePair("","")) || pendingTab.equals(PairDecoder.decodePair("","")) || pendingTab.equals(PairDecoder.decodePair("","")) ) {
                    currentTab = PairDecoder.decodePair("","");
                } else if (pendingTab.equals(PairDecoder.decodePair("",""))) {
                    currentTab = PairDecoder.decodePair("","");
                } else {
                    currentTab = PairDecoder.decodePair("","");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the rootView field of BaseFragment rather than the view from the super call.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every created child is told, not only the visible one, so hidden pages also pause their
        // work.
        if (webFragment != null) {
            webFragment.onHiddenChanged(hidden);
        }
        if (productFragment != null) {
            productFragment.onHiddenChanged(hidden);
        }
        if (listFragment != null) {
            listFragment.onHiddenChanged(hidden);
        }
        if (profileFragment != null) {
            profileFragment.onHiddenChanged(hidden);
        }
        // Rotation runs only while the fragment is visible. onPause and onResume below keep the
        // same rule across lifecycle changes.
        if (!hidden) {
            if (notifyView != null) notifyView.startRotation();
        }else{
            if (notifyView != null) notifyView.stopRotation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (notifyView != null) notifyView.stopRotation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment can be resumed while hidden behind a sibling, so rotation restarts only if it
        // is not hidden.
        if (!this.isHidden()) {
            if (notifyView != null) notifyView.startRotation();
        }
    }

    @Override
    public void onClick(View v) {
        onTabClick(v);
    }

    /**
     * 更新tab选择与显示
     */
    public final void updateTabStyles() {

        // Exactly one branch marks its button bold in color_b with a visible indicator and resets
        // the other three. If currentTab matches no key, the header is left as it was.
        if (currentTab.equals(PairDecoder.decodePair("",""))) {
            tabBtn1.setTextColor(this.getResources().getColor(R.color.color_b));
            tabBtn2.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn3.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn4.setTextColor(this.getResources().getColor(R.color.color_c));

            tabBtn1.setTypeface(Typeface.DEFAULT_BOLD);
            tabBtn2.setTypeface(Typeface.DEFAULT);
            tabBtn3.setTypeface(Typeface.DEFAULT);
            tabBtn4.setTypeface(Typeface.DEFAULT);

            tabIndicator1.setVisibility(View.VISIBLE);
            tabIndicator2.setVisibility(View.INVISIBLE);
            tabIndicator3.setVisibility(View.INVISIBLE);
            tabIndicator4.setVisibility(View.INVISIBLE);

        } else if (currentTab.equals(PairDecoder.decodePair("",""))) {
            tabBtn1.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn2.setTextColor(this.getResources().getColor(R.color.color_b));
            tabBtn3.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn4.setTextColor(this.getResources().getColor(R.color.color_c));

            tabBtn1.setTypeface(Typeface.DEFAULT);
            tabBtn2.setTypeface(Typeface.DEFAULT_BOLD);
            tabBtn3.setTypeface(Typeface.DEFAULT);
            tabBtn4.setTypeface(Typeface.DEFAULT);

            tabIndicator1.setVisibility(View.INVISIBLE);
            tabIndicator2.setVisibility(View.VISIBLE);
            tabIndicator3.setVisibility(View.INVISIBLE);
            tabIndicator4.setVisibility(View.INVISIBLE);

        } else if (currentTab.equals(PairDecoder.decodePair("",""))) {
            tabBtn1.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn2.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn3.setTextColor(this.getResources().getColor(R.color.color_b));
            tabBtn4.setTextColor(this.getResources().getColor(R.color.color_c));

            tabBtn1.setTypeface(Typeface.DEFAULT);
            tabBtn2.setTypeface(Typeface.DEFAULT);
            tabBtn3.setTypeface(Typeface.DEFAULT_BOLD);
            tabBtn4.setTypeface(Typeface.DEFAULT);

            tabIndicator1.setVisibility(View.INVISIBLE);
            tabIndicator2.setVisibility(View.INVISIBLE);
            tabIndicator3.setVisibility(View.VISIBLE);
            tabIndicator4.setVisibility(View.INVISIBLE);

        } else if (currentTab.equals(PairDecoder.decodePair("",""))) {
            tabBtn1.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn2.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn3.setTextColor(this.getResources().getColor(R.color.color_c));
            tabBtn4.setTextColor(this.getResources().getColor(R.color.color_b));

            tabBtn1.setTypeface(Typeface.DEFAULT);
            tabBtn2.setTypeface(Typeface.DEFAULT);
            tabBtn3.setTypeface(Typeface.DEFAULT);
            tabBtn4.setTypeface(Typeface.DEFAULT_BOLD);

            tabIndicator1.setVisibility(View.INVISIBLE);
            tabIndicator2.setVisibility(View.INVISIBLE);
            tabIndicator3.setVisibility(View.INVISIBLE);
            tabIndicator4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 社区页面Tab按钮点击
     */
    public void onTabClick(View v) {
        // Clicks are dropped while DateUtils.checkRefreshInterval returns true.
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_tab_btn1) {
            // Clicking the active tab does nothing. The empty sub-page selector leaves an existing
            // child on whatever inner tab it already shows.
            if( !currentTab.equals(PairDecoder.decodePair("","")) ){
                selectTab(PairDecoder.decodePair("",""),"");
            }

        } else if (id == R.id.title_tab_btn2) {

            if ( !currentTab.equals(PairDecoder.decodePair("","")) ) {
                selectTab(PairDecoder.decodePair("",""),"");
            }
        } else if (id == R.id.title_tab_btn3 ) {

            if ( !currentTab.equals(PairDecoder.decodePair("","")) ) {
                selectTab(PairDecoder.decodePair("",""),"");
            }
        } else if (id == R.id.title_tab_btn4 ) {
            if ( !currentTab.equals(PairDecoder.decodePair("","")) ) {
                selectTab(PairDecoder.decodePair("",""),"");
            }
        } else if (id == R.id.title_right_btn) {
            // Demo accounts are routed through AccountActionHandler with action 1. Other accounts
            // open the activity index screen.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                AccountActionHandler actionHandler = new AccountActionHandler(getActivity());
                actionHandler.startAction(1,PairDecoder.decodePair("",""));
            } else {
                ActivityManager.showActivityIndex(getActivity());
            }
        }
    }

    /**
     * 用于产品list和index系列的url配置
     */
    public final Bundle buildArguments() {
        // Arguments for the product WebFragment: one ParamMap, stored under a single key, holds
        // the page URL from R.string.xueyuan_url, two more strings and three boolean flags.
        Bundle bundle = new Bundle();
        ParamMap param = new ParamMap();
        param.putString(PairDecoder.decodePair("",""),PairDecoder.decodePair("",""));
        param.putString(PairDecoder.decodePair("",""),MainApplication.getAppString(R.string.xueyuan_url));
        param.putString(PairDecoder.decodePair("",""),PairDecoder.decodePair("",""));
        param.putBoolean(PairDecoder.decodePair("",""), true);
        param.putBoolean(PairDecoder.decodePair("",""), false);
        param.putBoolean(PairDecoder.decodePair("",""), false);
        bundle.putParcelable(PairDecoder.decodePair("",""), param);
        return bundle;
    }

    //根据选择的tab，初始化相应的fragment
    public final BaseFragment getTabFragment(String currentTab, String typeTab) {
        // Branches on the field, which selectTab has just set, not on the parameter of the same
        // name. An unmatched key returns the child already shown.
        if (this.currentTab.equals(PairDecoder.decodePair("",""))) {
            if (productFragment == null) {
                productFragment = new WebFragment();
                productFragment.setArguments(buildArguments());
            }
            return productFragment;
        } else if (this.currentTab.equals(PairDecoder.decodePair("",""))) {
            if (webFragment == null) {
                // An empty selector on first creation falls back to a default sub-tab. On later
                // visits, only a non-empty selector moves the existing page with restoreTab.
                if (TextUtils.isEmpty(typeTab)) {
                    typeTab = PairDecoder.decodePair("","");
                }
                webFragment = CommunityManagementFragment.newInstance(typeTab);
            } else if (!TextUtils.isEmpty(typeTab)) {
                webFragment.restoreTab(typeTab);
            }
            return webFragment;
        } else if (this.currentTab.equals(PairDecoder.decodePair("",""))) {
            if (listFragment == null) {

                listFragment = ImportantTabFragment.newInstance();
                int index = 0;
                // A numeric selector picks the starting inner tab (for example, "2" gives index
                // 2). Anything else starts at 0. The index is written into the arguments only on
                // first creation; later it goes through setCurrentTab.
                if(!TextUtils.isEmpty(typeTab) && JsonUtils.isNumeric(typeTab)){
                    index = Integer.valueOf(typeTab);
                }
                Bundle arguments = listFragment.getArguments();
                arguments.putInt(PairDecoder.decodePair("",""),index);
                listFragment.setArguments(arguments);
            } else {
                if(!TextUtils.isEmpty(typeTab) && JsonUtils.isNumeric(typeTab)) {
                    int index = Integer.valueOf(typeTab);
                    listFragment.setCurrentTab(index);
                }
            }
            return listFragment;
        } else if (this.currentTab.equals(PairDecoder.decodePair("",""))) {
            if (profileFragment == null) {
                profileFragment = new NewsListFragment();
            }
            return profileFragment;
        }

        return this.currentFragment;
    }

    public final void adjustStatusBarHeight(){
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // Makes the spacer as tall as the system status bar, so the header content starts below
        // it.
        layoutParams.height = ScreenUtil.getInstance().getStatusBarHeight(statusView);
        statusView.setLayoutParams(layoutParams);
    }

    /**
     * 按传入类型切换tab
     */
    public void switchTab(String _ty) {
        this.pendingTab = _ty;

        if (pendingTab == null || pendingTab.length() < 1) {
            currentTab = PairDecoder.decodePair("","");
        } else {
            // Same request-to-tab mapping as onCreate. The raw value is then passed as the
            // sub-page selector, so the child can open a specific inner page.
            if (pendingTab.equals(PairDecoder.decodePair("","")) || pendingTab.equals(PairDecoder.decodePair("","")) || pendingTab.equals(PairDecoder.decodePair("","")) ) {
                currentTab = PairDecoder.decodePair("","");
            } else if (pendingTab.equals(PairDecoder.decodePair("",""))) {
                currentTab = PairDecoder.decodePair("","");
            } else {
                currentTab = PairDecoder.decodePair("","");
            }
        }

        selectTab(currentTab, _ty);
    }

    /**
     * Fragment 切换
     */
    public void showFragment(BaseFragment frag) {
        // The base-class manager is fetched lazily and reused; each call starts a new transaction.
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        transaction = childFragmentManager.beginTransaction();

        // After the system recreates the fragment, a previously restored child may still sit under
        // this tag.
        Fragment restored = childFragmentManager.findFragmentByTag(this.currentTab);
        if (!frag.isAdded()) {
            try {
                // The restored copy is removed so that only the cached instance is shown for this
                // tab.
                if (restored != null) {
                    // after a recreation the page restored under this tag gives way to the current one
                    transaction.remove(restored);
                }
                // The tag is the tab key, which is how the lookup above finds it after recreation.
                transaction.add(R.id.contentFragment, frag, currentTab);
            } catch (IllegalStateException e) {
                // 无法添加时忽略
            }
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(frag);
        // Allows the commit even after the state has been saved, for example when switchTab runs
        // late; such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
        this.currentFragment = frag;
    }

    //顶部分页标签
    public void selectTab(String currentTab, String typeTab) {
        // Set before the calls below, because both updateTabStyles and getTabFragment read the
        // field.
        this.currentTab = currentTab;
        // 更新按钮字体颜色
        updateTabStyles();
        // 更新内容区域
        showFragment(getTabFragment(currentTab, typeTab));
    }
}
