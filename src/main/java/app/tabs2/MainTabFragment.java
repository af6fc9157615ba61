/*
 * Shows a strip of tabs over a pager of QuoteTypeFragment pages built from the account's menu
 * list, and forwards lifecycle and bus events to whichever page is current. setupTabs reads the
 * menu, pre-creates one page per tab tag in pageCache, wires the pager adapter to that cache and
 * restores the last selected position saved in GTConfig. Selecting a page updates currentTag and
 * currentPage, which most other methods read. RxBus subscriptions made in initListener reload,
 * retry or show tip dialogs on the current page, mostly only while the visible flag is set.
 * setupTabs needs initView to have bound tabLayout and viewPager first.
 */
package app.tabs2;

import channel.ChannelConfig;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import app.config2.AppConfig;
import app.crypto.PairDecoder;
import json.JsonConfigBuilder;
import app.log2.Logger;
import app.home.menu.HomeMenuHelper;
import app.ui.pager.TabPagerAdapter;
import app.params.ParamMap;
import app.queue.MediaQueue;
import quote.QuoteTypeFragment;
import screen.ScreenUtil;
import app.tips.TipsDialog;
import app.ui.DialogClickListener;
import app.update2.UpgradeManager;

import indicator.widget.tab.view.SlidingTabStrip;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import thus.detect.dealer.could.ItemWhose;

public class MainTabFragment extends BaseFragment {

    public SlidingTabStrip tabLayout;
    /**
     * Bound in initView; used as a pager that supports setNoScroll to lock swiping.
     */
    public ItemWhose viewPager;

    /**
     * Menu entries; each item's tag string is read with a key from PairDecoder and used as the
     * cache key.
     */
    public MediaQueue tabList;
    /**
     * Used as the log tag in one of the bus handlers.
     */
    public String tabKey = PairDecoder.decodePair("", "");

    public TabPagerAdapter pagerAdapter;
    /**
     * Stays null until a tab is selected, which is why most callers check it first.
     */
    public QuoteTypeFragment currentPage = null;
    /**
     * Tab tag to page; created on demand in pageFor and replaced with a new empty map on every
     * setupTabs run.
     */
    public HashMap<String, QuoteTypeFragment> pageCache;

    /**
     * Overwritten from ChannelConfig in setupTabs before anything else in this class reads it.
     */
    public int pageLimit = 10;
    /**
     * Starts as the string "14" until a selection sets it from the menu.
     */
    public String currentTag = String.valueOf(14);

    /**
     * Its pending callbacks are cleared and the field is set to null in onDestroy.
     */
    public Handler handler = new Handler();
    /**
     * True until the first onPageSelected; onPageScrolled uses it to choose which of two events to
     * post.
     */
    public boolean firstSelect = true;

    /**
     * One dialog reused for both tip steps, first at the right and then at the left.
     */
    public TipsDialog tipsPopup;
    /**
     * Mirrors the fragment's hidden state through onHiddenChanged and gates most refresh handlers.
     */
    public boolean visible = true;


    /**
     * isFirst matters only when the page is created; a cached tag returns the existing instance.
     * Since setupTabs pre-creates every tag with false, a later pageFor(tag, true) returns that
     * same page unchanged.
     */
    public QuoteTypeFragment pageFor(String tag, boolean isFirst) {
        if (pageCache == null) {
            pageCache = new HashMap<>();
        }
        QuoteTypeFragment fragment = null;
        if (pageCache.containsKey(tag)) {
            fragment = pageCache.get(tag);
        } else {
            fragment = QuoteTypeFragment.newInstance(tag, isFirst);
            pageCache.put(tag, fragment);
        }
        return fragment;
    }

    public final void setupTabs() {

        pageLimit = ChannelConfig.getPortNumber();
        // 构造菜单
        tabList = HomeMenuHelper.getMenuForAccount();
        // 均分标签宽度
        tabLayout.setOnIsAverageWeight(true);

        final int size = tabList.size();
        // A rebuild drops the old cache, so refresh creates new page instances for every tab.
        pageCache = new HashMap<>();
        for (int i = 0; i < size; i++) {
            pageFor(tabList.getItem(i).getString(PairDecoder.decodePair("", "")), false);
        }
        String prefJson = new JsonConfigBuilder().build();

        // The strip shows and swiping works only with more than one tab and an empty prefJson,
        // e.g. 3 tabs and "" shows it, while 1 tab hides it and locks swiping.
        if (tabList.size() > 1 && prefJson.isEmpty()) {
            viewPager.setNoScroll(false);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setNoScroll(true);
        }
        // 设定适配器
        pagerAdapter = new TabPagerAdapter(childFragmentManager, tabList, new TabPagerAdapter.PageFactory() {
            @Override
            public BaseFragment create(String tabKey, int position) {
                BaseFragment page = pageFor(tabKey, false);
                return page;
            }
        });
        viewPager.setAdapter(pagerAdapter);

        // The offscreen limit equals the tab count, so with 5 tabs all 5 pages stay alive and keep
        // their state.
        viewPager.setOffscreenPageLimit(size);
        // 绑定指示器

        tabLayout.pagerLinked = true;

        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {

                // Posted on every scroll callback, so one swipe can post many times.
                if (firstSelect) {
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), new Bundle());
                } else {
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), new Bundle());
                }
                // tab被选中的回调
                tabLayout.setClickChangeListener(new SlidingTabStrip.OnTabClickListener() {
                    @Override
                    public void onTabClick(int position) {
                        RxBus.getInstance().post(PairDecoder.decodePair("", ""), new Bundle());
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
                MainTabFragment.this.firstSelect = false;
                int index = GTConfig.instance().getQuoteFragmentPosition();
                // Positions outside the menu leave currentTag and currentPage unchanged but are
                // still saved below.
                if (position >= 0 && position < tabList.size()) {
                    ParamMap type = tabList.getItem(position);
                    currentTag = type.getString(PairDecoder.decodePair("", ""));

                    // The page at the saved position is requested with isFirst true, which only
                    // changes anything if that tag was not cached yet.
                    if (position == index) {
                        currentPage = pageFor(currentTag, true);
                    } else {
                        currentPage = pageFor(currentTag, false);
                    }

                    if (pageListener != null) {
                        pageListener.onTabSelected(position);
                    }


                }
                // Saving here makes the last selected tab the one restored by the setCurrentItem
                // call at the end of setupTabs.
                GTConfig.instance().setQuoteFragmentPosition(position);
                tabLayout.updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), new Bundle());
                }
            }
        });


        // 顶部指示器与 ViewPager 联动
        tabLayout.setCurrentTab(viewPager.getCurrentItem());

        // The page change listener is already registered, so a selection reported for the restored
        // position updates currentTag and currentPage.
        viewPager.setCurrentItem(GTConfig.instance().getQuoteFragmentPosition());
    }


    /**
     * Calls selectTab on every cached page, marking only the current tag: with tabs A, B, C,
     * currentTag B and b true, A and C get (true, false) and B gets (true, true).
     */
    public void updatePagesVisibility(boolean b) {
        for (int i = 0; i < tabList.size(); i++) {
            final ParamMap type = tabList.getItem(i);
            String tabKey = type.getString(PairDecoder.decodePair("", ""));
            if (null != pageCache && null != pageCache.get(tabKey)) {
                boolean isCurrent = currentTag.equals(tabKey);
                pageCache.get(tabKey).selectTab(b, isCurrent);
            }
        }
    }


    /**
     * Attaches an empty arguments bundle.
     */
    public static MainTabFragment newInstance() {
        MainTabFragment fragment = new MainTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_new_self_tab;
    }

    @Override
    public void initView() {
        tabLayout = rootView.findViewById(R.id.tabs_self);
        viewPager = rootView.findViewById(R.id.all_viewpager_self);
    }

    @Override
    public void onRetry() {
        if (null != currentPage) {
            currentPage.onRetry();
        }

    }

    @Override
    public void onLoadingChanged(Boolean aBoolean) {
        // A true value dismisses the upgrade prompt, and also retries the page when the fragment
        // is visible and the page is resumed.
        if (aBoolean) {
            UpgradeManager.getInstance().onDismiss(true);
            if (visible && null != currentPage && currentPage.isResumed()) {
                currentPage.onRetry();
            }

        }
    }

    @Override
    public void initData() {
        // Runs after initView, which bound the views that setupTabs uses.
        setupTabs();
    }

    @Override
    public void initListener() {
        // Seven subscriptions, each tied to the fragment through addDisposable and delivered on
        // the main thread. Each handler catches its own exceptions so they never reach RxJava's
        // error path, which would end that subscription. A true value here rebuilds all tabs.
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean b) {
                                   try {
                                       if (b) {
                                           refresh(MainTabFragment.this);
                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                )
        );

        addDisposable(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                               @Override
                               public void accept(@NonNull Bundle bundle) {
                                   try {
                                       // Only refreshes the visible tab of a current page while
                                       // this fragment is shown.
                                       if (null != currentPage && visible) {
                                           currentPage.updateVisibleTab();
                                       }

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                )
        );

        addDisposable(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                               @Override
                               public void accept(@NonNull Bundle bundle) {
                                   try {
                                       // Retry runs before reload, then the tip flow may start.
                                       if (null != currentPage && visible) {
                                           currentPage.onRetry();
                                           currentPage.onReload();
                                           showTips();
                                       }

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                )
        );

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean bundle) {
                                   try {
                                       // Same retry, reload and tip sequence as the handler above,
                                       // preceded by a log line.
                                       Logger.logInfo(tabKey, PairDecoder.decodePair("", ""));
                                       if (null != currentPage && visible) {
                                           currentPage.onRetry();
                                           currentPage.onReload();
                                           showTips();
                                       }

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                )
        );

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                               @Override
                               public void accept(@NonNull ParamMap number) {
                                   try {
                                       if (null != currentPage && visible) {
                                           currentPage.onReload();
                                       }

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                )
        );

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                               @Override
                               public void accept(@NonNull ParamMap index) {
                                   try {
                                       // Unlike the others, this handler also needs the fragment
                                       // resumed and a non-null payload, whose int value picks the
                                       // tab inside the current page.
                                       if (null != currentPage && isResumed()) {
                                           if (visible && null != index) {
                                               currentPage.onTabChanged(index.getInt(PairDecoder.decodePair(
                                                       "", "")));
                                           }
                                       }

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                )
        );

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(@NonNull String str) {
                                   try {
                                       // Tips start only when the posted tag matches the tab
                                       // currently selected.
                                       if (null != currentPage && visible && currentTag.equals(str)) {
                                           showTips();
                                       }

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                )
        );
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued callbacks so none run after destruction; the field is null afterwards.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again sets firstSelect too, so the next scroll callback posts the
        // first-select event again.
        this.visible = !hidden;
        this.firstSelect = !hidden;
        if (null != currentPage) {
            currentPage.onHiddenChanged(hidden);
        }

        // Runs after the current page has been told of the change.
        onLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming retries the page and refreshes its visible tab, but only while this fragment is
        // shown.
        if (null != currentPage && visible) {
            currentPage.onRetry();
            currentPage.updateVisibleTab();
        }

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible it reports upgrade status, then retries the page and refreshes its
        // current and visible tabs in that order.
        if (isVisibleToUser) {
            UpgradeManager.getInstance().trackStatus();

            if (null != currentPage) {
                currentPage.onRetry();
                currentPage.refreshCurrentTab();
                currentPage.updateVisibleTab();
            }

        }
    }

    /**
     * Callers in this class reach this only with currentPage non-null. Because the first flag
     * defaults to true, tips show only after that flag has been stored as false and the second
     * flag is not true.
     */
    public void showTips() {
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true) || GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            return;
        }

        if (currentPage.getCurrentModel() == null) {
            return;
        }

        // An existing dialog means a tip flow is already running, so no second one is created.
        if (tipsPopup == null) {
            View root = currentPage.getChildView(0);
            if (null != root) {
                View view = root.findViewById(R.id.right_tips_layout);
                tipsPopup = new TipsDialog(getActivity());
                // The 80dp offset is converted to pixels for the current screen before placing the
                // dialog.
                tipsPopup.showWithOffset(view, MainApplication.getAppString(R.string.tips_title_quote1), TipsDialog.topRight,
                        ScreenUtil.getInstance().dpToPx(80.0F, getActivity()));
                tipsPopup.setListener(new DialogClickListener() {

                    @Override
                    public void onClick(int type) {
                        // A click on the first tip moves the same dialog on to the left-hand tip.
                        showLeftTips();
                    }
                });
                tipsPopup.show();
                // Stored only after the dialog is shown, so a page without child view 0 can retry
                // the flow later.
                GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
            }

        }
    }

    public void showLeftTips() {
        // When this flag is already stored, the flow ends and the dialog closes.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            if (tipsPopup != null) {
                tipsPopup.dismiss();
            }
            return;
        }

        if (tipsPopup != null && null != currentPage) {
            View root = currentPage.getChildView(2);
            if (null != root) {
                View view = root.findViewById(R.id.left_view);
                // Reuses the dialog from showTips, moving it to the left view instead of opening
                // another.
                tipsPopup.showWithPosition(view, MainApplication.getAppString(R.string.tips_title_quote4), TipsDialog.topLeft);
                tipsPopup.setListener(new DialogClickListener() {

                    @Override
                    public void onClick(int type) {
                        tipsPopup.dismiss();
                        // Clearing the field lets a later showTips create a new dialog.
                        tipsPopup = null;
                    }
                });
                GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
            } else {
                // Without child view 2 there is nothing to point at, so the flow ends and the
                // field is cleared for a later attempt.
                tipsPopup.dismiss();
                tipsPopup = null;
            }

        }
    }


    /**
     * Sets currentTag and currentPage directly before moving the pager, so callers see the new
     * page even before the pager reports the selection; a null viewPager means initView has not
     * run and nothing happens.
     */
    public void selectTab(int index) {
        if (viewPager != null) {
            ParamMap type = tabList.getItem(index);
            currentTag = type.getString(PairDecoder.decodePair("", ""));
            currentPage = pageFor(currentTag, false);
            viewPager.setCurrentItem(index);
        }
    }

    public static void refresh(MainTabFragment mainTabFragment) {
        // A full rebuild: new cache, new adapter and a new page change listener.
        mainTabFragment.setupTabs();
    }

    /**
     * Optional; notified from onPageSelected only for positions inside the menu.
     */
    public TabSelectListener pageListener;

    public void setPageListener(TabSelectListener listener) {
        this.pageListener = listener;
    }

    public interface TabSelectListener {

        void onTabSelected(int pos);
    }
}
