/*
 * Binds each ParamMap in the list to one row of item_bank_list. The title shows a string read from
 * the map under a key from PairDecoder.decodePair, and the radio icon is the selected image only
 * on the row whose layout position equals selectedIndex.
 */
package app.bank;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.ItemViewHolder;
import hyh.ph.bn.R;

/**
 * 选择列表 (银行、地址、账户): 每行一个名称, 选中的一行打勾
 */
public class BankAdapter extends BaseRecyclerAdapter<ParamMap, ItemViewHolder> {

    /**
     * Compared with each row's position in convert, so a new value shows only after the rows are
     * bound again; a value outside the list, such as -1, leaves every row unselected.
     */
    public int selectedIndex;

    public BankAdapter(Context context, List<ParamMap> items, int selectedIndex) {
        super(R.layout.item_bank_list, items);
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, ParamMap item) {
        TextView titleView = holder.findView(R.id.tv_title);
        ImageView radioView = holder.findView(R.id.iv_radio);
        titleView.setText(item.getString(PairDecoder.decodePair("", "")));
        radioView.setImageResource(holder.getLayoutPosition() == selectedIndex ? R.mipmap.a_icon_selected : R.mipmap.a_icon_unselected);
    }
}
