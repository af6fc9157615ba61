/*
 * Hosts a tabbed pager for adding products, with one tab for each entry kept from the account's
 * menu list. Each tab's QuoteAddFragment is created when first asked for and kept in fragmentCache
 * by code, while currentCode and currentFragment track the selected page. Selecting a page updates
 * both and submits a quote subscription for that code on a pool thread. Resume and bus events call
 * refreshFragment, and incoming ParamMap data is forwarded to the current fragment.
 */
package visit.container.award;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import app.crypto.PairDecoder;
import app.executor.ThreadPoolManager;
import app.history2.HistoryCache;
import app.home.menu.HomeMenuHelper;
import app.params.ParamMap;
import port.PortNumber;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.quote.QuoteAddFragment;
import app.state.RecordStore;
import app.ui.pager.TabPagerAdapter;
import sdk.bridge.SdkBridge;

import blue.analysis.factor.unable.PatternScandal;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import thus.detect.dealer.could.ItemWhose;

/**
 * 类描述：添加自选品种
 */
public class InternetGrabActivity extends BaseActivity {

    public PatternScandal tabLayout;
    public ItemWhose viewPager;
    public View popBackgroundLayout;
    public MediaQueue stockList;
    public TabPagerAdapter pagerAdapter;
    /**
     * Maps "" + code to its fragment, so each code gets one instance for the life of the activity;
     * a null code is stored under the key "null".
     */
    public HashMap<String, QuoteAddFragment> fragmentCache;
    public QuoteAddFragment currentFragment = null;
    public HomeMenuHelper stockManager;
    /**
     * Code of the selected page, passed to ProductManager when subscribing; it keeps this initial
     * value if the first list entry is null.
     */
    public String currentCode = PairDecoder.decodePair("", "");

    /**
     * Returns the cached fragment or creates one with newInstance(code, false) and caches it. The
     * first page's fragment is cached in initViewData with true, so a later lookup for that code
     * returns it rather than building a second one.
     */
    public final QuoteAddFragment getFragment(String code) {
        if (fragmentCache.containsKey("" + code)) {
            return fragmentCache.get("" + code);
        }
        QuoteAddFragment fragment = QuoteAddFragment.newInstance(code, false);
        fragmentCache.put("" + code, fragment);
        return fragment;
    }


    /**
     * Does nothing unless a page is selected and the activity's isResumed flag is set, so bus
     * events that arrive while paused are ignored, not queued; otherwise it reloads the page's
     * quotes and resubscribes for currentCode.
     */
    public void refreshFragment() {
        if (currentFragment != null && isResumed) {
            currentFragment.refreshQuotes();
            onSendQuote();
        }
    }

    //订阅行情
    @Override
    public void onSendQuote() {
            // Runs on the main thread from refreshFragment and on a ThreadPoolManager thread from
            // page selection, each time reading currentCode as it is at that moment.
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(currentCode));
    }

    // 将数据返回给刷新界面
    public void dispatchItem(ParamMap serverTime) {
        // Data is dropped, not buffered, while the current fragment is not resumed; this checks
        // the fragment's own state, unlike the activity flag used in refreshFragment.
        if (currentFragment != null && currentFragment.isResumed()) {
            currentFragment.onQuoteUpdate(serverTime);
        }
    }


    @Override
    public void initLayoutView() {
        tabLayout =findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        popBackgroundLayout = findViewById(R.id.popBackgroundLayout);
        mTitleBar = findViewById(R.id.common_title_bar);
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.float_title_add_product));
        mTitleBar.setLeftResource( R.mipmap.a_nav_back, 0);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_quote_self_add;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewData() {
        stockManager = new HomeMenuHelper();
        PortNumber.getPortNumber();
        stockList = new MediaQueue();
        // Copies the menu list into stockList, skipping entries whose code equals either of the
        // two PairDecoder values, so those entries get no tab.
        MediaQueue list = HomeMenuHelper.getMenuForAccount();
        for (int i = 0; i < list.size(); i++) {
            String code = list.getItem(i).getString(PairDecoder.decodePair("", ""));
            if (code.equals(PairDecoder.decodePair("", "")) || code.equals(PairDecoder.decodePair("", ""))) {
                continue;
            }
            stockList.add(list.getItem(i));
        }
        HistoryCache.getInstance().refreshStates();
        fragmentCache = new HashMap<>();
        // currentCode takes the first kept entry's code; its fragment is built with true, unlike
        // getFragment's false, and cached under the same key so the pager reuses it.
        if (stockList.getItem(0) != null)
            currentCode = stockList.getItem(0).getString(PairDecoder.decodePair("", ""));
        currentFragment = QuoteAddFragment.newInstance(currentCode, true);
        fragmentCache.put("" + currentCode, currentFragment);
        // With one entry or none the tab strip is hidden and swiping is turned off; two or more
        // entries show the tabs and allow swiping.
        if (stockList.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setNoScroll(true);
        } else {
            viewPager.setNoScroll(false);
            tabLayout.setVisibility(View.VISIBLE);
        }
        // The page title given by the adapter is used as the cache key, so a page and its
        // selection in onPageSelected share a fragment only when that title equals the entry's
        // code.
        pagerAdapter = new TabPagerAdapter(mFragmentManager, stockList, new TabPagerAdapter.PageFactory() {
            @Override
            public BaseFragment create(String title, int index) {
                return getFragment(title);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setOnIsAverageWeight(true);
        tabLayout.setViewPager(viewPager);
        // Keeps every page alive, e.g. 5 entries give a limit of 5, so fragments that are off
        // screen are not torn down.
        viewPager.setOffscreenPageLimit(stockList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                              @Override
                                              public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                              }

                                              @Override
                                              public void onPageSelected(int position) {
                                                  // Positions outside stockList leave currentCode and
                                                  // currentFragment unchanged, but the tab is still
                                                  // selected below.
                                                  if (position >= 0 && position < stockList.size()) {
                                                      ParamMap stock = stockList.getItem(position);
                                                      currentCode = stock.getString(PairDecoder.decodePair("", ""));
                                                      currentFragment = getFragment(currentCode);
                                                        // The subscription call goes to the thread pool, so
                                                        // the page change returns without waiting on
                                                        // SdkBridge.
                                                        ThreadPoolManager.getInstance().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                onSendQuote();
                                                            }
                                                        });
                                                  }
                                                  tabLayout.selectTab(position);
                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int state) {

                                              }
                                          }
        );
        tabLayout.selectTab(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever the request code: RecordStore is cleared, reset and
        // re-initialised in that order, then the engine is restarted.
        RecordStore.getInstance().clearNors();
        RecordStore.getInstance().reset();
        RecordStore.getInstance().initBands();
        SdkBridge.getInstance().startEngine();
        // Result 120 is passed on to this activity's caller before the screen closes, so the
        // caller also receives 120.
        if (resultCode == 120) {
            setResult(120);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFragment();
    }

    @Override
    public void registerRxBus() {
        // Adds five subscriptions, each handled on the main thread. Four only call
        // refreshFragment, and the second ParamMap one forwards data through dispatchItem. Each
        // handler catches its own exceptions, so a failing event is logged and the subscription
        // keeps receiving events.
        super.registerRxBus();

        //刷新界面
        bindSubscription(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle o) {
                        try {
                            refreshFragment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        //刷新界面
        bindSubscription(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle o) {
                        try {
                            refreshFragment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        //刷新界面
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap serverTime) {
                        try {
                            refreshFragment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        //将数据传递给当前页面
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap serverTime) {
                        try {
                            // Null data is skipped here, because dispatchItem does not check for
                            // it.
                            if (serverTime != null) {
                                dispatchItem(serverTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        //刷新界面
        bindSubscription(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            refreshFragment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

}
