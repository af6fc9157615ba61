/*
 * Binds payment gateway entries (ThrowEmploy.Data.PayMap) into rows of item_channel_list2 and
 * tracks one selected row by its index. The constructor and setDataWithSelection find that index
 * by matching ids against a given entry, a click moves it and rebinds every row, and convert
 * colors the selected row. A label shows on the first row and on rows that isRecommended matches
 * against recommendBeans, which therefore must be set before rows are bound.
 */
package coupon2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blue.analysis.earth.theme.DirectlyManner;

import hyh.ph.bn.R;

import app.recycler.BaseRecyclerAdapter;

import java.util.List;

import visit.soil.survey.popular.ThrowEmploy;

import app.recycler.ItemViewHolder;
import app.MainApplication;

public class CouponAdapter extends BaseRecyclerAdapter<ThrowEmploy.Data.PayMap, ItemViewHolder> {

    public Context context;
    /**
     * -1 means no row is selected; convert compares it with each row's layout position.
     */
    public int selectedPosition = -1;

    public CouponAdapter(Context context, @Nullable List<ThrowEmploy.Data.PayMap> data, ThrowEmploy.Data.PayMap selectedCharge) {
        super(R.layout.item_channel_list2, data);
        this.context = context;
        if (data != null && selectedCharge != null) {
            // With duplicate ids the last match wins because the loop never stops early; with no
            // match the index stays -1.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == selectedCharge.getId()) {
                    selectedPosition = i;
                }
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void convert(@NonNull final ItemViewHolder helper, final ThrowEmploy.Data.PayMap selectedCharge) {
        try {
            TextView titleTv = helper.findView(R.id.tv_title);
            TextView title2Tv = helper.findView(R.id.tv_title2);
            TextView descTv = helper.findView(R.id.tv_desc);
            LinearLayout contentLayout = helper.findView(R.id.cl_content);
            TextView recommendText = helper.findView(R.id.tv_recommend);
            // Row 0 always carries the home_recommend_coupon2 label, whether or not it is
            // recommended.
            if (helper.getLayoutPosition() == 0) {
                recommendText.setText(MainApplication.getAppString(R.string.home_recommend_coupon2));
                recommendText.setVisibility(View.VISIBLE);
            } else {
                //是否属于优惠支付方式
                if (isRecommended(selectedCharge)) {
                    recommendText.setText(MainApplication.getAppString(R.string.home_recommend_coupon));
                    recommendText.setVisibility(View.VISIBLE);
                } else {
                    recommendText.setVisibility(View.GONE);
                }
            }
            titleTv.setText(selectedCharge.getPaymentGatewayName());
            title2Tv.setText(selectedCharge.getPaymentGatewayName());
            // A non-empty advertisement switches to the second title view plus the description;
            // otherwise only the first title shows.
            if (!selectedCharge.getAdvertisement().isEmpty()) {
                descTv.setText(selectedCharge.getAdvertisement());
                descTv.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.GONE);
                title2Tv.setVisibility(View.VISIBLE);
            } else {
                descTv.setText("");
                descTv.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
                title2Tv.setVisibility(View.GONE);
            }
            if (helper.getLayoutPosition() == selectedPosition) {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_k));
                title2Tv.setTextColor(context.getResources().getColor(R.color.color_k));
                contentLayout.setBackgroundResource(R.drawable.bg_amount_selected);
            } else {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_c));
                title2Tv.setTextColor(context.getResources().getColor(R.color.color_c));
                contentLayout.setBackgroundResource(R.drawable.bg_amount_unselect2);
            }
            contentLayout.setOnClickListener(view -> {
                // Selecting rebinds all rows so the old highlight is cleared, then reports the new
                // position to the item listener if one is set.
                selectedPosition = helper.getLayoutPosition();
                notifyDataSetChanged();
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(CouponAdapter.this, contentLayout, selectedPosition);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 是否属于优惠支付方式
     *
     * @param selectedCharge 充值方式实体
     * @return true: 属于，false: 不属于
     */
    public final boolean isRecommended(ThrowEmploy.Data.PayMap selectedCharge) {
        // A null or empty recommendBeans gives false; otherwise the result is true as soon as any
        // bean accepts this entry's id.
        if (recommendBeans != null && recommendBeans.size() > 0) {
            for (DirectlyManner.DataBeanX.DataBean bean : recommendBeans) {
                //优惠支付方式,无优惠不显示标签
                if (bean.isAvailableForGateway(selectedCharge.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 刷新页面
     */
    public void setDataWithSelection(@Nullable List<ThrowEmploy.Data.PayMap> data, ThrowEmploy.Data.PayMap selectedCharge) {
        // Unlike the constructor, a missing match or null entry keeps the previous
        // selectedPosition instead of resetting it to -1.
        super.setData(data);
        if (data != null && selectedCharge != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == selectedCharge.getId()) {
                    selectedPosition = i;
                }
            }
        }
    }

    /**
     * 手动设置当前选中项
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    //优惠支付方式
    public List<DirectlyManner.DataBeanX.DataBean> recommendBeans;

    /**
     * Only stores the list; rows already bound keep their labels until they are bound again.
     */
    public void setRecommendBeans(List<DirectlyManner.DataBeanX.DataBean> recommendBeans) {
        this.recommendBeans = recommendBeans;
    }

}
