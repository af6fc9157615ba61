/*
 * Feeds a RecyclerView with trade records of type OntoActual.DataBeanX.DataBean, showing
 * direction, product, trade type, time, price, lot, fee and the two order ids for each. The record
 * list can be appended to or replaced, and both rebind every row. onCreateViewHolder inflates
 * item_history_record into a HistoryViewHolder that caches its text views. onBindViewHolder fills
 * those views, picking colours from a global colour preference, a product name from
 * ProductManager, and a trade-type label from the order mode. The forced-close marker and the tap
 * that opens order details share one rule based on forcedReason.
 */
package app.history3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;
import very.japanese.shower.apply.OntoActual;
import app.params.ParamMap;
import app.product.ProductManager;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, to resolve colours and as the launch context for the details screen.
     */
    public Context context;
    /**
     * Held by reference from the constructor and may be null until appendItems or replaceItems
     * creates a list.
     */
    public List<OntoActual.DataBeanX.DataBean> items;
    public String placeholder = PairDecoder.decodePair("", "");
    public int lastPosition = 0;

    public HistoryAdapter(Context context, List<OntoActual.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Because the constructor keeps the caller's list, adding here also grows that list;
     * notifyDataSetChanged rebinds every row rather than only the new range.
     */
    public void appendItems(List<OntoActual.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<OntoActual.DataBeanX.DataBean>();
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Returns null for a null list or an out-of-range position, which onBindViewHolder treats as a
     * row with nothing to show.
     */
    public OntoActual.DataBeanX.DataBean getItem(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Empties and refills the same list object instead of swapping in the argument, so the list
     * keeps its identity.
     */
    public void replaceItems(List<OntoActual.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<OntoActual.DataBeanX.DataBean>();
        }
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any exception thrown while binding ends the bind silently, and every step after the
        // failing one is skipped for that row.
        try {
            // The cast holds because onCreateViewHolder only ever creates HistoryViewHolder.
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            OntoActual.DataBeanX.DataBean item = getItem(position);
            if (item == null) return;

            // A direction equal to this decoded constant gets the buy label, and any other value
            // gets the sell label.
            if (item.getDirection().equals(PairDecoder.decodePair("", ""))) {
                // The colour preference swaps the pairing: with the matching setting the first
                // branch is color_3EB87D and the other branch color_FB2E3B, otherwise the reverse,
                // so the two directions always show different colours.
                if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                    viewHolder.tradeTypeView.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                    viewHolder.directionView.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                } else {
                    viewHolder.tradeTypeView.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                    viewHolder.directionView.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                }
                viewHolder.directionView.setText(MainApplication.getAppString(R.string.quote_title_buy_new));
            } else {
                if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                    viewHolder.tradeTypeView.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                    viewHolder.directionView.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                } else {
                    viewHolder.tradeTypeView.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                    viewHolder.directionView.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                }
                viewHolder.directionView.setText(MainApplication.getAppString(R.string.quote_title_sell_new));
            }
            // The display name comes from the product's ParamMap under a decoded key; when the
            // symbol is not found, the record's own product field is shown.
            ParamMap paramMap = ProductManager.getInstance().findByName(item.getSymbol());
            if (paramMap != null) {
                viewHolder.productView.setText(paramMap.getString(PairDecoder.decodePair("", "")));
            } else {
                viewHolder.productView.setText(item.getProduct());
            }
            // For the matching trade type the label starts from order_type_create, and order modes
            // 1, 2 and 4 get a prefix; for example mode 2 gives the time_select_type_3 text
            // followed by the order_type_create text, and other modes keep the plain label.
            if (item.getTradeType().equals(PairDecoder.decodePair("", ""))) {
                String type = MainApplication.getAppString(R.string.order_type_create);
                if (item.getOrderMode() == 1) {
                    type = MainApplication.getAppString(R.string.time_select_type_2) + type;
                } else if (item.getOrderMode() == 2) {
                    type = MainApplication.getAppString(R.string.time_select_type_3) + type;
                } else if (item.getOrderMode() == 4) {
                    type = MainApplication.getAppString(R.string.time_select_type_4) + type;
                }
                viewHolder.tradeTypeView.setText(type);
            } else {
                // The other trade types start from order_type_close_market, and only modes 16 and
                // 32 get a prefix.
                String type = MainApplication.getAppString(R.string.order_type_close_market);
                if (item.getOrderMode() == 16) {
                    type = MainApplication.getAppString(R.string.time_select_type_6) + type;
                } else if (item.getOrderMode() == 32) {
                    type = MainApplication.getAppString(R.string.time_select_type_5) + type;
                }
                viewHolder.tradeTypeView.setText(type);
            }
            // The timestamp is turned into a string before formatting, with null passed as the
            // second argument.
            viewHolder.tradeTimeView.setText(DateUtils.formatTimestamp(item.getTradeTime() + "", null));
            // Price, lot and fee are shown through plain string concatenation, with no rounding or
            // fixed decimal places.
            viewHolder.priceView.setText(item.getTradePrice() + "");
            viewHolder.lotView.setText(item.getTradeLot() + "");
            viewHolder.feeView.setText(item.getHandlingFee() + "");
            // Both ids are shown behind a decoded prefix.
            viewHolder.positionIdView.setText(PairDecoder.decodePair("", "") + (item.getOpenPositionId()));
            viewHolder.tradeIdView.setText(PairDecoder.decodePair("", "") + item.getTradeId());

            // A new listener is set on every bind, so a recycled row never opens the details of
            // the record it showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Details open only for status 64 with forced-close info, or status 160
                    try {
                        if (item.getForcedReason() == 64) {
                            if (TextUtils.isEmpty(item.getForcedAccount()) || TextUtils.isEmpty(item.getForcedTotal())) {
                                return;
                            }
                        } else if (item.getForcedReason() != 160) {
                            return;
                        }
                        // Reached only when the check above passes; an exception from opening the
                        // details is caught and ignored.
                        ActivityManager.showOrderDetails(HistoryAdapter.this.context, item);
                    } catch (Exception e) {
                    }
                }
            });
            // The visibility rule matches the click rule exactly, so the marker is visible just
            // when tapping the row opens details.
            if (item.getForcedReason() == 64) {
                if (!TextUtils.isEmpty(item.getForcedTotal()) && !TextUtils.isEmpty(item.getForcedAccount())) {
                    viewHolder.forcedView.setVisibility(View.VISIBLE);
                } else {
                    // The marker is hidden explicitly because a recycled row can still be visible
                    // from an earlier record.
                    viewHolder.forcedView.setVisibility(View.GONE);
                }
            } else if (item.getForcedReason() == 160) {
                viewHolder.forcedView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.forcedView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_record, parent, false));
    }

    /**
     * Looks up every text view once, so binding does not repeat findViewById for each row.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView directionView;//买卖方向
        public TextView productView;//商品
        public TextView tradeTypeView;//交易类型
        public TextView tradeTimeView;//交易时间
        public TextView priceView;//交易价格
        public TextView lotView;//交易手
        public TextView feeView;//手续费
        public TextView tradeIdView;//交易单号
        public TextView positionIdView;//开仓单号
        public TextView forcedView;

        public HistoryViewHolder(View item) {
            super(item);
            directionView = (TextView) item.findViewById(R.id.tvItemDirection);
            productView = (TextView) item.findViewById(R.id.tvItemProduct);
            tradeTypeView = (TextView) item.findViewById(R.id.tvItemTradeType);
            tradeTimeView = (TextView) item.findViewById(R.id.tvItemTradeTime);
            priceView = (TextView) item.findViewById(R.id.tvItemTradePrice);
            lotView = (TextView) item.findViewById(R.id.tvItemTradeLot);
            feeView = (TextView) item.findViewById(R.id.tvItemHandlingFee);
            positionIdView = (TextView) item.findViewById(R.id.tvItemOpenPositionId);
            tradeIdView = (TextView) item.findViewById(R.id.tvItemTradeId);
            forcedView = (TextView) item.findViewById(R.id.trade_forced);
            // The bold typeface is applied only when GTConfig has one loaded, and only to price,
            // lot, trade id, fee and position id; the other views keep the layout's font.
            if (GTConfig.instance().typefaceBold != null) {
                priceView.setTypeface(GTConfig.instance().typefaceBold);
                lotView.setTypeface(GTConfig.instance().typefaceBold);
                tradeIdView.setTypeface(GTConfig.instance().typefaceBold);
                feeView.setTypeface(GTConfig.instance().typefaceBold);
                positionIdView.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }
}
