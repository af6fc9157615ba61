/*
 * Shows a row of category tabs over a ViewPager. Each page is a child fragment that is built on
 * first request and then reused by tab code. Tab entries come from HomeMenuHelper. The tab strip
 * is first bound to a placeholder pager so that titles appear at once; a posted task then installs
 * the real adapter, restores the chosen tab and hides the loading animation. When the fragment
 * becomes visible again, it resubmits the product selection and refreshes the current child by its
 * type. initData reads the views that initView looks up, so initView must run first.
 */
package app.ui.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import blue.analysis.factor.unable.PatternScandal;
import sdk.bridge.SdkBridge;
import app.crypto.PairDecoder;
import flash.news.ui.FlashNewsFragment;
import hyh.ph.bn.R;
import app.home.menu.HomeMenuHelper;
import news2.NewsListFragment;
import app.order.list.OrderListFragment;
import app.ui.pager.TabPagerAdapter;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import very.therapy.bill.industry.YoursTheir;

import java.util.concurrent.ConcurrentHashMap;

public class ImportantTabFragment extends BaseFragment {
    public PatternScandal tabLayout;
    public ViewPager viewPager;
    public YoursTheir animView;
    public TabPagerAdapter pagerAdapter;
    public HomeMenuHelper dataSource;
    public MediaQueue items;
    /**
     * Set only in onPageSelected, so it stays null until a page-selected callback has fired.
     */
    public BaseFragment currentFragment = null;
    /**
     * Keyed by tab code; ConcurrentHashMap rejects null keys, so each code must be non-null.
     */
    public ConcurrentHashMap<String, BaseFragment> fragmentCache;
    public int selectedIndex = 0;
    public String selectedKey;
    /**
     * When true, applySelection picks the first item whose decoded flag equals 1 instead of
     * selectedIndex.
     */
    public boolean restoreSelection;

    public static ImportantTabFragment newInstance() {
        ImportantTabFragment fragment = new ImportantTabFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        animView = rootView.findViewById(R.id.newImageAnim);
    }

    @Override
    public void initData() {
        // Posted so that the selection is submitted after the current layout pass rather than
        // during setup.
        rootView.post(this::onRetry);
        // The bundle from newInstance is empty, so these reads fall back to 0 and false unless
        // other arguments are supplied.
        selectedIndex = getArguments().getInt(PairDecoder.decodePair("", ""));
        restoreSelection = getArguments().getBoolean(PairDecoder.decodePair("", ""), false);

        dataSource = new HomeMenuHelper();
        items = dataSource.getMenuOrDefault();
        // With no items, setup stops here before the adapter and fragment cache are created, so
        // the pager stays empty.
        if (items.size() == 0) {
            return;
        }
        if (items.size() > 5) {
            //固定间距，item可以滑动
            tabLayout.setOnIsAverageWeight(false);
        } else {
            //平均分布
            tabLayout.setOnIsAverageWeight(true);
        }
        // selectedIndex must lie inside the item list, or getItem cannot return an entry for it.
        selectedKey = items.getItem(selectedIndex).getString(PairDecoder.decodePair("", ""));
        fragmentCache = new ConcurrentHashMap<>();

        pagerAdapter = new TabPagerAdapter(childFragmentManager, items, new TabPagerAdapter.PageFactory() {
            @Override
            public BaseFragment create(String code, int position) {
                String categoryList = "";
                String title = "";
                // An out-of-range position leaves the title and category list as empty strings.
                if (position >= 0 && position < items.size()) {
                    ParamMap categoryModel = items.getItem(position);
                    title = categoryModel.getString(PairDecoder.decodePair("", ""));
                    categoryList = categoryModel.getString(PairDecoder.decodePair("", ""));
                }
                return getOrCreateFragment(categoryList, title, code, position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position < items.size()) {
                    ParamMap categoryModel = items.getItem(position);
                    selectedKey = categoryModel.getString(PairDecoder.decodePair("", ""));
                    String categoryList = categoryModel.getString(PairDecoder.decodePair("", ""));
                    String currentTitle = categoryModel.getString(PairDecoder.decodePair("", ""));
                    // Goes through the cache, so currentFragment is the same instance the adapter
                    // was given for this code.
                    currentFragment = getOrCreateFragment(categoryList, currentTitle, selectedKey, position);
                }
                tabLayout.updateTabSelection(viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tabs are first bound to a placeholder pager so titles show before the real adapter is set
        ViewPager dummyViewPager = new ViewPager(getActivity());
        dummyViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return false;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position >= 0 && position < items.size()) {
                    return items.getItem(position).getString(PairDecoder.decodePair("", ""));
                }
                return "";
            }
        });
        tabLayout.setViewPager(dummyViewPager);
        tabLayout.updateTabSelection(0);
        // Posted to run after the placeholder binding has been drawn; the real adapter replaces
        // it, and the tabs are rebound to it before the selection is restored.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                tabLayout.updateTabSelection(viewPager.getCurrentItem());
                // 恢复缓存的tab选择
                applySelection();
                animView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_important;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRetry();
            if (currentFragment != null){
                // The child receives hidden = false before its type-specific refresh runs.
                currentFragment.onHiddenChanged(hidden);
                if (currentFragment instanceof FlashNewsFragment) {
                    ((FlashNewsFragment) currentFragment).resetPaging();
                } else if (currentFragment instanceof OrderListFragment) {
                    ((OrderListFragment) currentFragment).refreshList();
                } else if (currentFragment instanceof NewsListFragment) {
                    ((NewsListFragment) currentFragment).resetToFirstPage();
                }
            }
        }
    }

    @Override
    public void onRetry() {
        // Submits the ids that ProductManager merges for category 0.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));
    }

    public final BaseFragment getOrCreateFragment(String categoryList, String currentTitle, String code, int position) {
        // A cached code returns the existing fragment and ignores the other arguments.
        if (fragmentCache.containsKey(code)) {
            return fragmentCache.get(code);
        }

        if (!TextUtils.isEmpty(categoryList) && categoryList.equals(PairDecoder.decodePair("", ""))) {
            FlashNewsFragment secondFloorFragment = FlashNewsFragment.newInstance("", false);
            fragmentCache.put(code, secondFloorFragment);
            return secondFloorFragment;
        }

        if (!TextUtils.isEmpty(categoryList) && categoryList.equals(PairDecoder.decodePair("", ""))) {
            OrderListFragment transactionListFragment = OrderListFragment.newInstance(false);
            fragmentCache.put(code, transactionListFragment);
            return transactionListFragment;
        }

        // 普通Tab页面
        NewsListFragment fragment = NewsListFragment.newInstance(code, categoryList, currentTitle, items.getItem(position).getString(PairDecoder.decodePair("", "")));
        fragmentCache.put(code, fragment);
        return fragment;
    }

    public final void applySelection() {
        // Only the first matching item counts; with flags [0, 1, 1] the selection becomes index 1,
        // and with no match selectedIndex keeps its value.
        if (restoreSelection && items != null && items.getItems() != null && items.getItems().size() > 0) {
            for (int i = 0; i < items.getItems().size(); i++) {
                if (items.getItems().get(i).getInt(PairDecoder.decodePair("", "")) == 1) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Guarded because this can run before initView has found the pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    public void requestSelection() {
        // Sets the flag first, so the later call from the posted setup task also restores the
        // selection.
        restoreSelection = true;
        applySelection();
    }

    public void setCurrentTab(int tabIndex) {
        // No range check here; ViewPager itself clamps the index to its adapter's page count.
        if (viewPager != null) {
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
