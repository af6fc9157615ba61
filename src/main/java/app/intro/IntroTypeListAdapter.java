/*
 * Binds each intro type title into a list row and highlights one selected row. bindItem colours
 * every row by comparing its layout position with selectedPosition. A tap on a row's container
 * stores that row's position and rebinds all rows so the old highlight clears. It then forwards
 * the click to the listener held by the base adapter, if one is set.
 */
package app.intro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.intro.model.IntroTypeList;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.ItemViewHolder;

import hyh.ph.bn.R;

import java.util.List;

public class IntroTypeListAdapter extends BaseRecyclerAdapter<IntroTypeList.Data, ItemViewHolder> {

    public Context context;
    /**
     * Layout position of the highlighted row; it starts at 0, so the first row is highlighted
     * before any tap.
     */
    public int selectedPosition = 0;

    public IntroTypeListAdapter(Context context, @Nullable List<IntroTypeList.Data> data) {
        super(R.layout.item_intro_type_list, data);
        this.context = context;
    }

    @Override
    public void bindItem(@NonNull ItemViewHolder helper, IntroTypeList.Data item) {
        // An exception while binding, such as a failed cast or missing view, is caught here, so
        // the row is left partly bound and nothing is rethrown.
        try {

        LinearLayout ll_main = (LinearLayout) helper.findView(R.id.ll_main);
        TextView tv_title = (TextView) helper.findView(R.id.tv_title);

        tv_title.setText(item.getTitle());

        if (helper.getLayoutPosition() == selectedPosition) {
            tv_title .setTextColor(context.getResources().getColor(R.color.color_e));
            ll_main.setBackgroundResource(R.drawable.common_corner2_color_k);
        } else {
            tv_title .setTextColor(context.getResources().getColor(R.color.color_i));
            ll_main.setBackgroundResource(R.drawable.common_corner2_color_gray);
        }
        // tapping an item selects it
        ll_main.setOnClickListener(v -> onItemClick(helper, ll_main, v));

        } catch (Exception e) {
        }
    }

    private void onItemClick(ItemViewHolder helper, LinearLayout ll_main, View v) {
        selectedPosition = helper.getLayoutPosition();
        // All rows are rebound, so both the previously selected row and the new one get their
        // colours recomputed in bindItem.
        notifyDataSetChanged();

        if (getItemClickListener() != null) {
            getItemClickListener().onItemClick(this, ll_main, helper.getLayoutPosition());
        }
    }
}
