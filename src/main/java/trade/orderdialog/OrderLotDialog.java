/*
 * Shows a frameless dialog with the lot and contract details of one order. The constructor
 * inflates the layout and stores the order number and remark, then fills the title, the order name
 * and the row captions from string resources. A caller then passes the product's property list and
 * the order to bindFromOrder. That method picks four property values, builds a lot line and hands
 * all five to bindLineFields, which also decides which unit rows are visible. The inflated view is
 * attached only in onCreate, so every bind method writes into views that are not yet on screen.
 */
package trade.orderdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.MainApplication;
import hyh.ph.bn.R;
import click.guard.ThrottledClickListener;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.crypto.PairDecoder;

public class OrderLotDialog extends Dialog {

    /**
     * Context given at construction; kept but not read by the shown methods.
     */
    public Context context;
    /**
     * Root of the inflated layout; every bind method looks its views up here and does nothing
     * while it is null.
     */
    public View contentView;
    /**
     * Order number shown at the start of the name line.
     */
    public String orderNo;
    /**
     * Optional remark appended to the order number when it is not empty.
     */
    public String orderRemark;

    public OrderLotDialog(Context ctx, String title, String orderId, String remarkText) {
        super(ctx, R.style.dialog_loading_bar_no_frame);
        // Inflated with a null parent so it can be attached later through setContentView in
        // onCreate.
        contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_order_lot, null);
        context = ctx;
        orderNo = orderId;
        orderRemark = remarkText;
        // Runs last because it reads orderNo and orderRemark, which must already be set.
        setupTitle(title);
    }

    /**
     * Wires the close button and fills the header and caption rows; the captions come from string
     * resources and do not depend on any order data.
     */
    public final void setupTitle(String title) {
        // 关闭按钮
        if (contentView != null) {
            TextView closeBtn = contentView.findViewById(R.id.order_deposit_close);
            if (closeBtn != null) {
                // The throttled listener filters rapid repeat taps, so a double tap triggers
                // dismiss only once.
                closeBtn.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        dismiss();
                    }
                });
            }
        }

        // 设置保证金相关字段（包含标题和名称）
        bindDepositFields(
                MainApplication.getAppString(R.string.order_title_lot),
                orderNo + (TextUtils.isEmpty(orderRemark) ? "" : PairDecoder.decode("", "") + orderRemark + PairDecoder.decode("", "")),
                MainApplication.getAppString(R.string.property_contract_unit2),
                MainApplication.getAppString(R.string.property_currency_unit),
                MainApplication.getAppString(R.string.property_base_currency),
                MainApplication.getAppString(R.string.property_profit_currency),
                MainApplication.getAppString(R.string.property_lot_unit)
        );
    }

    /**
     * Writes one header text and six captions. A null or empty argument becomes "", so a stale
     * caption never survives, and a view missing from the layout is skipped.
     */
    public final void bindDepositFields(String depositTitle, String depositName, String depositLine1,
                                   String currencyUnitLabel, String originalUnitLabel, String profitUnitLabel, String lotLabel) {
        if (contentView != null) {
            // 查找控件
            TextView depositTitleView = contentView.findViewById(R.id.order_deposit_title);
            TextView closeBtn = contentView.findViewById(R.id.order_deposit_close);
            TextView depositNameView = contentView.findViewById(R.id.order_deposit_name);
            TextView depositLine1View = contentView.findViewById(R.id.order_deposit_line_title_order_unit);
            TextView currencyUnitLabelView = contentView.findViewById(R.id.order_deposit_line_title_currency_unit);
            TextView originalUnitLabelView = contentView.findViewById(R.id.order_deposit_line_title_original_unit);
            TextView profitUnitLabelView = contentView.findViewById(R.id.order_deposit_line_title_profit_unit);
            TextView depositLotLabelView = contentView.findViewById(R.id.order_deposit_line_title_order_lot);

            // 设置标题
            if (depositTitleView != null) {
                depositTitleView.setText(TextUtils.isEmpty(depositTitle) ? "" : depositTitle);
            }

            // 设置保证金名称
            if (depositNameView != null) {
                depositNameView.setText(TextUtils.isEmpty(depositName) ? "" : depositName);
            }

            // 设置合约单位标签
            if (depositLine1View != null) {
                depositLine1View.setText(TextUtils.isEmpty(depositLine1) ? "" : depositLine1);
            }
            
            // 设置货币单位类型的标签
            if (currencyUnitLabelView != null) {
                currencyUnitLabelView.setText(TextUtils.isEmpty(currencyUnitLabel) ? "" : currencyUnitLabel);
            }
            
            // 设置本单位类型的标签
            if (originalUnitLabelView != null) {
                originalUnitLabelView.setText(TextUtils.isEmpty(originalUnitLabel) ? "" : originalUnitLabel);
            }
            
            // 设置盈利单位类型的标签
            if (profitUnitLabelView != null) {
                profitUnitLabelView.setText(TextUtils.isEmpty(profitUnitLabel) ? "" : profitUnitLabel);
            }
            
            // 设置手数类型的标签
            if (depositLotLabelView != null) {
                depositLotLabelView.setText(TextUtils.isEmpty(lotLabel) ? "" : lotLabel);
            }

            // Replaces the listener that setupTitle attached to the same button; both only dismiss
            // the dialog.
            closeBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    dismiss();
                }
            });
        }
    }
    /**
     * Reads each property's name under one decoded key and compares it with four localized
     * property names. On a match it keeps that item's value from another key. The continue
     * statements stop the checks for an item once it has matched, and a later item with the same
     * name overwrites an earlier one. A name that never appears leaves its value null, which
     * bindLineFields shows as "". Nothing is bound when items is null.
     */
    public void bindFromOrder(MediaQueue items, ParamMap order) {
        String contractTitle=null;
        String currencyTitle=null;
        String originalTitle=null;
        String profitTitle=null;
        if (items != null) {

            //合约单位、货币单位、基础货币、盈利货币
            for (ParamMap item : items.getItems()) {
                if(item.getString(PairDecoder.decode("", "")).equals(MainApplication.getAppString(R.string.property_contract_unit))){
                    contractTitle = item.getString(PairDecoder.decode("", ""));
                    continue;
                }
                if(item.getString(PairDecoder.decode("", "")).equals(MainApplication.getAppString(R.string.property_currency_unit))){
                    currencyTitle = item.getString(PairDecoder.decode("", ""));
                    continue;
                }
                if(item.getString(PairDecoder.decode("", "")).equals(MainApplication.getAppString(R.string.property_base_currency))){
                    originalTitle = item.getString(PairDecoder.decode("", ""));
                    continue;
                }
                if(item.getString(PairDecoder.decode("", "")).equals(MainApplication.getAppString(R.string.property_profit_currency))){
                    profitTitle = item.getString(PairDecoder.decode("", ""));
                }
            }

            //手数
            bindLineFields(
                    contractTitle,
                    currencyTitle,
                    originalTitle,
                    profitTitle,
                    NumberUtils.formatString(order.getString(PairDecoder.decode("", "")), NumberUtils.scale)+PairDecoder.decode("", "")+NumberUtils.formatString(order.getString(PairDecoder.decode("", "")), NumberUtils.scale)+MainApplication.getAppString(R.string.order_trade_lot_unit));


        }
    }
    /**
     * Fills the value rows under the captions. The base and profit unit values decide whether the
     * single currency row or the base and profit pair is shown.
     */
    public final void bindLineFields(String line1, String currencyUnit, String originalUnit, String profitUnit, String line3) {
        if (contentView != null) {
            // 根据本单位和盈利单位是否为空来控制显示
            boolean shouldShowCurrencyUnit = TextUtils.isEmpty(originalUnit) && TextUtils.isEmpty(profitUnit);
            
            // 查找控件
            TextView firstLine = contentView.findViewById(R.id.order_deposit_line1);
            LinearLayout currencyUnitParent = contentView.findViewById(R.id.order_deposit_line_currency_unit_parent);
            TextView currencyUnitLine = contentView.findViewById(R.id.order_deposit_line_currency_unit);
            LinearLayout originalUnitParent = contentView.findViewById(R.id.order_deposit_line_original_unit_parent);
            TextView originalUnitLine = contentView.findViewById(R.id.order_deposit_line_original_unit);
            LinearLayout profitUnitParent = contentView.findViewById(R.id.order_deposit_line_profit_unit_parent);
            TextView profitUnitLine = contentView.findViewById(R.id.order_deposit_line_profit_unit);
            TextView line3Line = contentView.findViewById(R.id.order_deposit_line_order_lot);
            
            // 控制货币单位的显示
            if (shouldShowCurrencyUnit) {
                currencyUnitParent.setVisibility(View.VISIBLE);
                originalUnitParent.setVisibility(View.GONE);
                profitUnitParent.setVisibility(View.GONE);
            }
            else {
                currencyUnitParent.setVisibility(View.GONE);
                originalUnitParent.setVisibility(View.VISIBLE);
                profitUnitParent.setVisibility(View.VISIBLE);
            }
            
            // 设置第一行文案
            if (firstLine != null) {
                firstLine.setText(TextUtils.isEmpty(line1) ? "" : line1);
            }
            
            // 设置货币单位类型的文案
            if (currencyUnitLine != null) {
                currencyUnitLine.setText(TextUtils.isEmpty(currencyUnit) ? "" : currencyUnit);
            }
            
            // 设置本单位类型的文案
            if (originalUnitLine != null) {
                originalUnitLine.setText(TextUtils.isEmpty(originalUnit) ? "" : originalUnit);
            }
            
            // 设置盈利单位类型的文案
            if (profitUnitLine != null) {
                profitUnitLine.setText(TextUtils.isEmpty(profitUnit) ? "" : profitUnit);
            }
            
            // 设置第三行文案
            if (line3Line != null) {
                line3Line.setText(TextUtils.isEmpty(line3) ? "" : line3);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view inflated in the constructor, which already holds whatever the bind
        // methods wrote.
        setContentView(contentView);
        // Back press and a touch outside the dialog both close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void show() {
        // Returns early when the dialog is already visible, so a repeated call does not show it a
        // second time.
        if (isShowing())
            return;
        super.show();
    }
}
