/*
 * Shows a bottom-sheet form for filtering trade records and hands the chosen filters to a listener
 * as strings. The form has an order-ID search box, a grid of status or type labels, three
 * direction checkboxes that act as a single choice, and a grid of product labels. The constructor
 * stores `dialogType` and the layout resource before the content is built, and `onContentInflated`
 * fills both grids from `initTypeData`. The selected type index, product index and direction value
 * are shared state: the grid click handlers and `onCheckedChanged` write them, `resetFilter`
 * clears them, and `onClick` turns them into the confirm call.
 */
package app.trade.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import app.product.ProductManager;
import app.queue.MediaQueue;
import account.NetworkUtils;
import click.ClickGuard;
import edit.EditClearBinder;
import screen.ScreenUtil;
import string.holder.StringHolder;
import ui.decoration.SpacingDecoration;
import injury.transform.instrument.mass.BaseActivity;

import hyh.ph.bn.R;

import java.util.List;

public class TradeFilterDialog extends BottomSheetDialogBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public Context context;
    /**
     * Selects the label set in `initTypeData`: 1 and 2 each give their own heading and type list,
     * and any other value leaves the type grid empty and the heading unchanged.
     */
    public int dialogType = 1;

    public StringHolder filterData;
    public MediaQueue productList;
    public EditText searchEditText;
    public TypeAdapter2 typeAdapter;
    public CountryAdapter countryAdapter;
    public CheckBox allCheck, buyCheck, askCheck;
    public TextView typeNameText;
    public String directionValue = null;//方向值  null:未选择任何一个方向(全部,买入,卖出)
    public int selectedTypeIndex = -1;//-1表示未选择任何项
    public int selectedCountryIndex = -1;//-1表示未选择任何项
    /**
     * Must be set through `setConfirmListener` before the confirm button is tapped, since
     * `onClick` calls it without a null check.
     */
    public OnFilterConfirmListener confirmListener;

    @Override
    public void onContentInflated(View contentView) {
        // The heading view has to be found before `initTypeData` runs, because that method writes
        // the heading text. `initTypeData` also has to run before the adapters are built, because
        // they take its lists.
        typeNameText = contentView.findViewById(R.id.rcv_type_name);
        initTypeData();
        EditClearBinder.bind(searchEditText = contentView.findViewById(R.id.et_search_orderid), R.id.et_search_orderid_clean);
        //交易类型选择
        RecyclerView typeRcv = contentView.findViewById(R.id.rcv_type);
        typeRcv.addItemDecoration(new SpacingDecoration(ScreenUtil.getInstance().dpToPx(10.0F, context)));
        // Both grids use four columns, so a type list of five or six labels wraps onto a second
        // row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 4);
        typeRcv.setLayoutManager(gridLayoutManager1);
        // The adapter keeps a reference to the secondary list, so the grid shows exactly the
        // labels `initTypeData` added.
        typeAdapter = new TypeAdapter2(context, filterData == null ? null : filterData.secondaryItems);
        typeRcv.setAdapter(typeAdapter);
        //交易方向选择
        allCheck = contentView.findViewById(R.id.cb_direction_all);
        buyCheck = contentView.findViewById(R.id.cb_direction_buy);
        askCheck = contentView.findViewById(R.id.cb_direction_ask);
        // All three boxes share one callback, and `onCheckedChanged` tells them apart by view id.
        allCheck.setOnCheckedChangeListener(this);
        buyCheck.setOnCheckedChangeListener(this);
        askCheck.setOnCheckedChangeListener(this);
        //产品选择
        RecyclerView countryRcv = contentView.findViewById(R.id.rcv_product);
        countryRcv.addItemDecoration(new SpacingDecoration(ScreenUtil.getInstance().dpToPx(10.0F, context)));
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);
        countryRcv.setLayoutManager(gridLayoutManager2);
        countryAdapter = new CountryAdapter(context, filterData != null ? filterData.primaryItems : null);
        countryRcv.setAdapter(countryAdapter);

        contentView.findViewById(R.id.tv_reset).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // `directionValue` is still null on the first inflate, so this call leaves the boxes in
        // their layout state.
        this.syncDirectionChecks();
    }

    /**
     * Builds a new holder on each call. Secondary items become the type labels for the current
     * `dialogType`, and primary items become one leading label followed by one cleaned name per
     * product.
     */
    public final void initTypeData() {
        filterData = new StringHolder();
        if (dialogType == 1) {
            typeNameText.setText(MainApplication.getAppString(R.string.news_calendar_status));

            filterData.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_1));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.successed));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.un_auto));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.unfuse));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.system_cancel));
        } else if (dialogType == 2) {
            typeNameText.setText(MainApplication.getAppString(R.string.news_project));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_1));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.delivery_success));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.delivery_cancel));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.delivery_fail));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.delivery_open_mobi));
            filterData.addSecondaryItem(MainApplication.getAppString(R.string.delivery_open_price));
        }
        // The queried products are kept in a field because `onClick` later reads a code from the
        // same items by grid position.
        productList = ProductManager.getInstance().queryItemsByKeyFlagged(PairDecoder.decodePair("", ""));
        filterData.addPrimaryItem(MainApplication.getAppString(R.string.time_select_type_1));
        // Each product's name field, with two decoded substrings removed, is added after the
        // leading label. Grid position p therefore refers to `productList` item p - 1.
        for (int item = 0; item < productList.maxSize; item++) {
            filterData.addPrimaryItem(productList.getItem(item).getString(PairDecoder.decodePair("", "")).replace(PairDecoder.decodePair("", ""), "").replace(PairDecoder.decodePair("", ""), ""));
        }
    }

    /**
     * Receives the confirmed filter. Fields left unselected are passed as empty strings.
     */
    public interface OnFilterConfirmListener {
        /**
         * @param orderId   订单号
         * @param orderType 订单类型
         * @param direction 订单方向
         * @param ptype     产品类型
         */
        void onConfirm(String orderId, String orderType, String direction, String ptype);

    }

    /**
     * Checks the box that matches `directionValue`. When `directionValue` is null nothing changes,
     * so a cleared selection never checks a box here.
     */
    public void syncDirectionChecks() {
        if (filterData == null) {
            return;
        }
        if (directionValue != null) {
            if (directionValue.equals(PairDecoder.decodePair("", ""))) {//买入
                buyCheck.setChecked(true);
                allCheck.setChecked(false);
                askCheck.setChecked(false);
            } else if (directionValue.equals(PairDecoder.decodePair("", ""))) {//卖出
                buyCheck.setChecked(false);
                allCheck.setChecked(false);
                askCheck.setChecked(true);
            } else {
                buyCheck.setChecked(false);
                allCheck.setChecked(true);
                askCheck.setChecked(false);
            }
        }
    }

    /**
     * Clears every selection back to its "nothing chosen" value and redraws both grids so no item
     * stays checked.
     */
    public final void resetFilter() {
        // Unchecking a checked box fires `onCheckedChanged`, which sets `directionValue` to null
        // as well. The explicit assignment below also covers the case where no box was checked.
        allCheck.setChecked(false);
        buyCheck.setChecked(false);
        askCheck.setChecked(false);
        directionValue = null;
        selectedCountryIndex = -1;
        selectedTypeIndex = -1;
        typeAdapter.notifyDataSetChanged();
        countryAdapter.notifyDataSetChanged();
    }


    /**
     * Both view holders read the same checkbox id because both grids inflate the same item layout.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox typeCheck;

        public TypeViewHolder(View itemView) {
            super(itemView);
            typeCheck = itemView.findViewById(R.id.rb_country);
        }
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public CheckBox countryCheck;

        public CountryViewHolder(View itemView) {
            super(itemView);
            countryCheck = itemView.findViewById(R.id.rb_country);
        }
    }

    /**
     * Shows the product labels as checkboxes that behave as a single choice. The selection lives
     * in the dialog's `selectedCountryIndex`, not in the views, so recycled rows are redrawn from
     * that index.
     */
    public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<String> countries;

        public CountryAdapter(Context context, List<String> list) {
            this.context = context;
            this.countries = list;
        }

        /**
         * Returns null for a missing list or an out-of-range position instead of throwing.
         */
        public final String getCountry(int position) {
            if (countries != null && position >= 0 && position < countries.size())
                return countries.get(position);
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            String country = getCountry(position);
            final CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
            countryViewHolder.countryCheck.setText(country);
            // Each bind sets the checked state explicitly, because a recycled holder may still
            // show the state of another row.
            if (selectedCountryIndex == position) {
                countryViewHolder.countryCheck.setChecked(true);
            } else {
                countryViewHolder.countryCheck.setChecked(false);
            }
            countryViewHolder.countryCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected item again clears the selection. Only this box changes,
                    // so no redraw is needed.
                    if (selectedCountryIndex == position) {
                        selectedCountryIndex = -1;
                        countryViewHolder.countryCheck.setChecked(false);
                    } else {
                        // Choosing a new item redraws the whole grid, which unchecks the
                        // previously selected box. For example, moving from item 2 to item 5 sets
                        // the index to 5, and rebinding unchecks item 2.
                        selectedCountryIndex = position;
                        countryViewHolder.countryCheck.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return countries == null ? 0 : countries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CountryViewHolder countryViewHolder = new CountryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
            return countryViewHolder;
        }
    }

    /**
     * Works like `CountryAdapter`, but stores its single choice in `selectedTypeIndex`. `onClick`
     * maps that index to an order type code.
     */
    public class TypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<String> types;

        public TypeAdapter2(Context context, List<String> list) {
            this.context = context;
            this.types = list;
        }

        public final String getType(int position) {
            if (types != null && position >= 0 && position < types.size())
                return types.get(position);
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            String type = getType(position);
            final TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
            typeViewHolder.typeCheck.setText(type);
            if (selectedTypeIndex == position) {
                typeViewHolder.typeCheck.setChecked(true);
            } else {
                typeViewHolder.typeCheck.setChecked(false);
            }
            typeViewHolder.typeCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting touches only this box. Selecting another item redraws the grid
                    // so that only one box stays checked.
                    if (selectedTypeIndex == position) {
                        selectedTypeIndex = -1;
                        typeViewHolder.typeCheck.setChecked(false);
                    } else {
                        selectedTypeIndex = position;
                        typeViewHolder.typeCheck.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TypeViewHolder typeViewHolder = new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
            return typeViewHolder;
        }
    }

    /**
     * The context must be a `FragmentActivity`, and `onClick` also casts it to `BaseActivity`, so
     * a plain `Context` fails at the cast.
     */
    public TradeFilterDialog(Context context, int dialogType) {
        super(context, R.style.BottomAnimDialogStyle);
        this.activity = (FragmentActivity) context;
        this.context = context;
        this.dialogType = dialogType;
        // `bindViews` runs first, so `contentLayoutRes` is already set when `setupWindow` and
        // `initContentView` run.
        bindViews();
        setupWindow();
        this.initContentView();
    }

    @Override
    public void bindViews() {
        this.contentLayoutRes = R.layout.view_pop_record_css_filter;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.cb_direction_all) {
            if (isChecked) {
                // The other boxes are unchecked before the value is assigned. Each uncheck
                // re-enters this method and sets `directionValue` to null, so assigning last is
                // what keeps the new value.
                allCheck.setChecked(true);
                buyCheck.setChecked(false);
                askCheck.setChecked(false);
                // "All" stores an empty string, which is the same value `onClick` sends when no
                // direction is chosen.
                directionValue = "";
            } else {
                directionValue = null;
            }
        } else if (id == R.id.cb_direction_buy) {
            if (isChecked) {
                buyCheck.setChecked(true);
                allCheck.setChecked(false);
                askCheck.setChecked(false);
                directionValue = PairDecoder.decodePair("", "");
            } else {
                directionValue = null;
            }
        } else if (id == R.id.cb_direction_ask) {
            if (isChecked) {
                askCheck.setChecked(true);
                buyCheck.setChecked(false);
                allCheck.setChecked(false);
                directionValue = PairDecoder.decodePair("", "");
            } else {
                directionValue = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            ((BaseActivity) context).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }
        if (ClickGuard.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.tv_reset) {
            searchEditText.setText("");
            resetFilter();
        } else if (id == R.id.tv_confirm) {
            // A non-blank order ID overrides every other filter. Only the trimmed ID is sent, the
            // selections are cleared and the dialog closes.
            if (!searchEditText.getText().toString().trim().equals("")) {
                confirmListener.onConfirm(searchEditText.getText().toString().trim(), "", "", "");
                resetFilter();
                dismiss();
            } else {
                // index 0 of the product list is the "all" entry
                String ptype = selectedCountryIndex == -1 || selectedCountryIndex == 0 ? "" : productList.getItem(selectedCountryIndex - 1).getString(PairDecoder.decodePair("", ""));
                // Type index 1 to 4 each map to a decoded code, and any other index, including -1
                // and 0, gives an empty string. The product code above is read from item p - 1, so
                // selection 3 reads `productList` item 2, and selections -1 and 0 give an empty
                // string.
                String orderType;
                switch (selectedTypeIndex) {
                    case 1:
                        orderType = PairDecoder.decodePair("", "");
                        break;
                    case 2:
                        orderType = PairDecoder.decodePair("", "");
                        break;
                    case 3:
                        orderType = PairDecoder.decodePair("", "");
                        break;
                    case 4:
                        orderType = PairDecoder.decodePair("", "");
                        break;
                    default:
                        orderType = "";
                        break;
                }
                String direction = (directionValue == null ? "" : directionValue);
                // Unlike the order-ID path, this path does not reset the selections, so they stay
                // in the fields after the dialog is dismissed.
                confirmListener.onConfirm("", orderType, direction, ptype);
                dismiss();
            }

        }
    }


    public void setConfirmListener(OnFilterConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
