/*
 * Binds trade-record entries to history rows in a RecyclerView. Entries live in items: addItems
 * appends to it, setItems refills it in place, and both then redraw every row. getItem guards
 * index access so that binding can skip positions it cannot resolve. For each row,
 * onBindViewHolder picks a direction label from the order type and the open direction, and colors
 * that label and the profit text according to the user's color preference. It then fills in the
 * product, times, prices and ids. Any exception during binding is swallowed, so a record that
 * fails midway leaves its row only partly filled.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import injury.on.tube.jew.TradeRecordResponse;

import java.util.ArrayList;
import java.util.List;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;
import app.params.ParamMap;
import app.product.ProductManager;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TradeRecordResponse.DataBeanX.DataBean> items;
    public String separator = PairDecoder.decodePair("", "");
    public int selectedPosition = 0;
    public Context context;

    /**
     * The given list is stored as is, not copied. addItems and setItems therefore change the
     * caller's list object too.
     */
    public HistoryAdapter(Context context, List<TradeRecordResponse.DataBeanX.DataBean> tradeInfo) {
        this.context = context;
        this.items = tradeInfo;
    }

    /**
     * Creates the list on first use if the constructor received null. A null argument makes addAll
     * throw a NullPointerException.
     */
    public void addItems(List<TradeRecordResponse.DataBeanX.DataBean> tradeInfo) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(tradeInfo);
        // Redraws all rows rather than only the appended range.
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null list, a negative position, or a position at or past the end.
     * onBindViewHolder treats null as nothing to bind.
     */
    public TradeRecordResponse.DataBeanX.DataBean getItem(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Keeps the same list instance: it clears the list, copies the new entries into it, then
     * rebinds every row.
     */
    public void setItems(List<TradeRecordResponse.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The whole bind runs inside this try block. A failed cast, a null direction or a null
        // profit throws, the exception is ignored, and the fields set before it keep their new
        // values.
        try {
            HistoryViewHolder historyHold = ((HistoryViewHolder) holder);
            TradeRecordResponse.DataBeanX.DataBean object = getItem(position);

            if (object == null){
                return;
            }
            // Order types 1, 2, 4, 32 and 16 choose the labels time_select_type_2, _3, _4, _5 and
            // _6, each followed by a space and the buy or ask text. Order type 8, and any value
            // not listed, leaves the direction view untouched.
            switch (object.getOrderType()){
                case 1:
                    // If the open direction equals the decoded constant, the row shows the buy
                    // label; otherwise it shows the ask label. The color preference then decides
                    // the color. For example, order type 1 with a matching direction and a
                    // matching preference yields time_select_type_2 + " " + buy in color_3EB87D,
                    // while a non-matching preference shows it in color_FB2E3B.
                    if (object.getOpenDirection().equals(PairDecoder.decodePair("", ""))) {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_2) + " " + MainApplication.getAppString(R.string.buy));
                    } else {
                        // The ask branch inverts the buy branch's colors, so buy and ask always
                        // appear in opposite colors under either preference.
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_2) + " " + MainApplication.getAppString(R.string.ask));
                    }
                    break;
                // Same buy/ask and color rule as case 1, with the time_select_type_3 label.
                case 2:
                    if (object.getOpenDirection().equals(PairDecoder.decodePair("", ""))) {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_3) + " " + MainApplication.getAppString(R.string.buy));
                    } else {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_3) + " " + MainApplication.getAppString(R.string.ask));
                    }
                    break;
                // Same rule again, with the time_select_type_4 label.
                case 4:
                    if (object.getOpenDirection().equals(PairDecoder.decodePair("", ""))) {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_4) + " " + MainApplication.getAppString(R.string.buy));
                    } else {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_4) + " " + MainApplication.getAppString(R.string.ask));
                    }
                    break;
                // default has no body and falls into case 8's break, so unlisted order types skip
                // the direction step.
                default:
                case 8:
                    break;
                // Case 16 uses time_select_type_6 and case 32 uses time_select_type_5, so the
                // label numbers do not rise with the order type here.
                case 16:
                    if (object.getOpenDirection().equals(PairDecoder.decodePair("", ""))) {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_6) + " " + MainApplication.getAppString(R.string.buy));
                    } else {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_6) + " " + MainApplication.getAppString(R.string.ask));
                    }
                    break;
                case 32:
                    if (object.getOpenDirection().equals(PairDecoder.decodePair("", ""))) {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_5) + " " + MainApplication.getAppString(R.string.buy));
                    } else {
                        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                        }
                        else {
                            historyHold.direction.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                        }
                        historyHold.direction.setText(MainApplication.getAppString(R.string.time_select_type_5) + " " + MainApplication.getAppString(R.string.ask));
                    }
                    break;
            }



            // Looks up the product by the record's tick number. A match shows a value read from
            // the product's ParamMap under a decoded key; no match falls back to the record's
            // display name.
            ParamMap join = ProductManager.getInstance().findByName(object.getTickNo());
            if (join != null) {
                historyHold.product.setText(join.getString(PairDecoder.decodePair("", "")));
            } else {
                historyHold.product.setText(object.getDisplayName());
            }


            // Both timestamps become strings by concatenation before DateUtils formats them, with
            // null passed as the second argument.
            historyHold.tradeTime.setText(DateUtils.formatTimestamp(object.getTradeTime() + "", null));
            historyHold.openTime.setText(DateUtils.formatTimestamp(object.getOpenTime() + "", null));
            historyHold.openPrice.setText(object.getOpenPrice() + "");
            // The position id text is a decoded prefix followed by the open number.
            historyHold.positionId.setText(PairDecoder.decodePair("", "") + object.getOpenNo());
            historyHold.tradeLot.setText(object.getTradeVolume() + "");
            historyHold.closePrice.setText(object.getTradePrice() + "");
            // A null profit makes the contains checks below throw. The outer catch then leaves the
            // profit text and color unset.
            String winLoss = object.getProfit();

            // With the matching preference, a profit containing the decoded marker is shown in
            // color_FB2E3B and any other profit in color_3EB87D. The other preference swaps the
            // two colors.
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                if (winLoss.contains(PairDecoder.decodePair("", "")))
                    historyHold.winLoss.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                else
                    historyHold.winLoss.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
            } else {
                if (winLoss.contains(PairDecoder.decodePair("", "")))
                    historyHold.winLoss.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                else
                    historyHold.winLoss.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));

            }
            historyHold.winLoss.setText(object.getProfit()+"");

            // The deal id is shown after its own decoded prefix, in the same way as the position
            // id.
            historyHold.openPendingId.setText(PairDecoder.decodePair("", "") + object.getDealId());

            historyHold.interest.setText(object.getSwap() + "");
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null is safe to attach before
        // data arrives.
        return items == null ? 0 : items.size();
    }

    /**
     * There is only one row type, so viewType is ignored. The parent is passed only for layout
     * params; attachToRoot is false because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HistoryAdapter.HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_winloss, viewGroup, false));
    }

    /**
     * Looks up every row TextView once per inflated row, so each later bind reuses the cached
     * references.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        //交易時間
        public TextView tradeTime;
        //產品
        public TextView product;
        //方向
        public TextView direction;
        //開倉價
        public TextView openPrice;
        //平倉價
        public TextView closePrice;
        //持倉ID
        public TextView positionId;
        //交易手數
        public TextView tradeLot;
        //盈虧
        public TextView winLoss;
        //開倉時間
        public TextView openTime;
        //利息
        public TextView interest;
        //開倉/訂單號碼
        public TextView openPendingId;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            direction = (TextView) itemView.findViewById(R.id.tvItemDirection);
            product = (TextView) itemView.findViewById(R.id.tvItemProduct);
            tradeTime = (TextView) itemView.findViewById(R.id.tvItemTradeTime);
            closePrice = (TextView) itemView.findViewById(R.id.tvItemClosePrice);
            openPrice = (TextView) itemView.findViewById(R.id.tvItemOpenPrice);
            positionId = (TextView) itemView.findViewById(R.id.tvItempositionId);
            tradeLot = (TextView) itemView.findViewById(R.id.tvItemTradeLot);
            winLoss = (TextView) itemView.findViewById(R.id.tvItemWinLoss);
            openTime = (TextView) itemView.findViewById(R.id.tvItemOpenTime);
            openPendingId = (TextView) itemView.findViewById(R.id.tvItemOpenPendingId);
            interest = (TextView) itemView.findViewById(R.id.tvItemlixi);
            // The bold typeface is applied only when one is configured, and only to the numeric
            // and id fields. Direction, product and trade time keep the layout's typeface.
            if (GTConfig.instance().typefaceBold != null){
                closePrice.setTypeface(GTConfig.instance().typefaceBold);
                openPrice.setTypeface(GTConfig.instance().typefaceBold);
                positionId.setTypeface(GTConfig.instance().typefaceBold);
                tradeLot.setTypeface(GTConfig.instance().typefaceBold);
                winLoss.setTypeface(GTConfig.instance().typefaceBold);
                openTime.setTypeface(GTConfig.instance().typefaceBold);
                openPendingId.setTypeface(GTConfig.instance().typefaceBold);
                interest.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }


}
