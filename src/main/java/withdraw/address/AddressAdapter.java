/*
 * Backs a RecyclerView of withdrawal addresses and handles their edit and delete actions. Rows
 * come from a MediaQueue of ParamMap items: addAddresses merges new items in, and replaceAddresses
 * resets the queue and then merges. bindAddress styles each row by two boolean fields and stores
 * the row position in the item view's tag. The view holder reads that tag on click to look the
 * item up again through getAddress. The more button opens a popup whose first entry opens the edit
 * screen and whose other entry deletes through AccountApi. A successful delete posts an RxBus
 * event, removes the row, and swaps in the empty view once no addresses remain.
 */
package withdraw.address;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.account2.AccountApi;
import adapter.BaseRecyclerAdapter;
import app.community.ProductPricePopup;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import bus.RxBus;
import app.order6.DateUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;

import com.base.common.ActivityManager;

import hyh.ph.bn.R;

import java.util.List;

import ui.listener.AccountSelectListener;

public class AddressAdapter extends BaseRecyclerAdapter {
    /**
     * Sole data source for the row count, binding and removal. Every lookup goes through
     * getAddress so that out-of-range positions yield null.
     */
    public MediaQueue addresses = new MediaQueue();
    public AccountSelectListener itemClickListener;
    public AccountApi withdrawPresenter;
    public View emptyView;
    public ProductPricePopup actionMenu;
    /**
     * Reloaded from resources each time the edit menu opens.
     */
    public String[] editTypes;

    public AddressAdapter(@NonNull Activity activity, @NonNull RecyclerView recyclerView, View emptyView, @NonNull AccountSelectListener itemClickListener) {
        super(activity, recyclerView);
        withdrawPresenter = new AccountApi(activity);
        this.emptyView = emptyView;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null queue counts as zero rows instead of throwing.
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_draw_ut_address;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new AddressViewHolder(itemView);
    }

    public void addAddresses(MediaQueue addresses) {
        this.addresses.merge(addresses);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply row positions, so they shift when a row is removed.
        return position;
    }

    @Nullable
    public ParamMap getAddress(int position) {
        // Returns null for a negative position, a position at or past the size, or a null queue.
        // Callers treat null as "no row" and return early.
        return addresses != null && position >= 0 && position < addresses.size()
                ? addresses.getItem(position) : null;
    }

    /**
     * Scans in order and removes only the first item whose decoded-key string equals id. Null
     * entries are skipped, and the loop stops after one removal.
     */
    public void removeAddress(String id) {
        for (int i = 0; i < addresses.size(); i++) {
            ParamMap item = addresses.getItem(i);
            if (item == null) {
                continue;
            }
            if (item.getString(PairDecoder.decodePair("", "")).equals(id)) {
                addresses.removeAt(i);
                notifyItemRemoved(i + 1);
                break;
            }
        }
        // Runs whether or not a match was found, so an already empty queue also switches the list
        // to the empty view.
        if (addresses.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void replaceAddresses(MediaQueue addresses) {
        // Reset first so the merge starts from an empty queue and old rows do not linger.
        this.addresses.reset();
        this.addresses.merge(addresses);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindAddress(holder, position);
    }

    @Override
    public void bindViewHolderPayloads(RecyclerView.ViewHolder holder, List payloads) {

    }

    public final void bindAddress(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        ParamMap item = getAddress(position);
        if (item == null) {
            return;
        }
        // The tag lets onItemClick map a tapped view back to its data. It is rewritten on every
        // bind because holders are recycled across positions.
        viewHolder.itemView.setTag(position);
        viewHolder.idView.setText(item.getString(PairDecoder.decodePair("", "")));
        viewHolder.typeView.setText(item.getString(PairDecoder.decodePair("", "")));
        viewHolder.addressView.setText(item.getString(PairDecoder.decodePair("", "")));
        // The first flag picks the active styling and shows the more button. When it is false, the
        // row gets the disabled colors and label and no more button, so that row offers no edit or
        // delete.
        if (item.getBoolean(PairDecoder.decodePair("", ""))) {
            viewHolder.idView.setBackgroundResource(R.drawable.depo_address_bg);
            viewHolder.addressView.setTextColor(activity.getResources().getColor(R.color.color_b));
            viewHolder.defaultView.setTextColor(activity.getResources().getColor(R.color.color_b));
            viewHolder.defaultView.setText(MainApplication.getAppString(R.string.depo_ut_draw_add_title6));
            viewHolder.moreButton.setVisibility(View.VISIBLE);
            // Inside the active branch a second flag alone decides whether the default label is
            // visible.
            if (item.getBoolean(PairDecoder.decodePair("", ""))) {
                viewHolder.defaultView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.defaultView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.idView.setBackgroundResource(R.drawable.depo_address_bg_enable);
            viewHolder.addressView.setTextColor(activity.getResources().getColor(R.color.color_c));
            viewHolder.defaultView.setTextColor(activity.getResources().getColor(R.color.color_c));
            viewHolder.defaultView.setText(MainApplication.getAppString(R.string.depo_ut_draw_add_title9));
            viewHolder.defaultView.setVisibility(View.VISIBLE);
            viewHolder.moreButton.setVisibility(View.GONE);
        }
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public TextView idView;
        public TextView defaultView;
        public ImageView moreButton;
        public TextView addressView;
        public View contentLayout;

        /**
         * Loading is shown before the request, and both callbacks hide it, so the indicator clears
         * on success and on failure.
         */
        public final void requestDelete(final ParamMap item) {
            activity.showLoading();
            withdrawPresenter.deleteAddress(activity, item.getString(PairDecoder.decodePair("", "")), new ReportCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Other listeners are told about the deletion through the bus before the local
                    // row is removed.
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), new Bundle());
                    activity.showToastPopWindow(MainApplication.getAppString(R.string.depo_ut_draw_tips2));
                    // Removes by the id read from the captured item, not by position, because the
                    // row may have moved while the request was pending.
                    removeAddress(item.getString(PairDecoder.decodePair("", "")));
                    activity.hideLoading();
                }

                @Override
                public void onFailure(String rtn, String message) {
                    // The failure message from the callback is shown as-is, and the list is left
                    // unchanged.
                    activity.showToastPopWindow(message);
                    activity.hideLoading();
                }
            });
        }

        public AddressViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            typeView = itemView.findViewById(R.id.tvItemType);
            idView = itemView.findViewById(R.id.tvItemId);
            defaultView = itemView.findViewById(R.id.tvItemDefault);
            moreButton = itemView.findViewById(R.id.tvItemMore);
            addressView = itemView.findViewById(R.id.tvItemAddress);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }

        public void onItemClick(View v) {
            // 防止重复点击
            if (DateUtils.checkRefreshInterval()) {
                return;
            }
            // Reads the position stored by bindAddress. If the item at that position is gone, the
            // click does nothing.
            int position = (int) itemView.getTag();
            ParamMap item = getAddress(position);
            if (item == null) {
                return;
            }

            // Both listeners route here, and the clicked view's id decides the action: the more
            // button opens the menu, and the content area reports the selection.
            if (v.getId() == R.id.tvItemMore) {
                showEditMenu(item);
            } else if (v.getId() == R.id.rl_content) {
                if (itemClickListener != null) {
                    itemClickListener.onAccountSelected(position, item);
                }
            }
        }

        public final void showEditMenu(final ParamMap item) {
            editTypes = MainApplication.getAppArrayString(R.array.address_edit_type_list);
            actionMenu = new ProductPricePopup(activity, moreButton, "", -1, editTypes, new AccountSelectListener() {
                @Override
                public void onAccountSelected(int position, ParamMap item1) {
                    // Menu index 0 opens the add or edit screen with this address and its
                    // decoded-key id. Any other index deletes it.
                    if (position == 0) {
                        ActivityManager.showDrawUtAddressAddActivity(activity, item.getString(PairDecoder.decodePair("", "")), item, PairDecoder.decodePair("", ""));
                    } else {
                        requestDelete(item);
                    }
                }
            });
            // The popup gets a bitmap drawable with no bitmap as its background, then is shown
            // anchored to the more button.
            actionMenu.popupWindow.setBackgroundDrawable(new BitmapDrawable(MainApplication.getApp().getResources(), (Bitmap) null));
            actionMenu.showAt(moreButton);
        }
    }
}
