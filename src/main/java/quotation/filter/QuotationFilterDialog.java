/*
 * A bottom sheet dialog that shows filter items as a four-column grid of checkboxes, where at most
 * one item can be selected. The dialog first inflates an empty grid. It then posts loadFilterData,
 * which reads items from ProductManager, strips parts of each name and hands the names to the
 * adapter. Reset clears the selection. Confirm looks up the selected position in the same item
 * list, passes three of its fields to the listener and closes the dialog. Both buttons do nothing
 * but show a toast when there is no network.
 */
package quotation.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import click.ClickGuard;
import app.crypto.PairDecoder;
import ui.decoration.SpacingDecoration;
import app.dialog7.BottomSheetDialogBase;
import string.holder.StringHolder;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;
import account.NetworkUtils;
import app.product.ProductManager;
import app.queue.MediaQueue;
import screen.ScreenUtil;

import java.util.List;

public class QuotationFilterDialog extends BottomSheetDialogBase implements View.OnClickListener {
    public Context context;
    public StringHolder filterData;
    public MediaQueue filterList;
    public CountryAdapter countryAdapter;
    public int prevIndex = -1;
    /**
     * -1 means nothing is selected. The adapter reads and writes this field, and onClick uses it
     * as an index into filterList.
     */
    public int selectedIndex = -1;
    public OnFilterListener listener;

    /**
     * The context must be a FragmentActivity, or the cast throws. onClick also casts it to
     * BaseActivity. bindViews runs first so contentLayoutRes holds the layout before the window
     * and content are set up.
     */
    public QuotationFilterDialog(Context context) {
        super(context, R.style.BottomAnimDialogStyle);
        this.activity = (FragmentActivity) context;
        this.context = context;
        bindViews();
        setupWindow();
        initContentView();
    }

    public interface OnFilterListener {
        /**
         * onClick passes the item's index field as type, its name as native_str and its value
         * field as index.
         */
        void onFilterConfirmed(int type, String native_str, int index);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViews() {
        contentLayoutRes = R.layout.view_pop_quotation_filter;
    }

    @Override
    public void onContentInflated(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.rcv_product);
        recyclerView.addItemDecoration(new SpacingDecoration(ScreenUtil.getInstance().dpToPx(10.0F, context)));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // filterData is usually still null here, so the adapter starts with no items and a count
        // of 0 until loadFilterData fills it.
        recyclerView.setAdapter(countryAdapter = new CountryAdapter(context, filterData == null ? null : filterData.primaryItems));
        contentView.findViewById(R.id.tv_reset).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        onDataBound();
        // The load is posted so it runs on the UI thread after inflation returns, when
        // countryAdapter already exists.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                loadFilterData();
            }
        });
    }

    public void onDataBound() {
    }

    /**
     * Builds a new holder on every call, adding one name per filterList entry in order. Because of
     * that order, an adapter position matches the same filterList index. When the list is empty,
     * the adapter keeps its previous items.
     */
    public final void loadFilterData() {
        filterData = new StringHolder();
        filterList = ProductManager.getInstance().getFilteredItems();
        if (filterList.maxSize > 0) {
            for (int i = 0; i < filterList.maxSize; i++) {
                filterData.addPrimaryItem(filterList.getItem(i).getString(PairDecoder.decodePair("", "")).replace(PairDecoder.decodePair("", ""), "").replace(PairDecoder.decodePair("", ""), ""));
            }
            if (filterData.getPrimaryItems().size() > 0) {
                countryAdapter.setItems(filterData.getPrimaryItems());
            }
        }
    }

    /**
     * Redraws every row, so all checkboxes show unchecked.
     */
    public final void resetSelection() {
        selectedIndex = -1;
        prevIndex = -1;
        countryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            ((BaseActivity) context).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }
        // Checked after the network test, so a tap made while offline still shows the toast.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_reset:
                resetSelection();
                break;
            case R.id.tv_confirm:
                // With no selection, the listener gets 0, an empty name and 0. A listener must be
                // set before confirm is tapped.
                int index = 0;
                String name = "";
                int value = 0;
                if (selectedIndex != -1) {
                    name = filterList.getItem(selectedIndex).getString(PairDecoder.decodePair("", ""));
                    index = filterList.getItem(selectedIndex).getInt(PairDecoder.decodePair("", ""));
                    value = filterList.getItem(selectedIndex).getInt(PairDecoder.decodePair("", ""));
                }
                listener.onFilterConfirmed(index, name, value);
                dismiss();
                break;
        }
    }

    public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<String> items;

        public CountryAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The checked state is taken from selectedIndex on every bind, so reused rows don't
            // keep a stale tick.
            String name = getItem(position);
            final CountryViewHolder countryHolder = (CountryViewHolder) holder;
            countryHolder.checkBox.setText(name);
            if (selectedIndex == position) {
                countryHolder.checkBox.setChecked(true);
            } else {
                countryHolder.checkBox.setChecked(false);
            }
            countryHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting only unticks this checkbox, since no other row is checked.
                    // Selecting redraws every row so the previously selected one is unticked.
                    if (selectedIndex == position) {
                        selectedIndex = -1;
                        countryHolder.checkBox.setChecked(false);
                    } else {
                        selectedIndex = position;
                        countryHolder.checkBox.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Returns null for a position outside the list or when there are no items, instead of
         * throwing.
         */
        public final String getItem(int position) {
            return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        }

        public class CountryViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;

            /**
             * The item_country layout must contain a CheckBox with id rb_country.
             */
            public CountryViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.rb_country);
            }
        }
    }
}
