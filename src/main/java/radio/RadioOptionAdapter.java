/*
 * Single-choice list adapter: each string row shows its text and a checked or unchecked radio
 * icon, depending on whether its position equals selectedPosition. Tapping a row makes it the
 * selection, rebinds every row through notifyDataSetChanged so the old choice loses its check, and
 * then passes the new position to the item click listener. setSelectedPosition changes the
 * selection from code without calling the listener.
 */
package radio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hyh.ph.bn.R;

import app.recycler.ItemViewHolder;
import app.recycler.BaseRecyclerAdapter;

import java.util.List;

public class RadioOptionAdapter extends BaseRecyclerAdapter<String, ItemViewHolder> {

    public Context context;

    /** 当前选中项索引，初始未选择。 */
    public int selectedPosition = -1;

    public RadioOptionAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_common_radio, data);
        this.context = context;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void bindItem(@NonNull final ItemViewHolder helper, String item) {
        try {
            // A failed view lookup or cast is swallowed, leaving that row only partly bound.
            TextView tvTitle = (TextView) helper.findView(R.id.tv_title);
            ImageView ivRadio = (ImageView) helper.findView(R.id.iv_radio);
            ConstraintLayout clMain = (ConstraintLayout) helper.findView(R.id.cl_main);

            // 展示显示文本
            tvTitle.setText(item);

            // 根据当前选中索引设置单选按钮状态
            if (helper.getLayoutPosition() == selectedPosition) {
                // 已选中，显示选中图标
                ivRadio.setImageResource(R.drawable.theme_radio_p);
            } else {
                // 未选中，显示未选中图标
                ivRadio.setImageResource(R.drawable.theme_radio);
            }

            // 绑定项点击事件
            clMain.setOnClickListener(view -> onItemClick(helper, clMain, view));
        } catch (Exception e) {
        }
    }

    /**
     * 处理项点击事件。
     */
    private void onItemClick(ItemViewHolder helper, final ConstraintLayout viewGroup, View view) {
        // 用于单选：更新选中索引
        selectedPosition = helper.getLayoutPosition();

        // 通知数据变化以刷新 UI
        notifyDataSetChanged();

        // 通知点击监听者
        if (getOnItemClickListener() != null) {
            // The listener gets the new index after the selection is stored and the rebind
            // requested.
            getOnItemClickListener().onItemClick(this, viewGroup, selectedPosition);
        }
    }

    /**
     * 设置选中项。
     * @param position 需要选中的索引。
     */
    public void setSelectedPosition(int position) {
        // 更新选中索引
        this.selectedPosition = position;

        // 通知数据变化以刷新 UI
        notifyDataSetChanged();
    }

    /**
     * 获取当前选中的索引。
     * @return 选中索引，-1 表示未选中
     */
    public int getSelectedPosition() {
        // -1 means nothing is selected.
        return selectedPosition;
    }
}
