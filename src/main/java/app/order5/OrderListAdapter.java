/*
 * Lists the orders from ProductManager's pendingList in list_item_deal rows through
 * BaseRecyclerAdapter's hooks for layout id, holder creation and binding. refreshData refills the
 * queue with that list as sorted by sortItems with argument 2, then redraws. bindItem stores the
 * row's ParamMap in the shared currentOrder field before calling fillViewHolder, which reads only
 * that field, so the two must run in that order. On tap, a detail bean is built from the order's
 * fields and passed to ActivityManager.showOrderDetails.
 */
package app.order5;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;

import hyh.ph.bn.R;

import java.util.List;

import very.japanese.shower.apply.OntoActual;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import adapter.BaseRecyclerAdapter;

public class OrderListAdapter extends  BaseRecyclerAdapter {
    /**
     * Shared between bindItem and fillViewHolder and overwritten on every bind. It holds the last
     * bound order, or null when that position had none.
     */
    public ParamMap currentOrder;
    public Context context;
    /**
     * Created empty in the constructor and refilled only by refreshData.
     */
    public MediaQueue orders;

    public OrderListAdapter(Context context, @Nullable RecyclerView recyclerView) {
        super(context,recyclerView);

        this.context = context;
        this.orders = new MediaQueue();
    }

    @Override
    public void refreshData() {
        // Resetting before merging makes a refresh replace the content rather than add to it.
        orders.reset();
        orders.merge(ProductManager.getInstance().sortItems(ProductManager.getInstance().pendingList,2));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (orders != null) {
            return orders.size();
        }

        return 0;
    }

    /**
     * Returns null for an out-of-range position or an empty slot, so callers must check the
     * result.
     */
    public ParamMap getOrder(int pos) {
        if (pos >= 0 && pos < orders.size()&& orders !=null  && orders.getItem(pos)!=null) {
            return orders.getItem(pos);
        }

        return null;
    }

    public class DealViewHolder extends RecyclerView.ViewHolder{

        public TextView  lotText,tradeProductName,tradeDirection,orderId,timeText,dealPriceText,forcedText;
        public ImageView arrowImage;

         public DealViewHolder(@NonNull View itemView) {
            super(itemView);
            tradeProductName = (TextView)itemView.findViewById(R.id.trade_prd_name);
            tradeDirection  = (TextView)itemView.findViewById(R.id.trade_dir);
            orderId  = (TextView)itemView.findViewById(R.id.trade_order_id);
            lotText = (TextView)itemView.findViewById(R.id.trade_lot);
            timeText = (TextView)itemView.findViewById(R.id.trade_time);
            dealPriceText =(TextView)itemView.findViewById(R.id.DealPrice);
            forcedText=(TextView) itemView.findViewById(R.id.trade_forced);
            arrowImage= (ImageView) itemView.findViewById(R.id.item_value_arrow);
        }
    }

    /**
     * Requires currentOrder to be set and non-null, because it has no parameter of its own and
     * reads every value from that field.
     */
    public final void fillViewHolder(DealViewHolder dealViewHolder) {
        dealViewHolder.tradeProductName.setText(ProductManager.getInstance().getDisplayName(currentOrder));
        dealViewHolder.timeText.setText(TimeFormatter.getInstance().formatMonthDay(currentOrder.getInt(PairDecoder.decodePair("", "")) ));
        dealViewHolder.orderId.setText(PairDecoder.decodePair("", "")+ currentOrder.getString(PairDecoder.decodePair("", "")));

        Tracer.reset();

        // The outer test gives the close-market label to any value other than 1, 2 and 4, and the
        // create label to those three. Within each branch the direction value 1 means buy with
        // colour code 1, and any other value means sale with -1. For example, an order-kind value
        // of 4 with direction 2 reads "create" plus "sale".
        if(currentOrder.getInt(PairDecoder.decodePair("", "")) !=1 && currentOrder.getInt(PairDecoder.decodePair("", ""))!=2 && currentOrder.getInt(PairDecoder.decodePair("", "")) !=4){
            if(currentOrder.getInt(PairDecoder.decodePair("", "")) ==1) {
                dealViewHolder.tradeDirection.setText(MainApplication.getAppString(R.string.order_type_close_market) + MainApplication.getAppString(R.string.order_trade_type_buy));
                ThemeColorManager.getInstance().setTextColorFor(dealViewHolder.tradeDirection, 1);
            } else {
                dealViewHolder.tradeDirection.setText(MainApplication.getAppString(R.string.order_type_close_market) + MainApplication.getAppString(R.string.order_trade_type_sale));
                ThemeColorManager.getInstance().setTextColorFor(dealViewHolder.tradeDirection, -1);
            }
        }else if(currentOrder.getInt(PairDecoder.decodePair("", "")) ==1) {
            dealViewHolder.tradeDirection.setText(MainApplication.getAppString(R.string.order_type_create) + MainApplication.getAppString(R.string.order_trade_type_buy));
            dealViewHolder.tradeDirection.setTextColor(context.getResources().getColor(R.color.color_chart_a));
            ThemeColorManager.getInstance().setTextColorFor(dealViewHolder.tradeDirection, 1);
        } else {
            dealViewHolder.tradeDirection.setText(MainApplication.getAppString(R.string.order_type_create) + MainApplication.getAppString(R.string.order_trade_type_sale));
            ThemeColorManager.getInstance().setTextColorFor(dealViewHolder.tradeDirection, -1);
        }

        Tracer.reset();
        Tracer.record(currentOrder.getString(PairDecoder.decodePair("", "")));

        dealViewHolder.lotText .setText(Tracer.getSummary());

        dealViewHolder.dealPriceText.setText(""+currentOrder.getString(PairDecoder.decodePair("", "")));
        // only trade types 64 and 160 show the details marker
        if (currentOrder.getInt(PairDecoder.decodePair("", "")) ==64){

            // The marker shows only when both fields are non-empty and neither is a single space.
            // A blank in either one hides the text and turns the arrow INVISIBLE, so it still
            // keeps its space in the row.
            if (TextUtils.isEmpty(currentOrder.getString(PairDecoder.decodePair("", "")))
                    || TextUtils.isEmpty(currentOrder.getString(PairDecoder.decodePair("", ""))) || currentOrder.getString(PairDecoder.decodePair("", "")).equals(" ")
                    || currentOrder.getString(PairDecoder.decodePair("", "")).equals(" ")){
                dealViewHolder.forcedText.setVisibility(View.GONE);
                dealViewHolder.arrowImage.setVisibility(View.INVISIBLE);
            }else {
                dealViewHolder.forcedText.setVisibility(View.VISIBLE);
                dealViewHolder.arrowImage.setVisibility(View.VISIBLE);
            }
        }else if (currentOrder.getInt(PairDecoder.decodePair("", ""))==160){
            dealViewHolder.forcedText.setVisibility(View.VISIBLE);
            dealViewHolder.arrowImage.setVisibility(View.VISIBLE);
        }else {
            dealViewHolder.forcedText.setVisibility(View.GONE);
            dealViewHolder.arrowImage.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Assigned before the null check, so after an empty slot the field holds null until the
        // next bind.
        currentOrder = getOrder(position);
        DealViewHolder dealViewHolder = (DealViewHolder) holder;
        if (currentOrder == null) {
            return;
        }
        fillViewHolder(dealViewHolder);

        // The click looks the order up again by the position captured at bind time, so it reads
        // whatever the queue holds at that index when tapped. A null item throws there, and the
        // empty catch ignores the tap.
        dealViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ParamMap item = getOrder(position);

                    // Same blank test as in fillViewHolder, so a type-64 row whose marker is
                    // hidden does not open either.
                    if (item.getInt(PairDecoder.decodePair("", "")) == 64) {
                        if (TextUtils.isEmpty(item.getString(PairDecoder.decodePair("", "")))
                                || TextUtils.isEmpty(item.getString(PairDecoder.decodePair("", "")))
                                || item.getString(PairDecoder.decodePair("", "")).equals(" ")
                                || item.getString(PairDecoder.decodePair("", "")).equals(" ")
                        ){
                            return;
                        }
                    }
                    // only trade types 64 and 160 open the order details
                    if (item.getInt(PairDecoder.decodePair("", "")) == 64 ||
                            item.getInt(PairDecoder.decodePair("", "")) == 160) {
                        OntoActual.DataBeanX.DataBean deal = new OntoActual.DataBeanX.DataBean();
                        // Multiplying by the long 1000L widens the value before multiplying. For
                        // example, 1,700,000,000 × 1000 exceeds the int range but fits a long.
                        deal.setTime(item.getInt(PairDecoder.decodePair("", ""))*1000L);
                        deal.setOrderId(item.getString(PairDecoder.decodePair("", "")));
                        deal.setProductName(ProductManager.getInstance().getDisplayName(item));

                        if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
                            deal.setDirection(PairDecoder.decodePair("", ""));
                        } else {
                            deal.setDirection(PairDecoder.decodePair("", ""));
                        }

                        deal.setOpenPrice(item.getString(PairDecoder.decodePair("", "")));
                        deal.setClosePrice(item.getString(PairDecoder.decodePair("", "")));
                        deal.setLots(item.getString(PairDecoder.decodePair("", "")));
                        deal.setProfit(item.getString(PairDecoder.decodePair("", "")));
                        // The same 1, 2 and 4 test that chose the direction label here chooses one
                        // of two order-type strings.
                        if (item.getInt(PairDecoder.decodePair("", "")) != 1
                                && item.getInt(PairDecoder.decodePair("", "")) != 2
                                && item.getInt(PairDecoder.decodePair("", "")) != 4) {
                            deal.setOrderType(PairDecoder.decodePair("", ""));
                        } else {
                            deal.setOrderType(PairDecoder.decodePair("", ""));
                        }
                        deal.setTradeType(item.getInt(PairDecoder.decodePair("", "")));

                        deal.setOpenTime(item.getString(PairDecoder.decodePair("", "")));

                        deal.setCloseTime(item.getString(PairDecoder.decodePair("", "")));

                        ActivityManager.showOrderDetails(context, deal);
                    }
                }catch (Exception e){

                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return  R.layout.list_item_deal;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Paired with getLayoutId, so the view passed in is a list_item_deal row whose ids
        // DealViewHolder looks up.
        return new OrderListAdapter.DealViewHolder(view);
    }



    @Override
    public void bindItemPayloads(RecyclerView.ViewHolder holder, List payloads) {

    }
}
