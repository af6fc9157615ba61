package blue.analysis.factor.shadow;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.common.GTConfig;

import app.config.AppConfig;
import app.community.ProductPricePopup;
import bus.RxBus;
import app.logger.AppLogger;
import app.crypto.PairDecoder;
import app.MainApplication;
import app.math.NumberUtils;
import margin.MarginCalculator;
import app.order.ui.OrderBaseActivity;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.dialog4.CommonFixDialog;
import app.trade.OrderCalculator;
import app.trade.property.ContractPropertyList;
import tracking.EventTracker;
import calc.BaseInputFragment;
import calc2.CalcParams;
import dialog3.ConfirmDialog;
import sdk.bridge.SdkBridge;
import theme.ThemeColorManager;
import screen.ScreenUtil;
import timeutil.TimeFormatter;
import trade.orderdialog.OrderLotDialog;
import ui.keyboard.KeyboardWatcher;
import ui.listener.AccountSelectListener;
import app.callback.DismissCallback;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.on.style.credit.PinePlatform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import pale.car.grandmother.distribution.BaseballLoose;

import very.gear.shake.possible.AdvanceGrowth;

import visit.present.seat.facility.ExistingCritic;

public class ThanThose extends BaseInputFragment {
    /**
     * Tag passed to every AppLogger call in this class; it is decoded once, when the fragment is
     * constructed.
     */
    private String logTag = PairDecoder.decodePair("", "");
    private TextView orderTypeView;
    private ProductPricePopup orderTypePopup;
    /**
     * Numeric fields for lot and price. The EditText returned by getNumericInput() is what the
     * focus and text callbacks compare against to tell the two fields apart.
     */
    private PinePlatform lotInput = null;
    private PinePlatform priceInput = null;
    private String[] tradeTypeNames;
    /**
     * Holds the last price the user typed and is updated only from the price field's text
     * callback. It starts empty and is passed to OrderCalculator, to the margin calculation and to
     * the profit calculation.
     */
    private String priceText = "";
    /**
     * Order type sent with the request. It is 2 by default and when the first entry of the type
     * popup is picked, and 4 for any other entry.
     */
    private int orderType = 2;
    /**
     * Kept in step with expireGroup. It starts at 2, so a form whose radio group is never touched
     * submits the week value.
     */
    private int expiryType = 2;
    /**
     * Set only in onFocusChange and read when the keyboard hides, to decide which field gets
     * clamped to its range. Once a field has had focus, it is not reset to F_NONE.
     */
    private int focusedField = F_NONE;//0无焦点，1价格，2下单量，3止盈，4止损
    private static final int F_NONE = 0;
    private static final int F_PRICE = 1;
    private static final int F_LOT = 2;
    private static final int F_LIMIT_PROFIT = 3;
    private static final int F_LIMIT_LOSS = 4;
    private RadioGroup expireGroup;
    private AdvanceGrowth priceTitle;
    private AdvanceGrowth lotTitle;

    /**
     * Message codes for mHandler; each is used only as a distinct what value in
     * removeMessages/sendEmptyMessage pairs and in handleMessage.
     */
    private static final int MSG_INIT_VIEW = 5006;
    private static final int MSG_INIT_TRADE_RANGE = 5002;
    private static final int GET_LIMIT_PRICE = 6;
    /**
     * Built lazily on the first showExpireDialog call and reused after that.
     */
    CommonFixDialog expireDialog;

    private TextView marginView;//保证金
    private TextView assetView;
    private TextView priceChangeView;//盈亏变化
    /**
     * infoLoader is rebuilt for each product in loadTradeConfig. pendingInfo keeps the last
     * non-null result of buildProperties, so the lot dialog can still open if a later build
     * returns null.
     */
    private ContractPropertyList infoLoader;
    private MediaQueue pendingInfo;
    /**
     * Created in initData through createLotDialog, and dismissed and dropped in onDestroy.
     */
    private OrderLotDialog lotDialog;

    /**
     * Row that holds the quick-pick lot buttons generated in updateLotRange.
     */
    LinearLayout lotListLayout;
    /**
     * Unit label of the product, fetched in loadTradeConfig and passed to the lot dialog and into
     * the result values.
     */
    private String tradeUnit;
    private View expireTextView;
    //止盈止损开关
    public CheckBox lossWinCheck;
    /**
     * Price and point toggles of the take-profit/stop-loss panel. They are handed to bottomView in
     * initView and shown or hidden together with it by lossWinCheck.
     */
    public TextView expirePriceView, expirePointView;
    private ExistingCritic bottomView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_create_apply;
    }

    /**
     * Binds the views and listeners and creates adapter, riskHelper and pendingValue. initData and
     * the text callbacks read adapter and riskHelper, so this must have run before them.
     */
    @Override
    public void initView() {
        super.initView();
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
        orderTypeView = rootView.findViewById(R.id.morder_input_price_left_text);
        expireGroup = rootView.findViewById(R.id.morder_title_expire);

        lotInput = rootView.findViewById(R.id.morder_input_lot);
        priceInput = rootView.findViewById(R.id.morder_input_price);
        lotListLayout = rootView.findViewById(R.id.lot_list_layout);
        bottomView = rootView.findViewById(R.id.bottom_view);
        priceTitle = rootView.findViewById(R.id.morder_title_price);
        lotTitle = rootView.findViewById(R.id.morder_title_lot);

        marginView = rootView.findViewById(R.id.margin_view);
        assetView = rootView.findViewById(R.id.asset_view);
        priceChangeView = rootView.findViewById(R.id.price_change_view);
        //止盈止损
        lossWinCheck = rootView.findViewById(R.id.ivLossWin);

        sellPriceLayout = rootView.findViewById(R.id.sell_price_layout);
        buyPriceLayout = rootView.findViewById(R.id.buy_price_layout);
        currentBidTitle = rootView.findViewById(R.id.current_bid_price_title);
        maxText = rootView.findViewById(R.id.current_bid_price);
        minText = rootView.findViewById(R.id.current_ask_price);
        currentAskTitle = rootView.findViewById(R.id.current_ask_price_title);
        expireTextView = rootView.findViewById(R.id.expire_tv);
        expirePriceView = rootView.findViewById(R.id.morder_title_expire_price);
        expirePointView = rootView.findViewById(R.id.morder_title_expire_point);
        bottomView.setPriceTypeView(expirePriceView, expirePointView);
        orderTypeView.setOnClickListener(this);
        expireTextView.setOnClickListener(this);
        sellPriceLayout.setOnClickListener(this);
        buyPriceLayout.setOnClickListener(this);
        rootView.findViewById(R.id.morder_input_lot_left_text).setOnClickListener(this);
        // Starts the order-type arrow pointing down. openOrderTypePicker turns it up and the
        // popup's dismiss listener turns it back down.
        orderTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown_light, 0);

        priceTitle.setTitleView(R.string.order_title_price);
        lotTitle.setTitleView(R.string.order_title_lot);
        priceTitle.setTitleViewVisible(View.GONE);
        lotTitle.setTitleViewVisible(View.GONE);

        // Long press is turned off on both numeric fields. Both fields share textWatcher and use
        // this fragment as focus listener, so onTextEdited and onFocusChange tell them apart by
        // their EditText.
        priceInput.setLongClickable(false);
        priceInput.setAfterTextChangedListener(textWatcher);
        priceInput.getNumericInput().setOnFocusChangeListener(this);

        lotInput.setLongClickable(false);
        lotInput.setAfterTextChangedListener(textWatcher);
        lotInput.getNumericInput().setOnFocusChangeListener(this);
        // Highlights a side layout from the pageNum set in setArguments: 1 selects the buy layout
        // and any other value the sell layout, the same rule setOrderMode uses.
        if (pageNum == 1) {
            buyPriceLayout.setSelected(true);
            sellPriceLayout.setSelected(false);
        } else {
            buyPriceLayout.setSelected(false);
            sellPriceLayout.setSelected(true);
        }

        // Custom typefaces are applied only when GTConfig has them loaded; otherwise the layout
        // defaults stay.
        if (GTConfig.instance().typefaceBold != null) {
            minText.setTypeface(GTConfig.instance().typefaceBold);
            maxText.setTypeface(GTConfig.instance().typefaceBold);
        }
        if (GTConfig.instance().typefaceMedium != null) {
            marginView.setTypeface(GTConfig.instance().typefaceMedium);
            assetView.setTypeface(GTConfig.instance().typefaceMedium);
            priceChangeView.setTypeface(GTConfig.instance().typefaceMedium);
        }

        // The take-profit/stop-loss panel starts hidden, and only lossWinCheck shows it. Its own
        // error checks rerun validateInputs, so its message reaches callback in the same priority
        // order as the price and lot errors.
        bottomView.setVisibility(View.GONE);
        bottomView.setFocusChange(this);
        bottomView.setErrorCheckLisenter(new ExistingCritic.ErrorCheckListener() {
            @Override
            public void onErrorCheck() {
                validateInputs();
            }
        });

        // pageIndex 11 is later sent with the sequence number in isValid and with the request
        // string in doRequest.
        pendingValue = new ParamMap();
        pageIndex = 11;
        adapter = new CalcParams();
        riskHelper = new MarginCalculator(dataType, dataModel);
        // Showing or hiding the panel also toggles the price and point views, so all three share
        // one visibility.
        lossWinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bottomView.setVisibility(View.VISIBLE);
                    expirePriceView.setVisibility(View.VISIBLE);
                    expirePointView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                    expirePriceView.setVisibility(View.GONE);
                    expirePointView.setVisibility(View.GONE);
                }
            }
        });

        //到期方式类型， 2 代表周， 1代表日
        expireGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.morder_title_expire_weeks_check) {
                    expiryType = 2;
                } else {
                    expiryType = 1;
                }
            }
        });
        // The button text depends on the account type. hideLoading repeats the same choice to
        // restore the text after a request.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.sure_market)));
        } else {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.sure_market)));
        }
        Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
    }


    /**
     * Derives the product state from rangeValue. It publishes the id and product to
     * OrderBaseActivity.instance, reads title and tradeUnit, rereads dataType and position into a
     * fresh ContractPropertyList, then loads local data and reads the stored default lot into
     * keyword. The activity's order is looked up with the dataType held before this call, because
     * dataType is reassigned only afterwards.
     */
    private void loadTradeConfig() {

        if (OrderBaseActivity.instance != null) {
            OrderBaseActivity.instance.orderId = rangeValue.getInt(PairDecoder.decodePair("", ""));
            OrderBaseActivity.instance.order = ProductManager.getInstance().getItemById(dataType);
        }
        title = ProductManager.getInstance().getDisplayName(rangeValue);
        tradeUnit = ProductManager.getInstance().getTradeUnit(rangeValue);

        // dataType and position are reread from rangeValue, so the ContractPropertyList and later
        // lookups use the product just loaded.
        dataType = rangeValue.getInt(PairDecoder.decodePair("", ""));
        position = rangeValue.getInt(PairDecoder.decodePair("", ""));
        infoLoader = new ContractPropertyList(dataType, position);
        loadLocalData();

        // keyword is the product's default lot from GTConfig, and doRequest stores a new one after
        // each submission. updateLotRange writes it into the lot field, formatted to two decimals.
        keyword = GTConfig.instance().getDefualtTradeLotLimit(dataType, dataModel.getString(PairDecoder.decodePair("", "")));
    }

    /**
     * Fills adapter with prices for the current side and order type, then applies the price and
     * lot ranges and puts the computed price into the price field. It also prepares the
     * take-profit/stop-loss panel and the lot dialog before applying the side. resetRiskHelper and
     * updateOrder run it again.
     */
    @Override
    public void initData() {
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
        OrderCalculator.fillOrderPricesWithValue(rangeValue, dataModel, adapter, priceText, pageNum, orderType);
        refreshRangeText();
        // 初始化 最大 最小范围
        updatePriceRange(true);
        priceInput.setText(adapter.price);
        //止盈止损
        bottomView.setDefaultLoss(dataType);
        bottomView.setProductInfo(adapter, lotInput.getValueString(), dataModel);
        createLotDialog();
        // changeMode refills adapter for pageNum and resets the price field again, then recomputes
        // margin and profit, so its price replaces the one set just above.
        changeMode(pageNum);
        //输入框提示范围
        showTradeRange();
        updateProfitText();
    }

    /**
     * Asks requestCalculate for the profit change at priceText and the current lot, and shows the
     * result with the unit. An empty result leaves the previous text in place. Nothing happens
     * until both dataModel and rangeValue are set.
     */
    private void updateProfitText() {
        if (dataModel != null && rangeValue != null) {
            String unit = dataModel.getString(PairDecoder.decodePair("", ""));
            String lotNum = lotInput.getText();
            String Profit = requestCalculate(priceText, lotNum, unit);
            if (!TextUtils.isEmpty(Profit)) {
                priceChangeView.setText(MainApplication.getAppString(R.string.order_title_change_profit, unit, Profit));
            }
        }
    }

    /**
     * Replaces the margin helper for the current product and reruns initData, which also resets
     * the lot field to keyword.
     */
    public void resetRiskHelper() {
        riskHelper = new MarginCalculator(dataType, dataModel);
        initData();
    }

    /**
     * Side 2 is sell and side 1 is buy throughout. Both public selectors go through changeMode, so
     * the highlight, prices and colours change together.
     */
    public void selectSell() {
        changeMode(2);
    }

    public void selectBuy() {
        changeMode(1);
    }

    // 设置买卖方向的颜色
    private void applySide(int mode) {
        // Mode 2 (sell) passes true to applyPriceColors and updateDirectionBg, and any other mode
        // passes false. With true, the sell layout gets the highlight drawable and the bid title
        // and value take color_e.
        if (mode == 2) {
            applyPriceColors(true);
            updateDirectionBg(true);
        } else {
            applyPriceColors(false);
            updateDirectionBg(false);
        }
    }

    /**
     * Stores the side and mirrors it into OrderBaseActivity.instance, which onHiddenChanged later
     * compares against. It then recomputes adapter prices for the new side before resetting the
     * price field, the panel, the margin and the profit. pageNum is stored first because
     * fillOrderPricesWithValue reads it.
     */
    private void setOrderMode(int mode) {
        this.pageNum = mode;
        if (OrderBaseActivity.instance != null) {
            OrderBaseActivity.instance.mode = mode;
        }
        if (mode == 2) {
            buyPriceLayout.setSelected(false);
            sellPriceLayout.setSelected(true);
        } else {
            buyPriceLayout.setSelected(true);
            sellPriceLayout.setSelected(false);
        }
        OrderCalculator.fillOrderPricesWithValue(rangeValue, dataModel, adapter, priceText, pageNum, orderType);
        // false keeps the lot field and the quick-pick buttons as they are; only the price range
        // is reapplied.
        updatePriceRange(false);
        priceInput.setText(adapter.price);
        bottomView.setProductInfo(adapter, lotInput.getValueString(), dataModel);
        updateMargin();
        updateProfitText();
    }

    // 切换下单类型
    public void toggleOrderType() {
        // The selected state of orderTypeView doubles as the popup's open flag: when the view is
        // selected the popup is closed, otherwise it is opened. The popup's item handler clears
        // the flag after a choice.
        if (orderTypeView.isSelected()) {
            orderTypeView.setSelected(false);
            if (orderTypePopup != null) {
                orderTypePopup.dismiss();
            }
        } else {
            orderTypeView.setSelected(true);
            openOrderTypePicker();
        }
    }

    // 输入框提示 最大 最小值，返回 true 表示输入有误
    private boolean validateInputs() {
        // Keeps at most one message, with a fixed priority: a price range error wins, then the lot
        // step error, then the panel's error. Title colours are set independently, so both titles
        // can show the error colour while only the price message is reported. For example, a valid
        // price with a lot off its step reports the lot message and returns true. Any exception
        // also returns true, so callers treat the form as invalid.
        try {
            String priceError = "";
            String lotError = "";

            String value = priceInput.getText();
            // The OrderCalculator checks return an empty string for a valid value; any other text
            // is the message to show.
            priceError = OrderCalculator.checkRangeDefault(adapter.minPrice, adapter.maxPrice, value);
            if (!"".equals(priceError)) {
                priceTitle.setErrorColor();
            } else {
                priceTitle.setDefaultColor();
            }
            String lot = lotInput.getText();
            lotError = OrderCalculator.validateStep(dataModel.getString(PairDecoder.decodePair("", "")), dataModel.getString(PairDecoder.decodePair("", "")), dataModel.getString(PairDecoder.decodePair("", "")), lot);
            if (!"".equals(lotError)) {
                lotTitle.setErrorColor();
                if ("".equals(priceError)) {
                    priceError = lotError;
                }
            } else {
                lotTitle.setDefaultColor();
            }
            String profitError = bottomView.getErrorMessage();
            if (!"".equals(profitError) && "".equals(priceError)) {
                priceError = profitError;
            }
            // The message, including an empty one, is forwarded only while the fragment is
            // visible. The return value is computed either way.
            if (isVisible()&&callback!=null) {
                callback.onError(priceError);
            }
            return !"".equals(priceError);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Shows a fixed explanation of the expiry choice with a single acknowledge button. It is built
     * once and reused.
     */
    public void showExpireDialog() {
        if (expireDialog == null) {
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.order_expire));
            builder.setMessage(MainApplication.getAppString(R.string.order_expire_tips1));
            builder.setPositiveText(MainApplication.getAppString(R.string.btn_know));
            expireDialog = builder.build(getActivity());
        }
        expireDialog.show();
    }

    LinearLayout sellPriceLayout;
    LinearLayout buyPriceLayout;
    private TextView currentBidTitle;
    private TextView currentAskTitle;

    /**
     * Reads a field from ProductManager's current item, not from rangeValue, and appends a fixed
     * string. updateMargin shows the result as the asset line.
     */
    private String buildTitle() {
        return ProductManager.getInstance().currentItem.getString(PairDecoder.decodePair("", "")) + MainApplication.getAppString(R.string.app_tmp_title3);
    }

    /**
     * Picks one of two drawable sets, depending on whether the colour preference equals a decoded
     * value, and within each set moves the highlight between the sell and buy layouts. In both
     * sets the highlighted side gets color_e text, while the other side gets a color_c title and a
     * color_b value.
     */
    private void applyPriceColors(boolean purchase) {
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", "")))
        {
            AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
            if (purchase) {
                AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
                sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_red_act2);
                currentBidTitle.setTextColor(getResources().getColor(R.color.color_e));
                maxText.setTextColor(getResources().getColor(R.color.color_e));
                buyPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                minText.setTextColor(getResources().getColor(R.color.color_b));
                currentAskTitle.setTextColor(getResources().getColor(R.color.color_c));
            } else {
                sellPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                currentBidTitle.setTextColor(getResources().getColor(R.color.color_c));
                maxText.setTextColor(getResources().getColor(R.color.color_b));
                buyPriceLayout.setBackgroundResource(R.drawable.app_img_jy_green_act2);
                minText.setTextColor(getResources().getColor(R.color.color_e));
                currentAskTitle.setTextColor(getResources().getColor(R.color.color_e));
            }
        } else {
            AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
            if (purchase) {
                AppLogger.logInfo(logTag,PairDecoder.decodePair("", ""));
                sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_green_act_otation2);
                currentBidTitle.setTextColor(getResources().getColor(R.color.color_e));
                maxText.setTextColor(getResources().getColor(R.color.color_e));
                buyPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                currentAskTitle.setTextColor(getResources().getColor(R.color.color_c));
                minText.setTextColor(getResources().getColor(R.color.color_b));
            } else {
                AppLogger.logInfo(logTag,PairDecoder.decodePair("", ""));
                sellPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                currentBidTitle.setTextColor(getResources().getColor(R.color.color_c));
                maxText.setTextColor(getResources().getColor(R.color.color_b));
                buyPriceLayout.setBackgroundResource(R.drawable.app_img_jy_red_act_otation2);
                minText.setTextColor(getResources().getColor(R.color.color_e));
                currentAskTitle.setTextColor(getResources().getColor(R.color.color_e));
            }
        }
    }



    /**
     * Looks up the lot field again from rootView before reading it. It then asks riskHelper for
     * the margin from the lot, a product value parsed as a float, the side and priceText; an empty
     * priceText is passed through unchanged.
     */
    private String computeMargin() {
        lotInput = rootView.findViewById(R.id.morder_input_lot);
        float lot = lotInput.getFloatValue();
        return riskHelper.calculateMargin(lot, NumberUtils.parseFloat(dataModel.getString(PairDecoder.decodePair("", ""))), pageNum, priceText);
    }

    private MarginCalculator riskHelper;

    /**
     * Pushes adapter's min, max, step, digits and default price into the price field and its
     * title. With lotEnbale true, it also rebuilds the lot range and resets the lot text. It
     * returns early when dataModel is null, and an exception ends the remaining steps.
     */
    private void updatePriceRange(boolean lotEnbale) {
        if (dataModel == null) return;
        try {
            priceTitle.setRangeViewNoBracket(MainApplication.getAppString(R.string.order_create_pending_price_range),
                    adapter.minPrice, adapter.maxPrice);
            priceInput.setMinSteps(adapter.minSteps);
            priceInput.setMin(NumberUtils.parseFloat(adapter.minPrice));
            priceInput.setMax(NumberUtils.parseFloat(adapter.maxPrice));
            // The first argument is the price digits plus 9; for example, 5 price digits gives
            // setDigits(14, 8, 5).
            priceInput.setDigits(adapter.digits + 9, 8, adapter.digits);
            priceInput.setDefalutValue(adapter.price);
            if (lotEnbale) {
                updateLotRange(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * For non-guest accounts with product data, sets the lot field's min, max, step and digits,
     * shows the range in the title, optionally resets the text to keyword, and rebuilds the
     * quick-pick buttons. For guest accounts or missing data, it only resets the text to a decoded
     * default and hides the buttons, and only when isFormattr is true.
     */
    private void updateLotRange(final boolean isFormattr) {
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST && dataModel != null) {
            try {
                double minLot = NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", "")));
                double maxLot = NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", "")));
                double stepLot = NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", "")));
                lotInput.setMin(minLot);
                lotInput.setMax(maxLot);
                lotInput.setMinSteps(stepLot);
                lotInput.setDigits(dataModel.getString(PairDecoder.decodePair("", "")));
                lotTitle.setRangeViewNoBracket(MainApplication.getAppString(R.string.order_create_pending_lot_range),
                        MainApplication.getAppString(R.string.order_hint_lot, NumberUtils.formatString(String.valueOf(minLot), NumberUtils.scale)),
                        MainApplication.getAppString(R.string.order_hint_lot, NumberUtils.formatString(String.valueOf(maxLot), NumberUtils.scale)));
                if (isFormattr) {
                    // The default lot is formatted to two decimals, and the cursor is moved to the
                    // end so typing continues after it.
                    lotInput.setText(NumberUtils.formatString(keyword, 2));
                    lotInput.getNumericInput().setSelection(lotInput.getText().length());
                }

                // The quick-pick values come from one delimited product string. Without the
                // delimiter no list is built and the row is hidden, so a lone value shows no
                // buttons.
                String limitLots = dataModel.getString(PairDecoder.decodePair("", ""));
                String[] lotPages = null;
                if (!TextUtils.isEmpty(limitLots) && limitLots.contains(PairDecoder.decodePair("", ""))) {
                    lotPages = limitLots.split(PairDecoder.decodePair("", ""));
                }
                if (lotPages != null && lotPages.length >= 1) {
                    // Each rebuild marks the first button as chosen, but it is drawn highlighted
                    // only when its value equals the current lot text. highlightLotButtons later
                    // uses the index alone.
                    selectedLotIndex = 0;
                    lotListLayout.removeAllViews();
                    for (int i = 0; i < lotPages.length; i++) {
                        final String item = lotPages[i];
                        TextView textView = new TextView(listener);
                        textView.setTextSize(14);
                        textView.setGravity(Gravity.CENTER);
                        if (GTConfig.instance().typefaceMedium != null) {
                            textView.setTypeface(GTConfig.instance().typefaceMedium);
                        }
                        if (selectedLotIndex == i && item.equals(lotInput.getText())) {
                            textView.setTextColor(ThemeColorManager.getInstance().colorK);
                            textView.setBackgroundResource(R.drawable.common_corner_color_k);
                        } else {
                            textView.setTextColor(ThemeColorManager.getInstance().colorC);
                            textView.setBackgroundResource(R.drawable.trade_input_bg);
                        }
                        // Buttons share the row equally through weight 1. Every button except the
                        // last gets a 10 dp right gap converted with the screen density; for
                        // example, density 3 gives 30 px.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.weight = 1;
                        if (i < (lotPages.length - 1)) {
                            layoutParams.rightMargin = (int) (10 * ScreenUtil.getInstance().getDensity(listener));
                        }
                        textView.setLayoutParams(layoutParams);
                        textView.setText(item);
                        final int index = i;
                        // A tap writes the value into the lot field, moves the cursor to the end,
                        // records the index and text, and repaints. textWatcher later compares the
                        // field against selectedLotText and clears the highlight once the user
                        // types something else.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lotInput.setText(item);
                                lotInput.getNumericInput().setSelection(lotInput.getText().length());
                                selectedLotIndex = index;
                                selectedLotText = item;
                                highlightLotButtons();
                            }
                        });
                        lotListLayout.addView(textView);
                    }
                    lotListLayout.setVisibility(View.VISIBLE);

                } else {
                    lotListLayout.setVisibility(View.GONE);
                }


            } catch (Exception e) {
            }
        } else {
            if (isFormattr) {
                lotInput.setText(PairDecoder.decodePair("", ""));
                lotInput.getNumericInput().setSelection(lotInput.getText().length());
                lotListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the lot properties on each call and falls back to the last non-null pendingInfo.
     * The dialog opens only if some properties exist, and lotDialog comes from createLotDialog in
     * initData.
     */
    public void showLotDialog() {
        try {
            if (infoLoader == null) infoLoader = new ContractPropertyList(dataType, position);
            MediaQueue tmp = infoLoader.buildProperties();
            if (tmp != null) {
                pendingInfo = tmp;
            }
            if (pendingInfo != null) {
                lotDialog.bindFromOrder(pendingInfo, dataModel);
                lotDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * selectedLotIndex -1 means no quick-pick button is chosen; selectedLotText is the value of
     * the last tapped button.
     */
    private String selectedLotText = "";
    private int selectedLotIndex = -1;

    /**
     * Repaints every child of lotListLayout from selectedLotIndex alone. Each child is cast to
     * TextView, which matches what updateLotRange adds.
     */
    private void highlightLotButtons() {
        if (lotListLayout != null && lotListLayout.getChildCount() > 0) {
            for (int i = 0; i < lotListLayout.getChildCount(); i++) {
                TextView textView = (TextView) lotListLayout.getChildAt(i);
                if (selectedLotIndex == i) {
                    textView.setTextColor(ThemeColorManager.getInstance().colorK);
                    textView.setBackgroundResource(R.drawable.common_corner_color_k);
                } else {
                    textView.setTextColor(ThemeColorManager.getInstance().colorC);
                    textView.setBackgroundResource(R.drawable.trade_input_bg);
                }
            }
        }
    }

    /**
     * Refreshes riskHelper with the current product and redraws the margin; it does nothing before
     * riskHelper exists.
     */
    public void refreshRange(int reqId) {
        if (riskHelper != null) {
            riskHelper.refresh(dataType, dataModel);
            updateMargin();
        }
    }

    /**
     * Read from the arguments in setArguments.
     */
    private String sourceTag = "";

    /**
     * Reloads local data and queues MSG_INIT_TRADE_RANGE after removing any queued copy, so a
     * burst of reloads leads to one refresh.
     */
    @Override
    public void onReload() {
        super.onReload();
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
        loadLocalData();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_INIT_TRADE_RANGE);
            mHandler.sendEmptyMessage(MSG_INIT_TRADE_RANGE);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. onDestroy clears its queue and sets the field to null, and every
     * method that posts to it checks for null first.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + msg.what);
            switch (msg.what) {
                // Reapplies the lot range without touching the lot text, then refreshes the margin
                // and the panel's product data.
                case MSG_INIT_TRADE_RANGE:
                    try {
                        updateLotRange(false);
                        if (lotInput != null) {
                            updateMargin();
                        }
                        bottomView.setProductInfo(adapter, lotInput.getText(), dataModel);
                    } catch (Exception e) {
                    }
                    break;
                // Full refresh after an edit or a data update: range text, price range, panel and
                // margin, with validation last so it sees the new ranges.
                case MSG_INIT_VIEW:
                    try {
                        refreshRangeText();
                        updatePriceRange(false);
                        bottomView.setProductInfo(adapter, lotInput.getValueString(), dataModel);
                        updateMargin();
                        validateInputs();
                    } catch (Exception e) {
                    }
                    break;
                // Recomputes adapter from the price the user typed (priceText) and revalidates,
                // without rewriting the price field.
                case GET_LIMIT_PRICE:
                    try {
                        OrderCalculator.fillOrderPricesWithValue(rangeValue, dataModel, adapter, priceText, pageNum, orderType);
                        bottomView.setProductInfo(adapter, lotInput.getValueString(), dataModel);
                        validateInputs();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    /**
     * Subscribes to three bus events, each observed on the main thread and registered with
     * addDisposable. The plain Bundle event refreshes the margin and the lot range. The two sticky
     * events only redraw the margin, and only once riskHelper exists. setArguments calls this
     * after the product is known.
     */
    @Override
    public void initListener() {
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        if (bundle != null) {
                            try {
                                AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
                                refreshRange(bundle.getInt(PairDecoder.decodePair("", "")));
                                updateLotRange(false);
                            } catch (Exception e) {

                            }
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (riskHelper != null) {
                                AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
                                updateMargin();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap odatas) {

                        try {
                            if (riskHelper != null) {
                                updateMargin();
                            }
                        } catch (Exception e) {

                        }
                        AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));

                    }
                }));
    }

    /**
     * Routes clicks. The lot label opens the lot dialog, the order-type label toggles the type
     * popup, and the expiry text shows the explanation dialog. The two side layouts switch the
     * side and record a tracking event.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.morder_input_lot_left_text) {
            showLotDialog();
        } else if (view.getId() == R.id.morder_input_price_left_text) {
            toggleOrderType();
        } else if (view.getId() == R.id.expire_tv) {
            showExpireDialog();
        } else if (view.getId() == R.id.sell_price_layout) {
            selectSell();
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
        } else if (view.getId() == R.id.buy_price_layout) {
            selectBuy();
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
        }
    }


    /**
     * A price edit stores the new price and queues GET_LIMIT_PRICE. A lot edit updates margin and
     * profit at once and drops the quick-pick highlight when the text no longer matches the tapped
     * value. Either edit then queues MSG_INIT_VIEW behind any GET_LIMIT_PRICE and validates right
     * away, so errors appear before the queued refresh runs.
     */
    private final BaseballLoose.TextEditedListener textWatcher = new BaseballLoose.TextEditedListener() {
        @Override
        public void onTextEdited(EditText editText, Editable s) {
            if (editText == priceInput.getNumericInput()) {
                priceText = priceInput.getValueString();
                if (mHandler != null) {
                    mHandler.removeMessages(GET_LIMIT_PRICE);
                    mHandler.sendEmptyMessage(GET_LIMIT_PRICE);
                }
            } else if (editText == lotInput.getNumericInput()) {
                updateMargin();
                updateProfitText();
                String text = editText.getText().toString();
                if (selectedLotIndex != -1 && !selectedLotText.equals(text)) {
                    selectedLotIndex = -1;
                    highlightLotButtons();
                }
            }
            if (mHandler != null) {
                mHandler.removeMessages(MSG_INIT_VIEW);
                mHandler.sendEmptyMessage(MSG_INIT_VIEW);
            }
            validateInputs();
        }
    };

    /**
     * Clears queued messages and drops the Handler, so later posts are skipped by their null
     * checks. It then dismisses the lot dialog and releases the panel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (lotDialog != null) {
            lotDialog.dismiss();
            lotDialog = null;
        }
        if (bottomView != null) {
            bottomView.release();
        }
    }

    /**
     * Closes the order-type popup, if it was built, when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (orderTypePopup != null) {
            orderTypePopup.dismiss();
        }
    }

    /**
     * Lets the panel react first and revalidates, then records which field was involved, for the
     * keyboard-hidden clamp in showTradeRange. focusedField is updated on loss of focus too, so it
     * names the last field touched. Focusing the lot field clears any quick-pick highlight.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        bottomView.handleFocusChange(v, hasFocus);
        validateInputs();
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + v.getId());
        if (v == bottomView.getWinInput()) {
            focusedField = F_LIMIT_PROFIT;
        } else if (v == bottomView.getLossInput()) {
            focusedField = F_LIMIT_LOSS;
        } else if (v == lotInput.getNumericInput()) {
            focusedField = F_LOT;
            if (hasFocus && selectedLotIndex != -1) {
                selectedLotIndex = -1;
                highlightLotButtons();
            }
        } else if (v == priceInput.getNumericInput()) {
            focusedField = F_PRICE;
        }
    }

    /**
     * When shown again, adopts the product and side stored in OrderBaseActivity.instance if they
     * differ from this fragment's, then revalidates.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The product id is compared with the activity's orderId, which loadTradeConfig
            // writes. A difference reloads rangeValue and runs updateOrder.
            if (OrderBaseActivity.instance != null && dataType != OrderBaseActivity.instance.orderId) {
                dataType = OrderBaseActivity.instance.orderId;
                rangeValue = ProductManager.getInstance().getItemById(dataType);

                updateOrder(ProductManager.getInstance().getItemById(dataType));
            }
            // The side is compared with the activity's mode, which setOrderMode writes.
            if (OrderBaseActivity.instance != null && pageNum != OrderBaseActivity.instance.mode) {
                changeMode(OrderBaseActivity.instance.mode);
            }
            validateInputs();
        }
    }

    /**
     * Returns false when validateInputs reports an error or checkAndPromptDefault refuses.
     * Otherwise it fills requestParams for doRequest and currentValue for display, and returns
     * true. An exception while filling is swallowed, and true is still returned.
     */
    @Override
    public boolean isValid() {
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + adapter.minPrice + PairDecoder.decodePair("", "") + adapter.maxPrice + PairDecoder.decodePair("", "") + priceInput.getText());
        boolean isFail = validateInputs();
        if (isFail) {
            return false;
        }

        if (!OrderCalculator.checkAndPromptDefault(getActivity(), rangeValue.getInt(PairDecoder.decodePair("", "")), rangeValue.getInt(PairDecoder.decodePair("", "")), true)) {
            return false;
        }
        try {
            requestParams.put(PairDecoder.decodePair("", ""), dataType);
            requestParams.put(PairDecoder.decodePair("", ""), priceInput.getText());
            requestParams.put(PairDecoder.decodePair("", ""), pageNum);
            // Takes the current HeMexican.curSeq and then increments it, so each attempt gets its
            // own number, and onResult accepts only a response carrying this focusIndex. For
            // example, curSeq 7 gives focusIndex 7 and leaves curSeq at 8.
            focusIndex = HeMexican.curSeq++;
            HeMexican.instance().addSeqList(focusIndex + "", pageIndex + "");

            // The lot is sent with two decimals, the same format as the default lot written into
            // the field.
            String lotValue = NumberUtils.formatString(lotInput.getText(), 2);
            String slValue = bottomView.getLossPrice();  //止损
            String tpValue = bottomView.getWinPrice();
            String spValue = bottomView.getLossPoint();
            String tpsvalue = bottomView.getWinPoint();
            requestParams.put(PairDecoder.decodePair("", ""), lotValue);

            /*我的下单-我的预期止损价*/
            requestParams.put(PairDecoder.decodePair("", ""), slValue);
            /*我的下单-我的预期止盈价*/
            requestParams.put(PairDecoder.decodePair("", ""), tpValue);
            /*expire type tip: 2-周 1-日*/
            requestParams.put(PairDecoder.decodePair("", ""), expiryType);

            requestParams.put(PairDecoder.decodePair("", ""), dataModel.getString(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), orderType);
            requestParams.put(PairDecoder.decodePair("", ""), 0);
            requestParams.put(PairDecoder.decodePair("", ""), focusIndex);

            //set for show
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
            currentValue.putBoolean(PairDecoder.decodePair("", ""), bottomView.getPointType());
            // Point values that end in a decoded suffix get a decoded string appended; other
            // values, including empty ones, pass through unchanged.
            String lostpoint = (!TextUtils.isEmpty(spValue) && spValue.endsWith(PairDecoder.decodePair("", ""))) ? spValue.concat(PairDecoder.decodePair("", "")) : spValue;
            String winpoint = (!TextUtils.isEmpty(tpsvalue) && tpsvalue.endsWith(PairDecoder.decodePair("", ""))) ? tpsvalue.concat(PairDecoder.decodePair("", "")) : tpsvalue;
            currentValue.putString(PairDecoder.decodePair("", ""), lostpoint);
            currentValue.putString(PairDecoder.decodePair("", ""), winpoint);
            currentValue.putString(PairDecoder.decodePair("", ""), slValue);
            currentValue.putString(PairDecoder.decodePair("", ""), tpValue);
            currentValue.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            currentValue.putString(PairDecoder.decodePair("", ""), title);
            currentValue.putInt(PairDecoder.decodePair("", ""), dataType);
            currentValue.putInt(PairDecoder.decodePair("", ""), pageNum);
            currentValue.putString(PairDecoder.decodePair("", ""), requestParams.optString(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), NumberUtils.formatString(requestParams.optString(PairDecoder.decodePair("", "")), dataModel.getInt(PairDecoder.decodePair("", ""))));
            String dayorWeek;
            // expiryType 1 gives the day label and any other value the week label. orderType 2
            // likewise gives the limit label, and any other value the stop label.
            if (expiryType == 1) {
                dayorWeek = MainApplication.getAppString(R.string.order_item_trade_expiry_day);
            } else {
                dayorWeek = MainApplication.getAppString(R.string.order_item_trade_expiry_week);
            }
            currentValue.putString(PairDecoder.decodePair("", ""), dayorWeek);
            String orderTypeName;
            if (orderType == 2) {
                orderTypeName = MainApplication.getAppString(R.string.order_limit_price);
            } else {
                orderTypeName = MainApplication.getAppString(R.string.order_stop_price);
            }

            currentValue.putString(PairDecoder.decodePair("", ""), orderTypeName);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Reads the product id and the side from the arguments, with side 1 as the default. An unknown
     * product closes the host activity and skips configuration and bus subscriptions. Otherwise
     * loadTradeConfig runs before initListener. A null bundle changes nothing.
     */
    @Override
    public void setArguments(Bundle arg) {
        super.setArguments(arg);
        if (arg != null) {
            dataType = arg.getInt(PairDecoder.decodePair("", ""));
            pageNum = arg.getInt(PairDecoder.decodePair("", ""), 1);
            rangeValue = ProductManager.getInstance().getItemById(dataType);
            sourceTag = arg.getString(PairDecoder.decodePair("", ""));
            if (rangeValue == null) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            loadTradeConfig();
            initListener();
        }
    }

    /**
     * Restores the confirm button text for the account type after the loading state ends.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.sure_market)));
        } else {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.sure_market)));
        }
    }

    /**
     * Ignores a response whose index differs from focusIndex or that has no params. Otherwise it
     * copies the result fields into currentValue, formats the price with the product's digits and
     * the time as month and day, and blanks zero take-profit and stop-loss values before passing
     * them to the panel. It then clears GTConfig.mHasTryOrder, reports through callback and
     * restores the button.
     */
    @Override
    public void onResult(int respIndex, int errCode, ParamMap params) {
        if (focusIndex == respIndex && params != null) {
            currentValue.putInt(PairDecoder.decodePair("", ""), errCode);
            currentValue.putString(PairDecoder.decodePair("", ""), title);
            currentValue.putString(PairDecoder.decodePair("", ""), tradeUnit);
            currentValue.putString(PairDecoder.decodePair("", ""), params.getString(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), NumberUtils.formatString(params.getString(PairDecoder.decodePair("", "")), dataModel.getInt(PairDecoder.decodePair("", ""))));
            currentValue.putInt(PairDecoder.decodePair("", ""), params.getInt(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), TimeFormatter.getInstance().formatMonthDay(params.getInt(PairDecoder.decodePair("", ""))));

            String takeProfitPrice = "", stopLossPrice = "";
            if (!NumberUtils.isZero(NumberUtils.parseFloat(params.getString(PairDecoder.decodePair("", ""))))) {
                currentValue.putString(PairDecoder.decodePair("", ""), params.getString(PairDecoder.decodePair("", "")));
                takeProfitPrice = currentValue.getString(PairDecoder.decodePair("", ""));
            } else currentValue.putString(PairDecoder.decodePair("", ""), "");
            if (!NumberUtils.isZero(NumberUtils.parseFloat(params.getString(PairDecoder.decodePair("", ""))))) {
                currentValue.putString(PairDecoder.decodePair("", ""), params.getString(PairDecoder.decodePair("", "")));
                stopLossPrice = currentValue.getString(PairDecoder.decodePair("", ""));
            } else currentValue.putString(PairDecoder.decodePair("", ""), "");
            if (bottomView != null) {
                bottomView.updatePriceStatus(dataType, stopLossPrice, takeProfitPrice);
            }
            GTConfig.instance().mHasTryOrder = false;
            if (callback != null) {
                callback.onChanged(currentValue);
            }
            hideLoading();
        }
    }

    /**
     * An update for this product replaces rangeValue, refills adapter and queues MSG_INIT_VIEW;
     * this only happens once initView has created adapter. Updates for other products only refresh
     * the profit text.
     */
    @Override
    public void onDataUpdate(ParamMap odatas) {
        super.onDataUpdate(odatas);
        if (odatas != null) {
            if (dataType == odatas.getInt(PairDecoder.decodePair("", ""))) {
                rangeValue = odatas;
                if (adapter != null) {
                    OrderCalculator.fillOrderPricesWithValue(rangeValue, dataModel, adapter, priceText, pageNum, orderType);

                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_INIT_VIEW);
                        mHandler.sendEmptyMessage(MSG_INIT_VIEW);
                    }
                }
            } else {
                updateProfitText();
            }
        }
    }

    /**
     * Records the side in tracking, saves this product and lot as the defaults for the next order,
     * and hands the request string to SdkBridge. A nonzero status cancels through callback,
     * restores the button and shows a message taken from assetsJson. A zero status leaves the
     * outcome to onResult.
     */
    @Override
    public void doRequest() {
        if (pageNum == 1) {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        } else {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        }
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + pageIndex + PairDecoder.decodePair("", "") + requestParams.toString());
        // The defaults are stored before sending, so they change even when resolveStatus reports
        // an error.
        GTConfig.instance().setDefualtTradeId(dataType);
        GTConfig.instance().setDefualtTradeLotLimit(dataType, requestParams.optString(PairDecoder.decodePair("", "")));
        int error = SdkBridge.getInstance().resolveStatus(pageIndex, requestParams.toString());
        if (error != 0) {
            if (callback != null) {
                callback.onCancel();
            }
            hideLoading();
            ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));
        }
    }

    /**
     * When the keyboard hides, clamps the last focused field to its range; F_NONE does nothing.
     * The lot is clamped to the product's min and max with the first argument true. Take-profit
     * and stop-loss use the point limits or the price limits, depending on the panel's point type.
     */
    private void showTradeRange() {
        KeyboardWatcher.attach(getActivity(), new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden(int screenHeight) {
                AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + focusedField);
                switch (focusedField) {
                    case F_NONE:
                        break;
                    case F_PRICE:
                        OrderCalculator.clampInputText(false, adapter.minPrice, adapter.maxPrice, priceInput);
                        break;
                    case F_LOT:
                        String tradeRangeMin = dataModel.getString(PairDecoder.decodePair("", ""));
                        String tradeRangeMax = dataModel.getString(PairDecoder.decodePair("", ""));
                        OrderCalculator.clampInputText(true, tradeRangeMin, tradeRangeMax, lotInput);
                        break;
                    case F_LIMIT_PROFIT:
                        String minProfit = bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMin : bottomView.getTradeRangeModel().winMin;
                        String maxProfit = bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax : bottomView.getTradeRangeModel().winMax;
                        OrderCalculator.clampInputText(false, minProfit, maxProfit, bottomView.winInput);
                        break;
                    case F_LIMIT_LOSS:
                        String minLoss = bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMin : bottomView.getTradeRangeModel().lossMin;
                        String maxLoss = bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax : bottomView.getTradeRangeModel().lossMax;
                        OrderCalculator.clampInputText(false, minLoss, maxLoss, bottomView.lossInput);
                        break;

                }
            }
        });
    }

    /**
     * Builds the lot dialog from the current title and tradeUnit, so it has to be rebuilt after
     * these change; initData does this on each run.
     */
    private void createLotDialog() {
        lotDialog = new OrderLotDialog(listener, MainApplication.getAppString(R.string.pending_order_lot), title, tradeUnit);
    }

    /**
     * Does nothing when the fragment is not added. It computes the margin first, then writes it
     * and the asset line only when the margin view, the product data and riskHelper are all
     * present.
     */
    private void updateMargin() {
        if(!isAdded()) return;
        String margin = computeMargin();
        if (marginView != null && dataModel != null && riskHelper != null) {
            marginView.setText(margin);
            String assetStr = "";
            assetStr += buildTitle();
            assetView.setText(assetStr);
        }
    }

    /**
     * Builds the popup once from trade_type_list and reuses it. Picking entry 0 sets orderType 2
     * and any other entry sets 4. The label then updates, the open flag clears, and prices are
     * refilled for the new type, which resets the price field. The arrow turns up on show and back
     * down on dismiss.
     */
    private void openOrderTypePicker() {
        if (orderTypePopup == null) {
            tradeTypeNames = MainApplication.getAppArrayString(R.array.trade_type_list);
            orderTypePopup = new ProductPricePopup(getActivity(), orderTypeView, MainApplication.getAppString(R.string.order_type),
                    0, tradeTypeNames, new AccountSelectListener() {
                @Override
                public void onAccountSelected(int pos, ParamMap item) {
                    String name = tradeTypeNames[pos];
                    if (pos == 0) {
                        orderType = 2;
                    } else {
                        orderType = 4;
                    }
                    orderTypeView.setText(name);
                    orderTypeView.setSelected(false);
                    OrderCalculator.fillOrderPricesWithValue(rangeValue, dataModel, adapter, priceText, pageNum, orderType);
                    updatePriceRange(false);
                    priceInput.setText(adapter.price);
                    bottomView.setProductInfo(adapter, lotInput.getValueString(), dataModel);
                }
            });
            // Gives the popup window a drawable with no bitmap as its background.
            orderTypePopup.popupWindow.setBackgroundDrawable(new BitmapDrawable(MainApplication.getApp().getResources(), (Bitmap) null));
            orderTypePopup.setDismissListener(new DismissCallback() {
                @Override
                public void onDismiss() {
                    orderTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown_light, 0);
                }
            });
        }
        orderTypePopup.showAt(orderTypeView);
        orderTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developup_light, 0);
    }

    // 切换买卖方向
    public void changeMode(int mode) {
        // Applies the side first, then the colours from pageNum, which setOrderMode has just set
        // to mode. An exception from either step is swallowed.
        try {
            setOrderMode(mode);
            applySide(pageNum);
        } catch (Exception e) {

        }
    }

    /**
     * Switches to another product. It stores the product, reloads local data, reports the merged
     * ids to SdkBridge, rederives configuration and margin, then reruns initData. Null input is
     * ignored.
     */
    public void updateOrder(ParamMap data) {
        if (data != null) {
            this.rangeValue = data;
            loadLocalData();
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(rangeValue.getInt(PairDecoder.decodePair("", ""))));
            loadTradeConfig();
            if (riskHelper != null) {
                riskHelper.refresh(dataType, dataModel);
                updateMargin();
            }
            initData();
        }
    }
}
