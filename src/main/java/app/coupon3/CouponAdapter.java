/*
 * Shows coupons in a RecyclerView, one item_coupon row each, styled by one coupon type that
 * applies to the whole list. Coupons arrive either as a ready list or as a MediaQueue, whose
 * ParamMap items toCoupons turns into coupon beans through JSON with Gson. setItems replaces the
 * held list and appendItems extends it, and each then redraws every row. onBindViewHolder reads a
 * coupon through getItem and picks the background and status images from the list type. It then
 * fills the name, end date, type label and amount, and on tap passes the coupon id to
 * ActivityManager.showCouponDetails.
 */
package app.coupon3;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import blue.analysis.earth.theme.DirectlyManner;

import com.base.common.ActivityManager;

import app.crypto.PairDecoder;
import app.MainApplication;

import hyh.ph.bn.R;

import com.google.gson.Gson;

import app.params.ParamMap;
import app.queue.MediaQueue;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * May be null, in which case getItemCount gives 0 and setItems or appendItems create a new
     * ArrayList. The first constructor keeps the caller's list object itself, so later setItems or
     * appendItems calls change that caller's list as well.
     */
    public List<DirectlyManner.DataBeanX.DataBean> coupons;
    /**
     * onBindViewHolder compares this against three decoded keys for every row. A null value makes
     * that comparison throw, and the catch there leaves the row unbound.
     */
    public String couponType;
    public int offset=0;
    public String statusKey=PairDecoder.decodePair("", "");

    public CouponAdapter(Context mContext, List<DirectlyManner.DataBeanX.DataBean> coupons1, String coupontype) {
        PairDecoder.decodePair("", "");
        this.context = mContext;
        this.coupons = coupons1;
        this.couponType=coupontype;
    }

    /** 券表给的是键值 (ParamMap) 形式时: 每项按其 JSON 读成一张券 */
    public CouponAdapter(Context mContext, MediaQueue couponList, String coupontype) {
        // Converts first, so the adapter holds only the resulting list and never the MediaQueue.
        this(mContext, toCoupons(couponList), coupontype);
    }

    /**
     * Always returns a new list, which is empty when couponList is null. Each item goes to JSON
     * and back as one coupon bean, so only ParamMap keys that match the bean's field names carry
     * values over.
     */
    public static List<DirectlyManner.DataBeanX.DataBean> toCoupons(MediaQueue couponList) {
        List<DirectlyManner.DataBeanX.DataBean> list = new ArrayList<>();
        if (couponList != null) {
            Gson gson = new Gson();
            for (ParamMap item : couponList.getItems()) {
                list.add(gson.fromJson(item.toJson(), DirectlyManner.DataBeanX.DataBean.class));
            }
        }
        return list;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText, priceHintText;
        public TextView couponName,couponTypeText,timeText;
        public ImageView backgroundImage,statusImage;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_price_item);
            priceHintText = itemView.findViewById(R.id.tv_price_hint_item);

            couponName = itemView.findViewById(R.id.tv_coupon_name);
            couponTypeText = itemView.findViewById(R.id.tv_coupon_name_type);
            timeText = itemView.findViewById(R.id.tv_coupon_name_time);
            backgroundImage = itemView.findViewById(R.id.iv_bg_coupon);
            statusImage = itemView.findViewById(R.id.iv_status_item);
        }
    }


    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_coupon, parent, false);
        return new CouponAdapter.CouponViewHolder(view);
    }

    /**
     * dataset must be non-null, because addAll throws on null. notifyDataSetChanged redraws every
     * row, not only the appended ones.
     */
    public void appendItems(final List<DirectlyManner.DataBeanX.DataBean> dataset) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        }

        coupons.addAll(dataset);

        notifyDataSetChanged();
    }

    /**
     * Returns null for a negative or too-large position, or while no list is held, so callers must
     * check the result.
     */
    public DirectlyManner.DataBeanX.DataBean getItem(int pos) {
        if (coupons != null && pos >= 0 && coupons.size() > pos) {
            return coupons.get(pos);
        }

        return null;
    }

    /**
     * Clears first and then copies dataset in, so the held list object stays the same and only its
     * content is replaced.
     */
    public void setItems(final List<DirectlyManner.DataBeanX.DataBean> dataset) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        }

        coupons.clear();
        coupons.addAll(dataset);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderIn, int position) {
        try {
            final CouponViewHolder holder = (CouponViewHolder) holderIn;
            final DirectlyManner.DataBeanX.DataBean item = getItem(position);

            if (item == null) {
                return;
            }

            // The listener is set again on each bind, so a recycled holder opens the coupon it now
            // shows. context must be an Activity, or the cast throws when the row is tapped,
            // outside this method's catch.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityManager.showCouponDetails(((Activity) context), item.getCouponId(), 0);
                }
            });

            // maps the list's coupon type to a display state; no match leaves the views untouched
            int number = -1;
            // A type that matches none of the keys keeps -1, so a recycled holder keeps the
            // background and status images of the coupon it showed before.
            if (couponType.equals(PairDecoder.decodePair("", ""))) {
                number = 0;
            } else if (couponType.equals(PairDecoder.decodePair("", ""))) {
                number = 1;
            } else if (couponType.equals(PairDecoder.decodePair("", ""))) {
                number = 2;
            }

            String time;
            switch (number){
                case 0:
                 holder.backgroundImage.setBackgroundResource(R.mipmap.theme_coupon_not_user_item);
                 holder.statusImage.setVisibility(View.GONE);
                 break;
                case 1:
                    holder.backgroundImage.setBackgroundResource(R.mipmap.coupon_used_item);
                    // Only in this state does the expire flag choose the image: ic_use_1 when it
                    // is set, ic_use_3 when it is not.
                    if (item.isExpireStatus()){
                        holder.statusImage.setImageResource(R.mipmap.ic_use_1);
                    }else {
                        holder.statusImage.setImageResource(R.mipmap.ic_use_3);
                    }
                    holder.statusImage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.backgroundImage.setBackgroundResource(R.mipmap.coupon_used_item);
                    holder.statusImage.setImageResource(R.mipmap.ic_use_2);
                    holder.statusImage.setVisibility(View.VISIBLE);
                    break;
            }

            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            holder.couponName.setText("" + item.getCouponName());
            time = MainApplication.getAppString(R.string.dialog_coupon_trade_time_title,item.getEndDate());
            holder.timeText.setText(time);
            // A deposit coupon shows either a prefixed amount or a suffixed percentage, depending
            // on its discount type. A trade coupon always shows a prefixed amount. Any other
            // coupon type leaves the price text as the recycled view had it.
            if (item.getCouponType().equals(PairDecoder.decodePair("", ""))){
                holder.couponTypeText.setText(MainApplication.getAppString(R.string.coupon_type_deposit));
                if (item.getDiscountType().equals(PairDecoder.decodePair("", ""))){
                    String price = item.getDiscountAmount();
                    holder.priceText.setText(PairDecoder.decodePair("", "") +price);
                    // The size depends on the raw value's length: "12345" has 5 characters and
                    // gets 30, while "9999" has 4 and gets 33. A null value has already been set
                    // as text, but length() then throws, and the catch skips the rest of binding.
                    if (price.length() > 4) {
                        holder.priceText.setTextSize(30f);
                    } else {
                        holder.priceText.setTextSize(33f);
                    }
                }else if (item.getDiscountType().equals(PairDecoder.decodePair("", ""))){
                    String cent = item.getPercentVal();
                    holder.priceText.setText(cent + PairDecoder.decodePair("", ""));
                    if (cent.length() > 4) {
                        holder.priceText.setTextSize(30f);
                    } else {
                        holder.priceText.setTextSize(33f);
                    }
                }
            }else if (item.getCouponType().equals(PairDecoder.decodePair("", ""))){
                holder.couponTypeText.setText(MainApplication.getAppString(R.string.coupon_type_trade));
                String price =item.getDiscountAmount();
                holder.priceText.setText(PairDecoder.decodePair("", "")+price);
                if (price.length() > 4) {
                    holder.priceText.setTextSize(30f);
                } else {
                    holder.priceText.setTextSize(33f);
                }
            }
            holder.priceHintText.setText("" + item.getSubTitle());
        } catch (Exception e) {
            // binding errors are ignored
        }
    }
}
