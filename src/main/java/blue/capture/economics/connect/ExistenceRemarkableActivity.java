/*
 * Screen for closing the items of one order. initViewData loads the order from ResultCache by id
 * and index, resets four summary fields and shows an OrderPositionFragment. RxBus events drive the
 * rest. A ParamMap event marks the matching fragment item and passes the event to
 * recalculateSummary, which appends it to orderList and rebuilds the header totals from every
 * entry. A Bundle event whose tag matches the fragment's requestSeq deletes or marks a fragment
 * item. The two buttons switch a tab on a cached DocumentMeterActivity, set result 120 and finish.
 */
package blue.capture.economics.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hyh.ph.bn.R;

import app.MainApplication;
import app.data2.ResultCache;
import app.math.NumberUtils;
import app.order.position.OrderPositionFragment;
import app.params.ParamMap;
import app.queue.MediaQueue;

import util.StringUtils;
import bus.RxBus;
import cache.ActivityCache;
import tracking.EventTracker;
import app.ui.DialogClickListener;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import visit.shortly.wound.deputy.CampDiscourse;

import static app.crypto.PairDecoder.decodePair;

public class ExistenceRemarkableActivity extends BaseActivity {

    public String fragmentTag = decodePair("", "");

    public int orderId = 0;
    public int orderIndex = 0;

    public ParamMap summaryOrder;
    /**
     * Running count of changes. It is increased on each recalculation and each marked item, and
     * passed to the fragment's removeItem.
     */
    public int changeCount = 0;
    /**
     * the position fragment
     */
    public OrderPositionFragment tradeFragment;
    /**
     * Every item closed so far; recalculateSummary sums over all of it, not just the newest item.
     */
    public MediaQueue orderList;

    public CampDiscourse headView;

    /**
     * The item is appended before the loop, so the totals include it. The fragment is asked to
     * remove the entry whose index is read from the item.
     */
    public final void recalculateSummary(ParamMap item) {
        orderList.add(item);
        changeCount++;
        if (tradeFragment != null) {
            tradeFragment.removeItem(item.getInt(decodePair("", "")), changeCount);
        }
        float closeAmount = 0;
        float closePrice = 0;
        float closeSumQuantity = 0;
        float closeSumBalance = 0;
        float closeLoss = 0;

        for (ParamMap order : orderList.getItems()) {
            float orderPrice = StringUtils.parseFloatSafe(order.getString(decodePair("", "")));
            float orderClose = StringUtils.parseFloatSafe(order.getString(decodePair("", "")));
            float orderQuantity = StringUtils.parseFloatSafe(order.getString(decodePair("", "")));
            closeSumQuantity += orderQuantity;
            // Quantity-weighted sum: closing 2 at 10 and 1 at 13 gives balance 33 over quantity 3,
            // so closePrice below becomes 11.
            closeSumBalance += orderClose * orderQuantity;
            closeAmount += orderPrice;
            // Each entry adds the product of two of its parsed fields to closeLoss, the divisor of
            // the profit percentage.
            closeLoss += StringUtils.parseFloatSafe(order.getString(decodePair("", ""))) * StringUtils.parseFloatSafe(order.getString(decodePair("", "")));
        }
        closePrice = closeSumBalance / closeSumQuantity;

        // Percentage of closeAmount over closeLoss: an amount of 5 against 50 gives 10.
        float orderProfit = 100 * closeAmount / closeLoss;

        // When closeLoss is zero at two decimals, the percentage is replaced by 0.
        if (NumberUtils.equalsAtScale(closeLoss, 0.0, 2)) {
            orderProfit = 0;
        }
        // Sign flag from closeAmount compared at two decimals: 0.004 counts as zero and stores 0.
        if (NumberUtils.isGreaterAtScale(closeAmount, 0.0, 2)) {
            summaryOrder.putInt(decodePair("", ""), 1);
        } else if (NumberUtils.isLessAtScale(closeAmount, 0.0, 2)) {
            summaryOrder.putInt(decodePair("", ""), -1);
        } else {
            summaryOrder.putInt(decodePair("", ""), 0);
        }
        summaryOrder.putString(decodePair("", ""), NumberUtils.formatFloatDigits(closeAmount, 2));
        // The close price is formatted with a digit count read from the summary map's own int
        // field.
        summaryOrder.putString(decodePair("", ""), NumberUtils.formatFloatDigits(closePrice, summaryOrder.getInt(decodePair("", ""))));
        summaryOrder.putString(decodePair("", ""), NumberUtils.formatFloatDigits(orderProfit, 2));
        summaryOrder.putString(decodePair("", ""), NumberUtils.formatFloatDigits(closeSumQuantity, 2));
        if (headView != null)
            headView.bindProfit(summaryOrder, summaryOrder.getString(decodePair("", "")));
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_onkey_close;
    }

    @Override
    public void initLayoutView() {
        // Set before anything else in this setup.
        hasOrderDialog = true;
        Intent intent = getIntent();
        // Both extras default to 0 when absent; initViewData then looks the order up with those
        // values and finishes if none is found.
        orderId = intent.getIntExtra(decodePair("", ""), 0);
        orderIndex = intent.getIntExtra(decodePair("", ""), 0);
        headView = findViewById(R.id.headViewLayout);
        findViewById(R.id.go_position_btn).setOnClickListener(this);
        findViewById(R.id.go_profit_btn).setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        // With no cached order the activity finishes before summaryOrder, orderList or the
        // fragment are created.
        ParamMap order = ResultCache.getInstance().findItem(orderId, orderIndex);
        if (order == null) {
            finish();
            return;
        }
        summaryOrder = new ParamMap();
        summaryOrder = order.copy();
        // These four summary fields are reset before any close arrives, so the header starts from
        // those values.
        summaryOrder.putString(decodePair("", ""), decodePair("", ""));
        summaryOrder.putString(decodePair("", ""), decodePair("", ""));
        summaryOrder.putString(decodePair("", ""), decodePair("", ""));
        summaryOrder.putString(decodePair("", ""), decodePair("", ""));

        orderList = new MediaQueue();

        if (headView != null) {
            headView.setTextTitle(MainApplication.getAppString(R.string.order_title_close_price), MainApplication.getAppString(R.string.order_title_close_lot));
            headView.bindProfit(summaryOrder, decodePair("", ""));
        }
        mTitleBar.setAppTitle(R.string.order_app_title_close);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {//back
                    finish();
                }
            }
        });
        tradeFragment = OrderPositionFragment.newInstance(orderId, orderIndex);
        // The tag is set before showFragment so the fragment is shown under it.
        mCurrentTag = decodePair("", "");
        showFragment(tradeFragment);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go_position_btn) {
            // The target screen is found by its class simple name joined with HeMexican.mainNum.
            // When it is absent, the tab switch is skipped but the result and finish still happen.
            DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.getActivity(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (activity != null) {
                // goto the position
                activity.switchTab(decodePair("", ""), decodePair("", ""));
            }
            setResult(120);
            finish();
        } else if (view.getId() == R.id.go_profit_btn) {
            DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.getActivity(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (activity != null) {
                // goto the profit
                activity.switchTab(decodePair("", ""), decodePair("", ""));
            }
            setResult(120);
            finish();
        }
    }

    @Override
    public void registerRxBus() {

        // Close results for single items. Each is matched to a fragment item by an index in the
        // event; the item is marked with 1 and gets a string from the event. Two of its strings
        // are copied into the event, which then becomes a new orderList entry through
        // applyOrderUpdate.
        bindSubscription(RxBus.getInstance()
                .observeEvent(decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap recvInfo) {
                        // Exceptions are caught inside the consumer, so one failed event does not
                        // end the RxJava subscription and later events still arrive.
                        try {
                            if (recvInfo != null && recvInfo != null) {
                                if (tradeFragment != null) {
                                    // track the behavior
                                    EventTracker.getInstance().track(decodePair("", ""), false, true);
                                    ParamMap order = tradeFragment.getItemAt(recvInfo.getInt(decodePair("", "")));

                                    if (order != null) {
                                        order.putInt(decodePair("", ""), 1);
                                        order.putString(decodePair("", ""), recvInfo.getString(decodePair("", "")));

                                        recvInfo.putString(decodePair("", ""), order.getString(decodePair("", "")));
                                        recvInfo.putString(decodePair("", ""), order.getString(decodePair("", "")));

                                        applyOrderUpdate(ExistenceRemarkableActivity.this, recvInfo);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }));

        bindSubscription(RxBus.getInstance()
                .observeEvent(decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        if (bundle != null) {
                            int tag = bundle.getInt(decodePair("", ""));
                            // Only replies whose tag equals the fragment's current requestSeq are
                            // handled; replies to other requests are ignored.
                            if (tradeFragment != null && tag == tradeFragment.requestSeq) {
                                // track the behavior
                                EventTracker.getInstance().track(decodePair("", ""), false, true);
                                int btnId = bundle.getInt(decodePair("", ""));
                                int position = bundle.getInt(decodePair("", ""));
                                // A btnId of 0 means delete the item at position and stop; any
                                // other btnId is used as the index of the item to mark.
                                if (btnId == 0) {
                                    if (tradeFragment != null) tradeFragment.deleteItem(position);
                                    return;
                                }
                                ParamMap order = tradeFragment.getItemAt(btnId);
                                if (order != null) {
                                    changeCount++;
                                    order.putString(decodePair("", ""), position + "");
                                    // The item is marked with 2 and removed with the increased
                                    // changeCount, but it is not added to orderList, so the
                                    // summary is not recalculated here.
                                    order.putInt(decodePair("", ""), 2);
                                    if (tradeFragment != null) tradeFragment.removeItem(btnId, changeCount);
                                }

                            }
                        }
                    }
                }));
    }


    /**
     * Static entry point used by the RxBus consumer to call recalculateSummary on the given
     * activity.
     */
    public static void applyOrderUpdate(ExistenceRemarkableActivity activity, ParamMap order) {
        activity.recalculateSummary(order);
    }
}
