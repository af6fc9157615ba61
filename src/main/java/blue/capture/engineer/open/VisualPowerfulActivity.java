/*
 * Implements a product search screen. Each text change in the search field runs startSearch. Empty
 * text resets the results and shows the hot layout. Other text is looked up on a pool thread, the
 * matched ids are submitted through SdkBridge, and visibility is updated back on the main thread.
 * Taps on recommended items open a chart screen. RxBus events refresh single visible rows while
 * results are shown, and two more events set or clear a suspended flag that blocks those
 * refreshes. initLayoutView must run before initViewData, which uses the views it looks up.
 */
package blue.capture.engineer.open;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.ActivityManager;

import sdk.bridge.SdkBridge;

import bus.RxBus;

import click.ClickGuard;

import app.config.AppConfig;

import app.crypto.PairDecoder;

import dialog3.ConfirmDialog;

import edit.EditClearBinder;

import app.executor.ThreadPoolManager;

import guy.bill.historic.purpose.RealSpot;

import home.HomeManager;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import app.params.ParamMap;

import app.product.ProductManager;

import app.queue.MediaQueue;

import ui.search.SearchAdapter;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import visit.stage.producer.ShadowYou;

/**
 * 查找产品页面
 */
public class VisualPowerfulActivity extends BaseActivity {

    /**
     * Key used in onSendQuote to read each result's integer id from its ParamMap.
     */
    public final static String productIdKey = PairDecoder.decodePair("", "");
    public FiftyUniversal productList;
    /**
     * 没有查询到产品的view
     */
    public View emptyLayout;
    public RealSpot searchView;
    public View hotLayout;
    public View cancelView;
    public ShadowYou recommendLayout;

    /**
     * Created in initViewData and bound to that thread's looper; the search worker posts the
     * visibility update through it.
     */
    public Handler handler;
    public SearchAdapter adapter;
    /**
     * True only while the list shows at least one result; the RxBus row refreshes check it.
     */
    public boolean hasResults = false;
    /**
     * Null until initViewData, then replaced as a whole by each non-empty search.
     */
    public MediaQueue quoteList = null;
    /**
     * Set and cleared by the two Object events subscribed in registerRxBus.
     */
    public boolean suspended = false;       //订阅是否暂停
    public LinearLayoutManager layoutManager;
    public MediaQueue recommendList = null;

    /**
     * 更新结果
     */
    public final void updateResultVisibility() {
        // A size below 1 means the search found nothing, so the empty view replaces the list. The
        // hot layout is hidden either way, because this runs only after a non-empty keyword.
        if (adapter != null && emptyLayout != null && productList != null) {
            if (quoteList.size() < 1) {
                hasResults = false;
                productList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                hasResults = true;
                adapter.setData(quoteList);
                productList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            hotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开始搜索
     */
    public final void startSearch() {
        final String keyword = searchView.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            // The emptied list is pushed to the adapter again so old rows disappear. Both the list
            // and the empty view are hidden, leaving only the hot layout.
            quoteList.reset();
            hasResults = false;
            adapter.setData(quoteList);
            productList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            hotLayout.setVisibility(View.VISIBLE);
        } else {
            // The lookup runs off the main thread with the keyword in upper case, so typing "abc"
            // searches for "ABC". onSendQuote runs on this worker before the UI update is posted.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    quoteList = ProductManager.getInstance().searchItems(keyword.toUpperCase());
                    onSendQuote();

                    // View changes must happen on the main thread, so the result handling is
                    // posted through handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateResultVisibility();
                        }
                    });
                }
            });
        }
    }

    /**
     * 发送请求
     */
    @Override
    public void onSendQuote() {
        // Collects the id of every non-null item in list order. For example, three items whose
        // second is null give two ids. The ids are merged by ProductManager and submitted. An
        // empty list submits an empty merge.
        ArrayList<Integer> products = new ArrayList<>();
        for (int i = 0; i < quoteList.size(); i++) {
            ParamMap productInfo = quoteList.getItem(i);
            if (productInfo != null) {
                int key = productInfo.getInt(productIdKey);
                products.add(key);
            }
        }

        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIds(products));
    }

    /**
     * 刷新产品项
     */
    public void refreshQuoteItem(int position) {
        // Refreshes only while the list is idle (not scrolling or touched) and not suspended. The
        // adapter gets the first and last visible positions along with the target position.
        if (productList != null && !productList.scrolling && !productList.touching && !suspended && adapter != null) {
            if (layoutManager != null) {
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                adapter.refreshItem(position, firstPos, lastPos);
            }
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_quote_search_layout;
    }

    @Override
    public void initLayoutView() {
        productList = (FiftyUniversal) findViewById(R.id.lv_product_list);
        emptyLayout = findViewById(R.id.empty_layout);
        searchView = (RealSpot) findViewById(R.id.search_view);
        hotLayout = findViewById(R.id.hot_layout);
        cancelView = findViewById(R.id.cancel_view);
        recommendLayout = (ShadowYou) findViewById(R.id.recommend_layout);

        // The activity itself handles the click; onClick closes the screen for this view.
        cancelView.setOnClickListener(this);

        productList.setHasFixedSize(true);
        // Kept in a field so refreshQuoteItem can ask it for the visible range.
        layoutManager = new LinearLayoutManager(this);
        productList.setLayoutManager(layoutManager);
    }

    @Override
    public void initViewData() {
        adapter = new SearchAdapter(this);
        productList.setAdapter(adapter);

        quoteList = new MediaQueue();
        // Parsed once; item clicks look up their data in this list by position.
        recommendList = HomeManager.parseRecommendList();
        handler = new Handler();

        //允许点击查询
        EditClearBinder.bind(searchView, R.id.search_view_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Focus gain and loss toggle the field's selected state. Each text change starts a
                // fresh search, so every keystroke triggers a lookup.
                switch (msg.what) {
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        searchView.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST:
                        searchView.setSelected(false);
                        break;
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        startSearch();
                        break;
                }

            }
        });

        recommendLayout.setSonContent(recommendList);
        recommendLayout.setOnItemClickListener(new ShadowYou.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String content) {
                // Repeated rapid taps are dropped.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                ParamMap recommend = recommendList.getItem(position);
                // A position with no item shows a dialog whose message comes from the assets JSON
                // config, instead of opening a chart.
                if (recommend == null) {
                    ConfirmDialog.createWithMessage(VisualPowerfulActivity.this, "",
                            AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""))).show();
                    return;
                }
                // Two ints read from the recommended item are passed with 0 and null to open the
                // chart screen.
                ActivityManager.showChartActivity(VisualPowerfulActivity.this, recommend.getInt(PairDecoder.decodePair("", "")),
                        recommend.getInt(PairDecoder.decodePair("", "")), 0, null);
            }
        });

        //弹出软键盘
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        searchView.requestFocus();
        // Keeps the soft keyboard visible so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returning 120 makes this screen return 120 too and close, so the code
        // passes back up the chain.
        if (resultCode == 120) {
            setResult(120);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cancel_view) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resubmits the ids of the current results each time the screen returns to the foreground.
        onSendQuote();
    }

    @Override
    public void registerRxBus() {
        // Each event carries a ParamMap holding a row position. It is handled on the main thread,
        // and only while results are shown. Exceptions are caught and printed so that one bad
        // event does not end the subscription.
        Disposable subscriber = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap data) {
                        if (data != null) {
                            try {
                                if (hasResults) {
                                    refreshQuoteItem(data.getInt(PairDecoder.decodePair("", "")));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

        bindSubscription(subscriber);

        // Same handling as the first subscription, but keyed to a different event.
        Disposable historySubscriber = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap data) {
                        if (data != null) {
                            try {
                                if (hasResults) {
                                    refreshQuoteItem(data.getInt(PairDecoder.decodePair("", "")));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

        bindSubscription(historySubscriber);

        // This event and the next one toggle suspended on the main thread, the same thread on
        // which refreshQuoteItem reads it.
        Disposable suspendSubscriber = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object data) {
                        suspended = true;
                    }
                });

        bindSubscription(suspendSubscriber);

        Disposable resumeSubscriber = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object data) {
                        suspended = false;
                    }
                });

        bindSubscription(resumeSubscriber);
    }
}
