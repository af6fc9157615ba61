/*
 * Runs the input screen for closing an existing position at market: setArguments looks up the
 * position by order id through ProductManager, and initView then initData bind the views and fill
 * in price, profit/loss, direction and the allowed lot range. The lot entry is checked again on
 * text edits, focus changes, un-hiding and handler message 5002, and each result goes to
 * callback.onError. isValid fills requestParams and currentValue and tags the request with a
 * sequence number kept in focusIndex. doRequest hands the request to SdkBridge, and onResult
 * accepts only the reply carrying that number. An RxBus subscription swaps in fresh position data
 * for the same dataType and redraws through uiHandler.
 */
package trade.order.close;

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
import android.widget.TextView;

import dialog3.ConfirmDialog;

import bus.RxBus;

import cache.ActivityCache;

import calc.BaseInputFragment;

import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.config.AppConfig;

import app.logger.AppLogger;

import util.text.TextFormatUtils;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.more.next.romantic.ExposureEntertainment;
import injury.on.style.credit.PinePlatform;
import injury.transform.advocate.DocumentMeterActivity;

import calc2.CalcParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import ui.keyboard.KeyboardWatcher;

import app.math.NumberUtils;

import app.notice.NoticeManager;

import app.order.ui.OrderBaseActivity;

import trade.orderdialog.OrderLotDialog;

import pale.car.grandmother.distribution.BaseballLoose;

import app.params.ParamMap;

import app.product.ProductManager;

import app.trade.property.ContractPropertyList;

import app.queue.MediaQueue;

import app.strings.AppStrings;

import sdk.bridge.SdkBridge;

import app.crypto.PairDecoder;

import theme.ThemeColorManager;

import timeutil.TimeFormatter;

import app.dialog4.CommonFixDialog;

import tracking.EventTracker;

import app.trade.OrderCalculator;

import very.gear.shake.possible.AdvanceGrowth;

/**
 * 交易输入页面
 */
public class CloseMarketOrderFragment extends BaseInputFragment {
    /**
     * Tag passed to every AppLogger call in this fragment.
     */
    public String logTag = PairDecoder.decodePair("", "");
    public TextView nameView;
    public PinePlatform lotInput;
    public AdvanceGrowth lotTitle;
    public TextView openPriceView;
    public TextView profitLossView;
    public TextView openIdView;
    public CheckBox offsetCheckBox;
    public TextView closePriceView;
    public TextView directionView;
    public ExposureEntertainment seekBarLayout;
    /**
     * Starts as productRange in loadSeekData and is then overwritten by the seek bar's listener.
     * isValid reads it through Integer.parseInt into currentValue, so it must hold an integer
     * string by then.
     */
    public String seekValue;

    /**
     * 处理弹框所用
     */
    public CommonFixDialog offsetTipDialog;
    /**
     * Created in initDialogs, filled from cachedData each time showCloseDialog runs, and dismissed
     * and nulled in onDestroy.
     */
    public OrderLotDialog closeDialog;
    public ContractPropertyList dataLoader;
    /**
     * Keeps the last non-null result of dataLoader.buildProperties, so the close dialog can still
     * open when a later build returns null.
     */
    public MediaQueue cachedData;
    /**
     * Read from the arguments. It is the key for findMainById, for orderCache and for the result
     * map, and it is appended to the id label.
     */
    public int orderId = 0;
    public String productName;
    /**
     * Fetched from GTConfig for the current dataType in setArguments and again in onHiddenChanged,
     * then used to seed the seek bar.
     */
    public String productRange = PairDecoder.decodePair("", "");

    /**
     * Static, so it is shared by every instance of this fragment. setArguments clears it, and
     * doRequest stores the current position under orderId just before sending.
     */
    public static HashMap<Integer, ParamMap> orderCache = new HashMap<>();


    /**
     * Set to 2 by onFocusChange and never reset here. From then on the keyboard-hidden listener
     * clamps the lot text.
     */
    public int inputFocusState = 0; //0:默认状态 2:手数输入框焦点变化过

    /**
     * 更新视图界面显示
     */
    private static final int UI_UPDATE_TRADE_ORDER_INFO = 2005;

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_UPDATE_TRADE_ORDER_INFO: {
                    //更新持仓单页面内容
                    updateOrderViews();
                    break;
                }
                case 5002:
                    // Passes false to updateLotRange, which hands it on to setDataValue. initData
                    // makes the first call with true.
                    updateLotRange(false);
                    validateInput();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Called from initData after initView has bound seekBarLayout. It must also run before
     * showCloseDialog, which uses closeDialog without a null check.
     */
    public final void initDialogs() {

        seekBarLayout.setOnValueChangedListener(new ExposureEntertainment.ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                seekValue = value;
            }
        });
        dataLoader = new ContractPropertyList(dataType, position);
        closeDialog = new OrderLotDialog(listener, AppStrings.getAppString(R.string.order_close_lot), title, productName);

    }

    /**
     * Builds dataLoader lazily if initDialogs has not run. Any exception, including one from a
     * null closeDialog, is swallowed, so the click then does nothing.
     */
    public void showCloseDialog() {
        try {

            if (null == dataLoader) {
                dataLoader = new ContractPropertyList(dataType, position);
            }
            MediaQueue mediaQueue = dataLoader.buildProperties();
            if (null != mediaQueue) {
                cachedData = mediaQueue;
            }
            if (null != cachedData) {
                // The dialog is bound to the cached properties and the current dataModel before it
                // is shown, so it never opens empty.
                closeDialog.bindFromOrder(cachedData, dataModel);
                closeDialog.show();
            }

        } catch (Exception e) {
            return;
        }

    }


    /**
     * Builds the tip dialog once and reuses it on later clicks. onDestroy dismisses it.
     */
    public void showOffsetMaxDialog() {
        if (null == offsetTipDialog) {
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(AppStrings.getAppString(R.string.order_title_offset_max));
            builder.setMessage(AppStrings.getAppString(R.string.order_title_offset_max_tips));
            builder.setButtonText(AppStrings.getAppString(R.string.btn_know));
            offsetTipDialog = builder.build(getActivity());
        }
        offsetTipDialog.show();
    }

    /**
     * Copies the text into keyword only when the edit came from lotInput's numeric field. The
     * input is checked again on every edit from any field this watcher is attached to.
     */
    public final BaseballLoose.TextEditedListener lotTextWatcher = new BaseballLoose.TextEditedListener() {

        @Override
        public void onTextEdited(EditText checkBox, Editable text) {
            if (checkBox == lotInput.getNumericInput()) {
                keyword = lotInput.getValueString();
            }
            validateInput();
        }
    };
    /**
     * Bounds kept as strings so the keyboard-hidden listener can clamp against them.
     * updateLotRange writes them.
     */
    public String minLot = "";
    public String maxLot = "";

    /**
     * Compares a value from pendingValue with one from dataModel. When the first is less than or
     * equal to the second, the bounds and label come only from pendingValue and the minimum step
     * is 0. Otherwise the bounds run from a dataModel value to a pendingValue value, and the step
     * comes from dataModel. In that branch the digit counts come from string length: for a string
     * "1.25" (length 4) the call is setDigits(7, 4, 2).
     */
    public final void updateLotRange(boolean refreshSeekBar) {
        if (NumberUtils.parseFloat(pendingValue.getString(PairDecoder.decodePair("", ""))) <= NumberUtils.parseFloat(dataModel.getString(PairDecoder.decodePair("", "")))) {
            AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", ""))));
            minLot = pendingValue.getString(PairDecoder.decodePair("", ""));
            maxLot = pendingValue.getString(PairDecoder.decodePair("", ""));
            lotInput.setMax(NumberUtils.parseDouble(minLot));
            lotInput.setMin(NumberUtils.parseDouble(maxLot));
            lotInput.setMinSteps(0);
            lotInput.setDigits(pendingValue.getString(PairDecoder.decodePair("", "")));
            lotTitle.setRangeViewNoBracket(
                    AppStrings.getAppString(R.string.order_create_pending_lot_range),
                    AppStrings.getAppString(R.string.order_hint_lot, pendingValue.getString(PairDecoder.decodePair("", ""))),
                    AppStrings.getAppString(R.string.order_hint_lot, pendingValue.getString(PairDecoder.decodePair("", ""))));
        } else {
            AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", ""))));
            minLot = dataModel.getString(PairDecoder.decodePair("", ""));
            maxLot = pendingValue.getString(PairDecoder.decodePair("", ""));
            lotInput.setMax(NumberUtils.parseDouble(maxLot));
            lotInput.setMin(NumberUtils.parseDouble(minLot));
            lotInput.setMinSteps(NumberUtils.parseDouble(dataModel.getString(PairDecoder.decodePair("", ""))));
            lotInput.setDigits(pendingValue.getString(PairDecoder.decodePair("", "")).length() + 3,
                    pendingValue.getString(PairDecoder.decodePair("", "")).length(), 2);
            lotTitle.setRangeViewNoBracket(
                    AppStrings.getAppString(R.string.order_create_pending_lot_range),
                    AppStrings.getAppString(R.string.order_hint_lot, NumberUtils.formatString(dataModel.getString(PairDecoder.decodePair("", "")), NumberUtils.scale)),
                    AppStrings.getAppString(R.string.order_hint_lot, NumberUtils.formatString(pendingValue.getString(PairDecoder.decodePair("", "")), NumberUtils.scale)));
        }


        // This local int shadows the String field minLot, so the field keeps the value set above.
        // The int is used only for the seek bar.
        int minLot = NumberUtils.parseInt(dataModel.getString(PairDecoder.decodePair("", "")));
        seekBarLayout.setDataValue(minLot, refreshSeekBar, productRange);
    }

    /**
     * Resets seekValue to productRange, which discards any earlier seek bar choice. Errors from
     * the seek bar are ignored.
     */
    public final void loadSeekData() {
        try {

            seekValue = productRange;
            seekBarLayout.setData(seekValue);

        } catch (Exception e) {
        }
    }


    /**
     * Redraws from pendingValue and is reached from initData and from handler message 2005.
     * pageNum is 2 or 1, as set in setArguments, and each branch sets the close price text and its
     * trend colour.
     */
    public final void updateOrderViews() {

        openPriceView.setText(pendingValue.getString(PairDecoder.decodePair("", "")));
        profitLossView.setText(TextFormatUtils.prependIfOne(pendingValue.getString(PairDecoder.decodePair("", "")), pendingValue.getInt(PairDecoder.decodePair("", ""))));
        //这里自己计算当前持仓单显示的是浮动盈亏 还是盈亏
        ThemeColorManager.getInstance().setTextColorFor(profitLossView, pendingValue.getInt(PairDecoder.decodePair("", "")));

        //价格部分
        if (pageNum == 1) {

            closePriceView.setText(pendingValue.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().applyTrendText(closePriceView, pendingValue.getInt(PairDecoder.decodePair("", "")), 1, true);
        } else {
            closePriceView.setText(pendingValue.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().applyTrendText(closePriceView, pendingValue.getInt(PairDecoder.decodePair("", "")), 1, true);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_close_market;
    }

    /**
     * Must run before initData, which writes into these views without null checks.
     */
    @Override
    public void initView() {
        super.initView();

        nameView = rootView.findViewById(R.id.proNameView);
        lotInput = rootView.findViewById(R.id.morder_input_lot);
        lotTitle = rootView.findViewById(R.id.morder_title_lot);

        openPriceView = rootView.findViewById(R.id.open_price);
        profitLossView = rootView.findViewById(R.id.profit_loss);
        openIdView = rootView.findViewById(R.id.open_id);
        offsetCheckBox = rootView.findViewById(R.id.offset_checkbox);
        closePriceView = rootView.findViewById(R.id.order_close_price);
        directionView = rootView.findViewById(R.id.open_direction);
        seekBarLayout = rootView.findViewById(R.id.seekbar_layout);

        rootView.findViewById(R.id.morder_input_lot_left_text).setOnClickListener(this);

        rootView.findViewById(R.id.input_offset_title).setOnClickListener(this);

        loadingDialog3 = new NoticeManager(getActivity());
        openIdView.setText(PairDecoder.decodePair("", "") + orderId);
        lotTitle.setTitleView(R.string.order_title_lot);
        lotTitle.setTitleViewVisible(View.GONE);
        lotInput.setLongClickable(false);

        lotInput.getNumericInput().setAfterTextChangedListener(lotTextWatcher);
        // Focus changes on the lot field reach onFocusChange, which revalidates and arms the clamp
        // on keyboard hide.
        lotInput.getNumericInput().setOnFocusChangeListener(this);

        //默认页面index
        adapter = new CalcParams();
        // pageIndex is later passed to HeMexican.addSeqList and to SdkBridge.resolveStatus.
        pageIndex = 12;


        // Checking the box pushes the current seekValue into the seek bar before showing it, so
        // the bar shows the latest value instead of a stale one.
        offsetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seekBarLayout.setData(seekValue);
                    seekBarLayout.setVisibility(View.VISIBLE);
                } else {
                    seekBarLayout.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Relies on setArguments having set pendingValue and dataModel, and on initView having bound
     * the views. The lot text is set before updateLotRange(true) so the range is applied to the
     * initial value.
     */
    @Override
    public void initData() {
        nameView.setText(title);
        openPriceView.setText(pendingValue.getString(PairDecoder.decodePair("", "")));
        initDialogs();
        updateOrderViews();
        loadSeekData();



        lotInput.setText(pendingValue.getString(PairDecoder.decodePair("", "")));
        updateLotRange(true);
        // A direction value of 1 uses chartUp, and the button background follows the colour
        // preference. The other direction swaps both choices, so the button and direction colours
        // stay consistent under either scheme.
        if (pendingValue.getInt(PairDecoder.decodePair("", "")) == 1) {
            //买入平仓
            directionView.setText(AppStrings.getAppString(R.string.order_trade_type_buy));
            directionView.setTextColor(ThemeColorManager.getInstance().chartUp);//根据涨跌设置方向颜色
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                confirmButton.setBackgroundResource(R.drawable.position_direction_red_bg);//根据颜色配置修改背景颜色
            } else {
                confirmButton.setBackgroundResource(R.drawable.position_direction_green_bg);//根据颜色配置修改背景颜色
            }

        } else {
            //卖出平仓
            directionView.setText(AppStrings.getAppString(R.string.order_trade_type_sale));
            directionView.setTextColor(ThemeColorManager.getInstance().chartDown);
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                confirmButton.setBackgroundResource(R.drawable.position_direction_green_bg);//根据颜色配置修改背景颜色
            } else {
                confirmButton.setBackgroundResource(R.drawable.position_direction_red_bg);//根据颜色配置修改背景颜色
            }

        }

        // The same label logic is repeated in hideLoading to restore the button text after a
        // request.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(AppStrings.getAppString(R.string.order_btn_real, AppStrings.getAppString(R.string.order_close)));
        } else {
            confirmButton.setText(AppStrings.getAppString(R.string.order_btn_demo, AppStrings.getAppString(R.string.order_close)));
        }
        setupKeyboardListener();

    }



    /**
     * The 5002 message is removed before being sent again, so several reloads in a row cause only
     * one range update and check.
     */
    @Override
    public void onReload() {
        super.onReload();
        loadLocalData();
        if (null != uiHandler) {
            uiHandler.removeMessages(5002);
            uiHandler.sendEmptyMessage(5002);
        }

    }


    /**
     * The subscription is registered through addDisposable and delivered on the main thread.
     * Events for another dataType are ignored. If the lookup by orderId returns null, the old
     * pendingValue is kept and nothing is redrawn. Any exception is only printed.
     */
    @Override
    public void initListener() {
        addDisposable(
                RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bundle>() {
                            @Override
                            public void accept(@NonNull Bundle event) {
                                if (event != null) {
                                    try {

                                        int cacheDataType = event.getInt(PairDecoder.decodePair("", ""));
                                        if (dataType == cacheDataType) {

                                            //如果重新获取到数据 需要更新给当前
                                            ParamMap newPendingValue = ProductManager.getInstance().findMainById(orderId);
                                            if (null != newPendingValue) {
                                                pendingValue = newPendingValue;
                                                // The redraw goes through uiHandler and message 2005
                                                // rather than calling updateOrderViews directly.
                                                uiHandler.sendEmptyMessage(UI_UPDATE_TRADE_ORDER_INFO);
                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * The lot-title text opens the close-lot dialog, and the offset title opens the tip dialog.
     * Other ids are left to the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.morder_input_lot_left_text) {
            showCloseDialog();
        } else if (v.getId() == R.id.input_offset_title) {
            //留量最大展示的提示语
            showOffsetMaxDialog();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are cleared before the handler is nulled, so queued 2005 or 5002
        // messages do not run against a destroyed view.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        if (null != offsetTipDialog) {
            offsetTipDialog.dismiss();
            offsetTipDialog = null;
        }

        if (null != closeDialog) {
            closeDialog.dismiss();
            closeDialog = null;
        }
    }

    /**
     * Validation runs on any focus change. Only the lot field's gain or loss of focus sets
     * inputFocusState to 2.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        validateInput();
        if (v == lotInput.getNumericInput()) {
            inputFocusState = 2;
        }
    }


    /**
     * Returns true when there is an error. OrderCalculator.validateStep gives "" for an acceptable
     * lot. For example, when it returns "", the title goes back to its default colour,
     * callback.onError("") clears any shown error, and the method returns false. The callback is
     * skipped while the fragment is not visible.
     */
    public final boolean validateInput() {

        String lotValue = lotInput.getText();
        String lotMsg = OrderCalculator.validateStep(dataModel.getString(PairDecoder.decodePair("", "")), pendingValue.getString(PairDecoder.decodePair("", "")), dataModel.getString(PairDecoder.decodePair("", "")), lotValue);

        String errorMsg = "";
        if (!"".equals(lotMsg)) {
            errorMsg = lotMsg;
            lotTitle.setErrorColor();
        } else {
            lotTitle.setDefaultColor();
        }

        if (isVisible() && null != callback) {
            callback.onError(errorMsg);
        }
        return !"".equals(errorMsg);
    }

    /**
     * productRange is refreshed only when OrderBaseActivity.instance exists and is initialized.
     * Validation runs on every un-hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (null != OrderBaseActivity.instance && OrderBaseActivity.instance.initialized) {
                productRange = GTConfig.instance().getProductRange(dataType,""+dataModel.getString(PairDecoder.decodePair("","")));
                loadSeekData();
            }
            validateInput();
        }

    }

    /**
     * Steps run in this order: format the lot to 2 places, validate, run checkAndPromptDefault,
     * then fill the request. Either check can stop with false. Once both pass, the method returns
     * true even if filling the maps throws partway.
     */
    @Override
    public boolean isValid() {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);

        if (!"".equals(lotInput.getText())) {
            //格式化手数输入框值
            lotInput.setText(NumberUtils.formatString(lotInput.getText(), 2));
        }

        boolean matchError = validateInput();
        if (matchError) {
            return false;
        }

        if (!OrderCalculator.checkAndPromptDefault(getActivity(), pendingValue.getInt(PairDecoder.decodePair("", "")), pendingValue.getInt(PairDecoder.decodePair("", "")), false)) {
            return false;
        }

        try {

            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), pageNum);
            requestParams.put(PairDecoder.decodePair("", ""), 1);
            // pageNum picks which pendingValue string goes into the request, matching the two
            // price views in updateOrderViews.
            if (pageNum == 1) {
                requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            } else {
                requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            }
            // Takes the current HeMexican.curSeq and then increments it, so each request gets a
            // new number. onResult compares this number with its requestcode.
            focusIndex = HeMexican.curSeq++;
            HeMexican.instance().addSeqList(focusIndex + "", pageIndex + "");
            requestParams.put(PairDecoder.decodePair("", ""), NumberUtils.formatString(lotInput.getText(), 2));
            requestParams.put(PairDecoder.decodePair("", ""), seekValue);
            requestParams.put(PairDecoder.decodePair("", ""), 8);
            requestParams.put(PairDecoder.decodePair("", ""), focusIndex);

            currentValue.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            currentValue.putInt(PairDecoder.decodePair("", ""), dataType);
            currentValue.putInt(PairDecoder.decodePair("", ""), Integer.parseInt(seekValue));
            // 设置标题
            currentValue.putString(PairDecoder.decodePair("", ""), title);
            currentValue.putInt(PairDecoder.decodePair("", ""), pageNum);
            currentValue.putInt(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), requestParams.optString(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), requestParams.optString(PairDecoder.decodePair("", "")));
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * pageNum is 2 when the position's direction value is 1, otherwise 1. If the position is
     * missing, dataType is 0 or dataModel is null after loadLocalData, the screen closes: the
     * activity finishes, or when the fragment is detached, the cached DocumentMeterActivity
     * switches tab and all other activities are popped.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (null != args) {
            orderId = args.getInt(PairDecoder.decodePair("", ""));
            dataType = args.getInt(PairDecoder.decodePair("", ""));
            pendingValue = ProductManager.getInstance().findMainById(orderId);
            orderCache.clear();
            rangeValue = ProductManager.getInstance().getItemById(dataType);
            loadLocalData();
            if (null != pendingValue && dataType != 0 && null != dataModel) {
                title = ProductManager.getInstance().getDisplayName(pendingValue);
                productName = ProductManager.getInstance().getProductName(pendingValue);
                if (TextUtils.isEmpty(productName)) {
                    productName = ProductManager.getInstance().getProductName(rangeValue);
                }

                if (pendingValue.getInt(PairDecoder.decodePair("", "")) == 1) {
                    pageNum = 2;
                } else {
                    pageNum = 1;
                }
                productRange = GTConfig.instance().getProductRange(dataType,""+dataModel.getInt(PairDecoder.decodePair("","")));
            } else {
                if (null != getActivity()) {
                    getActivity().finish();
                } else {
                    DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (null != activity) {
                        activity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    AppActivities.getSingleton().popAllActivityExceptOne(DocumentMeterActivity.class.getSimpleName());
                }
            }
        }
    }

    /**
     * Restores the confirm label with the same account-type rule as initData.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();

        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(AppStrings.getAppString(R.string.order_btn_real, AppStrings.getAppString(R.string.order_close)));
        } else {
            confirmButton.setText(AppStrings.getAppString(R.string.order_btn_demo, AppStrings.getAppString(R.string.order_close)));
        }

    }

    /**
     * Only the reply whose requestcode equals focusIndex is handled. When packet is null,
     * currentValue keeps what isValid put there but is still passed to onChanged, and loading is
     * hidden in both cases.
     */
    @Override
    public void onResult(int requestcode, int resultCode, ParamMap packet) {
        //交易请求结果手数据
        if (focusIndex == requestcode) {
            if (null != packet) {
                currentValue.putInt(PairDecoder.decodePair("", ""), orderId);
                // 设置标题
                currentValue.putString(PairDecoder.decodePair("", ""), title);
                // 设置商品名字
                currentValue.putString(PairDecoder.decodePair("", ""), productName);
                currentValue.putString(PairDecoder.decodePair("", ""), packet.getString(PairDecoder.decodePair("", "")));
                currentValue.putString(PairDecoder.decodePair("", ""), packet.getString(PairDecoder.decodePair("", "")));
                currentValue.putString(PairDecoder.decodePair("", ""), TimeFormatter.getInstance().formatMonthDay(packet.getInt(PairDecoder.decodePair("", ""))));
                currentValue.putString(PairDecoder.decodePair("", ""), packet.getString(PairDecoder.decodePair("", "")));
                currentValue.putString(PairDecoder.decodePair("", ""), packet.getString(PairDecoder.decodePair("", "")));
                currentValue.putInt(PairDecoder.decodePair("", ""), packet.getInt(PairDecoder.decodePair("", "")));
                currentValue.putString(PairDecoder.decodePair("", ""), packet.getString(PairDecoder.decodePair("", "")));
                currentValue.putString(PairDecoder.decodePair("", ""), packet.getString(PairDecoder.decodePair("", "")));
            }

            if (null != callback) {
                callback.onChanged(currentValue);
            }
            hideLoading();
        }
    }


    /**
     * Accepts only an item whose type matches dataType and stores it in rangeValue. Any queued
     * 5006 message is replaced by a single new one.
     */
    @Override
    public void onDataUpdate(ParamMap item) {
        super.onDataUpdate(item);

        if (null != item && dataType == item.getInt(PairDecoder.decodePair("", ""))) {
            //更新中间数据模型
            rangeValue = item;
            if (null != uiHandler) {
                uiHandler.removeMessages(5006);
                uiHandler.sendEmptyMessage(5006);
            }
        }
    }

    /**
     * The position is cached in orderCache before sending. A nonzero status cancels through the
     * callback, hides loading and shows a message from assetsJson. Status 97 uses a different key
     * from all other nonzero codes.
     */
    @Override
    public void doRequest() {
        orderCache.put(orderId, pendingValue);
        int state = SdkBridge.getInstance().resolveStatus(pageIndex, requestParams.toString());
        if (state != 0) {

            if (null != callback) {
                callback.onCancel();
            }
            hideLoading();
            if (state == 97) {
                ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));
            } else {
                ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));

            }
        }
    }

    /**
     * Only delegates to the base class, and the given bounds do not reach lotInput here.
     */
    @Override
    public void onRangeChanged(int maxLot, int minLot) {
        super.onRangeChanged(maxLot, minLot);
    }

    /**
     * 注册键盘打开和收起的监听
     */
    public final void setupKeyboardListener() {
        // On keyboard hide the lot text is clamped to the stored minLot and maxLot strings. This
        // happens only after the lot field has had a focus change, so an untouched field is left
        // alone.
        KeyboardWatcher.attach(getActivity(), new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden(int height) {
                AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + inputFocusState);
                if (inputFocusState == 2) {
                    //键盘隐藏时 只有当光标在输入框内时才去判断
                    OrderCalculator.clampInputText(true, minLot, maxLot, lotInput);
                }
            }
        });
    }
}
