/*
 * Binds a list of position or pending-order records (ParamMap items held in a MediaQueue) to
 * expandable ListView rows with close, cancel and modify buttons. getView inflates a row or reuses
 * one through ViewHolder, applies day or night colors, and fills text and icons from decoded keys
 * of the item. orderMode chooses between the open-position layout (1) and the pending-order layout
 * (any other value). Row taps go through ClickGuard and canOperate, which checks the network and
 * an OrderCalculator rule, before opening a close or modify screen or starting cancelOrder.
 * cancelOrder uses pendingSeq, subscription and a five-second Timer to track one outstanding
 * cancel reply, and the five bitmaps loaded in the constructor stay held until recycleBitmaps.
 */
package app.positions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.MainApplication;
import app.config.AppConfig;
import app.dialog.ActionDialog;
import dialog.DialogHelper;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.quote.image.AssetBitmapLoader;
import app.trade.OrderCalculator;
import app.ui.DialogClickListener;

import account.NetworkUtils;

import dialog3.ConfirmDialog;

import bus.RxBus;

import click.ClickGuard;

import text.TextBuilder;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import core.resource.chart.asset.ChartAssets;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

import sdk.bridge.SdkBridge;

import app.crypto.PairDecoder;

import theme.ThemeColorManager;

import tracking.EventTracker;

public class PositionAdapter extends BaseAdapter {

    /**
     * Backing data for the list; setPositions replaces it and resets the previous queue first.
     */
    public MediaQueue positions = new MediaQueue();
    public Activity activity;
    public TextBuilder holderCache;
    public boolean nightMode = false;
    public ListView listView;
    /**
     * Decoded key of the one row whose panel is open, compared against each item's key in getView;
     * -1 means no row is open.
     */
    public int expandedIndex = -1;
    /**
     * 1 shows open positions with close, limit and profit; any other value shows pending orders
     * with cancel and modify and hides profit.
     */
    public int orderMode = 1;
    /**
     * Direction icons; which buy or sell variant a row shows depends on the color preference in
     * GTConfig.
     */
    public Bitmap buyIcon1;
    public Bitmap buyIcon2;
    public Bitmap sellIcon1;
    public Bitmap sellIcon2;
    public Bitmap lossIcon;
    /**
     * Decoded int of the item whose cancel awaits a reply, or 0 when none; it is set in the
     * confirm handler and cleared on reply, on timeout or when the network is missing.
     */
    public int pendingSeq = 0;
    /**
     * Listener for the cancel reply on RxBus; it is disposed after the first non-null reply or by
     * the timeout task, whichever runs first.
     */
    public Disposable subscription;

    /**
     * Loads all five bitmaps up front so getView only assigns them to rows; they stay held until
     * recycleBitmaps is called.
     */
    public PositionAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
        this.holderCache = new TextBuilder();

        buyIcon1 = AssetBitmapLoader.loadBitmap(activity, ChartAssets.a_chart_position_buy1);
        buyIcon2 = AssetBitmapLoader.loadBitmap(activity, ChartAssets.a_chart_position_buy2);
        sellIcon1 = AssetBitmapLoader.loadBitmap(activity, ChartAssets.a_chart_position_sell1);
        sellIcon2 = AssetBitmapLoader.loadBitmap(activity, ChartAssets.a_chart_position_sell2);
        lossIcon = AssetBitmapLoader.loadBitmap(activity, ChartAssets.a_chart_position_loss);
    }

    /**
     * Returns false with a toast when there is no network; otherwise returns
     * OrderCalculator.checkAndPromptDefault for two decoded ints of the item, which decides and
     * may prompt. The toast path casts activity to BaseActivity.
     */
    public final boolean canOperate(ParamMap item) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            ((BaseActivity) activity).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
            return false;
        }
        return OrderCalculator.checkAndPromptDefault(activity, item.getInt(PairDecoder.decodePair("", "")), item.getInt(PairDecoder.decodePair("", "")), false);
    }

    /**
     * Recycles and nulls each bitmap, so a second call does nothing; rows bound afterwards receive
     * null images, so call it only once the list no longer draws.
     */
    public void recycleBitmaps() {
        if (buyIcon1 != null) {
            buyIcon1.recycle();
            buyIcon1 = null;
        }
        if (buyIcon2 != null) {
            buyIcon2.recycle();
            buyIcon2 = null;
        }
        if (sellIcon1 != null) {
            sellIcon1.recycle();
            sellIcon1 = null;
        }
        if (sellIcon2 != null) {
            sellIcon2.recycle();
            sellIcon2 = null;
        }
        if (lossIcon != null) {
            lossIcon.recycle();
            lossIcon = null;
        }
    }

    /**
     * Shows a confirm dialog titled with a decoded prefix, the item's number and the cancel label;
     * confirming sends the cancel request and waits for a reply. Any exception during setup ends
     * the method without showing anything.
     */
    public void cancelOrder(final ParamMap item) {
        try {
            // pendingSeq holds the key of the item being cancelled, so tapping cancel again on
            // item 42 while 42 is pending shows the assets message, while a different item goes
            // on.
            if (pendingSeq == item.getInt(PairDecoder.decodePair("", ""))) {
                ConfirmDialog.createWithMessage(activity, "", AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""))).show();
                return;
            }

            if (!canOperate(item)) {
                return;
            }
            String title = PairDecoder.decodePair("", "") + item.getInt(PairDecoder.decodePair("", "")) + MainApplication.getAppString(R.string.order_btn_title_cancel);
            ActionDialog actionDialog = DialogHelper.showWithTitle(activity, title, AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", "")), new DialogClickListener() {
                @Override
                public void onClick(int seq) {
                    // Only the positive button starts a request; any other button closes the
                    // dialog with no further action.
                    if (seq == R.id.action_btn_pos) {
                        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), true, false);
                        if (!NetworkUtils.checkNetworkOrShowTip()) {
                            // Offline, the pending mark is cleared and the method returns before
                            // any timer or subscription exists.
                            pendingSeq = 0;
                            return;
                        }
                        // Release the pending state if no response arrives in time
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Runs after 5000 ms on the Timer's own thread, not the main
                                // thread; it clears the pending mark and drops the listener so a
                                // lost reply does not block this item's cancel for good.
                                pendingSeq = 0;
                                if (subscription != null && !subscription.isDisposed()) {
                                    subscription.dispose();
                                    subscription = null;
                                }
                            }
                        }, 5 * 1000L);

                        // Marked pending only after the network check passes, so an offline
                        // attempt leaves nothing blocked.
                        pendingSeq = item.getInt(PairDecoder.decodePair("", ""));

                        // Takes the current global sequence number for this request and advances
                        // the shared counter, registering the number with HeMexican under a
                        // decoded name; setThreshold receives the same number below.
                        int netChannel = HeMexican.curSeq;
                        HeMexican.curSeq = netChannel + 1;
                        HeMexican.instance().addSeqList("" + netChannel, PairDecoder.decodePair("", ""));

                        // Subscribes before setThreshold is called, so the listener exists before
                        // the request goes out; replies are delivered on the main thread, where
                        // the toast is shown.
                        subscription = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
                            @Override
                            public void accept(@NonNull Bundle bundle) {
                                if (bundle != null) {
                                    try {
                                        // A reply cancels the timeout first. Channel 0 clears the
                                        // pending mark and submits ProductManager's merged ids for
                                        // category 0; any other code clears it and shows the
                                        // assets message keyed by that code, so code 7 looks up
                                        // "7".
                                        timer.cancel();
                                        int channel = bundle.getInt(PairDecoder.decodePair("", ""));
                                        if(channel == 0){
                                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                                            pendingSeq = 0;
                                            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));
                                        } else {
                                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                                            pendingSeq = 0;
                                            ((BaseActivity) activity).showToastPopWindow(AppConfig.getInstance().getAssetsJson().optString("" + channel));
                                        }
                                        // Disposing after the first reply keeps later events under
                                        // the same bus name from reaching this handler.
                                        if (subscription != null && !subscription.isDisposed()) {
                                            subscription.dispose();
                                            subscription = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Sends the request with the item's decoded int and the sequence number
                        // taken above.
                        SdkBridge.getInstance().setThreshold(item.getInt(PairDecoder.decodePair("", "")), netChannel);
                    }
                }
            });
            // Tracked when the dialog opens, before the user picks any button.
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
            actionDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * positionList must be non-null, since getCount and getItem call it directly; the old queue is
     * reset, so the caller should not keep using it.
     */
    public void setPositions(MediaQueue positionList) {
        if (this.positions != null) {
            this.positions.reset();
        }
        this.positions = positionList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so ids shift whenever the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_position_in_quote, null);

            holder = new ViewHolder();

            holder.orderDirIcon = (ImageView) convertView.findViewById(R.id.tv_order_dir);
            holder.lotsText = (TextView) convertView.findViewById(R.id.tv_lots);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.limitLossText = (TextView) convertView.findViewById(R.id.tv_limit_loss);
            holder.limitWinText = (TextView) convertView.findViewById(R.id.tv_limit_win);
            holder.profitText = (TextView) convertView.findViewById(R.id.tv_profit);
            holder.limitWlText = (TextView) convertView.findViewById(R.id.tv_limit_wl);

            holder.closePositionText = (TextView) convertView.findViewById(R.id.tv_close_position);

            holder.collapsedLayout = (RelativeLayout) convertView.findViewById(R.id.ll_collapsed);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv_expand);
            holder.dividerBottom = convertView.findViewById(R.id.divide_bottom);
            holder.expandedLayout = (RelativeLayout) convertView.findViewById(R.id.rl_expanded);
            holder.shadowView = convertView.findViewById(R.id.iv_shadow);

            holder.lossImage = (ImageView) convertView.findViewById(R.id.tv_loss_image);
            // The loss bitmap is set once per inflated row since it is the same for every item;
            // only its visibility changes per bind.
            holder.lossImage.setImageBitmap(lossIcon);

            if (GTConfig.instance().typefaceMedium != null) {
                holder.lotsText.setTypeface(GTConfig.instance().typefaceMedium);
                holder.priceText.setTypeface(GTConfig.instance().typefaceMedium);
                holder.limitLossText.setTypeface(GTConfig.instance().typefaceMedium);
                holder.limitWinText.setTypeface(GTConfig.instance().typefaceMedium);
                holder.profitText.setTypeface(GTConfig.instance().typefaceMedium);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only lots, price, divider and shadow differ between night and day; the limit and button
        // colors are the same in both branches.
        if (this.nightMode) {
            holder.lotsText.setTextColor(activity.getResources().getColor(R.color.color_e));
            holder.priceText.setTextColor(activity.getResources().getColor(R.color.color_e));

            holder.limitLossText.setTextColor(activity.getResources().getColor(R.color.color_h));
            holder.limitWinText.setTextColor(activity.getResources().getColor(R.color.color_h));

            holder.limitWlText.setTextColor(activity.getResources().getColor(R.color.color_k));
            holder.closePositionText.setTextColor(activity.getResources().getColor(R.color.color_k));

            holder.dividerBottom.setBackgroundColor(activity.getResources().getColor(R.color.color_night_line_bg));
            holder.shadowView.setBackgroundResource(R.mipmap.hy_chart_night_shadow);
        } else {
            holder.lotsText.setTextColor(activity.getResources().getColor(R.color.color_b));
            holder.priceText.setTextColor(activity.getResources().getColor(R.color.color_b));

            holder.limitLossText.setTextColor(activity.getResources().getColor(R.color.color_h));
            holder.limitWinText.setTextColor(activity.getResources().getColor(R.color.color_h));

            holder.limitWlText.setTextColor(activity.getResources().getColor(R.color.color_k));
            holder.closePositionText.setTextColor(activity.getResources().getColor(R.color.color_k));

            holder.dividerBottom.setBackgroundColor(activity.getResources().getColor(R.color.color_chart_line_bg));
            holder.shadowView.setBackgroundResource(R.mipmap.hy_chart_shadow);

        }
        // The shadow is hidden on every bind after its background is set.
        holder.shadowView.setVisibility(View.GONE);

        final ParamMap item = positions.getItem(position);

        // A row counts as open when its key equals expandedIndex; the layout named collapsedLayout
        // is shown then, with the up arrow.
        if (expandedIndex == item.getInt(PairDecoder.decodePair("", ""))) {
            holder.collapsedLayout.setVisibility(View.VISIBLE);
            holder.expandIcon.setImageResource(R.mipmap.edf_chart_up);
        } else {
            holder.collapsedLayout.setVisibility(View.GONE);
            holder.expandIcon.setImageResource(R.mipmap.edf_icon_chart_down);
        }

        // Tapping the same open row sets expandedIndex to -1; tapping another row moves the open
        // panel there, closing the previous one. It then scrolls to the next row, skipped on the
        // last row, e.g. position 4 of 5 rows.
        holder.expandedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (expandedIndex == item.getInt(PairDecoder.decodePair("", ""))) {
                    expandedIndex = -1;
                } else {
                    expandedIndex = item.getInt(PairDecoder.decodePair("", ""));
                }
                notifyDataSetChanged();

                if (position < getCount() - 1) {
                    listView.smoothScrollToPosition(position + 1);
                }
            }
        });

        // In position mode this checks canOperate and opens the close screen; in pending mode
        // cancelOrder runs its own checks.
        holder.closePositionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (orderMode == 1) {
                    if (!checkOperable(PositionAdapter.this, item)) {
                        return;
                    }
                    ActivityManager.showCloseOrderActivity(activity, item, 1);
                } else {
                    cancelOrder(item);
                }
            }
        });

        // The check runs before either screen opens; mode then picks the position modify screen or
        // the pending-order one.
        holder.limitWlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (!checkOperable(PositionAdapter.this, item)) {
                    return;
                }
                if (orderMode == 1) {
                    ActivityManager.showOrderModifyActivity(activity, item, 1);
                } else {
                    ActivityManager.showPendingOrderModifyActivity(activity, item);
                }
            }
        });

        // Direction 1 picks a buy icon and any other value a sell icon; under the matching color
        // preference buy1 pairs with sell2, otherwise buy2 with sell1.
        if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                holder.orderDirIcon.setImageBitmap(buyIcon1);
            } else {
                holder.orderDirIcon.setImageBitmap(buyIcon2);
            }
        } else {
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                holder.orderDirIcon.setImageBitmap(sellIcon2);
            } else {
                holder.orderDirIcon.setImageBitmap(sellIcon1);
            }
        }

        holder.lotsText.setText(MainApplication.getAppString(R.string.order_trade_lot, item.getString(PairDecoder.decodePair("", ""))));

        // Hidden by default and shown below when either limit holds a value.
        holder.lossImage.setVisibility(View.GONE);

        // A limit counts as set when its string is non-null, non-empty and differs from a decoded
        // sentinel; otherwise the label is followed by "0".
        if (item.getString(PairDecoder.decodePair("", "")) != null && item.getString(PairDecoder.decodePair("", "")).length() > 0 && !item.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
            holder.limitLossText.setText(MainApplication.getAppString(R.string.order_item_title_loss) + item.getString(PairDecoder.decodePair("", "")));
            holder.limitLossText.setVisibility(View.VISIBLE);
            holder.lossImage.setVisibility(View.VISIBLE);
        } else {
            holder.limitLossText.setText(MainApplication.getAppString(R.string.order_item_title_loss) + "0");
            holder.limitLossText.setVisibility(View.VISIBLE);
        }

        if (item.getString(PairDecoder.decodePair("", "")) != null && item.getString(PairDecoder.decodePair("", "")).length() > 0 && !item.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
            holder.limitWinText.setText(MainApplication.getAppString(R.string.order_item_title_profit) + item.getString(PairDecoder.decodePair("", "")));
            holder.limitWinText.setVisibility(View.VISIBLE);
            holder.lossImage.setVisibility(View.VISIBLE);
        } else {
            holder.limitWinText.setText(MainApplication.getAppString(R.string.order_item_title_profit) + "0");
            holder.limitWinText.setVisibility(View.VISIBLE);
        }

        // Position mode shows one price field and a profit colored by ThemeColorManager from a
        // decoded int; pending mode shows a different price field and hides profit.
        if (orderMode == 1) {
            holder.priceText.setText(item.getString(PairDecoder.decodePair("", "")));

            holder.profitText.setText(item.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().setTextColorFor(holder.profitText, item.getInt(PairDecoder.decodePair("", "")));
            holder.profitText.setVisibility(View.VISIBLE);

            holder.closePositionText.setText(MainApplication.getAppString(R.string.quote_position_close_position));
            holder.limitWlText.setText(MainApplication.getAppString(R.string.quote_position_limit_wl));
        } else {
            holder.priceText.setText(item.getString(PairDecoder.decodePair("", "")));

            holder.profitText.setText("");
            holder.profitText.setVisibility(View.GONE);

            holder.closePositionText.setText(MainApplication.getAppString(R.string.quote_position_cancel));
            holder.limitWlText.setText(MainApplication.getAppString(R.string.quote_position_modify));
        }

        return convertView;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    /**
     * Static wrapper around canOperate, used by the row click listeners.
     */
    public static boolean checkOperable(PositionAdapter adapter, ParamMap item) {
        return adapter.canOperate(item);
    }

    /**
     * Views of one row, kept as the row's tag so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        public ImageView orderDirIcon;
        public TextView lotsText;
        public TextView priceText;
        public TextView limitLossText;
        public TextView limitWinText;
        public TextView profitText;
        public TextView limitWlText;
        public TextView closePositionText;
        public RelativeLayout collapsedLayout;
        public ImageView expandIcon;
        public RelativeLayout expandedLayout;
        public View dividerBottom;
        public View shadowView;

        public ImageView lossImage;
    }
}
