/*
 * News tab screen: a title bar with left and right tabs above a container that shows one child
 * fragment at a time. The left tab shows an ImportantTabFragment list and the right tab an
 * OrderListFragment. initView sizes the status bar spacer, then setupTitleBar reads the starting
 * tab numbers from the arguments and wires the tab clicks. All child switching goes through
 * switchFragment, which adds the fragment under currentTag if needed, hides the current one and
 * records the new one in currentFragment. onBackPressed checks that recorded fragment.
 */
package app.main.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hyh.ph.bn.R;

import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.order.list.OrderListFragment;
import screen.ScreenUtil;
import app.ui.DialogClickListener;
import app.ui.tab.ImportantTabFragment;
import app.util.DeviceUtils;
import injury.transform.ago.meaning.CounterVisible;

/**
 * 新闻tab碎片页
 */
public class MainNewsFragment extends BaseFragment {
    /**
     * currentTag is rewritten by showHomeTab and showNewsTab just before switchFragment, which
     * looks fragments up and adds them under this tag.
     */
    public String fragmentTag = PairDecoder.decodePair("","");
    public String currentTag = PairDecoder.decodePair("","");
    public BaseFragment currentFragment = null;

    public ImportantTabFragment newsListFragment = null;
    public OrderListFragment homeTabFragment = null;

    public CounterVisible titleBar;
    public RelativeLayout titleBarLayout;
    public View statusView;
    public int tabIndex = 0;
    public int subTabIndex = 0;
    public int lastTabIndex = 0;


    /**
     * The arguments start empty, so setupTitleBar's getInt calls return 0 unless the caller adds
     * values to this bundle before the view is created.
     */
    public static MainNewsFragment newInstance() {
        MainNewsFragment fragment = new MainNewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_news;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleBar = (CounterVisible) rootView.findViewById(R.id.main_tab_title_bar);
        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.title_bar_new);
        statusView = rootView.findViewById(R.id.statu_view_height);
        adjustStatusHeight();

        setupTitleBar();
    }

    public final void setupTitleBar() {
        // A missing key leaves an index at 0, which updateTitleForTab treats as the plain-title
        // case.
        tabIndex = getArguments().getInt(PairDecoder.decodePair("",""));
        subTabIndex = getArguments().getInt(PairDecoder.decodePair("",""));
        lastTabIndex = getArguments().getInt(PairDecoder.decodePair("",""));

        titleBar.setLeftButtonVisible(false);
        titleBar.setLeftResource("");

        titleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int resId) {
                if (resId == R.id.title_left_btn) {
                    // The boolean returned by onBackPressed is ignored here.
                    onBackPressed();
                }
            }
        });

        titleBar.setDividerView(false);
        titleBar.setTabLeftResource(R.string.main_menu_item_new);
        titleBar.setTabRightResource(R.string.home_trade_news_calendar);
        titleBar.setTabVisibility(View.VISIBLE);
        titleBar.setAppTitleVisibility(View.GONE);
        titleBar.mainTabTitle.setMiddleResource(0);
        titleBar.mainTabTitle.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int resId) {
                if (resId == R.id.rl_main_top_left_tab) {
                    titleBar.setLeftButtonVisible(false);
                    //切换到左边时，隐藏键盘
                    DeviceUtils.hideKeyboard(getActivity());
                    // When the stored sub-tab is 1, the left tab always opens tab 0 with sub-tab
                    // 1. Otherwise it restores lastTabIndex with the stored sub-tab.
                    if (subTabIndex == 1) {
                        showTab(0, 1);
                    } else {
                        showTab(lastTabIndex, subTabIndex);
                    }
                } else if (resId == R.id.rl_main_top_right_tab) {
                    titleBar.setLeftButtonVisible(false);
                    showHomeTab();
                }
            }

        });
        titleBar.setVisibility(View.VISIBLE);
        // Applies the starting tab. With the default 0, the app title replaces the tab pair and
        // the left tab is selected, but no child fragment is added.
        updateTitleForTab(tabIndex);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns the order list's isCalendarActive result only while that list is the current child.
     * In every other case, including when no child is shown yet, it returns true.
     */
    public boolean onBackPressed() {
        if (currentFragment == homeTabFragment && homeTabFragment != null) {
            return homeTabFragment.isCalendarActive();
        }
        return true;
    }

    /**
     * Sets the spacer's height to the status bar height reported by ScreenUtil, so the title bar
     * sits below the system status bar.
     */
    public final void adjustStatusHeight() {
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        ScreenUtil instance = ScreenUtil.getInstance();
        layoutParams.height = instance.getStatusBarHeight(statusView);
        statusView.setLayoutParams(layoutParams);
    }

    /**
     * Reuses a fragment already registered under the home tag and creates a new OrderListFragment
     * only when none is found.
     */
    public void showHomeTab() {
        currentTag = PairDecoder.decodePair("","");
        homeTabFragment = (OrderListFragment) childFragmentManager.findFragmentByTag(currentTag);
        if (homeTabFragment == null) {
            homeTabFragment = OrderListFragment.newInstance(false);
        }
        switchFragment(homeTabFragment);
    }

    /**
     * Adds the fragment only if nothing is registered under currentTag yet, so currentTag must
     * already name this fragment. If the fragment is already current, it is hidden and shown in
     * the same transaction and stays visible. commitAllowingStateLoss lets the switch run even
     * after the activity has saved its state, though that change may be lost on restore. The
     * visibility hints change immediately, while the transaction itself runs later.
     */
    public void switchFragment(BaseFragment fragment) {
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        transaction = childFragmentManager.beginTransaction();
        if (childFragmentManager.findFragmentByTag(currentTag) == null) {
            if (!fragment.isAdded()) {
                try {
                    transaction.add(R.id.contentFragment, fragment, currentTag);
                } catch (IllegalStateException e) {
                }
            }
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);

        transaction.commitAllowingStateLoss();
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
        }
        fragment.setUserVisibleHint(true);
        currentFragment = fragment;
    }

    /**
     * The subTabIndex parameter shadows the field of the same name. A new fragment receives tab
     * and showLongLink through its arguments. An existing one is updated directly: showLongLink
     * calls requestSelection, sub-tab 1 changes the tab only when tab is not 0, and any other
     * sub-tab always sets it. For example, showTab(0, 1) leaves an existing list on its current
     * tab.
     */
    public final void showNewsTab(int tab, int subTabIndex, boolean showLongLink) {
        currentTag = PairDecoder.decodePair("","");
        newsListFragment = (ImportantTabFragment) childFragmentManager.findFragmentByTag(currentTag);
        if (newsListFragment == null) {
            newsListFragment = ImportantTabFragment.newInstance();
            Bundle bundle = newsListFragment.getArguments();
            bundle.putInt(PairDecoder.decodePair("",""), tab);
            bundle.putBoolean(PairDecoder.decodePair("",""), showLongLink);
            newsListFragment.setArguments(bundle);
        } else {
            if (showLongLink) {
                newsListFragment.requestSelection();
            } else {
                if (subTabIndex == 1) {
                    if (tab != 0) {
                        newsListFragment.setCurrentTab(tab);
                    }
                } else {
                    newsListFragment.setCurrentTab(tab);
                }
            }
        }
        switchFragment(newsListFragment);
    }

    public void showTab(int which, int subTabIndex) {
        showNewsTab(which, subTabIndex, false);
    }

    /**
     * Maps the tab number to a title state: 0 shows the plain title, 1 selects the left tab, and 6
     * selects the right tab; neither 1 nor 6 shows a child. Values 2 to 5 select the left tab and
     * open the news list: 3 opens tab 1, 5 opens tab 0 with showLongLink, and 2 and 4 open tab 0.
     * Any other value changes nothing.
     */
    public void updateTitleForTab(int type) {
        if (type == 0) {
            titleBar.setTabVisibility(View.INVISIBLE);
            titleBar.setAppTitleVisibility(View.VISIBLE);
            titleBar.setAppTitle(R.string.main_menu_item_new);
            titleBar.mainTabTitle.selectLeft(true);
        } else if (type == 1) {
            titleBar.mainTabTitle.selectLeft(false);
        } else if (type == 6) {
            titleBar.mainTabTitle.selectRight();
        } else if (type == 2 || type == 3 || type == 4 || type == 5) {
            titleBar.setLeftButtonVisible(false);
            titleBar.mainTabTitle.selectLeft(false);
            if (type == 4) {
                showTab(0, 0);
            } else if (type == 3) {
                showTab(1, 0);
            } else if (type == 5) {
                showNewsTab(0, 0, true);
            } else {
                showTab(0, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
