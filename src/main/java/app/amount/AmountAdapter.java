/*
 * Recycler adapter that shows recommended gateway amounts as selectable tiles and tracks one
 * selection by its string value. convert paints each row by comparing its amount with
 * selectedValue, and a tap on a tile updates selectedValue, redraws every row and forwards the tap
 * to the item click listener. setNewData clears the selection and, unless userSelected is true,
 * selects the first amount and fires the listener for position 0 as if it had been tapped. Callers
 * read the choice with getSelectedValue and can change it through setSelectedValue without firing
 * the listener.
 */
package app.amount;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.MainApplication;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.ItemViewHolder;

import hyh.ph.bn.R;

import java.util.List;

import very.japanese.back.violence.DeclineExamination;

public class AmountAdapter extends BaseRecyclerAdapter<DeclineExamination.DataBean.RecommendAmountsBean, ItemViewHolder> {

    /**
     * Gateway amount of the highlighted tile; every row whose amount equals it is drawn as
     * selected, so duplicate amounts highlight together.
     */
    public String selectedValue = "";
    /**
     * While false, each non-empty setNewData auto-selects the first item; only setUserSelected or
     * a direct field write changes it.
     */
    public boolean userSelected = false;
    public Context context;

    public AmountAdapter(Context context, @Nullable List<DeclineExamination.DataBean.RecommendAmountsBean> data) {
        super(R.layout.item_amount_list2, data);
        this.context = context;
    }

    @Override
    public void setNewData(@Nullable List<DeclineExamination.DataBean.RecommendAmountsBean> data) {
        super.setNewData(data);
        selectedValue = "";
        if (data != null && !data.isEmpty()) {
            if (!userSelected) {
                selectedValue = data.get(0).getGatewayAmount();
                // This is a simulated tap whose view argument is null, so the listener must not
                // rely on a clicked view.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(this, null, 0);
                }
            }
        }
    }

    @Override
    public void convert(@NonNull ItemViewHolder helper, DeclineExamination.DataBean.RecommendAmountsBean item) {
        try {
            LinearLayout cl_amount = (LinearLayout) helper.findView(R.id.cl_amount);
            TextView tv_value = (TextView) helper.findView(R.id.tv_value);
            TextView tv_value2 = (TextView) helper.findView(R.id.tv_value2);
            TextView tv_description = (TextView) helper.findView(R.id.tv_description);
            tv_value.setText(item.getGatewayAmount());
            tv_value2.setText(item.getGatewayAmount());
            tv_description.setVisibility(View.INVISIBLE);
            // The bonus description is shown only when a grant amount exists, formatted into the
            // tip string.
            if (null == item.getGrantAmount()) {
                tv_description.setVisibility(View.INVISIBLE);
            } else {
                tv_description.setVisibility(View.VISIBLE);
                tv_description.setText(String.format(MainApplication.getAppString(R.string.deposit_amount_bonus_tip2),item.getGrantAmount()));
            }
            if(item.getGatewayAmount().equals(selectedValue)) {
                tv_value.setTextColor(context.getResources().getColor(R.color.color_k));
                tv_value2.setTextColor(context.getResources().getColor(R.color.color_k));
                cl_amount.setBackgroundResource(R.drawable.bg_amount_selected);
            } else {
                tv_value.setTextColor(context.getResources().getColor(R.color.color_333333));
                tv_value2.setTextColor(context.getResources().getColor(R.color.color_333333));
                cl_amount.setBackgroundResource(R.drawable.bg_amount_unselect);
            }

            cl_amount.setOnClickListener(v -> {
                selectedValue = item.getGatewayAmount();
                // A full redraw is needed because the previously selected row, at an unknown
                // position, must also lose its highlight.
                notifyDataSetChanged();

                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(this, cl_amount, helper.getLayoutPosition());
                }
            });

        } catch (Exception e) {
        }
    }

    public void setSelectedValue(String value) {
        // Returns early when the value is unchanged to skip a redraw; unlike a tap, this never
        // notifies the item click listener.
        if (selectedValue.equals(value)) return;
        selectedValue = value;
        notifyDataSetChanged();
    }


    public String getSelectedValue() {
        return selectedValue;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }


}
