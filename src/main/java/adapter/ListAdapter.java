/*
 * Shows one position's take-profit and stop-loss setting records in a RecyclerView, each bean
 * bound to an item_history_record_loss row. setData replaces the held list and addData appends to
 * it, and both redraw every row. Binding fills eight text views from the bean and colours the
 * direction by the user's colour preference.
 */
package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;

import com.base.common.GTConfig;

import examination.male.via.AppreciateSlowly;

import hyh.ph.bn.R;

import injury.meanwhile.size.ClothesEducational;

import java.util.ArrayList;
import java.util.List;

/**
 * 止盈止损单详情列表（一个持仓的每次设置记录）
 */
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<ClothesEducational.DataBeanX.DataBean> items = new ArrayList<>();

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setData or addData. The list view argument is not kept.
     */
    public ListAdapter(Activity activity, AppreciateSlowly listView, List<ClothesEducational.DataBeanX.DataBean> items) {
        this.activity = activity;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setData(List<ClothesEducational.DataBeanX.DataBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Null data appends nothing but still redraws every row.
     */
    public void addData(List<ClothesEducational.DataBeanX.DataBean> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_history_record_loss, parent, false);
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder h = (DetailViewHolder) holder;
        ClothesEducational.DataBeanX.DataBean bean = items.get(position);
        boolean buy = PairDecoder.decodePair("", "").equals(bean.getDirection());
        boolean greenUp = GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""));
        // Green when the buy flag equals the preference flag, red otherwise. For example, buy with
        // the preference set gives color_3EB87D, and sell with the same preference gives
        // color_FB2E3B.
        h.directionView.setTextColor(activity.getResources().getColor(buy == greenUp ? R.color.color_3EB87D : R.color.color_FB2E3B));
        h.directionView.setText(MainApplication.getAppString(buy ? R.string.quote_title_buy_new : R.string.quote_title_sell_new));
        h.productView.setText(bean.getDisplayName());
        h.openPositionIdView.setText(PairDecoder.decodePair("", "") + bean.getPositionId());
        h.tradeTimeView.setText(DateUtils.formatTimestamp(bean.getSetupTime() + "", null));
        h.tradePriceView.setText(bean.getOpenPrice());
        h.tradeLotView.setText(bean.getVolume());
        // A null or empty value shows the order_title_empty text instead, and the same holds for
        // profit below.
        h.lossView.setText(TextUtils.isEmpty(bean.getLossToValue()) ? MainApplication.getAppString(R.string.order_title_empty) : bean.getLossToValue());
        h.winView.setText(TextUtils.isEmpty(bean.getProfitToValue()) ? MainApplication.getAppString(R.string.order_title_empty) : bean.getProfitToValue());
    }

    /**
     * Looks up the eight text views once, when the holder is made, so binding a row does not
     * search the layout again.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView directionView, productView, openPositionIdView, tradeTimeView, tradePriceView, tradeLotView, lossView, winView;

        public DetailViewHolder(View root) {
            super(root);
            directionView = root.findViewById(R.id.tvItemDirection);
            productView = root.findViewById(R.id.tvItemProduct);
            openPositionIdView = root.findViewById(R.id.tvItemOpenPositionId);
            tradeTimeView = root.findViewById(R.id.tvItemTradeTime);
            tradePriceView = root.findViewById(R.id.tvItemTradePrice);
            tradeLotView = root.findViewById(R.id.tvItemTradeLot);
            lossView = root.findViewById(R.id.tvLossView);
            winView = root.findViewById(R.id.tvWinView);
        }
    }
}
