/*
 * Shows one quote page per product group of the account in a ViewPager with matching tabs. An
 * AddNewQuoteFragment is created for each group code when first needed and cached in quoteMap.
 * currentCode and currentFragment follow the page in view, and a page change updates them and
 * submits that code's product ids through SdkBridge on a thread-pool thread. Resuming and several
 * RxBus events refresh the current fragment and submit again, while quote events go straight to
 * that fragment.
 */
package blue.analysis.dream.mix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.MainApplication;

import app.base.BaseFragment;

import blue.analysis.factor.unable.PatternScandal;

import sdk.bridge.SdkBridge;

import app.crypto.PairDecoder;

import app.config2.AppConfig;

import bus.RxBus;

import app.executor.ThreadPoolManager;

import hyh.ph.bn.R;

import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import app.home.menu.HomeMenuHelper;

import app.ui.pager.TabPagerAdapter;

import app.params.ParamMap;

import app.product.ProductManager;

import app.queue.MediaQueue;

import quote.addnew.AddNewQuoteFragment;

import app.state.RecordStore;

import thus.detect.dealer.could.ItemWhose;

public class LegislationYoungActivity extends BaseActivity {

    public PatternScandal tabs;
    public ItemWhose viewPager;

    public TabPagerAdapter pagerAdapter;

    public HomeMenuHelper quoteStore;

    public MediaQueue quoteList;
    /**
     * Keys are built as ""+code, so a null code is stored under "null", and every lookup must
     * build its key the same way.
     */
    public HashMap<String, AddNewQuoteFragment> quoteMap;

    /**
     * These follow the page in view. currentFragment stays null until initViewData runs, so
     * refreshQuote and onQuoteEvent do nothing before then.
     */
    public AddNewQuoteFragment currentFragment = null;
    public String currentCode = PairDecoder.decodePair("", "");

    public View popBackgroundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayoutView() {
        tabs = (PatternScandal) findViewById(R.id.tabs);
        viewPager = (ItemWhose) findViewById(R.id.viewpager);
        popBackgroundLayout = findViewById(R.id.popBackgroundLayout);

        mTitleBar = (CounterVisible) findViewById(R.id.common_title_bar);
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.quote_title_add_product));
        mTitleBar.setLeftResource(R.mipmap.a_nav_back, 0);
    }

    @Override
    public void initViewData() {
        quoteStore = new HomeMenuHelper();
        AppConfig.getPortNumber();
        quoteList = new MediaQueue();
        // Only entries whose decoded code field passes both comparisons are copied into quoteList,
        // and quoteList then drives the tabs and pages.
        MediaQueue quotes = HomeMenuHelper.getMenuForAccount();

        for (int i = 0; i < quotes.size(); i++) {
            String currentCode = quotes.getItem(i).getString(PairDecoder.decodePair("", ""));
            if(!currentCode.equals(PairDecoder.decodePair("", ""))
                    && !currentCode.equals(PairDecoder.decodePair("", ""))){
                quoteList.add(quotes.getItem(i));
            }
        }

        quoteMap = new HashMap<>();

        // If the first entry is null, currentCode keeps its initial value and the first fragment
        // is built for that value.
        if (quoteList.getItem(0) != null) {
            currentCode = quoteList.getItem(0).getString(PairDecoder.decodePair("", ""));
        }
        // The first page's fragment is created here with the true flag and cached. When the
        // adapter later asks for that code through getQuoteFragment, it gets this same instance
        // instead of a new one built with false.
        currentFragment = AddNewQuoteFragment.newInstance(currentCode, true);
        quoteMap.put(""+currentCode, currentFragment);

        // With one page or none there is nothing to switch to, so the tab strip is hidden and
        // swiping is turned off.
        if (quoteList.size() <= 1) {
            tabs.setVisibility(View.GONE);
            viewPager.setNoScroll(true);
        } else {
            viewPager.setNoScroll(false);
            tabs.setVisibility(View.VISIBLE);
        }

        pagerAdapter = new TabPagerAdapter(mFragmentManager, quoteList, new TabPagerAdapter.PageFactory() {
            @Override
            public BaseFragment create(String data, int position) {
                return getQuoteFragment(data);
            }
        });
        viewPager.setAdapter(pagerAdapter);

        tabs.setOnIsAverageWeight(true);
        tabs.setViewPager(viewPager);
        // Setting the limit to the page count keeps each page alive once it has been created. With
        // 4 groups the limit is 4, which is more than the 3 neighbours any page can have.
        viewPager.setOffscreenPageLimit(quoteList.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // The bounds check protects the list lookup, while the tab strip is moved to the
                // new position in every case.
                if(pos >=0 && pos < quoteList.size()){
                    ParamMap newQuote = quoteList.getItem(pos);
                    currentCode = newQuote.getString(PairDecoder.decodePair("", ""));
                    currentFragment = getQuoteFragment(currentCode);
                    // The submission runs on a pool thread and reads currentCode as it was set
                    // just above.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            onSendQuote();
                        }
                    });
                }
                tabs.setCurrentTab(pos);
            }

            @Override
            public void onPageScrolled(int pos, float fraction, int offset) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabs.setCurrentTab(0);

    }

    /**
     * Returns the cached fragment for a code, or creates one with the false flag and caches it, so
     * each key maps to at most one fragment. For a null code the key is "null" and newInstance
     * receives null.
     */
    public final AddNewQuoteFragment getQuoteFragment(String code){
        AddNewQuoteFragment fragment = null;
        if(quoteMap.containsKey(""+code)){
            fragment = quoteMap.get(""+code);
        }else {
            fragment = AddNewQuoteFragment.newInstance(code, false);
            quoteMap.put(""+code, fragment);
        }
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The RecordStore resets and the engine restart run for every result, whatever the request
        // or result code.
        super.onActivityResult(requestCode, resultCode, data);
        RecordStore.getInstance().clearNors();
        RecordStore.getInstance().reset();
        RecordStore.getInstance().initBands();
        SdkBridge.getInstance().startEngine();

        // A result of 120 is passed on to this activity's caller, and the activity closes.
        if (resultCode == 120){
            setResult(120);
            this.finish();
        }
    }

    @Override
    public void onSendQuote() {
        // Submits the ids that ProductManager collects for currentCode. It runs on the pool thread
        // after a page change and on the calling thread from refreshQuote.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(currentCode));
    }

    public void refreshQuote()  {
        // isResumed is this activity's flag, so both the refresh and the new submission are
        // skipped while the activity is not resumed or before a fragment exists.
        if (currentFragment != null && isResumed) {
            currentFragment.refreshQuotes();
            onSendQuote();
        }
    }

    public void onQuoteEvent(ParamMap event){
        // This checks the fragment's own resumed state, so events that arrive while it is not
        // resumed are dropped rather than queued.
        if(currentFragment != null && currentFragment.isResumed()){
            currentFragment.updateQuote(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshQuote();
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();

        // Each subscription moves to the main thread before touching views and is passed to
        // bindSubscription. The try/catch stops an exception from refreshQuote from reaching
        // RxJava, which would dispose that subscription.
        bindSubscription(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            refreshQuote();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        bindSubscription(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            refreshQuote();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // The ParamMap payload of this event is ignored, and only the refresh is triggered.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap bundle) {
                        try {
                            refreshQuote();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // This event carries quote data, so it is forwarded to the current fragment instead of
        // triggering a full refresh, and a null payload is skipped.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap bundle) {
                        if(bundle != null) {
                            try {
                                onQuoteEvent(bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));

        bindSubscription(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            refreshQuote();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_quote_self_add;
    }

}
