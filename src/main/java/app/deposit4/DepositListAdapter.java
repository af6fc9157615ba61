/*
 * Binds deposit order rows held in a MediaQueue to a RecyclerView, showing amount, name, id,
 * status and a live countdown for each row. A Timer fires every second and posts message 15 to the
 * handler, which calls notifyAllChanged on the handler's thread. notifyAllChanged passes each
 * row's ParamMap as a change payload, and bindHolderPayloads uses it to refresh only the status,
 * countdown and pay button. Each row has a cancel button, which calls AccountApi and removes the
 * row on success, and a pay button, which opens a crypto deposit screen or a payment page. When
 * the last row is removed, the list views are hidden and the empty view is shown.
 */
package app.deposit4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.AccountApi;
import adapter.BaseRecyclerAdapter;
import app.MainApplication;
import injury.mountain.board.lung.ImageAssets;
import app.config.ReportCallback;
import app.date.DateFormatter;
import dialog2.ActionDialog;
import app.quote.image.AssetBitmapLoader;
import account.NetworkUtils;
import injury.partly.lawyer.urban.NakedSignificance;
import app.queue.MediaQueue;
import app.params.ParamMap;
import app.crypto.PairDecoder;
import app.order6.DateUtils;
import app.ui.DialogClickListener;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.json.JsonUtils;
import tracking.EventTracker;

import hyh.ph.bn.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DepositListAdapter extends BaseRecyclerAdapter {
    /**
     * Made visible by removeItem, while recyclerView and listView are hidden, once no rows remain.
     */
    public View emptyView;
    public View listView;
    /**
     * Created with the adapter. release cancels it and sets it to null, after which startRefresh
     * no longer schedules anything.
     */
    public Timer refreshTimer = new Timer();
    /**
     * The one current tick task. startRefresh and stopRefresh cancel it before replacing or
     * dropping it, so at most one task posts ticks at a time.
     */
    public TimerTask refreshTask;
    /**
     * Moves each tick from the Timer thread to the thread that created the adapter, so
     * notifyAllChanged can touch views.
     */
    public Handler handler;
    /**
     * Backing rows. Each entry is a ParamMap whose fields are read by decoded keys.
     */
    public MediaQueue items = new MediaQueue();
    public AccountApi accountApi;

    public DepositListAdapter(Activity activity, RecyclerView recyclerView, View view, View listView) {
        super(activity, recyclerView);
        // Only message 15, the tick, triggers a redraw. Every other what code is consumed and
        // ignored, because the callback always returns true.
        Handler handler = new Handler(new WeakReference<Handler.Callback>(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                if (message.what == 15) {
                    notifyAllChanged();
                }
                return true;
            }
        }).get());
        this.handler = handler;
        this.emptyView = view;
        this.listView = listView;
        // Used by cancelOrder to send the cancel request for a row.
        accountApi = new AccountApi(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_depo_not_pay;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int i) {
        return new DepositViewHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DepositViewHolder viewHolder1 = ((DepositViewHolder) viewHolder);
        // getItem returns null for an out-of-range position, and in that case the row is left as
        // it is.
        ParamMap param = getItem(i);
        if (param != null) {
            // The position is stored as the row tag so the button handlers can look the item up
            // again when a button is clicked.
            viewHolder1.itemView.setTag(Integer.valueOf(i));
            // Status, countdown and pay-button state are set first; the remaining lines fill the
            // fields that the per-second refresh does not touch.
            bindItemView(viewHolder1, param);
            viewHolder1.moneyView.setText(param.getString(PairDecoder.decodePair("", "")));
            // The display name comes from a string template filled with one field. A non-empty
            // network name is appended to it and also makes the tips view visible.
            String usdttype = MainApplication.getAppString(R.string.depo_depo_item_name, param.getString(PairDecoder.decodePair("", "")));
            String netname = param.getString(PairDecoder.decodePair("", ""));
            if (!TextUtils.isEmpty(netname)) {
                usdttype += netname;
                viewHolder1.moneyTipsView.setVisibility(View.VISIBLE);
            } else {
                viewHolder1.moneyTipsView.setVisibility(View.GONE);
            }
            viewHolder1.moneyNameView.setText(usdttype);
            viewHolder1.moneyIdView.setText(MainApplication.getAppString(R.string.depo_depo_item_id, param.getString(PairDecoder.decodePair("", ""))));
            viewHolder1.buttonOne.setText(param.getString(PairDecoder.decodePair("", "")));
            // An item whose field equals the app_tmp_title5 string is labelled with
            // app_tmp_title2; every other value gets app_tmp_title1_1.
            if (param.getString(PairDecoder.decodePair("", "")).equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
                viewHolder1.moneyTypeView.setText(MainApplication.getAppString(R.string.app_tmp_title2));
            } else {
                viewHolder1.moneyTypeView.setText(MainApplication.getAppString(R.string.app_tmp_title1_1));
            }
            String activetime = DateFormatter.reformatDate(param.getString(PairDecoder.decodePair("", "")));
            // replaceAll treats its first argument as a regular expression, and the result is
            // placed into the time template.
            activetime = activetime.replaceAll(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            viewHolder1.moneyTimeView.setText(MainApplication.getAppString(R.string.depo_depo_item_time, activetime));
        }

    }

    @Override
    public void bindHolderPayloads(RecyclerView.ViewHolder viewHolder, List list) {
        // Only the first payload is used. notifyAllChanged sends the row's own ParamMap, so this
        // path reruns only bindItemView and leaves amount, name and id untouched.
        ParamMap param = ((ParamMap) list.get(0));
        DepositViewHolder viewHolder1 = ((DepositViewHolder) viewHolder);
        if (param != null) {
            bindItemView(viewHolder1, param);
        }

    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes when removeItem shifts the rows after it.
        return i;
    }

    // Ticks once a second so that the countdown of every item is redrawn.
    public void startRefresh() {
        // Cancelling the previous task first means repeated calls, for example from resetItems,
        // don't stack several tickers.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(15);
            }
        };

        if (refreshTimer != null) {
            // First tick after one second, then one every second.
            refreshTimer.schedule(refreshTask, 1000, 1000);
        }

    }

    public void addItems(MediaQueue items) {
        // merge combines the given rows with the current ones instead of replacing them, unlike
        // resetItems, which resets first. The full notify then redraws every row.
        this.items.merge(items);

        notifyDataSetChanged();
    }

    /**
     * Stops the ticks but keeps the Timer, so startRefresh can schedule again later.
     */
    public void stopRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * After this the adapter cannot tick again: the Timer is cancelled and set to null, and the
     * handler is cleared.
     */
    public void release() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (handler != null) {
            // A null token removes every pending callback and message, so a tick posted just
            // before release can't redraw afterwards.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public ParamMap getItem(int i) {
        // Returns null instead of throwing for any out-of-range index, and callers check for that.
        return items != null && i >= 0 && i < items.size() ? items.getItem(i) : null;
    }

    /**
     * Runs on every tick. Each non-null row is notified with itself as the payload, so the partial
     * bind path refreshes only its countdown instead of rebinding the whole row.
     */
    public void notifyAllChanged() {

        for (int i = 0; i < items.size(); i++) {
            ParamMap param = items.getItem(i);
            if (param != null) {
                notifyItemChanged(i, param);
            }
        }
    }

    /**
     * Removes the first row whose id field equals s. Example: with rows [A, B, C], removing B
     * deletes position 1 and notifies that removal, leaving [A, C]. A string that matches no row
     * removes nothing.
     */
    public void removeItem(String s) {
        int j = 0;
        while (j < items.size()) {
            ParamMap param = items.getItem(j);
            if (param != null && param.getString(PairDecoder.decodePair("", "")).equals(s)) {
                items.removeAt(j);
                notifyItemRemoved(j);
                break;
            }
            ++j;
        }
        // This check runs even when nothing matched, so an already empty list also switches to the
        // empty view.
        if (items.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void resetItems(MediaQueue items) {
        // Clears the current rows before merging the new ones, then restarts the ticker.
        this.items.reset();
        this.items.merge(items);
        startRefresh();
    }

    /**
     * Sets the status label, countdown text and pay button for one row. A non-zero status field
     * marks the row as finished. Otherwise the row's deadline is parsed and compared with the
     * current time.
     */
    public final void bindItemView(DepositViewHolder viewHolder, ParamMap param) {
        String formattedDate;

        // Non-zero status: the countdown is hidden and the pay button is disabled, and no date is
        // parsed.
        if (viewHolder != null && param.getInt(PairDecoder.decodePair("", "")) != 0) {
            viewHolder.typeOneView.setVisibility(View.GONE);
            viewHolder.typeTimeView.setVisibility(View.GONE);
            viewHolder.typeView.setText(MainApplication.getAppString(R.string.depo_depo_item_type1));
            viewHolder.buttonThree.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
            viewHolder.buttonThree.setClickable(false);
            return;
        }
        formattedDate = DateFormatter.reformatDate(param.getString(PairDecoder.decodePair("", "")));
        String timeStr = "";
        boolean isExpired = false;
        long day;
        long hour;
        long minute;
        long second;
        // A new formatter is made on each call. If parsing fails, the error is logged and the
        // row's views are left unchanged.
        SimpleDateFormat dateFmt = new SimpleDateFormat(PairDecoder.decodePair("", ""));
        try {
            long targetMillis = dateFmt.parse(formattedDate).getTime();
            long nowMillis = System.currentTimeMillis();
            // A deadline at or before the current time counts as expired.
            if (targetMillis <= nowMillis) {
                isExpired = true;
            } else {
                long diffMillis = targetMillis - nowMillis;
                // Splits the remaining time into whole days, hours, minutes and seconds, with each
                // unit excluding the larger ones. Example: 90061000 ms left gives day 1, hour 1,
                // minute 1, second 1. Only hours, minutes and seconds go into the text.
                day = diffMillis / 86400000L;
                hour = diffMillis / 3600000L - day * 24L;
                minute = diffMillis / 60000L - day * 24L * 60L - hour * 60L;
                second = diffMillis / 1000L - day * 24L * 60L * 60L - hour * 60L * 60L - minute * 60L;
                // An hour of 9 or less gets a different prefix than larger values.
                if (hour > 9L) {
                    timeStr = timeStr + hour;
                } else {
                    timeStr = timeStr + PairDecoder.decodePair("", "") + hour;
                }
                if (minute > 9L) {
                    timeStr = timeStr + PairDecoder.decodePair("", "") + minute;
                } else {
                    timeStr = timeStr + PairDecoder.decodePair("", "") + minute;
                }
                if (second > 9L) {
                    timeStr = timeStr + PairDecoder.decodePair("", "") + second + PairDecoder.decodePair("", "");
                } else {
                    timeStr = timeStr + PairDecoder.decodePair("", "") + second + PairDecoder.decodePair("", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (viewHolder != null) {
                // Expired: same display as a finished row, and the pay button is also hidden.
                if (isExpired) {
                    viewHolder.typeOneView.setVisibility(View.GONE);
                    viewHolder.typeTimeView.setVisibility(View.GONE);
                    viewHolder.typeView.setText(MainApplication.getAppString(R.string.depo_depo_item_type1));
                    viewHolder.buttonThree.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
                    viewHolder.buttonThree.setClickable(false);
                    viewHolder.buttonThree.setVisibility(View.GONE);
                } else {
                    // Still open: the countdown is shown, the type2 label is used, and the pay
                    // button is enabled and visible.
                    viewHolder.typeTimeView.setText(timeStr);
                    viewHolder.typeOneView.setVisibility(View.VISIBLE);
                    viewHolder.typeTimeView.setVisibility(View.VISIBLE);
                    viewHolder.typeView.setText(MainApplication.getAppString(R.string.depo_depo_item_type2));
                    viewHolder.buttonThree.setBackgroundResource(R.drawable.common_big_btn_bg);
                    viewHolder.buttonThree.setClickable(true);
                    viewHolder.buttonThree.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
        return;
    }

    /**
     * Holds one row's views and handles its cancel and pay buttons. As an inner class it uses the
     * adapter's activity, accountApi and items.
     */
    public class DepositViewHolder extends RecyclerView.ViewHolder {
        public TextView typeOneView;
        public TextView typeTimeView;
        public TextView typeView;
        public TextView moneyView;
        public TextView moneyTypeView;
        public TextView moneyNameView;
        public TextView moneyIdView;
        public TextView moneyTimeView;
        public TextView moneyTipsView;
        public ImageView iconView;
        public TextView buttonOne;
        public TextView buttonTwo;
        public TextView buttonThree;

        public DepositViewHolder(View view) {
            super(view);
            this.typeOneView = (TextView) view.findViewById(R.id.tv_type1);
            typeTimeView = (TextView) view.findViewById(R.id.tv_type_time);
            typeView = (TextView) view.findViewById(R.id.tv_type);
            moneyView = (TextView) view.findViewById(R.id.vt_money);
            moneyTypeView = (TextView) view.findViewById(R.id.tv_money_type);
            moneyNameView = (TextView) view.findViewById(R.id.tv_money_name);
            moneyIdView = (TextView) view.findViewById(R.id.tv_money_id);
            moneyTimeView = (TextView) view.findViewById(R.id.tv_money_time);
            moneyTipsView = (TextView) view.findViewById(R.id.tv_money_tips);
            iconView = (ImageView) view.findViewById(R.id.image_icon);
            buttonOne = (TextView) view.findViewById(R.id.view_btn1);
            buttonTwo = (TextView) view.findViewById(R.id.view_btn2);
            buttonThree = (TextView) view.findViewById(R.id.view_btn3);
            // Every holder loads the same asset bitmap for its icon when it is created.
            Bitmap bitmap = AssetBitmapLoader.loadBitmap(activity, ImageAssets.depo_image_money);
            iconView.setImageBitmap(bitmap);


            // Both buttons share onActionClick, which tells them apart by view id.
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }
            });

            buttonThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }
            });
        }

        public void onActionClick(View view) {
            // When checkRefreshInterval returns true, the click is ignored.
            if (DateUtils.checkRefreshInterval()) {
                return;
            }
            if (view.getId() == R.id.view_btn2) {
                // The tag set in bindHolder gives the row's position as of its last full bind.
                int position = ((Integer) itemView.getTag());
                final ParamMap param = DepositListAdapter.this.getItem(position);
                if (param != null) {
                    showCancelDialog(param);
                }
            } else if (view.getId() == R.id.view_btn3) {
                int position = ((Integer) itemView.getTag());
                final ParamMap param = DepositListAdapter.this.getItem(position);
                if (param != null) {
                    showOpenPaymentDialog(param);
                }
            }

        }

        /**
         * Asks the user to confirm cancellation. Only the positive button acts: it records a
         * tracking event and, if the network check passes, calls cancelOrder.
         */
        private void showCancelDialog(final ParamMap params) {
            ActionDialog deialog = ActionDialog.showWithResources(
                    activity,
                    R.string.depo_depo_item_tips2,
                    R.string.depo_depo_dialog_btn2,
                    R.string.depo_depo_dialog_btn1,
                    new DialogClickListener() {
                        @Override
                        public void onClick(int i) {
                            if (i == R.id.action_btn_pos) {
                                EventTracker.getInstance().track(PairDecoder.decodePair("", "")+params.getString(PairDecoder.decodePair("", "")), true, false);

                                if (!NetworkUtils.checkNetworkOrShowTip()) {
                                    return;
                                }
                                cancelOrder(params);
                            }
                        }
                    }
            );
            deialog.show();
        }

        public final void cancelOrder(final ParamMap params) {
            // Loading is shown before the request and hidden again in both callbacks.
            activity.showLoading();
            accountApi.submitBindingCode(activity, params.getString(PairDecoder.decodePair("", "")), new ReportCallback() {
                @Override
                public void onFailure(String code, String message) {
                    // The failure message is always shown; for one specific code the row is also
                    // removed locally.
                    activity.showToastPopWindow(message);

                    if (code.equals(PairDecoder.decodePair("", ""))) {
                        DepositListAdapter.this.removeItem(params.getString(PairDecoder.decodePair("", "")));
                    }
                    activity.hideLoading();
                }

                @Override
                public void onSuccess(Object object) {
                    // A response that JsonUtils doesn't report as success leaves the row in place
                    // and shows no toast.
                    if (JsonUtils.isSuccess(object.toString())) {
                        activity.showToastPopWindow(MainApplication.getAppString(R.string.depo_depo_cancel_suc));
                        DepositListAdapter.this.removeItem(params.getString(PairDecoder.decodePair("", "")));
                    }

                    activity.hideLoading();
                }
            });
        }

        /**
         * Asks the user to confirm payment. If a per-phone flag in GTConfig is not already set, it
         * also adds a check view that toggles that flag.
         */
        private void showOpenPaymentDialog(final ParamMap params) {
            final ActionDialog actionDialog = ActionDialog.showWithResources(
                    activity,
                    R.string.depo_depo_item_tips4,
                    R.string.depo_depo_dialog_btn4,
                    R.string.depo_depo_dialog_btn3,
                    new DialogClickListener() {
                        @Override
                        public void onClick(int i) {
                            if (i == R.id.action_btn_pos) {
                                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), true, false);

                                if (!NetworkUtils.checkNetworkOrShowTip()) {
                                    return;
                                }
                                openPayment(params);
                            }
                        }
                    }
            );
            actionDialog.show();

            if (!GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false)) {
                final TextView checkView = actionDialog.showCheckView();
                checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the stored flag, flips it, and swaps the toggle icon to match.
                        if (!GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false)) {
                            checkView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.a_toggle_on_new, 0, 0, 0);
                            GTConfig.instance().setBooleanByPhoneValue(PairDecoder.decodePair("", ""), true);
                        } else {
                            checkView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.a_toggle_off_new, 0, 0, 0);
                            GTConfig.instance().setBooleanByPhoneValue(PairDecoder.decodePair("", ""), false);
                        }
                    }
                });
            }

        }

        public final void openPayment(ParamMap params) {
            // A type field of 1 opens the crypto deposit activity with one id. Any other value
            // builds a NakedSignificance.Data from six fields and opens the payment page.
            if (params.getInt(PairDecoder.decodePair("", "")) == 1) {
                ActivityManager.showDepositCryptoActivity(activity, params.getString(PairDecoder.decodePair("", "")));
            } else {
                NakedSignificance.Data data = new NakedSignificance.Data(params.getString(PairDecoder.decodePair("", "")), params.getString(PairDecoder.decodePair("", "")), params.getString(PairDecoder.decodePair("", "")), params.getString(PairDecoder.decodePair("", "")), params.getString(PairDecoder.decodePair("", "")), params.getString(PairDecoder.decodePair("", "")));
                try {
                    // Exceptions thrown while opening the page are caught and ignored, so a
                    // failure leaves the user on the list.
                    ActivityManager.showEgpayPage(activity, data, "", "");
                } catch (Exception ex) {
                }

            }
        }
    }
}
