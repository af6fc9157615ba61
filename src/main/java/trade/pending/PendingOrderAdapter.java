/*
 * Lists pending orders in a RecyclerView and lets each row open details, open a chart, modify the
 * order or cancel it. Rows come from ProductManager's recent list, sorted by a category read from
 * phone config. Updates addressed by sequence rebind only the price fields through a payload. The
 * cancel flow shares pendingSeq and subscription among the row click handler, a five-second Timer
 * and an RxBus callback. pendingSeq blocks a second cancel of the same order while one is in
 * flight, and whichever finishes first, the reply or the timeout, resets it to 0.
 */
package trade.pending;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import account.NetworkUtils;
import adapter.BaseRecyclerAdapter;
import app.dialog.ActionDialog;
import app.MainApplication;
import app.update2.UpgradeManager;
import click.ClickGuard;
import app.config.AppConfig;
import dialog3.ConfirmDialog;
import dialog.DialogHelper;
import bus.RxBus;
import hyh.ph.bn.R;
import incorporate.kaboodle.HeMexican;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import sdk.bridge.SdkBridge;
import app.crypto.PairDecoder;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import app.trade.OrderCalculator;
import tracking.EventTracker;
import app.ui.DialogClickListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PendingOrderAdapter extends BaseRecyclerAdapter {

    public Context context;
    public int lastSeq = -1;
    /**
     * 0 when no cancel is in flight; otherwise it holds the identifying value of the order being
     * cancelled.
     */
    public int pendingSeq= 0;
    /**
     * Backing list for every row; getItemCount and getOrder read from it.
     */
    public MediaQueue orders = new MediaQueue();
    /**
     * Bus subscription waiting for the current cancel result. The reply handler and the timeout
     * both dispose it and set it to null.
     */
    public Disposable subscription;

    public PendingOrderAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_pending;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new PendingOrderAdapter.PendingViewHolder(view);
    }

    @Override
    public void reloadData() {
        // The list is cleared before merging, so a reload replaces rows instead of appending. The
        // category defaults to 2 when the config has no value.
        orders.reset();
        int category = GTConfig.instance().getIntByPhoneValue(PairDecoder.decode("", ""), 2);
        orders.merge(ProductManager.getInstance().sortItems(ProductManager.getInstance().recentList, category));
        refreshList();
    }

    /**
     * Notifies only the first row whose sequence matches. The row object goes in as the payload,
     * so bindHolderPayload rebinds just the prices. While updatesPaused is set, nothing is
     * notified.
     */
    @Override
    public void updateItemBySeq(int seq) {
        super.updateItemBySeq(seq);
        if (updatesPaused) return;
        int itemCount = orders.size();
        for (int i = 0; i < itemCount; i++) {
            if (orders.getItem(i).getInt(PairDecoder.decode("", "")) == seq) {
                notifyItemChanged(i, orders.getItem(i));
                break;
            }
        }
    }

    /**
     * Same as updateItemBySeq, except it notifies every matching row rather than stopping at the
     * first.
     */
    @Override
    public void updateItemBySeqAll(int seq) {
        super.updateItemBySeqAll(seq);
        if (updatesPaused) return;
        int count = orders.size();
        for (int i = 0; i < count; i++) {
            if (orders.getItem(i).getInt(PairDecoder.decode("", "")) == seq) {
                notifyItemChanged(i, orders.getItem(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public void bindHolderPayload(RecyclerView.ViewHolder holder, List payloads) {
        // The payload is the row object passed to notifyItemChanged; only its first entry is used.
        ParamMap pMap = (ParamMap) payloads.get(0);
        PendingViewHolder viewholder = (PendingViewHolder) holder;
        if (pMap != null) {
            // Rebinds only the open price and profit, leaving the name, time and type as they
            // were.
            bindItem(viewholder, pMap);
        }
    }
    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ParamMap order = getOrder(position);
        PendingViewHolder pendingViewHolder=(PendingViewHolder)holder;

        // The position is stored as the row's tag because each click handler reads it back to find
        // its order.
        pendingViewHolder.itemView.setTag(position);

        if (order != null) {
            //产品名字
            pendingViewHolder.productName.setText(ProductManager.getInstance().getDisplayName(order));
            pendingViewHolder.time.setText(TimeFormatter.getInstance().formatMonthDay(order.getInt(PairDecoder.decode("", ""))));

            Tracer.trace();
            // A value of 1 shows the buy label; any other value shows the sell label.
            if (order.getInt(PairDecoder.decode("", ""))==1) {
                pendingViewHolder.buyType.setText(MainApplication.getAppString(R.string.order_trade_type_buy));
            }
            else {
                pendingViewHolder.buyType.setText(MainApplication.getAppString(R.string.order_trade_type_sale));
            }
            pendingViewHolder.buyTypeNum.setText(order.getString(PairDecoder.decode("", "")));
            bindItem(pendingViewHolder, order);
        }
    }

    /**
     * The network check runs first, then a null order shows a mapped error. Only then does
     * OrderCalculator decide from two order values. The flag selects whether its maintenance tip
     * may be shown: true for modify, false for cancel.
     */
    public final boolean checkModify(ParamMap order, boolean showMaintainTip) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return false;
        } else if (order == null) {
            showError(PairDecoder.decode("", ""));
            return false;
        }
        return OrderCalculator.checkAndPromptDefault(activity, order.getInt(PairDecoder.decode("", "")), order.getInt(PairDecoder.decode("", "")), showMaintainTip);
    }

    public ParamMap getOrder(int pos) {
        // Returns null for a position outside the list, so a stale tag from a recycled row cannot
        // index past the end.
        if (pos < 0 || pos >= orders.size()) {
            return null;
        } else if (orders != null && orders.getItem(pos) != null) {
            return orders.getItem(pos);
        }
        return null;
    }

    /**
     * priceType 1 reads the text and trend value from one pair of keys; any other value reads
     * another pair. Both colour the text the same way.
     */
    public void bindPrice(TextView textView, ParamMap order, int priceType){
        if (priceType==1) {
            textView.setText(order.getString(PairDecoder.decode("", "")));
            ThemeColorManager.getInstance().applyTrendText(textView, order.getInt(PairDecoder.decode("", "")), 1, true);
        }
        else {
            textView.setText(order.getString(PairDecoder.decode("", "")));
            ThemeColorManager.getInstance().applyTrendText(textView, order.getInt(PairDecoder.decode("", "")), 1, true);
        }
    }

    public final void showError(String error) {
        // The error argument is a key into the assets JSON, and the text found there is shown in
        // the dialog.
        String alertMsg = AppConfig.getInstance().getAssetsJson().optString(error);
        ConfirmDialog.createWithMessage(activity, "", alertMsg).show();
    }

    /**
     * Shared by the full bind and the payload bind, so both paths set the price fields the same
     * way.
     */
    public final synchronized void bindItem(PendingOrderAdapter.PendingViewHolder holder, ParamMap order) {
        //开仓价
        holder.openPrice.setText(order.getString(PairDecoder.decode("", "")));

        //浮动盈亏
        bindPrice(holder.profit, order,order.getInt(PairDecoder.decode("", "")));

    }
    /**
     * Holds one row's views. A single listener serves the content area and the three buttons, and
     * the view id picks the action.
     */
    public class PendingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        //产品名字
        public TextView productName;

        //开仓价
        public TextView openPrice;

        //时间
        public TextView time;

        //浮动盈亏
        public TextView profit;

        //订单类型
        public TextView buyType;

        //手数
        public TextView buyTypeNum;

        public View contentLayout;
        public View buttonLayout;
        public View modifyButton;
        public View chartButton;
        public View cancelButton;

        public PendingViewHolder(View itemView) {
            super(itemView);

            productName=itemView.findViewById(R.id.trade_prd_name);
            openPrice=itemView.findViewById(R.id.trade_open_price);
            time=itemView.findViewById(R.id.trade_time);
            profit=itemView.findViewById(R.id.trade_profit);
            buyType=itemView.findViewById(R.id.trade_buy_type);
            buyTypeNum=itemView.findViewById(R.id.trade_buy_type_num);

            contentLayout=itemView.findViewById(R.id.rl_content);
            buttonLayout=itemView.findViewById(R.id.btn_layout);
            modifyButton=itemView.findViewById(R.id.modify_btn);
            chartButton=itemView.findViewById(R.id.chart_btn);
            cancelButton=itemView.findViewById(R.id.cancel_btn);

            contentLayout.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            modifyButton.setOnClickListener(this);
            chartButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(view.getId()==R.id.rl_content)
            {
                onItemClick();
            }
            else if(view.getId()==R.id.cancel_btn)
            {
                EventTracker.getInstance().track(PairDecoder.decode("", ""), true, false);

                onCancelClick();
            }
            else if(view.getId()==R.id.modify_btn)
            {
                EventTracker.getInstance().track(PairDecoder.decode("", ""), true, false);

                onModifyClick();
            }
            else if(view.getId()==R.id.chart_btn)
            {
                onChartClick();
            }
        }

        /**
         * Opens the pending order detail screen. A null activity or view, a fast repeat click or a
         * missing order all return quietly, and any exception is swallowed.
         */
        public void onItemClick() {
            try {
                if (activity == null || itemView == null) return;
                if (ClickGuard.isFastClick()) {
                    return;
                }
                int pos = (int)itemView.getTag();
                ParamMap order = getOrder(pos);
                if (order == null) {
                    return;
                }

                ActivityManager.gotoPendingDetailActivity(activity, order.getInt(PairDecoder.decode("", "")));
            } catch (Exception e) {
            }
        }

        /**
         * Cancels the row's order after the user confirms. The request goes through SdkBridge and
         * its result arrives on the RxBus.
         */
        public void onCancelClick() {
            if (ClickGuard.isFastClick()) {
                return;
            }

            try {
                int pos = (int)itemView.getTag();

                ParamMap pMap = getOrder(pos);

                // The same order already has a cancel in flight, so a message is shown instead of
                // sending another request.
                if(pendingSeq==pMap.getInt(PairDecoder.decode("", ""))){
                    String alertMsg = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decode("", ""));
                    ConfirmDialog.createWithMessage(activity, "", alertMsg).show();
                    return;
                }

                if (!checkModify(pMap, false)) {
                    return;
                }
                // The dialog title holds the order's number between a decoded prefix and the
                // cancel label.
                String alertTitle = PairDecoder.decode("", "") + pMap.getInt(PairDecoder.decode("", "")) + MainApplication.getAppString(R.string.order_btn_title_cancel);
                String alertMsg = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decode("", ""));
                ActionDialog dialog = DialogHelper.showWithTitle(activity, alertTitle, alertMsg, new DialogClickListener() {
                    @Override
                    public void onClick(int id) {
                        if (id == R.id.action_btn_pos) {
                            EventTracker.getInstance().track(PairDecoder.decode("", ""), true, false);
                            if (!NetworkUtils.checkNetworkOrShowTip()) {
                                // Resetting here lets the user retry once the network is back.
                                pendingSeq = 0;
                                return;
                            }

                            //5s超时
                            Timer timer=new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    pendingSeq=0;
                                    if(subscription!=null&&!subscription.isDisposed()){
                                        subscription.dispose();
                                        subscription=null;
                                    }
                                }
                            },5000);
                            // Set only after the user confirms and the network check passes. A
                            // declined dialog therefore never locks the order.
                            pendingSeq = pMap.getInt(PairDecoder.decode("", ""));
                            // Takes a new request sequence by post-increment and registers it
                            // under a decoded tag before the request is sent.
                            int seq = HeMexican.curSeq++;
                            HeMexican.instance().addSeqList(seq+"",PairDecoder.decode("", ""));
                            // Subscribes before setThreshold sends the request, so the listener is
                            // in place when the reply comes. Results are handled on the main
                            // thread because they show a toast or touch UI state.
                            subscription= RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Bundle>() {
                                        @Override
                                        public void accept(@NonNull Bundle bundle) {
                                            if(bundle!=null){
                                                try {
                                                    // Any reply stops the five-second timeout first, so
                                                    // it cannot reset state that this handler is about
                                                    // to set.
                                                    timer.cancel();
                                                    int cmd = bundle.getInt(PairDecoder.decode("", ""));
                                                    // A command of 0 means success, and the selection is
                                                    // resubmitted to SdkBridge. Any other value is used
                                                    // as a key into the assets JSON to find the toast
                                                    // text.
                                                    if(cmd==0){
                                                        EventTracker.getInstance().track(PairDecoder.decode("", ""), false, true);
                                                        pendingSeq=0;
                                                        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));
                                                    }
                                                    else {
                                                        EventTracker.getInstance().track(PairDecoder.decode("", ""), false, true);
                                                        pendingSeq=0;
                                                        activity.showToastPopWindow(AppConfig.getInstance().getAssetsJson().optString(cmd+""));
                                                    }
                                                    // Disposed after the first reply, so a later event
                                                    // on the same channel is not taken for this cancel.
                                                    if(subscription!=null&&!subscription.isDisposed()){
                                                        subscription.dispose();
                                                        subscription=null;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                            // Sends the cancel request with the order value and the sequence
                            // registered above.
                            SdkBridge.getInstance().setThreshold(pMap.getInt(PairDecoder.decode("", "")), seq);
                        }
                    }
                });

                // Tracks the dialog being shown, separately from the confirm tap tracked inside
                // the listener.
                EventTracker.getInstance().track(PairDecoder.decode("", ""), false, false);
                dialog.show();
            } catch (Exception e) {
            }
        }

        /**
         * Opens the chart only when the network is up and UpgradeManager has both mainChecked and
         * userAgreed set; otherwise it shows the upgrade dialog. The whole orders list is passed
         * so the chart screen receives all pending rows.
         */
        public void onChartClick() {
            if (ClickGuard.isFastClick()) {
                return;
            }

            int pos = (int)itemView.getTag();
            ParamMap order = getOrder(pos);
            if (!NetworkUtils.checkNetworkOrShowTip()) {
                return;
            } else if (UpgradeManager.getInstance().mainChecked && UpgradeManager.getInstance().userAgreed) {
                if (order == null) {
                    showError(PairDecoder.decode("", ""));
                    return;
                }
                ActivityManager.showChartActivity(activity, order.getInt(PairDecoder.decode("", "")), order.getInt(PairDecoder.decode("", "")), 2, orders);
            } else {
                UpgradeManager.getInstance().showUpgradeDialog(activity);
            }
        }

        /**
         * Opens the modify screen only after checkModify passes with the maintenance tip enabled.
         * A null order fails that check, so it never reaches the activity call.
         */
        public void onModifyClick() {
            if (ClickGuard.isFastClick()) {
                return;
            }

            int pos = (int)itemView.getTag();
            ParamMap order = getOrder(pos);
            if (!checkModify(order, true)) {
                return;
            }
            ActivityManager.showPendingOrderModifyActivity(activity, order);
        }
    }
}
