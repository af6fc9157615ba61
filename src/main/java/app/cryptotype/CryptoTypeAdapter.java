/*
 * Binds each coin entry into a list row showing one part of its coin name, and highlights the
 * single row whose layout position equals selectedPosition. A click stores that row's position,
 * redraws the whole list so only the new row carries the selected colors, then passes the click to
 * any registered item listener.
 */
package app.cryptotype;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recycler.BaseRecyclerAdapter;
import app.crypto.PairDecoder;
import app.recycler.ItemViewHolder;

import hyh.ph.bn.R;

import injury.more.plot.fact.PlotFunding;

import java.util.List;

public class CryptoTypeAdapter extends BaseRecyclerAdapter<PlotFunding.Data,ItemViewHolder> {

    public Context context;
    /**
     * Starts at 0, so the first row is drawn as selected before any click.
     */
    public int selectedPosition = 0;

    public CryptoTypeAdapter(Context context, @Nullable List<PlotFunding.Data> data) {
        super(R.layout.item_crypto_type_list,data );
        this.context = context;
    }

    @Override
    public void bindItem(@NonNull ItemViewHolder viewHolder, PlotFunding.Data tVo) {
        try {
            LinearLayout llMain=(LinearLayout) viewHolder.findView(R.id.ll_main);
            TextView tvValue=(TextView) viewHolder.findView(R.id.tv_value);

            // Shows element 1 of the split name; a name with fewer than two parts throws here, and
            // the catch below leaves the row as it was.
            tvValue.setText(tVo.getCoinName().split(PairDecoder.decodePair("", ""))[1]);
            if (viewHolder.getLayoutPosition() == selectedPosition) {
                tvValue.setTextColor(context.getResources().getColor(R.color.color_k)); // 改变文字颜色
                llMain.setBackgroundResource(R.drawable.bg_c_type_selected); // 设置选中背景
            } else {
                tvValue.setTextColor(context.getResources().getColor(R.color.color_b)); // 恢复默认文字颜色
                llMain.setBackgroundResource(R.drawable.bg_c_type_unselect); // 设置未选中背景
            }

            // Re-attached on every bind; the listener reads the holder's position at click time,
            // not bind time.
            llMain.setOnClickListener(v -> selectItem(viewHolder,llMain,v));

        }catch (Exception e){

        }


    }

    private void selectItem(ItemViewHolder viewHolder, LinearLayout llMain, View v) {
        selectedPosition = viewHolder.getLayoutPosition(); // 获取当前点击的位置
        // A full refresh is needed so the previously selected row is rebound with the unselected
        // colors.
        notifyDataSetChanged(); // 通知适配器数据发生变化
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, llMain, selectedPosition);
        }
    }

}
