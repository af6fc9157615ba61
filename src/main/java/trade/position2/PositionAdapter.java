/*
 * Binds a list of trading positions, pulled from ProductManager for one type and subType pair,
 * into RecyclerView rows, and routes row taps to detail, close, modify, chart and selection
 * actions. The constructor and reload fill items either with sortEmptyLast (viewMode 1) or with
 * sortItems and a stored sort value, then call refresh. Full binds go through bindItem(holder,
 * position) and partial binds through bindPayload; both end in the synchronized bindItem(holder,
 * item) that draws the row. Selection lives in ProductManager's shared tipCache map: the
 * constructor and reload clear it, onCheckClick edits it, and bindItem reads it to pick the check
 * icon. Each row's adapter position is stored as its item view's tag, so click handlers can fetch
 * the row's ParamMap back through getItem.
 */
package trade.position2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.trade.OrderCalculator;
import app.update2.UpgradeManager;

import account.NetworkUtils;

import adapter.BaseRecyclerAdapter;

import dialog3.ConfirmDialog;

import bus.RxBus;

import click.ClickGuard;

import app.dialog4.CommonFixDialog;

import hyh.ph.bn.R;

import java.util.List;

import theme.ThemeColorManager;

import timeutil.TimeFormatter;

import util.text.TextFormatUtils;

public class PositionAdapter extends BaseRecyclerAdapter {
    public int type;
    public int subType;
    /**
     * Chooses both how items are sorted and how rows look. 1 hides the action buttons and shows
     * the two extra value texts. Any other value shows the buttons.
     */
    public int viewMode;
    public String prefKey = PairDecoder.decodePair("", "");
    /**
     * The rows' data, read by position in getItem and by id in onItemChanged. It is handed whole
     * to the chart screen.
     */
    public MediaQueue items;
    public Context context;

    public PositionAdapter(Context context, RecyclerView recyclerView, int type, int subType, int viewMode) {
        super(context, recyclerView);
        this.type = type;
        this.subType = subType;
        this.viewMode = viewMode;
        this.items = new MediaQueue();
        this.context = context;

        // Selection is cleared before loading, so no check marks carry over from an earlier
        // adapter over the shared ProductManager.
        ProductManager.getInstance().tipCache.clear();
        MediaQueue itemsTmp = ProductManager.getInstance().findItemsByPair(type, subType);

        // In mode 1 the queue returned by sortEmptyLast replaces items. Otherwise the result of
        // sortItems is merged into the fresh empty queue created above.
        if (viewMode == 1) {
            items = ProductManager.getInstance().sortEmptyLast(itemsTmp);
        } else {
            // The sort value is read from GTConfig, with 2 as the second argument, and passed to
            // sortItems.
            int value = GTConfig.instance().getIntByPhoneValue(PairDecoder.decodePair("", ""), 2);

            items.merge(ProductManager.getInstance().sortItems(itemsTmp, value));
        }

        refresh();
    }

    @Override
    public void reload() {
        // Items are emptied before the reload. In the non-1 mode the merge below would otherwise
        // add to the old rows.
        items.reset();
        // Clearing tipCache here means a reload also drops every current selection.
        ProductManager.getInstance().tipCache.clear();
        MediaQueue itemsTmp = ProductManager.getInstance().findItemsByPair(type, subType);

        if (viewMode == 1) {
            items = ProductManager.getInstance().sortEmptyLast(itemsTmp);
        } else {
            int value = GTConfig.instance().getIntByPhoneValue(PairDecoder.decodePair("", ""), 2);
            items.merge(ProductManager.getInstance().sortItems(itemsTmp, value));
        }
        refresh();
    }

    @Override
    public void onItemChanged(int id) {
        super.onItemChanged(id);
        if (!paused) {
            int i = 0;
            int length = items.size();
            while (i < length) {
                if (items.getItem(i).getInt(PairDecoder.decodePair("", "")) == id) {
                    notifyItemChanged(i, items.getItem(i));
                    break;
                }
                i++;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Set by the chart, close and modify handlers to the position of the row last acted on.
     */
    public int clickedPosition = 0;
    public int lastPosition = -1;

    @Override
    public void onPositionChanged(int valuePosition) {
        if (!paused) {
            {
                if (type == valuePosition) {
                    notifyDataSetChanged();
                }
            }
        }

    }

    public int pageNum = 0;
    public long lastUpdateTime = 0l;


    @Override
    public int getLayoutRes() {
        return R.layout.list_item_position_sub1;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new PositionViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {

        ParamMap data = getItem(position);
        PositionViewHolder positionHolder = (PositionViewHolder) holder;

        // The tag is the only link from a click back to the data. Each click handler casts it to
        // int and calls getItem with it.
        positionHolder.itemView.setTag(position);

        if (data != null) {

            positionHolder.productNameText.setText(ProductManager.getInstance().getDisplayName(data));
            positionHolder.orderIdText.setText(PairDecoder.decodePair("", "") + data.getInt(PairDecoder.decodePair("", "")));

            // Shows a 1-based row number, so position 0 displays "1".
            positionHolder.orderNumText.setText("" + (position + 1));
            bindItem(positionHolder, data);
        }

    }

    @Override
    public void bindPayload(RecyclerView.ViewHolder holder, List payloads) {

        // Reads only the first payload as the row's ParamMap, as supplied by onItemChanged. The
        // static part of the row (name, number, tag) is left as last bound.
        ParamMap data = (ParamMap) payloads.get(0);

        PositionViewHolder positionHolder = (PositionViewHolder) holder;
        if (data != null) {
            bindItem(positionHolder, data);
        }
    }

    /**
     * Returns true only when the network check passes, data is present and OrderCalculator accepts
     * the two ints read from it. When data is null, an error dialog is shown and the result is
     * false. When the network check fails, it returns false without going further.
     */
    public final boolean checkCanOperate(ParamMap adata) {
        if (NetworkUtils.checkNetworkOrShowTip()) {
            if (adata == null) {
                showErrorDialog(PairDecoder.decodePair("", ""));
                return false;
            } else {
                return OrderCalculator.checkAndPromptDefault(activity, adata.getInt(PairDecoder.decodePair("", "")),
                        adata.getInt(PairDecoder.decodePair("", "")), false);
            }
        }

        return false;
    }

    /**
     * Returns null for any position outside 0 to size minus 1, or for a null entry, so callers
     * must null-check the result.
     */
    public ParamMap getItem(int position) {

        if (position < 0 || position >= items.size() || items == null || items.getItem(position) == null) {
            return null;
        }
        return items.getItem(position);
    }

    /**
     * Writes a string into the close-price view and colours it through applyTrendText. Which key
     * is read depends on whether an int field equals 1.
     */
    public void bindPriceText(TextView priceTextView, ParamMap item) {
        if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
            priceTextView.setText(item.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().applyTrendText(priceTextView, item.getInt(PairDecoder.decodePair("", "")),
                    1, true);
        } else {
            priceTextView.setText(item.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().applyTrendText(priceTextView, item.getInt(PairDecoder.decodePair("", "")),
                    1, true);
        }
    }

    public final void showErrorDialog(String message) {
        // The message is used as a key into the assets JSON, and optString supplies the text shown
        // in the dialog.
        String text = AppConfig.getInstance().getAssetsJson().optString(message);
        ConfirmDialog.createWithMessage(activity, "", text).show();
    }

    /**
     * Holds one row's views. It listens for taps on the content area, the close, modify and chart
     * buttons, and the check icon.
     */
    public class PositionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView orderIdText;
        public TextView productNameText;
        public TextView openPriceText;
        public TextView closePriceText;
        public TextView timeText;
        public TextView profitText;
        public TextView profitRateText;
        public View contentLayout;
        public TextView saleTypeText;
        public TextView saleNumText;
        public TextView orderNumText;
        public View closeButton;
        public View modifyButton;
        public View chartButton;
        public View buttonLayout;
        public View titleLayout;
        public TextView openLossText;
        public TextView openWinText;
        public View titleValueLayout;
        public CommonFixDialog dialog;
        public ImageView checkIcon;

        public PositionViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.tv_check);
            orderIdText = (TextView) itemView.findViewById(R.id.trade_order_id);
            productNameText = (TextView) itemView.findViewById(R.id.trade_prd_name);
            openPriceText = (TextView) itemView.findViewById(R.id.trade_open_price);
            closePriceText = (TextView) itemView.findViewById(R.id.trade_close_price);
            timeText = (TextView) itemView.findViewById(R.id.trade_time);
            profitText = (TextView) itemView.findViewById(R.id.trade_profit);
            profitRateText = (TextView) itemView.findViewById(R.id.trade_profit_rate);
            contentLayout = itemView.findViewById(R.id.rl_content);
            saleTypeText = (TextView) itemView.findViewById(R.id.tv_trade_sale_type);
            saleNumText = (TextView) itemView.findViewById(R.id.tv_trade_sale_num);
            orderNumText = (TextView) itemView.findViewById(R.id.trade_prd_order_num);
            closeButton = itemView.findViewById(R.id.close_btn);
            modifyButton = itemView.findViewById(R.id.modify_btn);
            chartButton = itemView.findViewById(R.id.chart_btn);
            openLossText = itemView.findViewById(R.id.trade_open_loss);
            openWinText = itemView.findViewById(R.id.trade_open_win);
            buttonLayout = itemView.findViewById(R.id.btn_layout);

            titleLayout = itemView.findViewById(R.id.title_layout3);
            titleValueLayout = itemView.findViewById(R.id.title_value_layout3);

            contentLayout.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            modifyButton.setOnClickListener(this);
            chartButton.setOnClickListener(this);
            checkIcon.setOnClickListener(this);

            // The bold typeface is applied only when GTConfig has one loaded; otherwise the
            // layout's own typeface stays.
            if (GTConfig.instance().typefaceBold != null) {
                openPriceText.setTypeface(GTConfig.instance().typefaceBold);
                closePriceText.setTypeface(GTConfig.instance().typefaceBold);
                saleNumText.setTypeface(GTConfig.instance().typefaceBold);
                profitRateText.setTypeface(GTConfig.instance().typefaceBold);
                profitText.setTypeface(GTConfig.instance().typefaceBold);
                orderIdText.setTypeface(GTConfig.instance().typefaceBold);
                openLossText.setTypeface(GTConfig.instance().typefaceBold);
                openWinText.setTypeface(GTConfig.instance().typefaceBold);
            }
        }


        public void onChartClick(View view) {

            // Like every handler here, it drops taps that ClickGuard reports as too fast.
            if (ClickGuard.isFastClick()) {
                return;
            }

            int position = (int) itemView.getTag();
            clickedPosition = position;
            ParamMap data = getItem(clickedPosition);
            if (!NetworkUtils.checkNetworkOrShowTip()) {
                return;
            }
            // The chart opens only when UpgradeManager has both mainChecked and userAgreed set;
            // otherwise the upgrade dialog is shown.
            boolean upgradeChecked = UpgradeManager.getInstance().mainChecked && UpgradeManager.getInstance().userAgreed;

            if (upgradeChecked) {

                if (data == null) {
                    PositionAdapter.showMessage(PositionAdapter.this, PairDecoder.decodePair("", ""));
                    return;
                }
                // Passes two ints from the row, the constant 2 and the whole items queue to the
                // chart screen.
                ActivityManager.showChartActivity(activity, getItem(clickedPosition).getInt(PairDecoder.decodePair("", "")),
                        getItem(clickedPosition).getInt(PairDecoder.decodePair("", "")), 2, items);
            } else {
                UpgradeManager.getInstance().showUpgradeDialog(activity);
            }
        }


        /**
         * Toggles this row's membership in tipCache, keyed by a string from the row and mapped to
         * an int from it. Adding is refused when 10 entries already exist, and showOneKeyWarning
         * is shown. Removing is refused when 1 or fewer remain, and a toast is shown. After a
         * change, the row is rebound and an empty Bundle is posted on RxBus so listeners can
         * react.
         */
        public void onCheckClick() {
            if (ClickGuard.isFastClick()) {
                return;
            }

            int position = (int) itemView.getTag();
            ParamMap data = getItem(position);
            if (data != null) {
                String item = data.getString(PairDecoder.decodePair("", ""));
                if (ProductManager.getInstance().tipCache.containsKey(item)) {

                    // At least one order has to stay selected
                    if (ProductManager.getInstance().tipCache.size() <= 1) {
                        activity.showToastPopWindow(MainApplication.getAppString(R.string.tips_title_onekey1));
                        return;
                    }

                    ProductManager.getInstance().tipCache.remove(item);
                } else {

                    // At most ten orders can be selected at once
                    if (ProductManager.getInstance().tipCache.size() >= 10) {
                        showOneKeyWarning();
                        return;
                    }
                    ProductManager.getInstance().tipCache.put(item, data.getInt(PairDecoder.decodePair("", "")));

                }

                notifyItemChanged(position);
                Bundle bundle = new Bundle();
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), bundle);


            }
        }

        public void onCloseClick(View view) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            // This local 2 shadows the adapter's type field, so the close screen always receives
            // 2.
            int type = 2;
            int position = (int) itemView.getTag();
            ParamMap data = getItem(position);
            clickedPosition = position;
            // isOrderOperable covers the network, null and OrderCalculator checks before the close
            // screen opens.
            if (!isOrderOperable(PositionAdapter.this, data)) {
                return;
            }
            ActivityManager.showCloseOrderActivity(activity, data, type);
        }


        public void onModifyClick(View view) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            int type = 2;
            int position = (int) itemView.getTag();
            clickedPosition = position;
            ParamMap data = getItem(clickedPosition);
            if (!isOrderOperable(PositionAdapter.this, data)) {
                return;
            }

            ActivityManager.showOrderModifyActivity(activity, data, type);
        }

        /**
         * The dialog is built once per holder, with text chosen by viewMode at that moment, and
         * then reused. The isShowing check keeps a second tap from showing it twice.
         */
        public final void showOneKeyWarning() {
            if (dialog == null) {
                String tips = "";
                if (viewMode == 0) {
                    tips = MainApplication.getAppString(R.string.order_tips_onekey_warning1);
                } else {
                    tips = MainApplication.getAppString(R.string.order_tips_onekey_warning2);
                }
                CommonFixDialog.CommonFixDialogBuilder dialogBuilder = new CommonFixDialog.CommonFixDialogBuilder();
                dialogBuilder.setMessage(tips);
                dialogBuilder.setButtonText(MainApplication.getAppString(R.string.btn_know));
                dialog = dialogBuilder.build(activity);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the tapped view's id. The chart and check branches don't return, but
            // their ids differ, so only one handler runs for a tap.
            if (view.getId() == R.id.rl_content) {
                onDetailClick();
                return;
            }

            if (view.getId() == R.id.close_btn) {
                onCloseClick(view);
                return;
            }

            if (view.getId() == R.id.modify_btn) {
                onModifyClick(view);
                return;
            }

            if (view.getId() == R.id.chart_btn) {
                onChartClick(view);
            }

            if (view.getId() == R.id.tv_check) {
                onCheckClick();
            }
        }

        public void onDetailClick() {
            if (ClickGuard.isFastClick()) {
                return;
            }
            int position = (int) itemView.getTag();
            ParamMap data = getItem(position);
            if (data == null) {
                return;
            }
            // Opens the detail screen with a single int from the row. The tap is ignored if the
            // row no longer resolves.
            ActivityManager.gotoPositionDetailActivity(activity, data.getInt(PairDecoder.decodePair("", "")));
        }

    }

    /**
     * Static helpers the inner holder uses to reach the outer adapter's checkCanOperate and
     * showErrorDialog.
     */
    public static boolean isOrderOperable(PositionAdapter adataa, ParamMap adata) {
        return adataa.checkCanOperate(adata);
    }

    public static void showMessage(PositionAdapter adataa, String msg) {
        adataa.showErrorDialog(msg);
    }

    /**
     * Draws one row from its ParamMap. It is called by both the full and the payload bind, so
     * anything set here is refreshed on every change notification.
     */
    public final synchronized void bindItem(PositionViewHolder holder, ParamMap item) {
        tracer.trace();

        String key = item.getString(PairDecoder.decodePair("", ""));
        // The check icon reflects whether this row's key is in the shared tipCache.
        if (ProductManager.getInstance().tipCache.containsKey(key)) {
            holder.checkIcon.setImageResource(R.mipmap.theme_choose);
        } else {
            holder.checkIcon.setImageResource(R.mipmap.kg_unchoose);
        }

        // When the int equals 1, the row gets the buy label; otherwise it gets the sell label. The
        // colour config swaps which background, green or red, each direction gets.
        if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
            holder.saleTypeText.setText(MainApplication.getAppString(R.string.order_trade_type_buy_sim));
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                holder.saleTypeText.setBackgroundResource(R.drawable.position_direction_green_bg);
            } else {
                holder.saleTypeText.setBackgroundResource(R.drawable.position_direction_red_bg);
            }
        } else {
            holder.saleTypeText.setText(MainApplication.getAppString(R.string.order_trade_type_sale_sim));
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                holder.saleTypeText.setBackgroundResource(R.drawable.position_direction_red_bg);
            } else {
                holder.saleTypeText.setBackgroundResource(R.drawable.position_direction_green_bg);
            }

        }

        holder.saleNumText.setText(item.getString(PairDecoder.decodePair("", "")));
        holder.openPriceText.setText(item.getString(PairDecoder.decodePair("", "")));

        // The profit view and its colour both depend on the same kind of int read from the row,
        // passed to prependIfOne and setTextColorFor.
        holder.profitText.setText(TextFormatUtils.prependIfOne(item.getString(PairDecoder.decodePair("", "")), item.getInt(PairDecoder.decodePair("", ""))));
        holder.profitRateText.setText(item.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        holder.timeText.setText(TimeFormatter.getInstance().formatMonthDay(item.getInt(PairDecoder.decodePair("", ""))));

        ThemeColorManager.getInstance().setTextColorFor(holder.profitText, item.getInt(PairDecoder.decodePair("", "")));
        bindPriceText(holder.closePriceText, item);

        // Mode 1 trades the action buttons for the title rows and the two extra value texts. Other
        // modes do the reverse.
        if (viewMode == 1) {
            holder.buttonLayout.setVisibility(View.GONE);
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleValueLayout.setVisibility(View.VISIBLE);

            // The row's string is shown only when it is non-null, non-empty and not equal to the
            // decoded comparison value. Otherwise the "not set" text appears. The same test guards
            // the second text below.
            if (item.getString(PairDecoder.decodePair("", "")) != null && item.getString(PairDecoder.decodePair("", "")).length() > 0 && !item.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                holder.openLossText.setText(item.getString(PairDecoder.decodePair("", "")));
            } else {
                holder.openLossText.setText(MainApplication.getAppString(R.string.order_result_title_not_set));
            }

            if (item.getString(PairDecoder.decodePair("", "")) != null && item.getString(PairDecoder.decodePair("", "")).length() > 0 && !item.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                holder.openWinText.setText(item.getString(PairDecoder.decodePair("", "")));
            } else {
                holder.openWinText.setText(MainApplication.getAppString(R.string.order_result_title_not_set));
            }

        } else {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.titleLayout.setVisibility(View.GONE);
            holder.titleValueLayout.setVisibility(View.GONE);
        }
    }


}
