/*
 * Shows one pending order, looked up in ProductManager by an index taken from the launching
 * intent, and lets the user modify or cancel it. initLayoutView loads the order and finds the
 * views, initViewData fills the title bar and fields through bindOrderView, and registerRxBus
 * reloads the order on bus events to refresh the profit, stop-loss and take-profit fields.
 * Cancelling goes through a confirm dialog, sends the request through SdkBridge with a fresh
 * sequence id, and waits for a one-shot RxBus reply. pendingSeq and cancelSubscription are shared
 * by the click handler, the bus reply handler and a 5-second Timer thread; currentOrder is
 * replaced whenever a bus handler reloads it.
 */
package visit.shortly.wound.industry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.MainApplication;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.quote.image.AssetBitmapLoader;
import app.ui.DialogClickListener;
import account.NetworkUtils;
import dialog2.ActionDialog;
import dialog3.ConfirmDialog;
import bus.RxBus;
import click.ClickGuard;
import app.queue.MediaQueue;
import app.dialog4.CommonFixDialog;
import sdk.bridge.SdkBridge;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import app.trade.OrderCalculator;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 挂单详情
 */
public class PhaseAidsActivity extends BaseActivity {
    /**
     * Found by id in initLayoutView; they stay null if that method finishes early because the
     * order is missing.
     */
    public TextView saleTypeView;
    public TextView saleNumView;
    public TextView prdNameView;
    public TextView openPriceView;
    public TextView orderExpiryView;
    public TextView tradeTimeView;
    public TextView profitView;
    public TextView openLossView;
    public TextView openWinView;
    public TextView orderIdView;

    /**
     * Both are read from currentOrder in initLayoutView and passed to the chart screen; tradeType
     * is also matched against the int carried by the second bus event in registerRxBus.
     */
    public int tradeType;
    public int orderKey;
    /**
     * Intent extra with default 0; every lookup of the order, at start and on each bus refresh,
     * goes through this index.
     */
    public int orderIndex;
    public String placeholder = PairDecoder.decodePair("", "");
    /**
     * Non-zero while a cancel request is outstanding, holding the order's value read with the same
     * decoded key that dealClick compares. It returns to 0 on a network failure, on any reply, or
     * when the 5-second timer fires.
     */
    public int pendingSeq = 0;  //激活的seq
    /**
     * Not handed to bindSubscription, so it is disposed by hand: after the first reply or by the
     * timer, then set to null.
     */
    public Disposable cancelSubscription;

    /**
     * 当前的订单数据
     */
    public ParamMap currentOrder;

    /**
     * Both buttons are debounced with ClickGuard and then pass checkOrderValid. Cancel also
     * refuses while a request for this order is in flight: after confirming a cancel of an order
     * whose value is 42, pendingSeq is 42, so another tap shows the configured message instead of
     * sending again.
     */
    public void dealClick(View v) {
        if (v.getId() == R.id.modify_btn) {
            //防抖
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (!checkOrderValid(currentOrder)) {
                return;
            }
            // The modify screen receives the current order object as it is at tap time.
            ActivityManager.showPendingOrderModifyActivity(this, currentOrder);
        } else if (v.getId() == R.id.cancel_btn) {
            //防抖
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (pendingSeq == currentOrder.getInt(PairDecoder.decodePair("", ""))) {
                ConfirmDialog.createWithMessage(this, "",
                        AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""))).show();
                return;
            }
            if (!checkOrderValid(currentOrder)) {
                return;
            }
            confirmCancel();
        }
    }

    /**
     * 撤销单操作
     */
    public final void confirmCancel() {
        // Builds the confirm dialog title from a decoded prefix, the order's int value and the
        // cancel string, with the message taken from the assets JSON. Any exception while building
        // or showing it is caught with nothing done, so no dialog appears.
        try {
            ActionDialog.showWithTitle(this,

                    PairDecoder.decodePair("", "") + currentOrder.getInt(PairDecoder.decodePair("", ""))
                            + MainApplication.getAppString(R.string.order_btn_title_cancel),
                    AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", "")),
                    new DialogClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Only the positive button starts the cancel; other buttons just close
                            // the dialog.
                            if (which == R.id.action_btn_pos) {

                                // Clearing pendingSeq here keeps a later cancel tap from being
                                // taken for a request in flight.
                                if (!NetworkUtils.checkNetworkOrShowTip()) {
                                    pendingSeq = 0;
                                    return;
                                }

                                /**
                                 * 5秒后重置seq并释放订阅
                                 */
                                new Timer().schedule (new TimerTask(){

                                    @Override
                                    public void run() {
                                        // Runs on the Timer's own thread 5000 ms after
                                        // confirmation, whether or not a reply came, so a lost
                                        // reply cannot block the cancel button for good.
                                        pendingSeq = 0;
                                        if(cancelSubscription != null && !cancelSubscription.isDisposed()){
                                            cancelSubscription.dispose();
                                            cancelSubscription = null;
                                        }
                                    }
                                }, 5000);


                                // Set before the request is sent, so a tap during the wait hits
                                // the check in dealClick.
                                pendingSeq = currentOrder.getInt(PairDecoder.decodePair("", ""));

                                // Post-increment: the id used is the counter's current value and
                                // the shared counter moves on for the next caller, e.g. curSeq 7
                                // gives seqId 7 and leaves curSeq at 8.
                                final int seqId = HeMexican.curSeq++;

                                // Registers this seqId, as a string, with a decoded tag in
                                // HeMexican's list before the request goes out.
                                HeMexican.instance().addSeqList(seqId + "", PairDecoder.decodePair("", ""));
                                // The listener is subscribed before setThreshold sends the
                                // request, so a fast reply is not missed; replies are handled on
                                // the main thread because they touch views and finish the
                                // activity.
                                cancelSubscription = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Bundle>() {
                                            @Override
                                            public void accept(@NonNull Bundle intent) {
                                                // A null bundle is ignored and the subscription
                                                // stays open until the timer disposes it.
                                                if (intent != null) {
                                                    try {
                                                        int errorCode = intent.getInt(PairDecoder.decodePair("", ""));
                                                        // Error code 0 means success: the merged ids for
                                                        // category 0 go to SdkBridge and the screen closes.
                                                        // Any other code is shown using the code as a string
                                                        // key into the assets JSON, e.g. code 5 looks up
                                                        // "5".
                                                        if (errorCode == 0) {
                                                            pendingSeq = 0;
                                                            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));
                                                            PhaseAidsActivity.this.finish();
                                                        } else {
                                                            pendingSeq = 0;
                                                            showToastPopWindow(AppConfig.getInstance().getAssetsJson().optString("" + errorCode));
                                                        }

                                                        // Disposing after the first reply makes this a
                                                        // one-shot listener.
                                                        if(cancelSubscription != null && !cancelSubscription.isDisposed()){
                                                            cancelSubscription.dispose();
                                                            cancelSubscription = null;
                                                        }
                                                    } catch (Exception e) {
                                                        // An exception while handling the reply is only
                                                        // printed; pendingSeq and the subscription are then
                                                        // left to the timer.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });

                                // Sends the cancel with the order's int value and the same seqId
                                // registered with HeMexican above.
                                SdkBridge.getInstance().setThreshold(currentOrder.getInt(PairDecoder.decodePair("", "")), seqId);

                            }
                        }
                    }).show();
        } catch (Exception e) {
        }

    }

    /**
     * Returns false with no network (NetworkUtils shows its own tip) or on a null order (an error
     * dialog keyed by a decoded id); otherwise the result comes from OrderCalculator given two of
     * the order's ints and false.
     */
    public final boolean checkOrderValid(ParamMap params) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return false;
        }
        if (params == null) {
            showErrorMessage(PairDecoder.decodePair("", ""));
            return false;
        }
        return OrderCalculator.checkAndPromptDefault(this, params.getInt(PairDecoder.decodePair("", "")), params.getInt(PairDecoder.decodePair("", "")), false);
    }

    /**
     * Built lazily on first use and then reused for every later tap.
     */
    public CommonFixDialog expireDialog;

    public void showExpireDialog() {
        if (expireDialog == null) {
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.order_expire));
            builder.setMessage(MainApplication.getAppString(R.string.order_expire_tips1));
            builder.setPositive(MainApplication.getAppString(R.string.btn_know));
            expireDialog = builder.build(this);
        }
        expireDialog.show();
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_onkey_pending_detail;
    }

    /**
     * Fills the fields that bindOrderView alone sets: direction, volume, expiry, open price and
     * time; refreshResults then fills the result fields. Bus refreshes call only refreshResults,
     * so these fields keep their first values.
     */
    public final void bindOrderView(ParamMap params) {
        // Value 1 gives the buy label; anything else gives the sell label.
        if (params.getInt(PairDecoder.decodePair("", "")) == 1) {
            saleTypeView.setText(MainApplication.getAppString(R.string.order_trade_type_buy_sim));
            // The colour preference swaps the backgrounds: when it equals the decoded value, buy
            // is green and sell red, otherwise buy is red and sell green.
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                saleTypeView.setBackgroundResource(R.drawable.position_direction_green_bg);
            } else {
                saleTypeView.setBackgroundResource(R.drawable.position_direction_red_bg);
            }
        } else {
            saleTypeView.setText(MainApplication.getAppString(R.string.order_trade_type_sale_sim));
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                saleTypeView.setBackgroundResource(R.drawable.position_direction_red_bg);
            } else {
                saleTypeView.setBackgroundResource(R.drawable.position_direction_green_bg);
            }
        }

        saleNumView.setText(params.getString(PairDecoder.decodePair("", "")));

        // Expiry value 1 shows the day text; any other value shows the week text.
        if (params.getInt(PairDecoder.decodePair("", "")) == 1) {
            orderExpiryView.setText(MainApplication.getAppString(R.string.order_item_trade_expiry_day));
        } else {
            orderExpiryView.setText(MainApplication.getAppString(R.string.order_item_trade_expiry_week));
        }

        openPriceView.setText(params.getString(PairDecoder.decodePair("", "")));
        tradeTimeView.setText(TimeFormatter.getInstance().formatMonthDay(
                params.getInt(PairDecoder.decodePair("", ""))));

        refreshResults(params);
    }

    @Override
    public void initLayoutView() {
        // Flag held by BaseActivity, set before the order lookup so it is set even when the screen
        // closes at once.
        hasOrderDialog = true;
        orderIndex = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
        currentOrder = ProductManager.getInstance().findRecentById(orderIndex);
        // A missing order closes the screen before any view is looked up, which is why
        // initViewData checks currentOrder for null.
        if (currentOrder == null) {
            finish();
            return;
        }
        tradeType = currentOrder.getInt(PairDecoder.decodePair("", ""));
        orderKey = currentOrder.getInt(PairDecoder.decodePair("", ""));

        saleTypeView = (TextView) findViewById(R.id.tv_trade_sale_type);
        saleNumView = (TextView) findViewById(R.id.tv_trade_sale_num);
        prdNameView = (TextView) findViewById(R.id.trade_prd_name);
        openPriceView = (TextView) findViewById(R.id.trade_open_price);
        orderExpiryView = (TextView) findViewById(R.id.trade_order_expiry);
        tradeTimeView = (TextView) findViewById(R.id.trade_time);
        profitView = (TextView) findViewById(R.id.trade_profit);
        openLossView = (TextView) findViewById(R.id.trade_open_loss);
        openWinView = (TextView) findViewById(R.id.trade_open_win);
        orderIdView = (TextView) findViewById(R.id.trade_order_id);

        // The activity is the listener; onClick routes these taps by view id.
        findViewById(R.id.modify_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        orderExpiryView.setOnClickListener(this);

        // Bold typeface is applied only when GTConfig has one loaded; otherwise the layout's
        // typeface stays.
        if (GTConfig.instance().typefaceBold != null) {
            openPriceView.setTypeface(GTConfig.instance().typefaceBold);
            profitView.setTypeface(GTConfig.instance().typefaceBold);
            saleNumView.setTypeface(GTConfig.instance().typefaceBold);
            orderIdView.setTypeface(GTConfig.instance().typefaceBold);
            openLossView.setTypeface(GTConfig.instance().typefaceBold);
            openWinView.setTypeface(GTConfig.instance().typefaceBold);
            orderExpiryView.setTypeface(GTConfig.instance().typefaceBold);
        }

    }

    @Override
    public void initViewData() {
        // The left title button closes the screen and the right one opens the chart for tradeType
        // and orderKey with mode 2 and a new MediaQueue.
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.order_app_title_detail2));
        mTitleBar.setRightBitmap(AssetBitmapLoader.loadBitmap(this, MilkStraight.a_icon_kline),0);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int which) {
                if (which == R.id.title_left_btn) {
                    PhaseAidsActivity.this.finish();
                } else if(which == R.id.title_right_btn){
                    ActivityManager.showChartActivity(PhaseAidsActivity.this,
                            tradeType, orderKey, 2, new MediaQueue());
                }
            }
        });
        if (currentOrder != null) {
            prdNameView.setText(ProductManager.getInstance().getDisplayName(currentOrder));
            // Order id text is a decoded prefix followed by the order's int value.
            orderIdView.setText(PairDecoder.decodePair("", "") + currentOrder.getInt(PairDecoder.decodePair("", "")));
        bindOrderView(currentOrder);
        }
    }

    @Override
    public void registerRxBus() {
        // Any event on this channel reloads the order by orderIndex; if the reload returns null,
        // the old currentOrder and display are kept.
        bindSubscription(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle intent) {
                        try {
                            ParamMap currentOrder = ProductManager.getInstance().findRecentById(orderIndex);
                            if (currentOrder != null) {
                                PhaseAidsActivity.this.currentOrder = currentOrder;
                                refreshResults(PhaseAidsActivity.this.currentOrder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


        // Unlike the first handler, this one reloads only when the event's int equals tradeType,
        // and ignores events for other values.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle intent) {
                        try {
                            int orderId = intent.getInt(PairDecoder.decodePair("", ""));
                            if (orderId == tradeType) {
                                ParamMap currentOrder = ProductManager.getInstance().findRecentById(orderIndex);
                                if (currentOrder != null) {
                                    PhaseAidsActivity.this.currentOrder = currentOrder;
                                    refreshResults(PhaseAidsActivity.this.currentOrder);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Expiry taps only show the explanation dialog; the two buttons go through the debounce
        // and checks in dealClick.
        if (view.getId() == R.id.modify_btn || view.getId() == R.id.cancel_btn) {
            dealClick(view);
        } else if (view.getId() == R.id.trade_order_expiry) {
            showExpireDialog();
        }
    }

    /**
     * Sets the text from one of two keys chosen by whether a flag value is 1, then colours it
     * through ThemeColorManager from another of the order's ints, with 1 and true as fixed
     * arguments.
     */
    public void bind(TextView text, ParamMap params) {
        if (params.getInt(PairDecoder.decodePair("", "")) == 1) {
            text.setText(params.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().applyTrendText(
                    text, params.getInt(PairDecoder.decodePair("", "")), 1, true);
        } else {
            text.setText(params.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().applyTrendText(
                    text, params.getInt(PairDecoder.decodePair("", "")), 1, true);
        }
    }

    /**
     * erroid is a key into the assets JSON, not the text to display.
     */
    public final void showErrorMessage(String erroid) {
        ConfirmDialog.createWithMessage(this, "",
                AppConfig.getInstance().getAssetsJson().optString(erroid)).show();
    }

    /**
     * Synchronized on the activity; called from bindOrderView and from both bus handlers on the
     * main thread.
     */
    public final synchronized void refreshResults(ParamMap values) {
        bind(profitView, values);

        //止损
        if (values.getString(PairDecoder.decodePair("", "")) == null || values.getString(PairDecoder.decodePair("", "")).length() <= 0 ||
                values.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
            openLossView.setText(MainApplication.getAppString(R.string.order_result_title_not_set));
            openLossView.setVisibility(View.VISIBLE);
        } else {
            openLossView.setText(values.getString(PairDecoder.decodePair("", "")));
            openLossView.setVisibility(View.VISIBLE);
        }

        //止盈
        if (values.getString(PairDecoder.decodePair("", "")) == null || values.getString(PairDecoder.decodePair("", "")).length() <= 0 ||
                values.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
            openWinView.setText(MainApplication.getAppString(R.string.order_result_title_not_set));
            openWinView.setVisibility(View.VISIBLE);
        } else {
            openWinView.setText(values.getString(PairDecoder.decodePair("", "")));
            openWinView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 120 is passed on to this screen's caller and the screen closes, so a chain
        // of screens can close together.
        if (resultCode == 120) {
            setResult(120);
            finish();
        }
    }
}
