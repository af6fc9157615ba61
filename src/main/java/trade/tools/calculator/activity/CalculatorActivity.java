/*
 * Runs a trade calculator screen: it takes a product order map from the intent or the product
 * manager, shows its latest price, contract unit and initial margin, and computes margin and
 * profit from the open price, close price and lot the user types. applyOrder is the central step:
 * it sets productId, marketType, names, counter product, input filters and hints whenever a
 * product is chosen. initViewData calls it after a 100 ms delay, and the keyed RxBus selection
 * event calls it again later. Quote events refresh the shown order or the counter order by id.
 * onSubmit reads the inputs through AmountParser, picks a build method by marketType and by the
 * product code's prefix or suffix, and hands the returned strings to showResult, which appends
 * currencyUnit.
 */
package trade.tools.calculator.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.gyf.barlibrary.ImmersionBar;

import hyh.ph.bn.R;

import common.res.image.key.ImageKeys;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import widget.custom.image.icon.IconImageView;

import amount2.AmountParser;
import app.MainApplication;
import app.crypto.PairDecoder;
import app.filter.RangeInputFilter;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.quote.image.AssetBitmapLoader;
import app.trade.property.ContractPropertyList;
import account.NetworkUtils;
import util.StringUtils;
import bus.RxBus;
import click.ClickGuard;
import sdk.bridge.SdkBridge;
import ui.keyboard.KeyboardWatcher;

/**
 * Fields are public and shared by the lifecycle callbacks, click handlers and RxBus consumers.
 * calculator stays null until initViewData runs, so an onSubmit before that throws inside its try
 * block and shows nothing.
 */
public class CalculatorActivity extends BaseActivity {
    public RadioButton rl_type_driection_buy;
    public RadioButton rl_type_driection_ask;
    public RadioGroup morder_title_driction;
    public TextView tv_trade_margin_hint;
    public TextView tv_win_loss_hint;
    public TextView sign_in_button;
    public FrameLayout fl_summit;
    public CounterVisible common_title_bar;
    public TextView tv_calculator_pro;
    public IconImageView tv_calculator_chart;
    public View line;
    public TextView tv_new_price_value;
    public TextView tv_contract_unit_value;
    public TextView tv_initial_margin_value;
    public EditText et_open_price_value;
    public EditText et_close_price_value;
    public View line_2;
    public EditText et_lot_value;
    public RelativeLayout rl_calculator_price;
    public TextView et_trade_margin_value;
    public TextView tv_win_loss;
    public TextView et_win_loss_value;
    public ProgressBar sign_in_progress;

    public Context context = this;
    public int productId;
    public String productCode;
    public String productName;
    /**
     * Set to 1 when the buy radio button is checked and to 2 for any other checked id. It is
     * passed to every build method and chooses the hint text.
     */
    public int direction;
    public String currencyUnit;
    public ParamMap order = null;
    /**
     * Defaults to 6. The value 2 turns on the code-prefix, code-suffix and counter-product logic
     * in onSubmit, loadCounterOrder and updateProfitHint.
     */
    public int marketType;
    /**
     * Loaded only for marketType 2 when the product code neither starts nor ends with the
     * app_tmp_title3 string. Quote events whose second id matches counterOrderId replace
     * counterOrder.
     */
    public int counterOrderId;
    public ParamMap counterOrder;
    /**
     * Read from the intent order and from each selection event, and passed back to the product
     * selection screen.
     */
    public int selectorId;
    /**
     * Copied from ContractPropertyList.pricingMode in loadMarginInfo. The value 1 makes onSubmit
     * treat the margin value as a percentage of the open price.
     */
    public int percentMode;
    public String defaultKey;
    /**
     * Appended to the selection event name and passed to the product selector, so only selections
     * made for this key reach this screen.
     */
    public String eventKey;
    public AmountParser calculator;

    {
        // The instance initializer runs before any lifecycle method, so these defaults hold until
        // initViewData and applyOrder overwrite them.
        defaultKey = PairDecoder.decodePair("", "");
        marketType = 6;
        productCode = "";
        productName = "";
        direction = 1;
        currencyUnit = MainApplication.getAppString(R.string.app_tmp_title3);
        order = null;
        eventKey = PairDecoder.decodePair("", "");
        selectorId = 0;
        percentMode = 0;
        counterOrderId = 0;
        counterOrder = null;
    }


    @Override
    public int getLayoutView() {
        return R.layout.activity_calculator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Delegates to ProductManager. It is used for both the main product and the counter product.
     */
    public final String getProductName(ParamMap order){
        return ProductManager.getInstance().getDisplayName(order);
    }

    public final String getProductCode(ParamMap order){
        return ProductManager.getInstance().getCode(order);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * The chart screen gets productId, marketType and the constant 4. The selector gets eventKey
     * so that its choice returns through the keyed RxBus event in registerRxBus.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_calculator_chart){
            ActivityManager.showChartActivity(this, productId, marketType, 4, null);
        }
        else if(view.getId() == R.id.tv_calculator_pro){
            ActivityManager.showProductSelectActivity(this, eventKey, productId, selectorId);
        }
        else if(view.getId() == R.id.sign_in_button){
            onSubmit();
        }
    }


    /**
     * A null order is ignored. Unlike applyOrder, this only swaps the stored map and redraws the
     * title and price: it does not clear inputs, reload margin info or change filters.
     */
    public void refreshOrder(ParamMap order) {
        if(order != null) {
            this.order = order;
            refreshTitleInfo();
        }
    }

    /**
     * The order of steps matters. productId, marketType and productCode must be set before
     * loadCounterOrder, loadMarginInfo and updateProfitHint read them. A null order changes
     * nothing.
     */
    public final void applyOrder(ParamMap order) {
        if(order != null) {
            this.order = order;
            productId = order.getInt(PairDecoder.decodePair("", ""));
            marketType = this.order.getInt(PairDecoder.decodePair("", ""));
            // Subscribes quote updates for this product's ids, which later arrive as the quote
            // RxBus event handled in registerRxBus.
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(productId));
            productName = getProductName(order);
            productCode = getProductCode(order);
            // Inputs are cleared because prices typed for the previous product no longer apply.
            et_open_price_value.setText("");
            et_close_price_value.setText("");
            et_lot_value.setText("");
            loadCounterOrder();
            refreshTitleInfo();
            loadMarginInfo();
            updateProfitHint();
            // Resets both result fields to decoded placeholder texts, so no result computed for an
            // older product stays on screen.
            showResult(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
            // Open and close prices are limited to 0–100000000, with the first filter argument
            // read from the order. The lot field uses 2 as that argument.
            et_open_price_value.setFilters(new InputFilter[]{new RangeInputFilter(this.order.getInt(PairDecoder.decodePair("", "")), 0.00d, 100000000.00d)});
            et_close_price_value.setFilters(new InputFilter[]{new RangeInputFilter(this.order.getInt(PairDecoder.decodePair("", "")), 0.00d, 100000000.00d)});
            et_lot_value.setFilters(new InputFilter[]{new RangeInputFilter(2, 0.00d, 100000000.00d)});
        }
    }

    public void onSubmit() {
        try {
            // A fast repeat click returns before the network check is made.
            if(ClickGuard.isFastClick()){
                return;
            }

            if (!NetworkUtils.checkNetworkOrShowTip()) {
                showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
                return;
            }
        }
        catch(Exception e){
            return;
        }

        try{
            // Prices and lot come from the EditTexts. Margin and contract unit come from the view
            // tags that loadMarginInfo set to the raw property values, not from the shown text.
            double open_price = calculator.parseInput(et_open_price_value);
            double close_price =calculator.parseInput(et_close_price_value);
            double lot =  calculator.parseInput(et_lot_value);
            double initial_margin =  calculator.parseTagValue(tv_initial_margin_value);
            double contract_unit = calculator.parseTagValue(tv_contract_unit_value);

            // margin is given as a percentage of the open price
            if(percentMode == 1){
                // Example: a margin value of 5 with an open price of 2000 becomes 5 * 2000 / 100 =
                // 100. This scaling happens before the open price is checked below.
                initial_margin = initial_margin * open_price / 100.0;
            }

            // Each input at or below zero shows its own decoded message and stops the calculation,
            // so at most one message appears per click.
            if (open_price <= 0.0) {
                showToastPopWindow(PairDecoder.decodePair("", ""));
                return;
            }

            if (close_price <= 0.0) {
                showToastPopWindow(PairDecoder.decodePair("", ""));
                return;
            }

            if (lot <= 0.0) {
                showToastPopWindow(PairDecoder.decodePair("", ""));
                return;
            }

            String margin;
            String profit;

            // For market type 2 there are three cases. The product code ends with app_tmp_title3,
            // it starts with it, or it does neither, in which case the counter product supplies
            // the last argument.
            if(marketType == 2){
                if(productCode.endsWith(MainApplication.getAppString(R.string.app_tmp_title3))){
                    // Ends-with case: the last build argument is the fixed factor 1.0.
                    HashMap<String, String> result = calculator.buildOrderMap(open_price, close_price, lot, direction, initial_margin, contract_unit, 1.0d);
                    margin = result.get(PairDecoder.decodePair("", ""));
                    profit = result.get(PairDecoder.decodePair("", ""));
                }
                else if(productCode.startsWith(MainApplication.getAppString(R.string.app_tmp_title3))){
                    // Starts-with case: the last argument is read from the order and parsed with
                    // parseFloatSafe.
                    float selector = StringUtils.parseFloatSafe(order.getString(PairDecoder.decodePair("", "")));
                    HashMap<String, String> result = calculator.buildOrderMap(open_price, close_price, lot, direction, initial_margin, contract_unit, selector);
                    margin = result.get(PairDecoder.decodePair("", ""));
                    profit = result.get(PairDecoder.decodePair("", ""));
                }
                else{
                    // If counterOrder is null, the call on it throws. Double.parseDouble also
                    // throws on a null or malformed string. Either way the catch below leaves the
                    // result unchanged.
                    String counterCode = getProductCode(counterOrder);
                    double out = Double.parseDouble(counterOrder.getString(PairDecoder.decodePair("", "")));

                    HashMap<String, String> result;
                    // A counter code ending with app_tmp_title3 switches to buildAltMap. Any other
                    // counter code uses buildOrderMap with the counter value.
                    if(counterCode.endsWith(MainApplication.getAppString(R.string.app_tmp_title3))) {
                        result = calculator.buildAltMap(open_price, close_price, lot, direction, initial_margin, contract_unit, out);
                    }
                    else{
                        result = calculator.buildOrderMap(open_price, close_price, lot, direction, initial_margin, contract_unit, out);
                    }
                    margin = result.get(PairDecoder.decodePair("", ""));
                    profit = result.get(PairDecoder.decodePair("", ""));
                }
            }
            else{
                // Market types other than 2 always use buildOrderMap with the factor 1.0.
                HashMap<String, String> result = calculator.buildOrderMap(open_price, close_price, lot, direction, initial_margin, contract_unit, 1.0d);
                margin = result.get(PairDecoder.decodePair("", ""));
                profit = result.get(PairDecoder.decodePair("", ""));
            }

            // Any exception above, including parse failures, skips this call, so the previously
            // shown result stays.
            showResult(margin,profit);
        }
        catch (Exception e){

        }
    }

    /**
     * Both subscriptions deliver on the Android main thread, so their handlers may touch views
     * directly.
     */
    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // For a quote event, the product id read from the map is compared with productId first.
        // Only on a mismatch is a second id read and compared with counterOrderId.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap orderInfo) {
                        try {
                            int id = orderInfo.getInt(PairDecoder.decodePair("", ""));
                            if(id == productId){
                                // A match for the main product only redraws the title and latest
                                // price through refreshOrder.
                                refreshOrder(orderInfo);
                            }
                            else{
                                id = orderInfo.getInt(PairDecoder.decodePair("", ""));
                                if(id == counterOrderId){
                                    // A match for the counter product only stores the map for the
                                    // next onSubmit. Nothing is redrawn.
                                    counterOrder = orderInfo;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        // Selection event for this screen's eventKey. It updates selectorId, applies the chosen
        // order, then resubscribes quotes for the whole market type through onSendQuote.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", "") + eventKey, ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap info) {
                        try {
                            if(info != null){
                                selectorId = info.getInt(PairDecoder.decodePair("", ""));
                                applyOrder(info);
                                onSendQuote();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Runs only for marketType 2 when the code neither ends nor starts with app_tmp_title3. In
     * every other case counterOrderId and counterOrder keep their previous values.
     */
    public final void loadCounterOrder(){
        if(marketType == 2){
            if(productCode.endsWith(MainApplication.getAppString(R.string.app_tmp_title3)) || productCode.startsWith(MainApplication.getAppString(R.string.app_tmp_title3))){

            }
            else{
                counterOrderId = order.getInt(PairDecoder.decodePair("", ""));
                counterOrder = ProductManager.getInstance().getItemById(counterOrderId);
                // Subscribes quotes for the counter product too, so its quote events can refresh
                // counterOrder.
                SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(counterOrderId));
            }
        }
    }

    /**
     * Fills the margin and contract-unit rows and currencyUnit from the property list for
     * productId and marketType. The three rows are matched by comparing each item's key with
     * localized labels.
     */
    public final void loadMarginInfo(){
        ContractPropertyList retrieve = new ContractPropertyList(productId, marketType);
        MediaQueue queue = retrieve.buildProperties();
        percentMode = retrieve.pricingMode;

        // The loop runs from the last item to the first. If a key appears twice, the item nearest
        // the front of the queue is written last and wins.
        for (int i = queue.size() - 1; i >= 0; i--) {
            ParamMap planInfo = queue.getItem(i);
            String key = planInfo.getString(PairDecoder.decodePair("", ""));

            String value = planInfo.getString(PairDecoder.decodePair("", ""));

            if (key.equals(MainApplication.getAppString(R.string.property_margin_over_city))) {
                // The shown margin text drops spaces and a decoded substring. The tag keeps the
                // raw value, which onSubmit later parses.
                tv_initial_margin_value.setText(value.replace(" ", "").replace(PairDecoder.decodePair("", ""), ""));
                tv_initial_margin_value.setTag(value);
            }

            if (key.equals(MainApplication.getAppString(R.string.property_contract_unit))) {
                tv_contract_unit_value.setText(value);
                tv_contract_unit_value.setTag(value);
            }

            if (key.equals(MainApplication.getAppString(R.string.property_currency_unit))) {
               // If no currency row exists, currencyUnit keeps its earlier value, which starts as
               // the app_tmp_title3 string.
               currencyUnit = value;
            }
        }
    }

    /**
     * Both texts get currencyUnit appended. profit must be non-null because equals is called on
     * it, and a profit equal to a decoded marker is shown as another decoded text.
     */
    public final void showResult(String trade_margin,String profit){
        et_trade_margin_value.setText(trade_margin + currencyUnit);
        if(profit.equals(PairDecoder.decodePair("", ""))){
            et_win_loss_value.setText(PairDecoder.decodePair("", "") + currencyUnit);
        }
        else{
            et_win_loss_value.setText(profit + currencyUnit);
        }
    }

    /**
     * Must run before any method that touches these views. initLayoutView calls it first for that
     * reason.
     */
    public final void bindViews(){
        rl_type_driection_buy = (RadioButton)findViewById(R.id.rl_type_driection_buy);
        rl_type_driection_ask = (RadioButton)findViewById(R.id.rl_type_driection_ask);
        morder_title_driction = (RadioGroup)findViewById(R.id.morder_title_driction);
        tv_trade_margin_hint = (TextView)findViewById(R.id.tv_trade_margin_hint);
        tv_win_loss_hint = (TextView)findViewById(R.id.tv_win_loss_hint);
        sign_in_button = (TextView)findViewById(R.id.sign_in_button);
        fl_summit = (FrameLayout) findViewById(R.id.fl_summit);
        common_title_bar = (CounterVisible)findViewById(R.id.common_title_bar);
        tv_calculator_pro = (TextView)findViewById(R.id.tv_calculator_pro);
        line = findViewById(R.id.line);
        tv_new_price_value = (TextView)findViewById(R.id.tv_new_price_value);
        tv_contract_unit_value = (TextView)findViewById(R.id.tv_contract_unit_value);
        tv_initial_margin_value = (TextView)findViewById(R.id.tv_initial_margin_value);
        et_open_price_value = (EditText)findViewById(R.id.et_open_price_value);
        et_close_price_value = (EditText)findViewById(R.id.et_close_price_value);
        line_2 = findViewById(R.id.line_2);
        et_lot_value = (EditText)findViewById(R.id.et_lot_value);
        rl_calculator_price = (RelativeLayout)findViewById(R.id.rl_calculator_price);
        et_trade_margin_value = (TextView)findViewById(R.id.et_trade_margin_value);
        tv_win_loss = (TextView)findViewById(R.id.tv_win_loss);
        et_win_loss_value = (TextView)findViewById(R.id.et_win_loss_value);
        sign_in_progress = (ProgressBar)findViewById(R.id.sign_in_progress);

        //图表
        tv_calculator_chart = (IconImageView)findViewById(R.id.tv_calculator_chart);

        // All three clickable views route to this activity's onClick, which tells them apart by
        // view id.
        tv_calculator_chart.setOnClickListener(this);
        tv_calculator_pro.setOnClickListener(this);
        sign_in_button.setOnClickListener(this);

        //K线
        tv_calculator_chart.setImageResource(AssetBitmapLoader.loadBitmap(this, ImageKeys.a_icon_kline));
    }

    /**
     * Guest accounts get the hint hidden and return early. Every other account gets a buy or ask
     * label chosen by direction and by the product code.
     */
    public final void updateProfitHint(){
        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST){
            tv_win_loss_hint.setVisibility(View.GONE);
            return;
        }

        if(marketType == 2){
            if(productCode.endsWith(MainApplication.getAppString(R.string.app_tmp_title3))){
                if(direction == 1){
                    tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_buy));
                }
                else{
                    tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_ask));
                }
            }
            else if(productCode.startsWith(MainApplication.getAppString(R.string.app_tmp_title3))){
                if(direction == 1){
                    // Starts-with case: the label is followed by a decoded separator, the product
                    // name and the price label.
                    tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_buy) + PairDecoder.decodePair("", "") + productName + MainApplication.getAppString(R.string.price));
                }
                else{
                    tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_ask) + PairDecoder.decodePair("", "") + productName + MainApplication.getAppString(R.string.price));
                }
            }
            else{
                // Otherwise the hint names the counter product, whose id is read from the order
                // and whose map is fetched from ProductManager.
                int trade = order.getInt(PairDecoder.decodePair("", ""));
                ParamMap proinfo =  ProductManager.getInstance().getItemById(trade);
                String tradeName = getProductName(proinfo);
                String tradeCode = getProductCode(proinfo);
                if(tradeCode.endsWith(MainApplication.getAppString(R.string.app_tmp_title3))){
                    if(direction == 1){
                        tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_buy) + PairDecoder.decodePair("", "") + tradeName + MainApplication.getAppString(R.string.price));
                    }
                    else{
                        tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_ask) + PairDecoder.decodePair("", "") + tradeName + MainApplication.getAppString(R.string.price));
                    }
                }
                else{
                    if(direction == 1){
                        tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_buy) + PairDecoder.decodePair("", "") + tradeName + MainApplication.getAppString(R.string.price));
                    }
                    else{
                        tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_ask) + PairDecoder.decodePair("", "") + tradeName + MainApplication.getAppString(R.string.price));
                    }
                }
            }
        }
        else{
            // Market types other than 2 show only the plain buy or ask label.
            if(direction == 1){
                tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_buy));
            }
            else{
                tv_win_loss_hint.setText(MainApplication.getAppString(R.string.profit_and_loss_value_ask));
            }
        }
    }

    /**
     * order must be non-null here. Both callers, refreshOrder and applyOrder, check that first.
     */
    public final void refreshTitleInfo() {
        tv_calculator_pro.setText(productName + " " + productCode);
        tv_new_price_value.setText(order.getString(PairDecoder.decodePair("", "")));
    }

    /**
     * The submit button state is re-evaluated only when the soft keyboard hides, so it does not
     * change while the user types.
     */
    public final void registerKeyboardListener(){
        KeyboardWatcher.attach(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden(int height) {
                updateSubmitState();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The button is clickable only when all three inputs are non-blank after trimming.
     * Whitespace-only text counts as empty and gives the disabled background.
     */
    public final void updateSubmitState(){
        if (TextUtils.isEmpty(et_open_price_value.getText().toString().trim()) ||
                TextUtils.isEmpty(et_close_price_value.getText().toString().trim()) ||
                TextUtils.isEmpty(et_lot_value.getText().toString().trim())) {
            sign_in_button.setClickable(false);
            sign_in_button.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        } else {
            sign_in_button.setClickable(true);
            sign_in_button.setBackgroundResource(R.drawable.common_big_btn_bg);
        }
    }

    /**
     * Views are bound before the title is set. The medium typeface is applied to the numeric
     * fields only when GTConfig provides one.
     */
    @Override
    public void initLayoutView() {
        bindViews();
        common_title_bar.setAppTitle(R.string.calculator);
        if (GTConfig.instance().typefaceMedium != null) {
            tv_new_price_value.setTypeface(GTConfig.instance().typefaceMedium);
            tv_contract_unit_value.setTypeface(GTConfig.instance().typefaceMedium);
            tv_initial_margin_value.setTypeface(GTConfig.instance().typefaceMedium);
            et_open_price_value.setTypeface(GTConfig.instance().typefaceMedium);
            et_close_price_value.setTypeface(GTConfig.instance().typefaceMedium);
            et_lot_value.setTypeface(GTConfig.instance().typefaceMedium);
            et_trade_margin_value.setTypeface(GTConfig.instance().typefaceMedium);
            et_win_loss_value.setTypeface(GTConfig.instance().typefaceMedium);
        }
    }

    @Override
    public void initViewData() {
        // The intent's order map comes first, with the first available product as a fallback. With
        // neither, the activity finishes and skips all other setup.
        order = getIntent().getParcelableExtra(PairDecoder.decodePair("", ""));
        if(order==null){
            order = ProductManager.getInstance().getFirstAvailableItem();
        }
        if (order == null) {
            finish();
            return;
        }
        selectorId = order.getInt(PairDecoder.decodePair("", ""));

        // The 100 ms delay makes applyOrder run after the rest of this method has finished its
        // setup.
        common_title_bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyOrder(order);
            }
        }, 100);
        // onSubmit depends on this instance, so clicks before this line cannot produce a result.
        calculator = new AmountParser();
        registerKeyboardListener();
        // All inputs start empty, so the button starts disabled.
        updateSubmitState();
        ImmersionBar.with(this).
                statusBarColor(R.color.color_fff8f9fb).
                statusBarDarkFont(true).
                keyboardEnable(true).
                init();
        // Changing direction updates the hint and resets the result, so numbers computed for the
        // other direction are not left on screen.
        morder_title_driction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rl_type_driection_buy){
                    direction = 1;
                    updateProfitHint();
                }
                else{
                    direction = 2;
                    updateProfitHint();
                }
                showResult(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
            }
        });
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onSendQuote() {
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(marketType + ""));
    }

}
