/*
 * Shows commission order history records as RecyclerView rows, one
 * BootPercentage.DataBeanX.DataBean per row. The constructor, addItems and setItems all work on
 * the same list, and both mutators call notifyDataSetChanged, so the whole list rebinds.
 * onBindViewHolder picks the direction label and color from type, direction and the GTConfig color
 * preference. It picks the status label from status and the validity label from expire type, each
 * by comparing against strings from PairDecoder.decodePair. The product name comes from
 * ProductManager when it knows the tick number, and from the record otherwise.
 */
package app.history.commission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;
import injury.inside.curriculum.exist.BootPercentage;
import app.params.ParamMap;
import app.product.ProductManager;
import util.text.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryCommissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String placeholder = PairDecoder.decodePair("", "");
    public int lastPosition = 0;

    public Context context;
    public List<BootPercentage.DataBeanX.DataBean> items;

    /**
     * Keeps the caller's list itself, so later addItems and setItems calls append to or clear that
     * same list object. Null is allowed and counts as zero rows.
     */
    public HistoryCommissionAdapter(Context context, List<BootPercentage.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Appends after the current rows, and creates a list first if the adapter holds none.
     */
    public void addItems(List<BootPercentage.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null list or a position outside 0..size-1, and onBindViewHolder then
     * binds nothing.
     */
    public BootPercentage.DataBeanX.DataBean getItem(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Replaces the contents in place instead of swapping the reference, so the adapter keeps the
     * same list object.
     */
    public void setItems(List<BootPercentage.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommissionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_commission, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and dropped, such as a null type, status or expire
        // type reaching equals. The views keep whatever was set up to that point.
        try {
            CommissionViewHolder commissionViewHolder = (CommissionViewHolder) holder;
            BootPercentage.DataBeanX.DataBean item = getItem(position);
            if (item == null) {
                return;
            }
            // When type matches neither branch below, directionText is left alone, so a recycled
            // row keeps its previous text and color.
            String type = item.getType();
            if (type.equals(PairDecoder.decodePair("", ""))) {
                if (item.getDirection().equals(PairDecoder.decodePair("", ""))) {//限价买入
                    // Buy and sell always get opposite colors, and the preference flips both. When
                    // it matches, buys get color_3EB87D and sells color_FB2E3B; otherwise the
                    // reverse.
                    if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                        commissionViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                    } else {
                        commissionViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                    }
                    commissionViewHolder.directionText.setText(MainApplication.getAppString(R.string.bug_limit));
                } else {//限价卖出
                    if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                        commissionViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                    } else {
                        commissionViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                    }
                    commissionViewHolder.directionText.setText(MainApplication.getAppString(R.string.ask_limit));
                }

            } else if (type.equals(PairDecoder.decodePair("", ""))) {
                if (item.getDirection().equals(PairDecoder.decodePair("", ""))) {//买入止盈止损
                    // Follows the same color scheme as limit orders, and only the label differs:
                    // stop_buying here and stop_asking for sells.
                    if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                        commissionViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                    } else {
                        commissionViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                    }
                    commissionViewHolder.directionText.setText(MainApplication.getAppString(R.string.stop_buying));
                } else {//卖出止盈止损
                    if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                        commissionViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                    } else {
                        commissionViewHolder.directionText.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                    }
                    commissionViewHolder.directionText.setText(MainApplication.getAppString(R.string.stop_asking));
                }
            }

            // Looks the product up by tick number. A hit shows a field read from the ParamMap, and
            // a miss falls back to the record's own name.
            ParamMap map=  ProductManager.getInstance().findByName(item.getTickNo());
            if(map!=null){
                commissionViewHolder.productText.setText(map.getString(PairDecoder.decodePair("", "")));
            }
            else {
                commissionViewHolder.productText.setText(item.getName());
            }

            // Only these four statuses set a label, so any other status keeps the recycled row's
            // previous text.
            String status = item.getStatus();
            if (status.equals(PairDecoder.decodePair("", ""))) {
                commissionViewHolder.tradeTypeText.setText(MainApplication.getAppString(R.string.successed));
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                commissionViewHolder.tradeTypeText.setText(MainApplication.getAppString(R.string.unfuse));
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                commissionViewHolder.tradeTypeText.setText(MainApplication.getAppString(R.string.un_auto));
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                commissionViewHolder.tradeTypeText.setText(MainApplication.getAppString(R.string.system_cancel));
            }

            // Concatenating with an empty string turns the request time into the string that
            // DateUtils.formatTimestamp takes, here with null as the second argument.
            commissionViewHolder.tradeTimeText.setText(DateUtils.formatTimestamp(item.getRequesttime() + "", null));
            commissionViewHolder.tradePriceText.setText(item.getRequestprice() + "");
            commissionViewHolder.tradeLotText.setText(item.getRequestvolume() + "");
            // A blank or zero deal id shows a fixed text. Any other deal id shows the text from
            // PairDecoder.decodePair followed by the id.
            if (TextFormatUtils.isBlank(item.getDealid()) || item.getDealid()==0) {
                commissionViewHolder.successIdText.setText(PairDecoder.decodePair("", ""));
            } else {
                commissionViewHolder.successIdText.setText(PairDecoder.decodePair("", "") + item.getDealid());
            }
            // The order id always gets its prefix, with no blank check.
            commissionViewHolder.openPendingIdText.setText(PairDecoder.decodePair("", "") + item.getOrderid());

            // Only two expire types set a label, and any other leaves validityText unchanged.
            if (item.getExpiretype().equals(PairDecoder.decodePair("", ""))) {
                commissionViewHolder.validityText.setText(MainApplication.getAppString(R.string.order_item_trade_expiry_day));
            } else if (item.getExpiretype().equals(PairDecoder.decodePair("", ""))) {
                commissionViewHolder.validityText.setText(MainApplication.getAppString(R.string.order_item_trade_expiry_week));
            }

            // An execution price that is blank, or equal to the decoded value, is replaced by a
            // fixed text.
            if (TextFormatUtils.isBlank(item.getExecprice()) || item.getExecprice().equals(PairDecoder.decodePair("", ""))) {
                commissionViewHolder.successPriceText.setText(PairDecoder.decodePair("", ""));
            } else {
                commissionViewHolder.successPriceText.setText(item.getExecprice() + "");
            }
            // Reset on every bind because the comment-reason branch can shrink it to 13, and a
            // recycled holder would otherwise keep the smaller size.
            commissionViewHolder.successPriceText.setTextSize(15);

            // For this status the same view shows the comment reason instead of the execution
            // price, overwriting the text set above, and its title changes to match.
            if (item.getStatus().equals(PairDecoder.decodePair("", ""))) {
                commissionViewHolder.successPriceTitleText.setText(MainApplication.getAppString(R.string.unfuse_des));


                if (TextFormatUtils.isBlank(item.getCommentReason())) {
                    commissionViewHolder.successPriceText.setText(PairDecoder.decodePair("", ""));
                } else {
                    String content = item.getCommentReason().toString();
                    commissionViewHolder.successPriceText.setText(content);
                    // Reasons longer than six characters drop to size 13. A ten-character reason
                    // shows at 13, and a four-character one stays at 15.
                    if (content.length() > 6) {
                        commissionViewHolder.successPriceText.setTextSize(13);
                    }
                }
            } else {
                // Every other status titles the field as the last price.
                commissionViewHolder.successPriceTitleText.setText(MainApplication.getAppString(R.string.last_price_2));
            }


        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == items ? 0 : items.size();
    }

    /**
     * Looks up the row's text views once for each inflated layout, so binding reuses them without
     * searching again.
     */
    public class CommissionViewHolder extends RecyclerView.ViewHolder {

        public TextView directionText;
        public TextView productText;
        public TextView tradeTypeText;
        public TextView tradeTimeText;
        public TextView tradePriceText;
        public TextView successPriceText;
        public TextView tradeLotText;
        public TextView successIdText;
        public TextView openPendingIdText;
        public TextView validityText;
        public TextView successPriceTitleText;

        public CommissionViewHolder(final View itemView) {
            super(itemView);
            directionText = itemView.findViewById(R.id.tvItemDirection);
            productText = itemView.findViewById(R.id.tvItemProduct);
            tradeTypeText = itemView.findViewById(R.id.tvItemTradeType);
            tradeTimeText = itemView.findViewById(R.id.tvItemTradeTime);
            tradePriceText = itemView.findViewById(R.id.tvItemTradePrice);
            successPriceText = itemView.findViewById(R.id.tvItemSuccessPrice);
            tradeLotText = itemView.findViewById(R.id.tvItemTradeLot);
            successIdText = itemView.findViewById(R.id.tvItemSuccessId);
            openPendingIdText = itemView.findViewById(R.id.tvItemOpenPendingId);
            validityText = itemView.findViewById(R.id.tvItemyouxiaoqiId);
            successPriceTitleText = itemView.findViewById(R.id.success_price_title);

            // The bold typeface goes only to the price, lot, id and validity fields, and only when
            // GTConfig has one loaded. The direction, product, trade type, time and title views
            // keep the layout's typeface.
            if (GTConfig.instance().typefaceBold != null) {
                tradePriceText.setTypeface(GTConfig.instance().typefaceBold);
                successPriceText.setTypeface(GTConfig.instance().typefaceBold);
                tradeLotText.setTypeface(GTConfig.instance().typefaceBold);
                successIdText.setTypeface(GTConfig.instance().typefaceBold);
                openPendingIdText.setTypeface(GTConfig.instance().typefaceBold);
                validityText.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }
}
