/*
 * RecyclerView adapter that shows product rows from a MediaQueue of ParamMap items. It colours the
 * name, change percentage and price by item type and direction, and shows an order-count badge.
 * Full binds and payload binds both go through bindItem. The isBinding flag makes refresh requests
 * that arrive during a bind do nothing. In mode 7, rows get market group headers, found by
 * comparing each item with the one before it. Tapping a row stamps the item with the current mode
 * and hands it to the AccountSelectListener.
 */
package app.product2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import click.ClickGuard;
import hyh.ph.bn.R;
import theme.ThemeColorManager;
import ui.listener.AccountSelectListener;

import java.util.List;

import pale.chocolate.average.extremely.IncredibleObserver;

public class ProductListAdapter extends RecyclerView.Adapter {
    /**
     * Set by setSortMode. A value of 7 turns on market group headers, and the value is written
     * into a clicked item.
     */
    public int mode;

    public LayoutInflater inflater;

    public AccountSelectListener clickListener;

    public MediaQueue dataSource ;

    /**
     * Id of the item whose row gets the highlight background in bindItem.
     */
    public int selectedId = 0;

    /**
     * True while a bind is in progress, so refreshIfIdle and refreshItem do not issue notify calls
     * from inside a bind.
     */
    public boolean isBinding = false;

    public Context context;

    public ProductListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        isBinding = false;
    }

    public ParamMap getItem(int position) {
        // Out-of-range positions return null, and onBindViewHolder then leaves that row unbound.
        if (position < 0 || position >= dataSource.size()) {
            return null;
        }
        if (dataSource != null) {
            return dataSource.getItem(position);
        }
        return null;
    }

    public void refreshIfIdle() {
        if (!isBinding) {
            notifyDataSetChanged();
        }
    }

    public void refreshItem(ParamMap data)
    {
        if(isBinding){
            return;
        }

        int count = dataSource.size();
        // Scans for the first item whose key field matches data's. The stored item, not data, is
        // passed as the payload, so the partial bind redraws from the queue's own copy.
        for(int i = 0; i < count ; i++){
            ParamMap dt = dataSource.getItem(i);
            if(dt.getInt(PairDecoder.decodePair("", "")) == data.getInt(PairDecoder.decodePair("", "")) ){
                notifyItemChanged(i,dt);
                break;
            }

        }

    }

    public void setData(MediaQueue dataSource) {
        // Replaces the whole list and redraws every row; unlike refreshIfIdle, this ignores
        // isBinding.
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    /**
     * Only stores the values; rows use them after the next bind, so the caller must trigger a
     * refresh.
     */
    public void setSortMode(int mode,int curId) {
        this.mode = mode;
        selectedId = curId;
    }

    public void bindItem(ProductViewHolder holder ,ParamMap item ){
        // A type value of 0 draws the name, percent and price in colorC and shows the close-status
        // label. Any other value uses colorB for the name and direction-based colours for percent
        // and price.
        int 	typeVal = item.getInt(PairDecoder.decodePair("", ""));
        if(typeVal == 0){
            holder.typeView.setTextColor(ThemeColorManager.getInstance().colorC);
            holder.subTypeView.setTextColor(ThemeColorManager.getInstance().colorC);
            holder.closeStatusView.setVisibility(View.VISIBLE);
        }
        else{
            holder.typeView.setTextColor(ThemeColorManager.getInstance().colorB);
            holder.subTypeView.setTextColor(ThemeColorManager.getInstance().colorC);
            holder.closeStatusView.setVisibility(View.GONE);
        }
        holder.typeView.setText(ProductManager.getInstance().getDisplayName(item));
        holder.subTypeView.setText(ProductManager.getInstance().getSubTypeName(item));

        //涨跌幅度
        int upDown = 0;
        // The direction comes from the prefix of a string field: one prefix gives -1, another
        // gives 1, and anything else leaves 0. getTextColor then picks the percent colour from
        // that value.
        if (item.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            upDown = -1;
        } else if (item.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            upDown = 1;
        }
        holder.percentView.setText(
                item.getString(PairDecoder.decodePair("", ""))
                + PairDecoder.decodePair("", "")
        );
        if(typeVal==0){
            holder.percentView.setTextColor(ThemeColorManager.getInstance().colorC);
        }
        else{
            holder.percentView.setTextColor(ThemeColorManager.getInstance().getTextColor(upDown));
        }

        holder.priceView.setText(item.getString(PairDecoder.decodePair("", "")));
        if(typeVal==0){
            holder.priceView.setTextColor(ThemeColorManager.getInstance().colorC);
        }
        else{
            holder.priceView.setTextColor(ThemeColorManager.getInstance().getTextColor(item.getInt(PairDecoder.decodePair("", ""))));
        }

        // The badge shows the count for 1 to 99 and a fixed decoded text above 99 (for example,
        // 150). It is hidden at 0 or below.
        int imNum = ProductManager.getInstance().getCount(item.getInt(PairDecoder.decodePair("", "")));
        if (imNum > 0) {
            if (imNum > 99) {
                holder.orderNumView.setText(PairDecoder.decodePair("", ""));
            } else {
                holder.orderNumView.setText(imNum + "");
            }
            holder.orderNumView.setVisibility(View.VISIBLE);
        } else {
            holder.orderNumView.setVisibility(View.GONE);

        }

        if(this.mode == 7){
            int market =  item.getInt( PairDecoder.decodePair("", ""));
            // The first row always gets a header. A market value of 1 uses quote_title_stock_usd,
            // and any other value uses quote_title_stock_hkd.
            if (holder.getAdapterPosition() == 0) {
                holder.typeLayout.setVisibility(View.VISIBLE);
                if (market == 1) {
                    holder.typeName.setText(MainApplication.getAppString(R.string.quote_title_stock_usd));
                } else {
                    holder.typeName.setText(MainApplication.getAppString(R.string.quote_title_stock_hkd));
                }
            }
            else{

                // Compares with the previous row's market so that consecutive items share one
                // header. For example, markets 1, 1, 2 put headers on rows 0 and 2 only.
                ParamMap preParam = dataSource.getItem(holder.getAdapterPosition() - 1);
                int preMarket = preParam.getInt(PairDecoder.decodePair("", ""));

                //前一条数据与当前数据是否在一个分组中
                boolean isTheSameGroup = preMarket == market;
                if (isTheSameGroup) {
                    holder.typeLayout.setVisibility(View.GONE);
                } else {
                    holder.typeLayout.setVisibility(View.VISIBLE);
                    if (market == 1) {
                        holder.typeName.setText(MainApplication.getAppString(R.string.quote_title_stock_usd));
                    } else {
                        holder.typeName.setText(MainApplication.getAppString(R.string.quote_title_stock_hkd));
                    }
                }
            }

        }
        else{
            holder.typeLayout.setVisibility(View.GONE);
        }

        // The selected row gets a parsed highlight colour; every other row is reset to color_e, so
        // recycled views drop an old highlight.
        if (selectedId == item.getInt(PairDecoder.decodePair("", "")) ) {
            holder.itemLayout.setBackgroundColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.color_e));

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards the whole bind so that notify requests triggered meanwhile are skipped.
        isBinding = true;
        ParamMap item = getItem(position);
        ProductViewHolder  realHolder = (ProductViewHolder)holder;
        if (item != null) {
            realHolder.itemView.setTag(item);
            // 设置基本信息
            bindItem(realHolder,item);
        }
        isBinding = false;

    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_select_new, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);

        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        isBinding = true;
        // Empty payloads mean a full rebind. Otherwise only the first payload is used, which is
        // the ParamMap that refreshItem passed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //只更新数据源中变化的数据，不更新所有数据源
            ParamMap  item = (ParamMap)(payloads.get(0));
            ProductViewHolder realHolder = (ProductViewHolder)holder;
            if (item != null) {
                realHolder.itemView.setTag(item);
                // 设置基本信息
                bindItem(realHolder,item);
            }
        }
        isBinding = false;

    }

    public void setClickListener(AccountSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    /**
     * Finds the row's views once at construction. As an inner class, it reads the adapter's mode
     * and clickListener at click time.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public IncredibleObserver  typeView = null;// 品种名称 类型
        public IncredibleObserver subTypeView  = null; // 显示品种二级名称
        public TextView closeStatusView = null; //是否收盘
        public TextView percentView = null; //涨跌幅
        public TextView priceView = null; //实时价格
        public RelativeLayout itemLayout = null;
        public LinearLayout typeLayout = null;

        public TextView typeName = null;
        public TextView typeLabel = null;
        public TextView orderNumView;



        public ProductViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view) {
            typeView = view.findViewById(R.id.item_select_type);
            subTypeView = view.findViewById(R.id.item_select_type_sub);

            itemLayout = (RelativeLayout) view.findViewById(R.id.ll_product_item);
            typeLayout = (LinearLayout) view.findViewById(R.id.ll_product_item_type);
            typeName = (TextView) view.findViewById(R.id.tv_product_name_item_type);
            typeLabel = (TextView) view.findViewById(R.id.tv_product_item_type);


            priceView = view.findViewById(R.id.new_price);
            percentView = view.findViewById(R.id.percent_view);
            closeStatusView = view.findViewById(R.id.close_status_view);
            orderNumView = itemView.findViewById(R.id.trade_prd_order_num);

            // Uses the medium typeface for price and percent only when the config provides one.
            if (GTConfig.instance().typefaceMedium != null) {
                priceView.setTypeface(GTConfig.instance().typefaceMedium);
                percentView.setTypeface(GTConfig.instance().typefaceMedium);
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick();
                }
            });
        }

        public void onItemClick() {
            // Taps that ClickGuard reports as too fast after the previous one are ignored.
            if (ClickGuard.isFastClick()) {
                return;
            }

            // The tag holds the item last bound to this row. That shared item is changed in place
            // with the current mode before it is passed on.
            ParamMap data = (ParamMap) itemView.getTag();

            int sourceMode = mode;
            data.putInt(PairDecoder.decodePair("", ""), sourceMode);

            if (clickListener != null)
                clickListener.onAccountSelected(0, data);
        }

    }

}
