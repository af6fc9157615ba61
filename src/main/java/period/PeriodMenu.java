/*
 * A PopupHelper whose content is a RecyclerView of menu items taken from a MediaQueue. Each item
 * holds a string resource id, and itemName turns it into text. The row whose text equals current
 * is drawn selected. setCurrent and setMenuItems replace state and rebind every row. A row tap
 * that passes ClickGuard dismisses the popup and hands position and item to the listener.
 */
package period;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.ui.popup.PopupHelper;
import click.ClickGuard;
import hyh.ph.bn.R;
import pale.chocolate.average.extremely.IncredibleObserver;
import ui.listener.AccountSelectListener;

/**
 * 图表上的下拉菜单 (周期、设置): 菜单项的名字是字符串资源, 与当前项同名的项选中; 点一项后收起并回调位置与菜单项
 */
public class PeriodMenu extends PopupHelper {

    public int backgroundRes;
    public String current;
    public MediaQueue menuItems;

    public PeriodMenu(Activity activity, View anchor, int backgroundRes, String current, MediaQueue menuItems,
                      AccountSelectListener listener) {
        // These fields are set before showWithSize, so they are in place for the rest of
        // construction. setContentView reads backgroundRes, and the adapter reads menuItems and
        // current.
        this.backgroundRes = backgroundRes;
        this.current = current;
        this.menuItems = menuItems;
        showWithSize(activity, anchor, R.layout.order_product_list_price, listener,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setContentView(View popupView) {
        popupView.findViewById(R.id.list_layout).setBackgroundResource(backgroundRes);
        // recyclerView, adapter and activity are fields inherited from PopupHelper.
        recyclerView = popupView.findViewById(R.id.pop_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
    }

    public static String itemName(ParamMap item) {
        int nameId = item.getInt(PairDecoder.decodePair("", ""));
        // An id of 0 yields an empty name instead of a resource lookup.
        return nameId != 0 ? MainApplication.getAppString(nameId) : "";
    }

    public void setCurrent(String current) {
        this.current = current;
        adapter.notifyDataSetChanged();
    }

    public void setMenuItems(MediaQueue menuItems) {
        this.menuItems = menuItems;
        adapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        // Does nothing when the activity is finishing or there is no anchor.
        if (activity.isFinishing() || anchor == null) {
            return;
        }
        popupWindow.showAsDropDown(anchor);
    }

    public void showMenu() {
        show(anchorView);
    }

    public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // A null queue shows no rows.
            return menuItems != null ? menuItems.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_select, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ParamMap item = menuItems.getItem(position);
            IncredibleObserver nameView = holder.itemView.findViewById(R.id.item_select_type);
            String name = itemName(item);
            nameView.setText(name);
            // Rows are compared by text, so a null current selects nothing, and two items with the
            // same name both show selected.
            nameView.setSelected(name.equals(current));
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickGuard counts as too fast are dropped, and the popup stays
                    // open.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    dismiss();
                    if (listener != null) {
                        // position is the one captured when the row was bound.
                        listener.onAccountSelected(position, item);
                    }
                }
            });
        }
    }
}
