/*
 * Drives a screen for editing a stored order: setArguments looks up the stored record and its
 * product, initView binds views and listeners, and initData fills them from the stored values.
 * Text edits, bus events and data updates all funnel into messageHandler, which recomputes the
 * adapter's price range, the margin text and the error state reported to callback. isValid checks
 * the input, copies it into requestParams and currentValue, and refuses when three compared value
 * pairs match. doRequest then submits, and onResult accepts only the reply whose seq equals
 * focusIndex; lastPrice, adapter, dataModel, pendingValue and currentValue carry the state between
 * these steps.
 */
package app.order.modify;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.config.AppConfig;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.on.style.credit.PinePlatform;
import injury.transform.advocate.DocumentMeterActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import pale.car.grandmother.distribution.BaseballLoose;

import very.gear.shake.possible.AdvanceGrowth;

import visit.present.seat.facility.ExistingCritic;

import calc.BaseInputFragment;
import calc2.CalcParams;
import app.params.ParamMap;
import app.math.NumberUtils;
import app.trade.OrderCalculator;
import app.trade.property.ContractPropertyList;
import app.queue.MediaQueue;
import app.product.ProductManager;
import app.MainApplication;
import app.logger.AppLogger;
import util.StringUtils;
import bus.RxBus;
import timeutil.TimeFormatter;
import trade.orderdialog.OrderLotDialog;
import margin.MarginCalculator;
import ui.keyboard.KeyboardWatcher;
import cache.ActivityCache;
import sdk.bridge.SdkBridge;
import tracking.EventTracker;
import dialog3.ConfirmDialog;
import app.crypto.PairDecoder;

public class OrderModifyFragment   extends BaseInputFragment {

    /**
     * Shows the allowed min–max price range and turns to an error colour while validateInput finds
     * the price out of range.
     */
    public AdvanceGrowth priceTitleView;

    public PinePlatform priceInput;                    //价格输入控件
    public TextView lotInputView;                 //下单手数
    public TextView productNameText;
    public TextView priceLeftText;

    public TextView marginView, assetView;
    public TextView priceChangeView;

    /**
     * Holds the loss and win inputs, their point/price mode and its own error message; it is shown
     * only while lossWinCheckBox is checked or the stored record already carries a positive loss
     * or profit value.
     */
    public ExistingCritic bottomView;

    /**
     * Runs after every text change in a watched input, posting a range refresh and then validating
     * right away so the callback sees the error state without waiting for the handler.
     */
    public final BaseballLoose.TextEditedListener priceTextWatcher = new BaseballLoose.TextEditedListener() {
        @Override
        public void onTextEdited(EditText editText, Editable s) {
            //关闭之前可能刚开启的
            if (null != messageHandler) {
                // Removing before sending collapses a burst of keystrokes into one queued range
                // refresh instead of one per character.
                messageHandler.removeMessages(MESSAGE_UPDATE_PRICE_RANGE);
                messageHandler.sendEmptyMessage(MESSAGE_UPDATE_PRICE_RANGE);
            }

            if (TextUtils.isEmpty(editText.getText())) {
            }

            // Only the price field updates lastPrice; because the range refresh was queued first,
            // the handler refreshes the range before it refills prices from the new lastPrice.
            if (editText == priceInput.getNumericInput()) {
                lastPrice = priceInput.getValueString();
                if (null != messageHandler) {
                    messageHandler.sendEmptyMessage(MESSAGE_INPUT_UPDATE);
                }
            }
            validatePrice(OrderModifyFragment.this);

        }
    };



    /**
     * Set from the arguments bundle and used to look up the stored record; onResult later
     * overwrites it with the returned account type.
     */
    public int accountId = 0; //反馈的
    /**
     * Records which input last gained focus so onKeyboardHidden knows which field to clamp; it
     * starts at 0, which matches no case, so nothing is clamped until a watched field gains focus.
     */
    public int focusedField = 0;
    public OrderLotDialog lotDialog;
    /**
     * Current price text: seeded from the stored record in setArguments, replaced on each price
     * edit, and read by the margin, profit and price-fill calculations.
     */
    public String lastPrice = "";
    /**
     * What codes the handler below switches on; the values only need to be distinct from one
     * another.
     */
    final static int MESSAGE_REFRESH_PRODUCT = 5002;
    final static int MESSAGE_INPUT_UPDATE = 6;
    final static int MESSAGE_UPDATE_PRICE_RANGE = 5006;
    final static int FOCUS_FIELD_PRICE = 1;
    final static int FOCUS_FIELD_PROFIT = 3;
    final static int FOCUS_FIELD_LOSS = 4;


    /**
     * Taken from the stored record, or from rangeValue when that comes back empty, and passed to
     * the lot dialog.
     */
    public String productTitle;


    /**
     * Bound to the looper of the thread that builds the fragment; onDestroy clears its queue and
     * nulls it, which is why every sender checks for null first.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler =  new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                // Only re-pushes product and lot data to bottomView, without recomputing prices.
                case MESSAGE_REFRESH_PRODUCT:
                    bottomView.setProductInfo(adapter, lotInputView.getText().toString(), dataModel);
                    break;

                // Refills the adapter's prices from rangeValue and the new lastPrice, then
                // refreshes bottomView and the error state.
                case MESSAGE_INPUT_UPDATE:
                    OrderCalculator.fillOrderPricesWithValue(rangeValue, dataModel, adapter, lastPrice, pageNum, pendingValue.getInt(PairDecoder.decodePair("", "")));
                    bottomView.setProductInfo(adapter, lotInputView.getText().toString(), dataModel);
                    OrderModifyFragment.validatePrice(OrderModifyFragment.this);
                    break;
                // Full refresh: range labels and limits, bottomView, margin text and the error
                // state, in that order so validation reads the new limits.
                case MESSAGE_UPDATE_PRICE_RANGE:
                    refreshPriceRange(false);
                    refreshRangeText();
                    bottomView.setProductInfo(adapter, lotInputView.getText().toString(), dataModel);
                    refreshMarginView(OrderModifyFragment.this);
                    validatePrice(OrderModifyFragment.this);
                    break;
            }
        }
    };
    public LinearLayout sellPriceLayout;
    public LinearLayout buyPriceLayout;
    /**
     * 买入价标题
     */
    public TextView currentBidTitle;
    /* *
    卖出价标题
     */
    public TextView currentAskTitle;

    /**
     * 挂单时间标题
     */
    public TextView dayTitle;
    /**
     * Shown and hidden together with bottomView by the checkbox listener and by initData.
     */
    public TextView expirePriceTitle, expirePointTitle;      //止损 止盈范围标题
    public CheckBox lossWinCheckBox;           //止损止盈开启
    /**
     * Last non-null value built by quoteLoader; a failed build keeps the previous one so the lot
     * dialog can still open.
     */
    public MediaQueue quote;
    public ContractPropertyList quoteLoader;
    /**
     * Created in setArguments only after the stored record and dataModel are found; every margin
     * path checks it for null.
     */
    public MarginCalculator marginCalculator;
    public String TAG = PairDecoder.decodePair("", "");

    /**
     * Relabels the confirm button after the base class hides loading, choosing the real-account or
     * demo text by account type.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();

        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_type_order_modity)));
        } else {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_type_order_modity)));
        }
    }


    //刷新 价格范围
    public void refreshPriceRange(boolean init) {

        // Copies the adapter's limits onto the title and the input, so
        // OrderCalculator.fillOrderPricesWithValue must have filled the adapter before this runs.
        priceTitleView.setRangeViewNoBracket(MainApplication.getAppString(R.string.order_create_pending_price_range), adapter.minPrice, adapter.maxPrice);
        priceInput.setMinSteps(adapter.minSteps);


        priceInput.setMin(NumberUtils.parseFloat(adapter.minPrice));
        priceInput.setMax(NumberUtils.parseFloat(adapter.maxPrice));


        // The first argument is the adapter's digits plus nine, e.g. digits 5 gives setDigits(14,
        // 8, 5).
        priceInput.setDigits(adapter.digits + 9, 8, adapter.digits);
        priceInput.setDefalutValue(adapter.defaultValue);
        NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", "")));
        NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", "")));
        NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", "")));

    }

    /**
     * Static wrappers that just delegate, letting the handler and listeners pass the fragment in
     * explicitly.
     */
    public static void refreshMarginView(OrderModifyFragment fragment) {
        fragment.updateMarginView();
    }

    /**
     * Returns true when an error message is present, not when the price is valid.
     */
    public static boolean validatePrice(OrderModifyFragment fragment)
    {
        return fragment.validateInput();
    }

    /**
     * Recomputes the margin only when a calculator exists; before setArguments has succeeded the
     * bus event does nothing.
     */
    public void onPriceUpdate(int count) {
        if (null != marginCalculator) {
            marginCalculator.refresh(dataType, dataModel);
            updateMarginView();
        }
    }

    /**
     * Runs only while the fragment is attached, because it reads rootView and resources.
     */
    public final void updateMarginView() {

        if (isAdded()) {
            // The lot view is looked up again on each call rather than relying on the field set in
            // initView.
            lotInputView = (TextView) rootView.findViewById(R.id.morder_input_lot);
            float lot = StringUtils.parseFloatSafe(lotInputView.getText().toString());      //手数
            // The price passes through float, so String.valueOf below gives float's shortest form,
            // e.g. "1.10" becomes "1.1".
            float price = NumberUtils.parseFloat(lastPrice);
            if (!(null == marginView || null == dataModel || null == marginCalculator)) {
                float dm = NumberUtils.parseFloat(dataModel.getString(PairDecoder.decodePair("", "")));
                // The margin figure from the calculator is followed by a string taken from
                // dataModel.
                String warpMargin = marginCalculator.calculateMargin(lot, dm, pageNum, String.valueOf(price)) + dataModel.getString(PairDecoder.decodePair("", ""));
                marginView.setText(warpMargin);

                String product = "" + getTitle();
                assetView.setText(product);
            }
        }
    }



    //当前产品标题
    public final String getTitle()
    {
        // Joins a string from the current product item with a fixed resource string;
        // updateMarginView shows it in assetView.
        return ProductManager.getInstance().currentItem.getString(PairDecoder.decodePair("", "")) + MainApplication.getAppString(R.string.app_tmp_title3);
    }

    /**
     * Needs both dataModel and rangeValue; the profit comes from the base class's requestCalculate
     * using lastPrice and keyword.
     */
    public final void updateProfitChange() {

        if (null != dataModel && null != rangeValue) {
            String currencyString = dataModel.getString(PairDecoder.decodePair("", ""));
            String profit = requestCalculate(lastPrice, keyword, currencyString);
            // An empty result leaves the previous text in place instead of blanking the label.
            if (!TextUtils.isEmpty(profit)) {
                priceChangeView.setText(MainApplication.getAppString(R.string.order_title_change_profit, currencyString, profit));
            }

        }
    }


    /**
     * Takes updates for this fragment's product as the new price range and refreshes through the
     * handler; updates for any other product only recompute the profit label.
     */
    @Override
    public void onDataUpdate(ParamMap extra) {
        super.onDataUpdate(extra);
        try {
            // Matching is by the integer in extra equal to dataType; a null extra falls to the
            // profit branch.
            if (null != extra && dataType == extra.getInt(PairDecoder.decodePair("", ""))) {
                rangeValue = extra;
                if (null != adapter) {
                    // The adapter is refilled right away so the queued range refresh reads the new
                    // limits.
                    OrderCalculator.fillOrderPricesWithValue(extra, dataModel, adapter, lastPrice, pageNum, pendingValue.getInt(PairDecoder.decodePair("", "")));

                    if (null != messageHandler) {
                        messageHandler.removeMessages(MESSAGE_UPDATE_PRICE_RANGE);
                        messageHandler.sendEmptyMessage(MESSAGE_UPDATE_PRICE_RANGE);
                    }
                }
            } else {
                updateProfitChange();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Combines the price range check with bottomView's own message and returns true when either
     * reports a problem; any exception also returns true, so a failure blocks submission.
     */
    public final boolean validateInput() {
        try {
            String price = priceInput.getText();
            String priceCheck = OrderCalculator.checkRangeDefault(adapter.minPrice, adapter.maxPrice, price);
            // A non-empty message from checkRangeDefault means the price is outside the adapter's
            // limits.
            if (!"".equals(priceCheck)) {
                priceTitleView.setErrorColor();
            } else {
                priceTitleView.setDefaultColor();
                priceCheck = "";
            }
            String orderBottomCheck = bottomView.getErrorMessage();

            // The price error wins: bottomView's message is used only when the price itself
            // passes.
            if (!("".equals(orderBottomCheck)) && "".equals(priceCheck)) {
                priceCheck = orderBottomCheck;
            }
            // The callback is told only while the fragment is visible; onHiddenChanged re-runs the
            // check when it becomes visible again.
            if (isVisible()) {
                if (null != this.callback) {
                    this.callback.onError(priceCheck);
                }
            }
            return !"".equals(priceCheck);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Builds the contract properties lazily and shows the lot dialog for them; exceptions,
     * including calls before initData has built lotDialog, are swallowed.
     */
    public void showLotDialog() {
        try {
            // The loader is created once with dataType and position and reused on later clicks.
            if (null == quoteLoader) {
                quoteLoader = new ContractPropertyList(dataType, position);
            }
            MediaQueue quote = quoteLoader.buildProperties();
            if (quote != null) {
                this.quote = quote;
            }
            if ((null != this.quote)) {
                lotDialog.bindFromOrder(this.quote, dataModel);
                lotDialog.show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Binds every view, wires listeners and picks the buy or sell highlight; it must run before
     * initData, which uses these views and the adapter created at the end.
     */
    @Override
    public void initView() {
        super.initView();

        productNameText = (TextView) rootView.findViewById(R.id.proNameView);
        priceLeftText = (TextView) rootView.findViewById(R.id.morder_input_price_left_text);

        this.priceTitleView = (AdvanceGrowth) rootView.findViewById(R.id.morder_title_price);
        // lotInputView is read as the lot amount by the margin and bottomView calls.
        this.lotInputView = (TextView) rootView.findViewById(R.id.morder_input_lot);
        this.priceInput = (PinePlatform) rootView.findViewById(R.id.morder_input_price);

        this.marginView = (TextView) rootView.findViewById(R.id.margin_view);
        this.assetView = (TextView) rootView.findViewById(R.id.asset_view);
        this.priceChangeView = (TextView) rootView.findViewById(R.id.price_change_view);

        this.bottomView = (ExistingCritic) rootView.findViewById(R.id.bottom_view);
        lossWinCheckBox = (CheckBox) rootView.findViewById(R.id.ivLossWin);


        sellPriceLayout = (LinearLayout) rootView.findViewById(R.id.sell_price_layout);
        buyPriceLayout = (LinearLayout) rootView.findViewById(R.id.buy_price_layout);

        currentBidTitle = (TextView) rootView.findViewById(R.id.current_bid_price_title);
        // maxText holds the bid price and minText the ask price; applyColorScheme colours them
        // with the layouts.
        maxText = (TextView) rootView.findViewById(R.id.current_bid_price);
        minText = (TextView) rootView.findViewById(R.id.current_ask_price);
        currentAskTitle = (TextView) rootView.findViewById(R.id.current_ask_price_title);
        dayTitle = (TextView) rootView.findViewById(R.id.day_title);

        rootView.findViewById(R.id.pengding_lot_title).setOnClickListener(this);

        expirePriceTitle = (TextView) rootView.findViewById(R.id.morder_title_expire_price);
        expirePointTitle = (TextView) rootView.findViewById(R.id.morder_title_expire_point);
        // Hands the two range titles to bottomView.
        bottomView.setPriceTypeView(expirePriceTitle, expirePointTitle);
        // A pageNum of 1 highlights the buy side and passes false to applyColorScheme; any other
        // value highlights the sell side with true.
        if (pageNum == 1) {
            buyPriceLayout.setSelected(true);
            sellPriceLayout.setSelected(false);
            applyColorScheme(false);
        } else {
            buyPriceLayout.setSelected(false);
            sellPriceLayout.setSelected(true);
            applyColorScheme(true);
        }

        // Custom typefaces are applied only when configured; otherwise the layout defaults stay.
        if (GTConfig.instance().typefaceBold != null) {
            minText.setTypeface(GTConfig.instance().typefaceBold);
            maxText.setTypeface(GTConfig.instance().typefaceBold);
        }
        if (GTConfig.instance().typefaceMedium != null) {
            marginView.setTypeface(GTConfig.instance().typefaceMedium);
            assetView.setTypeface(GTConfig.instance().typefaceMedium);
            priceChangeView.setTypeface(GTConfig.instance().typefaceMedium);
        }

        // A stored value of 1 labels the expiry as a day; any other value labels it as a week.
        if (pendingValue.getInt(PairDecoder.decodePair("", "")) == 1) {
            dayTitle.setText(MainApplication.getAppString(R.string.order_item_trade_expiry_day));
        } else {
            dayTitle.setText(MainApplication.getAppString(R.string.order_item_trade_expiry_week));
        }
        priceInput.setLongClickable(false);
        // The watcher is attached here, so later setText calls on priceInput pass through it and
        // post handler work.
        priceInput.setAfterTextChangedListener(priceTextWatcher);
        priceInput.getNumericInput().setOnFocusChangeListener(this);

        rootView.findViewById(R.id.morder_container_price);

        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_type_order_modity)));
        } else {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_type_order_modity)));
        }
        // bottomView forwards its focus changes to this fragment's onFocusChange and asks for
        // revalidation through the error check listener.
        bottomView.setFocusChange(this);
        bottomView.setErrorCheckLisenter(new ExistingCritic.ErrorCheckListener() {
            @Override
            public void onErrorCheck() {
                validatePrice(OrderModifyFragment.this);
            }
        });

        // A fresh CalcParams replaces any earlier adapter; initData fills it before the range is
        // shown.
        adapter = new CalcParams();
        pageIndex = 13;

        // The checkbox only toggles visibility; values typed into bottomView are kept while it is
        // hidden.
        lossWinCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    bottomView.setVisibility(View.VISIBLE);
                    expirePriceTitle.setVisibility(View.VISIBLE);
                    expirePointTitle.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                    expirePriceTitle.setVisibility(View.GONE);
                    expirePointTitle.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Fills the views from the stored record and then refreshes the calculations; the steps are
     * ordered so each reads what the previous one wrote.
     */
    @Override
    public void initData() {
        this.priceTitleView.setTitleView(R.string.order_title_price);
        this.priceTitleView.setTitleViewVisible(View.GONE);
        productNameText.setText(title);
        this.lotInputView.setText(pendingValue.getString(PairDecoder.decodePair("", "")));

        int priceType = pendingValue.getInt(PairDecoder.decodePair("", ""));
        // Type 2 shows the limit-price label and type 4 the stop-price label; other types leave
        // the label as laid out.
        if (priceType == 2) {
            priceLeftText.setText(MainApplication.getAppString(R.string.order_limit_price));
        } else if (priceType == 4) {
            priceLeftText.setText(MainApplication.getAppString(R.string.order_stop_price));
        }

        // Fills adapter limits and digits, which the range refresh and the formatting of the price
        // below depend on.
        OrderCalculator.fillOrderPricesWithValue(rangeValue, dataModel, adapter, lastPrice, pageNum, pendingValue.getInt(PairDecoder.decodePair("", "")));

        //默认止盈止损模板
        bottomView.setDefaultLoss(dataType);
        bottomView.setProductInfo(adapter, lotInputView.getText().toString(), dataModel, pendingValue.getString(PairDecoder.decodePair("", "")));
        // Setting the text after the range refresh lets the formatting use adapter.digits and lets
        // the watcher validate against the new limits.
        refreshRangeText();
        refreshPriceRange(true);
        AppLogger.logInfo(TAG, PairDecoder.decodePair("", "") + pendingValue.getString(PairDecoder.decodePair("", "")));
        priceInput.setText(NumberUtils.formatString(pendingValue.getString(PairDecoder.decodePair("", "")), adapter.digits));

        currentValue.putString(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
        // Hidden by default; each check below shows it only for a non-empty value that parses
        // above zero, e.g. "0" stays hidden and "1.25" shows it.
        bottomView.setVisibility(View.GONE);
        // A stored loss value is loaded into bottomView and the checkbox is ticked, which also
        // fires its listener with the same visibility.
        if (!(pendingValue.getString(PairDecoder.decodePair("", "")) == null || pendingValue.getString(PairDecoder.decodePair("", "")).isEmpty()) && NumberUtils.parseFloat(pendingValue.getString(PairDecoder.decodePair("", ""))) > 0) {
            currentValue.putString(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            bottomView.setLossValue(pendingValue.getString(PairDecoder.decodePair("", "")));
            bottomView.setVisibility(View.VISIBLE);
            expirePriceTitle.setVisibility(View.VISIBLE);
            expirePointTitle.setVisibility(View.VISIBLE);
            lossWinCheckBox.setChecked(true);
        }

        // The same rule for the stored profit value; either value alone is enough to show the
        // section.
        if (!(pendingValue.getString(PairDecoder.decodePair("", "")) == null || pendingValue.getString(PairDecoder.decodePair("", "")).isEmpty()) && NumberUtils.parseFloat(pendingValue.getString(PairDecoder.decodePair("", ""))) > 0) {
            currentValue.putString(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            bottomView.setProfitValue(pendingValue.getString(PairDecoder.decodePair("", "")));
            bottomView.setVisibility(View.VISIBLE);
            expirePriceTitle.setVisibility(View.VISIBLE);
            expirePointTitle.setVisibility(View.VISIBLE);
            lossWinCheckBox.setChecked(true);
        }

        // Skipped when setArguments returned early and no calculator exists.
        if (marginCalculator != null) {
            marginCalculator.refresh(dataType, dataModel);
            updateMarginView();
        }
        // Keyboard watching starts only after the inputs hold their first values.
        setupNumpadListener();

        updateProfitChange();
        // The lot dialog needs title and productTitle, so it is built last, after setArguments has
        // set both.
        lotDialog = new OrderLotDialog(listener, MainApplication.getAppString(R.string.pending_order_lot), title, productTitle);
    }


    /**
     * When the soft keyboard hides, clamps the field that last had focus to its limits; loss and
     * profit use point limits or price limits by bottomView's point type.
     */
    public final void setupNumpadListener() {
        KeyboardWatcher.attach(getActivity(), new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
            }

            @Override
            public void onKeyboardHidden(int i) {
                AppLogger.logInfo(TAG, PairDecoder.decodePair("", "") + focusedField);
                // FOCUS_FIELD_PRICE uses the adapter's limits; the loss and profit cases read
                // their limits from bottomView's range model.
                switch (focusedField) {
                    case FOCUS_FIELD_PRICE:
                        OrderCalculator.clampInputText(false, adapter.minPrice, adapter.maxPrice, priceInput);
                        break;
                    case FOCUS_FIELD_LOSS:
                        OrderCalculator.clampInputText(false, bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMin : bottomView.getTradeRangeModel().lossMin,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax : bottomView.getTradeRangeModel().lossMax, bottomView.lossInput);
                        break;
                    case FOCUS_FIELD_PROFIT:
                        OrderCalculator.clampInputText(false, bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMin : bottomView.getTradeRangeModel().winMin,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax : bottomView.getTradeRangeModel().winMax, bottomView.winInput);
                        break;
                }
            }
        });
    }

    /**
     * Reloads local data and queues a product refresh, dropping any refresh still waiting.
     */
    @Override
    public void onReload() {
        super.onReload();
        loadLocalData();
        if (null != messageHandler) {
            messageHandler.removeMessages(MESSAGE_REFRESH_PRODUCT);
            messageHandler.sendEmptyMessage(MESSAGE_REFRESH_PRODUCT);
        }
    }

    /**
     * Subscribes to three bus events, all delivered on the main thread and each registered through
     * addDisposable; exceptions are printed and do not end the subscription.
     */
    @Override
    public void initListener() {

        // Price count events recompute the margin through onPriceUpdate.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {

                    @Override
                    public void accept(@NonNull Bundle extra) {
                        try {
                            if (null != extra) {
                                int count = extra.getInt(PairDecoder.decodePair("", ""));
                                onPriceUpdate(count);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));

        // Both sticky subscriptions only redraw the margin, and only once a calculator exists.
        addDisposable(RxBus
                .getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle extra) {
                        try {
                            if (null != marginCalculator) {
                                refreshMarginView(OrderModifyFragment.this);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })

        );

        addDisposable(
                RxBus
                        .getInstance()
                        .observeStickyEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ParamMap>() {

                            @Override
                            public void accept(@NonNull ParamMap extra) {
                                try {
                                    if (null != marginCalculator) {
                                        refreshMarginView(OrderModifyFragment.this);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
        );
    }

    /**
     * Opens the lot dialog from the lot title after the base class has handled the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.pengding_lot_title) {
            showLotDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_modify_apply;
    }

    /**
     * Clears the queue before nulling the handler so no queued refresh runs against released
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        // The dialog is dismissed and dropped, and bottomView released, because these hold views.
        if (null != lotDialog) {
            lotDialog.dismiss();
            lotDialog = null;
        }
        if (null != bottomView) {
            bottomView.release();
        }
    }

    /**
     * Validates on every focus change and records which of the three watched fields gained or lost
     * focus; views matching none leave focusedField unchanged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        bottomView.handleFocusChange(v, hasFocus);
        validateInput();
        if (v ==bottomView.getWinInput()) {
            focusedField =  FOCUS_FIELD_PROFIT;
        } else if (v == bottomView.getLossInput()){
            focusedField = FOCUS_FIELD_LOSS;
        }else if(v == priceInput.getNumericInput()) {
            focusedField = FOCUS_FIELD_PRICE;
        }
    }

    /**
     * Revalidates when shown, because validateInput reports to the callback only while visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            validateInput();
        }
    }

    /**
     * Returns false to stop submission and true after filling requestParams for doRequest.
     */
    @Override
    public boolean isValid() {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        // Clearing focus fires onFocusChange, so each field is revalidated before the explicit
        // check.
        priceInput.getNumericInput().clearFocus();
        bottomView.clearInputFocus();

        //各选项检测
        if (validateInput()) {
            // validateInput returns true when an error exists, which rejects the submission here.
            return false;
        }

        // The caller's prompt check can also block submission.
        if (!OrderCalculator.checkAndPromptDefault(getActivity(), pendingValue.getInt(PairDecoder.decodePair("", "")), pendingValue.getInt(PairDecoder.decodePair("", "")), true)) {
            return false;
        }

        try {
            // Takes the current global sequence number and advances it; onResult compares replies
            // against this value, so only the latest submission's reply is handled.
            focusIndex = HeMexican.curSeq++;
            HeMexican.instance().addSeqList("" + focusIndex, "" + pageIndex);
            // The request mixes values copied from the stored record with the edited price, loss
            // and profit values from the views.
            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", "")
                    , pendingValue.getInt(PairDecoder.decodePair("", "")));

            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), priceInput.getText());
            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            String stopLoss = bottomView.getLossPrice();
            String profit = bottomView.getWinPrice();
            String stopPoint = bottomView.getLossPoint();
            String profitPoint = bottomView.getWinPoint();
            requestParams.put(PairDecoder.decodePair("", ""), stopLoss);
            requestParams.put(PairDecoder.decodePair("", ""), profit);

            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), dataModel.getString(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), 0);
            requestParams.put(PairDecoder.decodePair("", ""), focusIndex);

            // Loss and profit values that parse to zero are stored as empty strings, so a cleared
            // field is kept as blank rather than zero.
            if (!NumberUtils.isZero(NumberUtils.parseFloat(requestParams.optString(PairDecoder.decodePair("", ""))))) {

                currentValue.putString(PairDecoder.decodePair("", ""), requestParams.optString(PairDecoder.decodePair("", "")));
            } else {
                currentValue.putString(PairDecoder.decodePair("", ""), "");
            }
            if (!NumberUtils.isZero(NumberUtils.parseFloat(requestParams.optString(PairDecoder.decodePair("", ""))))) {

                currentValue.putString(PairDecoder.decodePair("", ""), requestParams.optString(PairDecoder.decodePair("", "")));
            } else {
                currentValue.putString(PairDecoder.decodePair("", ""), "");
            }
            // Keeps whether bottomView is in point mode alongside the values.
            currentValue.putBoolean(PairDecoder.decodePair("", ""), bottomView.getPointType());

            // Each point string that ends with a given suffix gets a second fixed string appended;
            // empty strings are left as they are.
            if (!TextUtils.isEmpty(stopPoint) && stopPoint.endsWith(PairDecoder.decodePair("", ""))) {
                stopPoint = stopPoint.concat(PairDecoder.decodePair("", ""));
            }
            if (!TextUtils.isEmpty(profitPoint) && profitPoint.endsWith(PairDecoder.decodePair("", ""))) {
                profitPoint = profitPoint.concat(PairDecoder.decodePair("", ""));
            }

            currentValue.putString(PairDecoder.decodePair("", ""), stopPoint);
            currentValue.putString(PairDecoder.decodePair("", ""), profitPoint);

            currentValue.putString(PairDecoder.decodePair("", ""), stopLoss);
            currentValue.putString(PairDecoder.decodePair("", ""), profit);

            currentValue.putString(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), dayTitle.getText().toString());
            currentValue.putString(PairDecoder.decodePair("", ""), priceLeftText.getText().toString());
            currentValue.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            currentValue.putString(PairDecoder.decodePair("", ""), title);
            currentValue.putInt(PairDecoder.decodePair("", ""), accountId);
            currentValue.putInt(PairDecoder.decodePair("", ""), dataType);
            currentValue.putInt(PairDecoder.decodePair("", ""), pageNum);
            currentValue.putInt(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), requestParams.optString(PairDecoder.decodePair("", "")));

        } catch (Exception ex) {
        }

        // Compares three pairs of values from currentValue at a precision read from dataModel;
        // only when all three pairs match is the request refused with a message from the assets
        // JSON.
        if (NumberUtils.equalsAtScale(NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), dataModel.getInt(PairDecoder.decodePair("", "")))
                && NumberUtils.equalsAtScale(NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), dataModel.getInt(PairDecoder.decodePair("", "")))
                && NumberUtils.equalsAtScale(NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), dataModel.getInt(PairDecoder.decodePair("", "")))) {
            String warning = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
            if (null != this.callback) {
                this.callback.onError(warning);
            }
            return false;
        }

        // Any exception while filling the maps is swallowed, so the comparison above runs on
        // whatever was stored.
        return true;
    }


    /**
     * Resolves the stored record and product from the bundle and seeds the fields the views need;
     * missing data closes the screen instead.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (null != bundle) {
            accountId = bundle.getInt(PairDecoder.decodePair("", ""));
            dataType = bundle.getInt(PairDecoder.decodePair("", ""));
            // The record is looked up by accountId each time, so the newest stored copy is used.
            pendingValue = ProductManager.getInstance().findRecentById(accountId); //拿到最新的


            rangeValue = ProductManager.getInstance().getItemById(dataType);
            loadLocalData();
            // Without the stored record, a non-zero dataType and dataModel the screen cannot be
            // built, and returning early leaves marginCalculator, pageNum, lastPrice, keyword and
            // position unset.
            if ((pendingValue == null) || (dataType == 0) || dataModel == null) {

                // Finishes the host activity when there is one; otherwise it finds the cached main
                // activity, switches its tab and pops all other activities.
                if (null != getActivity()) {
                    getActivity().finish();
                } else {
                    DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.findActivity(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (null != activity) {
                        activity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    AppActivities.getSingleton().popAllActivityExceptOne(DocumentMeterActivity.class.getSimpleName());
                }
                return;
            }
            title = ProductManager.getInstance().getDisplayName(pendingValue);
            productTitle = ProductManager.getInstance().getProductTitle(pendingValue);
            // Falls back to the product record when the stored record has no product title.
            if(TextUtils.isEmpty(productTitle)) {
                productTitle = ProductManager.getInstance().getProductTitle(rangeValue);
            }

            marginCalculator = new MarginCalculator(dataType, dataModel);
            pageNum = pendingValue.getInt(PairDecoder.decodePair("", ""));
            lastPrice = pendingValue.getString(PairDecoder.decodePair("", ""));
            keyword = pendingValue.getString(PairDecoder.decodePair("", ""));
            position = rangeValue.getInt(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Handles a reply only if seq equals the focusIndex set in isValid; other replies are ignored
     * and leave the loading state alone.
     */
    @Override
    public void onResult(int seq, int accountType, ParamMap data) {

        if (this.focusIndex == seq) {

            // The returned account type replaces accountId.
            accountId = accountType;

            // With data, formats its fields into currentValue: the time through formatMonthDay and
            // the price to dataModel's digits.
            if (null != data) {
                this.currentValue.putInt(PairDecoder.decodePair("", ""), accountType);
                this.currentValue.putString(PairDecoder.decodePair("", ""), title);
                this.currentValue.putString(PairDecoder.decodePair("", ""), productTitle);
                this.currentValue.putString(PairDecoder.decodePair("", ""), data.getString(PairDecoder.decodePair("", "")));
                this.currentValue.putString(PairDecoder.decodePair("", ""), TimeFormatter.getInstance().formatMonthDay(data.getInt(PairDecoder.decodePair("", ""))));
                this.currentValue.putString(PairDecoder.decodePair("", ""), NumberUtils.formatString(data.getString(PairDecoder.decodePair("", "")), dataModel.getInt(PairDecoder.decodePair("", ""))));
                String lossString = "";
                String warpString = "";
                // As in isValid, zero loss and profit values become empty strings, and only
                // non-zero ones reach bottomView as status text.
                if (!NumberUtils.isZero(NumberUtils.parseFloat(data.getString(PairDecoder.decodePair("", ""))))) {
                    this.currentValue.putString(PairDecoder.decodePair("", ""), data.getString(PairDecoder.decodePair("", "")));
                    lossString = this.currentValue.getString(PairDecoder.decodePair("", ""));
                } else {
                    this.currentValue.putString(PairDecoder.decodePair("", ""), "");
                }
                if (!NumberUtils.isZero(NumberUtils.parseFloat(data.getString(PairDecoder.decodePair("", ""))))) {
                    this.currentValue.putString(PairDecoder.decodePair("", ""), data.getString(PairDecoder.decodePair("", "")));
                    warpString = this.currentValue.getString(PairDecoder.decodePair("", ""));
                } else {
                    this.currentValue.putString(PairDecoder.decodePair("", ""), "");
                }

                if (null != bottomView)
                    this.bottomView.updatePriceStatus(dataType, lossString, warpString);

                // Three values already in currentValue are copied under other keys.
                this.currentValue.putString(PairDecoder.decodePair("", ""), this.currentValue.getString(PairDecoder.decodePair("", "")));
                this.currentValue.putString(PairDecoder.decodePair("", ""), this.currentValue.getString(PairDecoder.decodePair("", "")));
                this.currentValue.putString(PairDecoder.decodePair("", ""), this.currentValue.getString(PairDecoder.decodePair("", "")));
            }
            // The callback gets currentValue even when data is null, and loading ends either way.
            if (null != this.callback) {
                callback.onChanged(currentValue);
            }
            this.hideLoading();
        }
    }

    /**
     * Submits requestParams with pageIndex; a non-zero return cancels and shows an error, while
     * zero leaves loading on until onResult handles the reply.
     */
    @Override
    public void doRequest() {

        int ret = SdkBridge.getInstance().resolveStatus(pageIndex, requestParams.toString());

        if (ret != 0) {
            if (null != this.callback) {
                this.callback.onCancel();
            }
            hideLoading();
            // Return code 97 selects one message from the assets JSON; any other non-zero code
            // selects a second one.
            if (ret == 97) {
                ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));
            } else {
                ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));
            }
        }

    }

    /**
     * Highlights one price layout with a drawable and sets the text colours of both sides; true
     * highlights the sell layout and false the buy layout.
     */
    public final void applyColorScheme(boolean isBullish) {
        // When the colour preference equals the fixed value, the sell side uses the red drawable
        // and the buy side the green one; otherwise the two colours swap.
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
            AppLogger.logInfo(TAG, PairDecoder.decodePair("", ""));
            // In both branches the highlighted side's title and price take color_e, and the other
            // side takes color_c for its title and color_b for its price.
            if (isBullish){
                AppLogger.logInfo(TAG, PairDecoder.decodePair("", ""));
                sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_red_act2);
                currentBidTitle.setTextColor(getResources().getColor(R.color.color_e));
                maxText.setTextColor(getResources().getColor(R.color.color_e));
                buyPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                minText.setTextColor(getResources().getColor(R.color.color_b));
                currentAskTitle.setTextColor(getResources().getColor(R.color.color_c));
            }else {
                sellPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

                currentBidTitle.setTextColor(getResources().getColor(R.color.color_c));
                maxText.setTextColor(getResources().getColor(R.color.color_b));
                buyPriceLayout.setBackgroundResource(R.drawable.app_img_jy_green_act2);
                minText.setTextColor(getResources().getColor(R.color.color_e));
                currentAskTitle.setTextColor(getResources().getColor(R.color.color_e));
            }
        }else {
            AppLogger.logInfo(TAG, PairDecoder.decodePair("", ""));
            // Same layout and text-colour rules with the swapped drawables.
            if (isBullish){
                AppLogger.logInfo(TAG, PairDecoder.decodePair("", ""));
                sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_green_act_otation2);
                currentBidTitle.setTextColor(getResources().getColor(R.color.color_e));
                maxText.setTextColor(getResources().getColor(R.color.color_e));
                buyPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                currentAskTitle.setTextColor(getResources().getColor(R.color.color_c));
                minText.setTextColor(getResources().getColor(R.color.color_b));
            }else {
                AppLogger.logInfo(TAG, PairDecoder.decodePair("", ""));
                sellPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                currentBidTitle.setTextColor(getResources().getColor(R.color.color_c));
                maxText.setTextColor(getResources().getColor(R.color.color_b));
                buyPriceLayout.setBackgroundResource(R.drawable.app_img_jy_red_act_otation2);
                minText.setTextColor(getResources().getColor(R.color.color_e));
                currentAskTitle.setTextColor(getResources().getColor(R.color.color_e));
            }
        }

    }

}
