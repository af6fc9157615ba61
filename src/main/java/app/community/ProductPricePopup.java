/*
 * Shows a drop-down list of price strings anchored under a view, with the entry at selectedIndex
 * marked as selected. The inner adapter reads priceItems and selectedIndex straight from the outer
 * popup. Tapping a row dismisses the popup, records the new selection and reports the position to
 * the listener.
 */
package app.community;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hyh.ph.bn.R;

import pale.chocolate.average.extremely.IncredibleObserver;

import click.ClickGuard;
import app.ui.popup.PopupHelper;
import ui.listener.AccountSelectListener;

public class ProductPricePopup extends PopupHelper {

    public Activity activity4;
    public int selectedIndex;
    public String priceName;
    public String[] priceItems;

    /**
     * The fields are assigned before showWithSize because setContentView builds the layout manager
     * and adapter from activity4, and the adapter reads priceItems.
     */
    public ProductPricePopup(Activity ctx, View parent, String priceName, int selectedIndex,
                             String[] priceItems, AccountSelectListener listener) {
        this.priceName = priceName;
        this.selectedIndex = selectedIndex;
        this.activity4 = ctx;
        this.priceItems = priceItems;
        showWithSize(ctx, parent, R.layout.order_product_list_price,  listener,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setContentView(View popupView) {
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.list_layout);
        recyclerView = popupView.findViewById(R.id.pop_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PriceAdapter(activity4);
        recyclerView.setAdapter(adapter);

    }

    public void showAt(View container) {
        // Does nothing if the popup is already open, or if the list is empty (a null priceItems
        // counts as zero items).
        if (isShowing() || ((PriceAdapter) adapter).getItemCount() < 1) {
            return;
        }
        if (activity4.isFinishing() || container == null) return;
        container.getLocationOnScreen(new int[2]);
        // Opens directly under the container with no offset.
        popupWindow.showAsDropDown(container, 0, 0, Gravity.BOTTOM);
    }


    public class PriceAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        public PriceAdapter(Activity ctx) {
            this.inflater = LayoutInflater.from(ctx);
        }

        public String getItem(int position) {
            // Out-of-range positions return null instead of throwing; with three items, position 3
            // gives null.
            if (position < 0 || position >= priceItems.length) {
                return null;
            }
            return priceItems[position];
        }

        /**
         * Writes to the outer field that onBindViewHolder compares against, then rebinds every
         * row.
         */
        public void setSelectedIndex(int selectedIndex) {
            ProductPricePopup.this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return priceItems != null ? priceItems.length : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PriceViewHolder vh = (PriceViewHolder) holder;
            if (vh.typeView != null) {
                String typeItem = getItem(position);
                vh.typeView.setText(typeItem);
                // The position is stored on the view so that PriceViewHolder.onClick can recover
                // it.
                vh.typeView.setTag(Integer.valueOf(position));
                // Both states are set explicitly because recycled views keep their previous
                // selection.
                if (selectedIndex == position) {
                    vh.typeView.setSelected(true);
                } else {
                    vh.typeView.setSelected(false);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.list_item_select, parent, false);
            return new PriceViewHolder(itemView);
        }

        public class PriceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public IncredibleObserver typeView;

            public PriceViewHolder(View itemView) {
                super(itemView);
                typeView = itemView.findViewById(R.id.item_select_type);
                typeView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Rapid repeat taps, as judged by ClickGuard.isFastClick, are ignored.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    int position = (Integer) v.getTag();
                    // The popup is closed and made unfocusable before the selection is stored and
                    // the listener is told, with the row position and null.
                    dismiss();
                    popupWindow.setFocusable(false);
                    popupWindow.update();
                    ((PriceAdapter)adapter).setSelectedIndex(position);
                    listener.onAccountSelected(position,null);
                }
            }
        }
    }
}
