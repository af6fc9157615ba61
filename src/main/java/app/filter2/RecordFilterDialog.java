/*
 * A bottom-sheet dialog that collects record filters (an order-id text, a trade type, a product, a
 * status and a direction) and hands them to an OnFilterConfirmListener when confirm is tapped.
 * Construction records the layout and displayMode. onContentInflated then builds the type labels,
 * wires both grids and both checkbox groups, restores checks from statusFilter and
 * directionFilter, and posts loadProducts to fill the product grid. Selection lives in shared
 * fields: the two nested adapters write typeIndex and productIndex, and onCheckedChanged writes
 * statusFilter and directionFilter. onClick reads them all on confirm or clears them on reset.
 */
package app.filter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import app.MainApplication;
import codec.B64Utils;
import app.dialog7.BottomSheetDialogBase;
import app.product.ProductManager;
import app.queue.MediaQueue;
import click.ClickGuard;
import edit.EditClearBinder;
import screen.ScreenUtil;
import account.NetworkUtils;
import string.holder.StringHolder;
import ui.decoration.SpacingDecoration;
import injury.transform.instrument.mass.BaseActivity;

import java.util.List;

/**
 * The dialog is itself the listener for the reset and confirm buttons and for all six status and
 * direction checkboxes; onClick casts the stored context to BaseActivity to show its offline
 * toast.
 */
public class RecordFilterDialog extends BottomSheetDialogBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public RealSpot searchInput;      // 输入框：订单号检索
    public String keyword = "";
    public String statusFilter = null;              // 状态 ""-全部 null-未选择
    public String directionFilter = null;              // 方向 ""-全部 null-未选择
    public String sortKey = "";

    public StringHolder filterOptions;  // 筛选选项：交易类型与产品
    /**
     * Filled by loadProducts; onClick indexes it with productIndex - 1, so its order must match
     * the product labels after the leading "all" entry.
     */
    public MediaQueue productList; // 产品列表



    /**
     * -1 means no chip is selected; otherwise it is a position in filterOptions' secondary list,
     * where 0 is the first label and sends an empty type on confirm.
     */
    public int typeIndex = -1; // 交易类型 索引
    /**
     * -1 means none; 0 is the leading "all" label added by loadProducts, and position n maps to
     * productList item n - 1 on confirm.
     */
    public int productIndex = -1;   // 产品
    public int displayMode = 1;   // 为 1 时显示状态筛选


    public Context context; // 上下文对象

    public CheckBox cbStatusAll, cbStatusOpen, cbStatusClose; // 状态 全部 持仓 已平仓
    public CheckBox cbDirectionAll, cbDirectionBuy, cbDirectionAsk; // 方向 全部 买入 卖出
    public TypeAdapter2 typeAdapter; // 适配器
    public ProductAdapter productAdapter; // 适配器
    public OnFilterConfirmListener listener;  // 点击确定按钮 回调


    /**
     * The context must be a FragmentActivity because it is cast here; bindViews runs first so
     * contentLayoutRes is set before setupWindow and initContentView.
     */
    public RecordFilterDialog(@NonNull Context context, int displayMode) {
        super(context, R.style.BottomAnimDialogStyle);
        this.activity = (FragmentActivity) context;
        this.context = context;
        this.displayMode = displayMode;

        bindViews();
        setupWindow();
        initContentView();
    }

    @Override
    public void onContentInflated(View contentView) {
        TextView tv_type_status = contentView.findViewById(R.id.tv_type_status);
        LinearLayout ll_type_status = contentView.findViewById(R.id.ll_type_status);
        // 仅在显示模式为 1 时显示状态筛选
        if (displayMode == 1) {
            tv_type_status.setVisibility(View.VISIBLE);
            ll_type_status.setVisibility(View.VISIBLE);
        } else {
            tv_type_status.setVisibility(View.GONE);
            ll_type_status.setVisibility(View.GONE);
        }


        // Must run before the adapters below are created, since it replaces filterOptions and
        // typeAdapter takes its secondary list.
        initTypeOptions(); // 交易类型


        // 输入框：订单id检索
        this.searchInput = contentView.findViewById(R.id.et_search_orderid);
        EditClearBinder.bind(this.searchInput, R.id.et_search_orderid_clean); // 清除（复用 EditClearBinder）


        // 第一列 RecyclerView
        RecyclerView rcv_type = contentView.findViewById(R.id.rcv_type); // 第一列

        int spacing = ScreenUtil.getInstance().dp2px(10.0F, context);
        rcv_type.addItemDecoration(new SpacingDecoration(spacing));

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);
        rcv_type.setLayoutManager(gridLayoutManager2);

        typeAdapter = new TypeAdapter2(context, filterOptions == null ? null : filterOptions.secondaryItems);
        rcv_type.setAdapter(typeAdapter);


        // 初始化状态筛选
        cbStatusAll = contentView.findViewById(R.id.cb_status_all);
        cbStatusOpen = contentView.findViewById(R.id.cb_status_open);
        cbStatusClose = contentView.findViewById(R.id.cb_status_close);


        cbStatusAll.setOnCheckedChangeListener(this);
        cbStatusOpen.setOnCheckedChangeListener(this);
        cbStatusClose.setOnCheckedChangeListener(this);

        // 方向筛选
        cbDirectionAll = contentView.findViewById(R.id.cb_direction_all);
        cbDirectionBuy = contentView.findViewById(R.id.cb_direction_buy);
        cbDirectionAsk = contentView.findViewById(R.id.cb_direction_ask);


        cbDirectionAll.setOnCheckedChangeListener(this);
        cbDirectionBuy.setOnCheckedChangeListener(this);
        cbDirectionAsk.setOnCheckedChangeListener(this);


        // 第二列 订单产品
        RecyclerView rcv_product = contentView.findViewById(R.id.rcv_product);
        int spacing1 = ScreenUtil.getInstance().dp2px(10.0F, context);
        rcv_product.addItemDecoration(new SpacingDecoration(spacing1));

        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(context, 4);
        rcv_product.setLayoutManager(gridLayoutManager3);

        // Starts from the primary list, which loadProducts later fills and passes back in through
        // setItems.
        productAdapter = new ProductAdapter(context, filterOptions != null ? filterOptions.primaryItems : null);
        rcv_product.setAdapter(productAdapter);

        View tv_reset = contentView.findViewById(R.id.tv_reset);
        View tv_confirm = contentView.findViewById(R.id.tv_confirm);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);


        //  根据 statusFilter / directionFilter 恢复勾选状态
        restoreCheckedState();

        // Deferred with post so the product query runs after this setup returns; loadProducts
        // relies on filterOptions and productAdapter, both assigned above.
        contentView.post(this::loadProducts);
    }


    // <editor-fold desc="加载产品">

    // 加载产品
    public final void loadProducts() {
        // The query key and the field names below come from decodePair; two substrings are
        // stripped from each product's name field before it becomes a label.
        this.productList = ProductManager.getInstance().queryItemsByKey(
                B64Utils.decodePair("", ""));
        // With no products nothing is appended and setItems is not called, so the product grid
        // keeps its current items.
        if (this.productList.maxSize > 0) {
            // The "all" label goes first so that grid position 0 means every product and position
            // i (i ≥ 1) lines up with productList item i - 1, as onClick expects.
            this.filterOptions.addPrimaryItem(MainApplication.getAppString(R.string.time_select_type_1));// 全部
            for (int i = 0; i < this.productList.maxSize; i++) {
                this.filterOptions.addPrimaryItem(productList.getItem(i) // 追加产品名称
                        .getString(B64Utils.decodePair("", ""))
                        .replace(B64Utils.decodePair("", ""), "")
                        .replace(B64Utils.decodePair("", ""), ""));
            }
            if (this.filterOptions.getPrimaryItems().size() > 0) {
                this.productAdapter.setItems(this.filterOptions.getPrimaryItems());
            }
        }
    }


    // </editor-fold>

    // <editor-fold desc="交易类型">

    //  初始化交易类型
    public final void initTypeOptions() {
        // Replaces the holder on every call; loadProducts later appends the product labels to this
        // same instance.
        this.filterOptions = new StringHolder();

        // Six labels; onClick's switch maps positions 1 to 5 to business-type keys, and position 0
        // sends an empty type.
        filterOptions.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_1));
        filterOptions.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_2));
        filterOptions.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_3));
        filterOptions.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_4));
        filterOptions.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_6));
        filterOptions.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_5));
    }

    // </editor-fold>


    // <editor-fold desc="状态类型">

    //  根据 statusFilter / directionFilter 恢复勾选状态
    public void restoreCheckedState() {
        // Nothing is restored until initTypeOptions has created filterOptions. A null filter
        // leaves its group untouched, and a value matching neither decoded key checks the "all"
        // box.
        if (this.filterOptions == null) return;
        if (statusFilter != null) {
            if (statusFilter.equals(B64Utils.decodePair("", ""))) {// 只勾选持仓
                cbStatusOpen.setChecked(true);
                cbStatusAll.setChecked(false);
                cbStatusClose.setChecked(false);
            } else if (statusFilter.equals(B64Utils.decodePair("", ""))) {// 只勾选已平仓
                cbStatusOpen.setChecked(false);
                cbStatusAll.setChecked(false);
                cbStatusClose.setChecked(true);
            } else { // 全部
                cbStatusOpen.setChecked(false);
                cbStatusAll.setChecked(true);
                cbStatusClose.setChecked(false);
            }
        }
        if (directionFilter != null) {
            if (directionFilter.equals(B64Utils.decodePair("", ""))) {// 只勾选 买入
                cbDirectionBuy.setChecked(true);
                cbDirectionAll.setChecked(false);
                cbDirectionAsk.setChecked(false);
            } else if (directionFilter.equals(B64Utils.decodePair("", ""))) {// 只勾选 卖出
                cbDirectionBuy.setChecked(false);
                cbDirectionAll.setChecked(false);
                cbDirectionAsk.setChecked(true);
            } else {// 全部
                cbDirectionBuy.setChecked(false);
                cbDirectionAll.setChecked(true);
                cbDirectionAsk.setChecked(false);
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="取消筛选，点击重置的时候">
    public final void resetFilters() {
        // Unchecking a box fires onCheckedChanged, which already nulls the filter; the explicit
        // assignments below also cover groups where no box was checked.
        cbDirectionAll.setChecked(false);
        cbDirectionBuy.setChecked(false);
        cbDirectionAsk.setChecked(false);

        cbStatusAll.setChecked(false);
        cbStatusOpen.setChecked(false);
        cbStatusClose.setChecked(false);

        directionFilter = null;
        statusFilter = null;

        productIndex = -1;
        typeIndex = -1; // 重置索引
        // Rebinding both grids clears their checked chips now that both indexes are -1.
        typeAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
    }
    // </editor-fold>

    // <editor-fold desc="监听事件">
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each group acts as a radio group: checking a box unchecks its two siblings and sets the
        // filter ("" for all, a decoded key otherwise), and unchecking sets it to null. The filter
        // is assigned after the sibling calls because unchecking a checked sibling re-enters this
        // method with isChecked false. Example: Open is checked and All is tapped; unchecking Open
        // re-enters and nulls statusFilter, then "" is assigned here.
        int id = buttonView.getId();


        if (id == R.id.cb_status_all) {
            if (isChecked) {
                // The box is already checked, so this call changes nothing and does not re-enter
                // the listener.
                cbStatusAll.setChecked(true);
                cbStatusOpen.setChecked(false);
                cbStatusClose.setChecked(false);
                statusFilter = ""; // 全部
            } else {
                statusFilter = null;
            }
        } else if (id == R.id.cb_status_open) {
            if (isChecked) {
                cbStatusOpen.setChecked(true);
                cbStatusAll.setChecked(false);
                cbStatusClose.setChecked(false);
                statusFilter = B64Utils.decodePair("", "");
            } else {
                statusFilter = null;
            }
        } else if (id == R.id.cb_status_close) {
            if (isChecked) {
                cbStatusClose.setChecked(true);
                cbStatusOpen.setChecked(false);
                cbStatusAll.setChecked(false);
                statusFilter = B64Utils.decodePair("", "");
            } else {
                statusFilter = null;
            }
        } else if (id == R.id.cb_direction_all) {

            if (isChecked) {
                cbDirectionAll.setChecked(true);
                cbDirectionBuy.setChecked(false);
                cbDirectionAsk.setChecked(false);
                directionFilter = ""; // 全部
            } else {
                directionFilter = null;
            }

        } else if (id == R.id.cb_direction_buy) {
            if (isChecked) {
                cbDirectionBuy.setChecked(true);
                cbDirectionAll.setChecked(false);
                cbDirectionAsk.setChecked(false);
                directionFilter = B64Utils.decodePair("", "");
            } else {
                directionFilter = null;
            }

        } else if (id == R.id.cb_direction_ask) {
            if (isChecked) {
                cbDirectionAsk.setChecked(true);
                cbDirectionBuy.setChecked(false);
                cbDirectionAll.setChecked(false);
                directionFilter = B64Utils.decodePair("", "");
            } else {
                directionFilter = null;
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="监听重置/确定按钮">
    // 点击事件
    @Override
    public void onClick(View v) {

        // The network check comes before the fast-click guard, so an offline tap only shows the
        // toast and returns.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            ((BaseActivity) context).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }

        if (ClickGuard.isFastClick()) return;

        int id = v.getId();

        if (id == R.id.tv_reset) {
            // 重置

            searchInput.setText(""); // 清空订单号输入
            // Clears the text box and every selection but leaves the dialog open.
            resetFilters();// 恢复默认值


        } else if (id == R.id.tv_confirm) {

            // 有订单id的 优先搜索订单
            if (!searchInput.getText().toString().trim().equals("")) {

                listener.onConfirm(searchInput.getText().toString().trim()
                        , "" // 交易类型
                        , ""  //状态
                        , ""      //交易方向
                        , ""); //品种
                resetFilters();// 逻辑清空
                dismiss();   // 消失
                return;

            }


            // 获取当前选择的 产品  0 为 全部 依次往后返回
            String productName = "";
            // Example: productIndex 3 is the third product after "all" and is read from
            // productList item 2. Both -1 and 0 leave productName empty. The name comes straight
            // from productList, not from the label list.
            if (productIndex != -1 && productIndex != 0) {
                productName = productList.getItem(productIndex - 1).getString(B64Utils.decodePair("", ""));

            }

            String bizType = ""; // 业务类型
            // Positions 0 and -1, and any position outside 1 to 5, leave bizType empty.
            switch (typeIndex) {// 0为全部
                case 1:
                    bizType = B64Utils.decodePair("", "");
                    break;
                case 2:
                    bizType = B64Utils.decodePair("", "");
                    break;
                case 3:
                    bizType = B64Utils.decodePair("", "");
                    break;
                case 4:
                    bizType = B64Utils.decodePair("", "");
                    break;
                case 5:
                    bizType = B64Utils.decodePair("", "");
                    break;
            }

            // A null filter (nothing checked) is sent as an empty string, the same value "all"
            // produces, so the listener receives the same value for both.
            String view7ketKey = this.directionFilter != null ? this.directionFilter : ""; // 交易方向

            String statusKey = this.statusFilter != null ? this.statusFilter : "";// 状态


            listener.onConfirm("", // orderId
                    bizType, // 业务类型
                    statusKey, // 状态
                    view7ketKey, // 交易方向
                    productName); // 品种
            // Unlike the order-id path, nothing is reset here, so the fields keep the selections
            // after the dialog closes.
            dismiss();

        }
    }

    // </editor-fold>

    // 第一 列业务类型嵌套适配器
    public class TypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List<String> items;

        /**
         * items may be null, which gives an empty grid; the list is held by reference, so later
         * changes to it show after a refresh.
         */
        public TypeAdapter2(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeViewHolder(LayoutInflater.from(
                    context).inflate(R.layout.item_country, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String item = getItem(position);
            TypeViewHolder viewHolder = (TypeViewHolder) holder;
            viewHolder.checkBox.setText(item);

            // The checked state comes only from typeIndex, so a recycled holder cannot keep a
            // stale check.
            if (typeIndex == position) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // Tapping the selected chip clears typeIndex and unchecks only that box. Tapping
            // another chip stores its position and rebinds every row so the previously checked
            // chip is unchecked.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 再次点击已选项则取消选择
                    if (typeIndex == position) {
                        typeIndex = -1;
                        viewHolder.checkBox.setChecked(false);
                    } else {
                        typeIndex = position;
                        viewHolder.checkBox.setChecked(true);
                        // 设置 进行更新 当前选择
                        notifyDataSetChanged();
                    }

                }
            });


        }

        // 获取指定位置的数据
        public final String getItem(int position) {
            // A null list or an out-of-range position returns null instead of throwing.
            if (items == null || position < 0 || position >= items.size()) return null;
            return items.get(position);

        }


        public class TypeViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;

            public TypeViewHolder(View view) {
                super(view);
                checkBox = view.findViewById(R.id.rb_country);
            }
        }
    }

    // 第二 列产品嵌套适配器
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        public Context context;
        public List<String> items;

        public ProductAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }


        /**
         * Called by loadProducts once the labels exist; the whole grid is refreshed.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(
                    context).inflate(R.layout.item_country, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String item = getItem(position);

            ProductViewHolder viewHolder = (ProductViewHolder) holder;

            viewHolder.checkBox.setText(item);

            // Same single-selection rule as TypeAdapter2, applied to productIndex; position 0 is
            // the "all" label.
            if (productIndex == position) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }


            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 再次点击已选项则取消选择
                    if (productIndex == position) {
                        productIndex = -1;
                        viewHolder.checkBox.setChecked(false);
                    } else {
                        productIndex = position;
                        viewHolder.checkBox.setChecked(true);
                        // 设置 进行更新 当前选择
                        notifyDataSetChanged();
                    }

                }
            });

        }


        // 获取指定位置的数据
        public final String getItem(int position) {
            // A null list or an out-of-range position returns null instead of throwing.
            if (items == null || position < 0 || position >= items.size()) return null;
            return items.get(position);

        }


        public class ProductViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;

            public ProductViewHolder(View view) {
                super(view);
                checkBox = view.findViewById(R.id.rb_country);
            }
        }
    }

    @Override
    public void bindViews() {
        // Only records the layout resource; the constructor calls this before setupWindow and
        // initContentView.
        super.contentLayoutRes = R.layout.view_pop_record_filter;
    }


    /**
     * 设置确认回调：在用户点击确认后触发
     */
    public void setOnFilterListener(OnFilterConfirmListener listener) {
        // Must be set before confirm is tapped, because onClick calls the listener without a null
        // check.
        this.listener = listener;
    }

    /**
     * 筛选确认回调：
     * 在用户选择筛选条件并点击确认后触发
     */
    public interface OnFilterConfirmListener {
        /**
         * keyword carries the order id only on the order-id path. Otherwise it is empty, and the
         * other four carry the business-type key, status key, direction key and product name, each
         * empty when unselected or set to "all".
         */
        void onConfirm(String keyword, String type, String status, String direction, String symbol);
    }

}
