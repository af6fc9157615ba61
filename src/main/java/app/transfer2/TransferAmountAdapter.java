/*
 * Binds integer amounts into item_transfer_amount_list tiles, with one tile highlighted as the
 * selection. convert labels each tile, gives every tile after the first a left margin, and picks
 * the text colour and background from selectedPosition. A tap or a call to setSelectedPosition
 * changes that field and triggers a full rebind. Taps are also forwarded to the item-click
 * listener.
 */
package app.transfer2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hyh.ph.bn.R;

import app.recycler.BaseRecyclerAdapter;
import app.crypto.PairDecoder;
import app.recycler.ItemViewHolder;
import screen.ScreenUtil;

import java.util.List;

public class TransferAmountAdapter extends BaseRecyclerAdapter<Integer, ItemViewHolder> {
    public Context context;
    /**
     * Layout position of the highlighted tile, or -1 when no tile is highlighted.
     */
    public int selectedPosition = -1;

    public TransferAmountAdapter(Context context, @Nullable List<Integer> dataSet) {
        super(R.layout.item_transfer_amount_list, dataSet);
        this.context = context;
    }

    @SuppressLint("")
    @Override
    public void convert(@NonNull ItemViewHolder baseViewHolder, Integer newCoinInfo) {
        try {
            ConstraintLayout constraintLayout = baseViewHolder.findView(R.id.cl_amount);
            TextView tvValue = baseViewHolder.findView(R.id.tv_value);
            // The label is the amount followed by a suffix from PairDecoder, so 100 shows as 100
            // plus that suffix.
            tvValue.setText(newCoinInfo + PairDecoder.decodePair("",
                    ""));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) constraintLayout.getLayoutParams();
            // Converts 14 density units to pixels; for example, a density of 3.0 gives 42 px. Only
            // tiles after position 0 get this left margin.
            int margin = (int) (14 * ScreenUtil.getInstance().getDensity(context));
            if (baseViewHolder.getLayoutPosition() != 0) {
                marginLayoutParams.setMargins(margin, 0, 0, 0);
            }

            // Both branches set the colour and the background, so a recycled tile never keeps the
            // previous tile's highlight.
            if (baseViewHolder.getLayoutPosition() == selectedPosition) {
                tvValue.setTextColor(context.getResources().getColor(R.color.color_k));
                constraintLayout.setBackgroundResource(R.drawable.price_corner_bg_select);
            } else {
                tvValue.setTextColor(context.getResources().getColor(R.color.color_h));
                constraintLayout.setBackgroundResource(R.drawable.price_corner_bg);
            }

            constraintLayout.setOnClickListener(v -> {
                onItemClicked(baseViewHolder, constraintLayout, v);
            });
        } catch (Exception e) {
        }
    }

    private void onItemClicked(ItemViewHolder baseViewHolder, ConstraintLayout constraintLayout, View v) {
        // In a RecyclerView adapter, notifyDataSetChanged only requests a rebind, so tiles rebound
        // afterwards read the updated selectedPosition despite this order.
        notifyDataSetChanged();
        selectedPosition = baseViewHolder.getLayoutPosition();
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, constraintLayout, baseViewHolder.getLayoutPosition());
        }
    }

    public void setSelectedPosition(int position) {
        // Passing -1 clears the highlight. The full rebind repaints every tile with its new
        // colours.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
