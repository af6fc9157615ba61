/*
 * Shows a list of fixed deposit amounts and tracks which one is selected. The selection is stored
 * as the displayed amount string, not as a position. The amount text for each row depends on mode,
 * which picks one of three amount getters by comparing it with app string resources. setDataList
 * preselects the item flagged as default, and bindItem highlights every row whose shown text
 * equals selectedValue. A click updates selectedValue, redraws all rows and reports the position
 * to the item click listener. Call setMode before setting data, because both selection and binding
 * read mode.
 */
package amount;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recycler.BaseRecyclerAdapter;
import app.MainApplication;
import app.recycler.ItemViewHolder;

import blue.minute.straight.japanese.FixedValueDepositResponse;

import hyh.ph.bn.R;

import java.util.List;

import app.crypto.PairDecoder;

public class AmountAdapter extends BaseRecyclerAdapter<FixedValueDepositResponse.DataBean.FixedValueDepositListBean, ItemViewHolder> {

    // 当前选中的数额
    public String selectedValue = "";

    public Context context;
    /**
     * Starts as the decoded key. If mode matches none of the three mode strings, no amount getter
     * is used, rows get no amount text from this adapter, and nothing is preselected.
     */
    public String mode = PairDecoder.decodePair("", "");

    public AmountAdapter(Context context, @Nullable List<FixedValueDepositResponse.DataBean.FixedValueDepositListBean> listBeans) {
        super(R.layout.item_amount_list2, listBeans);
        this.context = context;
    }

    @Override
    public void setDataList(@Nullable List<FixedValueDepositResponse.DataBean.FixedValueDepositListBean> listBeans) {
        // The new list is stored first, then the old selection is cleared so an amount from the
        // previous list cannot stay highlighted.
        super.setDataList(listBeans);
        selectedValue = "";
        if (listBeans != null) {
            for (int i = 0; i < listBeans.size(); i++) {
                // Every item whose default flag equals the decoded key counts as preselected. With
                // several matches, the last one's amount is kept and the listener fires once per
                // match: matches at 1 and 3 give two calls, and selectedValue comes from item 3.
                if (listBeans.get(i).getDefaultValue().equals(PairDecoder.decodePair("", ""))) {
                    if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title3))) {
                        selectedValue = listBeans.get(i).getExchangedAmount().getTitle3Amount();
                    } else if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title3_1))) {
                        selectedValue = listBeans.get(i).getExchangedAmount().getTitle3_1Amount();
                    } else if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
                        selectedValue = listBeans.get(i).getExchangedAmount().getTitle5Amount();
                    }
                    // The listener gets a null view here, unlike a real click, so it must not
                    // depend on the view argument.
                    if (getOnItemClickListener()!=null){
                        getOnItemClickListener().onItemClick(this,null, i);
                    }
                }
            }
        }
    }

    @Override
    public void bindItem(@NonNull ItemViewHolder holder, FixedValueDepositResponse.DataBean.FixedValueDepositListBean itemBean) {
        try {

            LinearLayout clItem = holder.findView(R.id.cl_amount);
            TextView tvValue = holder.findView(R.id.tv_value);
            TextView tvValue2 = holder.findView(R.id.tv_value2);
            TextView tvDescription = holder.findView(R.id.tv_description);
            // Both text views get the same amount for the current mode.
            if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title3))) {
                tvValue.setText(itemBean.getExchangedAmount().getTitle3Amount());
                tvValue2.setText(itemBean.getExchangedAmount().getTitle3Amount());
            } else if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title3_1))) {
                tvValue.setText(itemBean.getExchangedAmount().getTitle3_1Amount());
                tvValue2.setText(itemBean.getExchangedAmount().getTitle3_1Amount());
            } else if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
                tvValue.setText(itemBean.getExchangedAmount().getTitle5Amount());
                tvValue2.setText(itemBean.getExchangedAmount().getTitle5Amount());
            }
            // INVISIBLE rather than GONE keeps the row height the same whether or not a bonus is
            // present.
            if (itemBean.getGrantAmount() == null) {
                tvDescription.setVisibility(View.INVISIBLE);
            } else {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(String.format(MainApplication.getAppString(R.string.deposit_amount_bonus_tip2), itemBean.getGrantAmount()));
            }

            // Selection is matched by text, so this check must run after the amount text is set
            // above.
            if (tvValue.getText().toString().equals(selectedValue)) {
                tvValue.setTextColor(context.getResources().getColor(R.color.color_k));
                tvValue2.setTextColor(context.getResources().getColor(R.color.color_k));
                clItem.setBackgroundResource(R.drawable.bg_amount_selected);
            } else {
                tvValue.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvValue2.setTextColor(context.getResources().getColor(R.color.color_333333));
                clItem.setBackgroundResource(R.drawable.bg_amount_unselect);
            }
            // The listener is reattached on every bind so that it captures the current item and
            // holder.
            clItem.setOnClickListener(v -> onItemClicked(itemBean,clItem, holder,v));
        } catch (Exception e) {
        }
    }

    private void onItemClicked(FixedValueDepositResponse.DataBean.FixedValueDepositListBean itemBean,LinearLayout clItem, ItemViewHolder holder,View v) {
        if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title3))) {
            selectedValue = itemBean.getExchangedAmount().getTitle3Amount();
        } else if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title3_1))) {
            selectedValue = itemBean.getExchangedAmount().getTitle3_1Amount();
        } else if (mode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
            selectedValue = itemBean.getExchangedAmount().getTitle5Amount();
        }
        // Redraws every row so the previously selected row also loses its highlight.
        notifyDataSetChanged();
        
        if (getOnItemClickListener()!=null){
            // Reports the holder's layout position at click time, with the clicked container as
            // the view.
            getOnItemClickListener().onItemClick(this,clItem, holder.getLayoutPosition());
        }
    }

    public void setSelectedValue(String value) {
        // The current value is compared with equals before it is replaced, so the field must hold
        // a non-null string. An unchanged value skips the full refresh.
        if (!selectedValue.equals(value)) {
            selectedValue = value;
            notifyDataSetChanged();
        }
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * Does not refresh the rows. Call it before setDataList, or refresh afterwards, so the
     * displayed amounts and selection match the new mode.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
}
