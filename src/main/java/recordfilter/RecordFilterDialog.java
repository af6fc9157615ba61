/*
 * Shows a bottom-sheet filter for profit and loss records. The user either types an order id, or
 * picks one trade direction and at most one product, and confirming hands the choice to a
 * SearchListener before dismissing. The three direction boxes and the product grid each act as a
 * single-choice group, tracked in direction and selectedIndex. The product names are filled after
 * inflation from a ProductManager query, with a leading entry ahead of them, so grid positions are
 * one higher than query indexes. Both buttons first require a network connection and pass a
 * fast-click guard.
 */
package recordfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import app.product.ProductManager;
import app.queue.MediaQueue;
import string.holder.StringHolder;
import ui.decoration.SpacingDecoration;
import screen.ScreenUtil;
import edit.EditClearBinder;
import click.ClickGuard;
import account.NetworkUtils;
import injury.transform.instrument.mass.BaseActivity;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import java.util.List;

/**
 * 盈亏记录筛选对话框
 */
public class RecordFilterDialog extends BottomSheetDialogBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * When its trimmed text is non-empty on confirm, this order id alone drives the search, and
     * the direction and product are ignored.
     */
    public RealSpot searchInput;

    //全部
    public CheckBox allCheckBox;

    //买多
    public CheckBox buyCheckBox;

    //空多
    public CheckBox askCheckBox;

    // 交易方向，未选择时为 null
    public String direction = null;

    public String blank = "";

    //所有交易品种
    public CountryAdapter countryAdapter;

    public Context context;

    //单选选择品种索引
    public int selectedIndex = -1;

    /**
     * Product query result kept from loadSearchItems; confirm reads query item i for grid position
     * i + 1.
     */
    public MediaQueue searchResult;

    public StringHolder model;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Expected to be set via setListener before the confirm button is used, since onClick calls it
     * directly.
     */
    public SearchListener listener;


    /**
     * Receives the chosen filter in one of two forms: an order id with empty direction and
     * product, or an empty order id with the direction and product name.
     */
    public interface SearchListener {
        void onSearch(String orderId, String direction, String itemId);
    }

    /**
     * The context is cast to FragmentActivity here and to BaseActivity in onClick, so it must be
     * both. The layout resource is assigned in bindViews before setupWindow and initContentView
     * run.
     */
    public RecordFilterDialog(Context context) {
        super(context, R.style.BottomAnimDialogStyle);
        this.activity = (FragmentActivity) context;
        this.context = context;
        bindViews();
        setupWindow();
        initContentView();
    }

    /**
     * initModel runs first, so model is non-null when the adapter takes its list and when
     * updateDirectionChecks checks it.
     */
    @Override
    public void onContentInflated(View contentView) {
        initModel();

        searchInput = contentView.findViewById(R.id.et_search_orderid);
        EditClearBinder.bind(searchInput, R.id.et_search_orderid_clean);
        allCheckBox = contentView.findViewById(R.id.cb_direction_all);
        buyCheckBox = contentView.findViewById(R.id.cb_direction_buy);
        askCheckBox = contentView.findViewById(R.id.cb_direction_ask);

        allCheckBox.setOnCheckedChangeListener(this);
        buyCheckBox.setOnCheckedChangeListener(this);
        askCheckBox.setOnCheckedChangeListener(this);
        RecyclerView recyclerView = contentView.findViewById(R.id.rcv_product);
        // Ten dp of spacing between grid cells, converted to pixels for this context.
        recyclerView.addItemDecoration(new SpacingDecoration(ScreenUtil.getInstance().dp2px(10.0F, context)));

        // Four product cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        countryAdapter = new CountryAdapter(context, model == null ? null : model.primaryItems);
        recyclerView.setAdapter(countryAdapter);
        contentView.findViewById(R.id.tv_reset).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // direction is still null on first inflation, so this call changes no box.
        updateDirectionChecks();

        // Deferred with post, so the product query and list fill run after this inflation callback
        // has returned.
        contentView.post(() -> RecordFilterDialog.this.loadSearchItems());
    }

    /**
     * Nothing is added when the query returns no items, so the grid stays as it was.
     */
    public final void loadSearchItems() {
        searchResult = ProductManager.getInstance()
                .queryItemsByKey(PairDecoder.decodePair("",""));

        if (searchResult.maxSize > 0) {
            // A leading entry at position 0 precedes the products. This is why confirm treats
            // index 0 as no specific product and subtracts one from any other index.
            model.addPrimaryItem(MainApplication.getAppString(R.string.time_select_type_1));
            for (int i = 0; i < searchResult.maxSize; i++) {
                // Each product name has two substrings stripped out before it is displayed.
                model.addPrimaryItem(searchResult.getItem(i).getString(PairDecoder.decodePair("",""))
                        .replace(PairDecoder.decodePair("",""),"")
                        .replace(PairDecoder.decodePair("",""),""));
            }
            if (model.getPrimaryItems().size() > 0) {
                countryAdapter.setItems(model.getPrimaryItems());
            }
        }
    }


    /**
     * Reflects direction onto the three boxes: one known value checks buy, another checks ask, and
     * any other non-null value checks all. A null direction or a null model leaves the boxes
     * untouched.
     */
    public void updateDirectionChecks(){
              if (model == null){
                  return;
              }
      if (direction != null){
            if (direction.equals(PairDecoder.decodePair("",""))){
                        buyCheckBox.setChecked(true);
                        allCheckBox.setChecked(false);
                        askCheckBox.setChecked(false);
                    }else if (direction.equals(PairDecoder.decodePair("","") )){
                        buyCheckBox.setChecked(false);
                        allCheckBox.setChecked(false);
                        askCheckBox.setChecked(true);
                    }else{
                        buyCheckBox.setChecked(false);
                        allCheckBox.setChecked(true);
                        askCheckBox.setChecked(false);
                    }
                }
            }

    /**
     * 还原筛选
     */
    public final void resetFilter() {

        // Unchecking a box that was checked fires onCheckedChanged, which already nulls direction;
        // the explicit reset below also covers the case where nothing was checked.
        allCheckBox.setChecked(false);
        buyCheckBox.setChecked(false);
        askCheckBox.setChecked(false);

        direction = null;
        selectedIndex = -1;
        // Rebinding every cell makes each box read the cleared selectedIndex and show as
        // unchecked.
        countryAdapter.notifyDataSetChanged();
    }

    public final void initModel() {
        model = new StringHolder();
    }

    @Override
    public void bindViews() {
        contentLayoutRes = R.layout.view_pop_record_loss_filter;
    }

    /**
     * Makes the three direction boxes one exclusive group. In each branch the other two boxes are
     * unchecked before direction is assigned. Unchecking a checked box fires this method again
     * with isChecked false, which nulls direction, so assigning last keeps the new value. Example:
     * with buy checked, checking ask first unchecks buy, whose callback nulls direction, and then
     * direction gets the ask value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.getId() == R.id.cb_direction_all) {
            if (isChecked) {
                allCheckBox.setChecked(true);
                buyCheckBox.setChecked(false);
                askCheckBox.setChecked(false);
                direction = "";

            } else {
                direction = null;
            }

        } else if (buttonView.getId() == R.id.cb_direction_buy) {
            if (isChecked) {
                buyCheckBox.setChecked(true);
                allCheckBox.setChecked(false);
                askCheckBox.setChecked(false);
                direction = PairDecoder.decodePair("","");
            } else {
                direction = null;
            }
        } else if (buttonView.getId() == R.id.cb_direction_ask) {
            if (isChecked) {
                askCheckBox.setChecked(true);
                buyCheckBox.setChecked(false);
                allCheckBox.setChecked(false);
                direction = PairDecoder.decodePair("","");
            } else {
                direction = null;
            }
        }
    }

    /**
     * Without a network connection, a toast is shown and neither button acts; the fast-click guard
     * is checked only after that.
     */
    @Override
    public void onClick(View v) {

        if (!NetworkUtils.checkNetworkOrShowTip()) {
            ((BaseActivity) context).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_reset) {
            // Reset also clears the order id input, which resetFilter itself leaves alone.
            searchInput.setText("");
            resetFilter();
        } else if (id == R.id.tv_confirm) {

            if (!searchInput.getText().toString().trim().equals("")) { //输入框不为空，按输入框查询

                //回调
                listener.onSearch(searchInput.getText().toString().trim(), "", "");
                // Only the order id path clears the selections before dismissing; the direction
                // and product path keeps them for the next opening.
                resetFilter();
                this.dismiss();

            } else { //输入框为空，按品种和方向

                String selectedModel = "";
                // An index of -1 means nothing is selected and 0 is the leading entry, so both
                // send no product. Otherwise position p maps to query item p - 1; for example,
                // position 3 reads item 2.
                if (selectedIndex != -1 && selectedIndex != 0) { //选择了某个品种
                    selectedModel = searchResult.getItem(selectedIndex - 1).getString(PairDecoder.decodePair("",""));
                }
                String selectedDirection;
                // A null direction is sent as an empty string rather than null.
                if (direction != null) { //选择买多/买空/全部
                    selectedDirection = direction;
                } else {
                    selectedDirection = "";
                }

                //回调
                listener.onSearch("", selectedDirection, selectedModel);
                this.dismiss();
            }
        }
    }

    /**
     * Grid adapter for product names; its single selection is stored in the dialog's selectedIndex
     * rather than in the adapter.
     */
    public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;

        public List<String> items;

        public CountryAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;

        }

        /**
         * Replaces the list reference and redraws every cell.
         */
        public void setItems(List<String> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        /**
         * Returns null instead of throwing for a null list or an out-of-range position.
         */
        public final String getItem(int position) {
            return items == null || position < 0 || position >= items.size() ? null : items.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
            return new CountryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            final String item = getItem(position);

            final CountryViewHolder countryHolder = (CountryViewHolder) holder;

            countryHolder.checkBox.setText(item);

            // Check state is set on every bind because holders are recycled and may still show a
            // previous item's state.
            if (selectedIndex == position) {
                countryHolder.checkBox.setChecked(true);
            } else {
                countryHolder.checkBox.setChecked(false);
            }

            // The listener captures the position from bind time; the full refresh in the select
            // branch rebinds cells, so the captured positions stay current.
            countryHolder.checkBox.setOnClickListener(v -> {

                // On deselect only the tapped box changes, so no refresh is needed.
                if (selectedIndex == position) { //点击单选框，如果是选中的变成不选中
                    selectedIndex = -1;
                    countryHolder.checkBox.setChecked(false);

                } else { //单选
                    selectedIndex = position;
                    countryHolder.checkBox.setChecked(true);
                    // Refreshing every cell unchecks the previously selected one, since only the
                    // new position now matches selectedIndex.
                    notifyDataSetChanged();
                }

            });
        }


        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return items == null ? 0 : items.size();
        }

        /**
         * Holds the check box that both shows the product name and marks the selection.
         */
        public class CountryViewHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;

            public CountryViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.rb_country);
            }

        }
    }


}
