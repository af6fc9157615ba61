/*
 * A fragment for placing market orders. It collects a lot size, checks it against product limits,
 * shows margin, asset and an estimated price change, and switches between buy (pageNum 1) and sell
 * (pageNum 2). setArguments() loads the product through loadTradeConfig() and subscribes to bus
 * events, initView() binds the views, and initData() fills prices, ranges and the default lot. Lot
 * edits and quote updates post one shared handler message that refreshes margin and validation.
 * isValid() fills requestParams and currentValue under a new sequence number, doRequest() submits
 * them, and onResult() accepts only the reply carrying that same sequence.
 */
package blue.forever.hate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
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

import injury.more.next.romantic.ExposureEntertainment;
import injury.on.style.credit.PinePlatform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import calc.BaseInputFragment;

import org.json.JSONException;

import pale.car.grandmother.distribution.BaseballLoose;

import very.gear.shake.possible.AdvanceGrowth;

import visit.present.seat.facility.ExistingCritic;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.trade.OrderCalculator;
import app.params.ParamMap;
import app.logger.AppLogger;
import app.log2.Logger;
import app.product.ProductManager;
import app.order.ui.OrderBaseActivity;
import app.queue.MediaQueue;
import app.trade.property.ContractPropertyList;
import app.math.NumberUtils;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import dialog3.ConfirmDialog;
import app.activity.ActivityTaskUtils;
import sdk.bridge.SdkBridge;
import bus.RxBus;
import tracking.EventTracker;
import trade.orderdialog.OrderLotDialog;
import app.dialog4.CommonFixDialog;
import margin.MarginCalculator;
import ui.keyboard.KeyboardWatcher;
import calc2.CalcParams;
import screen.ScreenUtil;

public class YesterdayTool extends BaseInputFragment {

    /**
     * Tag passed to every AppLogger call in this class; it is decoded once when the field is
     * initialized.
     */
    public String logTag = PairDecoder.decode("", "");
    /**
     * Title row above the lot input; it shows the allowed min/max lot range and switches between
     * error and default colors during validation.
     */
    public AdvanceGrowth lotTitleView;

    /**
     * Lot input widget, bound in initView() and bound again on every buildMarginText() call.
     * Anything that reaches it before initView() sees null.
     */
    public PinePlatform lotInput = null;
    /**
     * Range setting from GTConfig for the current product, filled by loadTradeConfig() and handed
     * to the seek bar in updateRange().
     */
    public String productRange = "";

    public CommonFixDialog tipsDialog;

    /**
     * Seek bar, shown only while offsetCheckBox is checked. Its listener stores each value in
     * seekValue.
     */
    public ExposureEntertainment seekBarLayout;
    public LinearLayout lotListLayout;
    public CheckBox lossWinCheckBox;
    public ContractPropertyList priceModel;

    public TextView expirePriceView;
    public TextView expirePointView;
    public ExistingCritic bottomView;

    public OrderLotDialog lotDialog;
    /**
     * Last non-null property queue built by priceModel. It is kept between calls so the lot dialog
     * can still open if a later build returns null.
     */
    public MediaQueue rangeInfo;

    public String marketCode;
    /**
     * Latest seek bar value as a string. isValid() sends it raw and also parses it with
     * Integer.parseInt, so it must hold an integer string by then.
     */
    public String seekValue;
    public int focusField = 0;// 2手数 3止盈 4止损
    public MarginCalculator orderModel;
    public TextView marginView;
    public TextView assetView;
    public TextView priceChangeView;
    public CheckBox offsetCheckBox;
    /**
     * Index of the highlighted preset lot button, or -1 when none is highlighted. Typing a
     * different value or focusing the lot input resets it to -1.
     */
    public int selectedLotIndex = -1;
    /**
     * Text of the preset lot button the user last tapped. The text watcher compares the input
     * against it to decide whether the highlight still holds.
     */
    public String selectedLotText = "";

    public TextView askPriceTitle;
    public TextView bidPriceTitle;
    public LinearLayout sellPriceLayout;
    public LinearLayout buyPriceLayout;

    public LinearLayout proPriceLayout;
    /**
     * Lot size passed in through the arguments. When present it replaces the saved default lot in
     * loadTradeConfig().
     */
    public String presetLot = "";

    /**
     * What code for the deferred full refresh. Posts always remove any pending copy first, so a
     * burst of edits or quotes collapses into one run.
     */
    private final int TAG_CHECK_ERROR = 5006;

    /**
     * Main-thread handler that runs the deferred refreshes. onDestroy() clears its queue and nulls
     * it, and every sender checks for null first.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Code 5002 comes from onReload() and TAG_CHECK_ERROR from text edits and quote
                // updates. Any exception in either case is caught and dropped.
                switch (msg.what) {
                    case 5002:
                        // Passing false reapplies min, max, step and digits without overwriting
                        // the lot the user has already entered.
                        updateRange(false);

                        if (lotInput != null) {
                            refreshMargin(YesterdayTool.this);
                        }
                        bottomView.setProductInfo(adapter, lotInput.getText(), dataModel);
                        break;
                    case TAG_CHECK_ERROR:
                        // Runs in a fixed order: product info for the bottom view, range text,
                        // margin, and finally validation, so the check sees refreshed data.
                        bottomView.setProductInfo(adapter, lotInput.getValueString(), dataModel);
                        refreshRangeText();
                        refreshMargin(YesterdayTool.this);
                        checkInputFor(YesterdayTool.this);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Rebuilds the row of preset lot buttons from a separated list held in dataModel. Guest
     * accounts and a missing dataModel get no buttons. In that case, when resetkeyword is true,
     * the input is set to a decoded value with the cursor at its end and the row is hidden.
     */
    public final void refreshLotList(boolean resetkeyword) {
        if ((GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || dataModel == null)) {
            if (resetkeyword) {
                lotInput.setText(PairDecoder.decode("", ""));
                lotInput.getNumericInput().setSelection(lotInput.getText().length());
                lotListLayout.setVisibility(View.GONE);
            }
            return;
        }
        try {
            // The preset list is split only when it contains the separator. A non-empty value
            // without the separator leaves strings null, so the row is hidden rather than showing
            // one button.
            String countString = dataModel.getString(PairDecoder.decode("", ""));
            final String[] strings;
            if (TextUtils.isEmpty(countString) || !countString.contains(PairDecoder.decode("", ""))) {
                strings = null;
            } else {
                strings = countString.split(PairDecoder.decode("", ""));
            }
            if (strings != null && strings.length >= 1) {
                // Index 0 is preselected, but it is only drawn highlighted if its text also equals
                // the current input. Otherwise every button starts unhighlighted.
                selectedLotIndex = 0;//默认选择第一个
                // Old buttons are removed before the new ones are added, so a rebuild never
                // duplicates the row.
                lotListLayout.removeAllViews();
                for (int i = 0; i < strings.length; i++) {
                    final String lotString = strings[i];
                    TextView textView = new TextView(listener);
                    textView.setTextSize(14);
                    textView.setGravity(Gravity.CENTER);
                    if (GTConfig.instance().typefaceMedium != null) {
                        textView.setTypeface(GTConfig.instance().typefaceMedium);
                    }
                    if (selectedLotIndex == i && lotString.equals(lotInput.getText())) {
                        textView.setTextColor(ThemeColorManager.getInstance().colorK);
                        textView.setBackgroundResource(R.drawable.common_corner_color_k);
                    } else {
                        textView.setTextColor(ThemeColorManager.getInstance().colorG);
                        textView.setBackgroundResource(R.drawable.trade_input_bg);
                    }
                    // Every button has weight 1 and fills the row equally. All but the last get a
                    // 10 dp right margin, so four presets give three gaps.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    param.weight = 1;
                    if (i < strings.length - 1) {
                        param.rightMargin = (int) (ScreenUtil.getInstance().dp(listener) * 10);
                    }
                    textView.setLayoutParams(param);
                    textView.setText(lotString);
                    // The loop index is copied to a final local so the click listener records the
                    // tapped button's own position.
                    final int finalIndex = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //选中
                            lotInput.setText(lotString);
                            lotInput.getNumericInput().setSelection(lotInput.getText().length());
                            // Index and text are stored after the input text is set. If the text
                            // watcher runs during setText and clears the old selection, these
                            // assignments still leave the tapped button selected.
                            selectedLotIndex = finalIndex;
                            selectedLotText = lotString;
                            updateLotHighlight();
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
    }

    /**
     * Builds a new one-button info dialog each time, replaces tipsDialog so onDestroy() can
     * dismiss the latest one, and shows it.
     */
    public void showExpireTips() {
        CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
        builder.setTitle(MainApplication.getAppString(R.string.order_expire_tips_title));
        builder.setMessage(MainApplication.getAppString(R.string.order_expire_tips2));
        builder.setConfirmText(MainApplication.getAppString(R.string.btn_know));
        tipsDialog = builder.build(getActivity());
        tipsDialog.show();
    }

    /**
     * Creates priceModel on first use for the current dataType and position, then rebuilds its
     * property queue. A null result keeps the previous rangeInfo. The dialog opens only when some
     * queue exists, and lotDialog must already exist from initLotDialog(). Any exception is
     * swallowed and no dialog appears.
     */
    public void showLotDialog() {
        try {
            if (priceModel == null) {
                priceModel = new ContractPropertyList(dataType, position);
            }
            MediaQueue queue = priceModel.buildProperties();
            if (queue != null) {
                rangeInfo = queue;
            }
            if (rangeInfo != null) {
                lotDialog.bindFromOrder(rangeInfo, dataModel);
                lotDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as showExpireTips() with the offset-maximum texts; the dialog is kept in
     * tipsDialog for dismissal on destroy.
     */
    public void showOffsetMaxTips() {
        CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
        builder.setTitle(MainApplication.getAppString(R.string.order_title_offset_max));
        builder.setMessage(MainApplication.getAppString(R.string.order_title_offset_max_tips));
        builder.setConfirmText(MainApplication.getAppString(R.string.btn_know));
        tipsDialog = builder.build(getActivity());
        tipsDialog.show();
    }

    /**
     * Text listener for the lot input, which initView() also hands to the bottom view through the
     * fragment. Each edit schedules the full deferred refresh and also validates at once.
     */
    public final BaseballLoose.TextEditedListener lotWatcher = new BaseballLoose.TextEditedListener() {
        @Override
        public void onTextEdited(EditText editText, Editable editable) {
            if (handler != null) {
                // Removing before sending keeps at most one pending refresh, whatever the typing
                // rate.
                handler.removeMessages(TAG_CHECK_ERROR);
                handler.sendEmptyMessage(TAG_CHECK_ERROR);
            }
            // Only lot edits refresh margin and price change at once, because both depend on the
            // lot size. Edits in other fields wait for the deferred refresh.
            if (editText == lotInput.getNumericInput()) {
                refreshMargin(YesterdayTool.this);
                refreshPriceChangeFor(YesterdayTool.this);
                String etString = editText.getText().toString();
                // A typed value that no longer equals the tapped preset clears the highlight.
                // Typing the same value keeps it.
                if (selectedLotIndex != -1 && !selectedLotText.equals(etString)) {
                    selectedLotIndex = -1;
                    refreshLotHighlight(YesterdayTool.this);
                }
            }
            checkInputFor(YesterdayTool.this);
        }
    };

    /**
     * 更新手数范围
     */
    public final void updateRange(boolean isFirst) {
        // Reads min, max, step and digits from dataModel and applies them to the lot input and the
        // range title. Exceptions are swallowed, so a missing dataModel leaves the old limits in
        // place.
        try {
            double min = NumberUtils.parseDouble(dataModel.getString(PairDecoder.decode("", "")));
            double max = NumberUtils.parseDouble(dataModel.getString(PairDecoder.decode("", "")));
            double step = NumberUtils.parseDouble(dataModel.getString(PairDecoder.decode("", "")));
            lotInput.setMin(min);
            lotInput.setMax(max);
            lotInput.setMinSteps(step);
            lotInput.setDigits(dataModel.getString(PairDecoder.decode("", "")));
            // Both bounds are formatted with NumberUtils.scale before they go into the range hint
            // text.
            lotTitleView.setRangeViewNoBracket(
                    MainApplication.getAppString(R.string.order_create_pending_lot_range),
                    MainApplication.getAppString(R.string.order_hint_lot, NumberUtils.formatString(min + "", NumberUtils.scale)),
                    MainApplication.getAppString(R.string.order_hint_lot, NumberUtils.formatString(max + "", NumberUtils.scale)));
            // This local int shadows the inherited position field, so the seek bar value read here
            // does not change the value used by priceModel.
            int position = NumberUtils.parseInt(dataModel.getString(PairDecoder.decode("", "")));
            seekBarLayout.setDataValue(position, isFirst, productRange);
            // On the first load only, the default lot (keyword) is written, formatted to 2 digits,
            // with the cursor at its end. Later calls keep the user's value.
            if (isFirst) {// 默认手数
                lotInput.setText(NumberUtils.formatString(keyword, 2));
                lotInput.getNumericInput().setSelection(lotInput.getText().length());
            }
            // The preset row is rebuilt on every range update, and the input is reset only on the
            // first load.
            refreshLotList(isFirst);
        } catch (Exception e) {
        }
    }

    /**
     * Bus handler for a selection change. It rebuilds the margin model from the current dataType
     * and dataModel and redraws margin and asset. The position argument is not used, and nothing
     * happens before orderModel exists.
     */
    public void onSelectedIndexChanged(int position) {
        if (orderModel != null) {
            Logger.logInfo(PairDecoder.decode("", ""), PairDecoder.decode("", "") + dataType);
            orderModel.refresh(dataType, dataModel);
            refreshMarginAndAsset();
        }
    }

    /**
     * Redraws every preset button from selectedLotIndex alone, with highlight colors for the match
     * and default colors for the rest. It does not compare texts, unlike the first draw in
     * refreshLotList().
     */
    public final void updateLotHighlight() {
        if (lotListLayout == null || lotListLayout.getChildCount() <= 0) return;
        for (int i = 0; i < lotListLayout.getChildCount(); i++) {
            TextView textView = (TextView) lotListLayout.getChildAt(i);
            if (selectedLotIndex == i) {
                textView.setTextColor(ThemeColorManager.getInstance().colorK);
                textView.setBackgroundResource(R.drawable.common_corner_color_k);
            } else {
                textView.setTextColor(ThemeColorManager.getInstance().colorG);
                textView.setBackgroundResource(R.drawable.trade_input_bg);
            }
        }
    }

    /**
     * Does nothing once the fragment is detached. The margin text is computed before the null
     * checks, and the margin and asset views are written only when marginView, dataModel and
     * orderModel all exist.
     */
    public final void refreshMarginAndAsset() {
        if (!isAdded()) return;
        String marString = buildMarginText();
        if (marginView != null && dataModel != null && orderModel != null) {
            marginView.setText(marString);
            String assetString = "" + getAssetText();
            assetView.setText(assetString);
        }
    }


    public final String getAssetText() {
        // Asset text is a value from the product manager's current item followed by a fixed string
        // resource.
        return ProductManager.getInstance().currentItem.getString(PairDecoder.decode("", "")) + MainApplication.getAppString(R.string.app_tmp_title3);
    }

    /**
     * Colors the buy and sell price boxes for the chosen side. The two color preferences swap the
     * red and green drawables between the sides. For the active side the title and price use
     * color_e and the box gets its drawable. The other box turns transparent with color_c and
     * color_b text.
     */
    public final void setSideColors(boolean isSell) {
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decode("", ""))) {
            AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
            if (isSell) {
                AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
                sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_red_act2);
                bidPriceTitle.setTextColor(getResources().getColor(R.color.color_e));
                maxText.setTextColor(getResources().getColor(R.color.color_e));
                buyPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                askPriceTitle.setTextColor(getResources().getColor(R.color.color_c));
                minText.setTextColor(getResources().getColor(R.color.color_b));
            } else {
                sellPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bidPriceTitle.setTextColor(getResources().getColor(R.color.color_c));
                maxText.setTextColor(getResources().getColor(R.color.color_b));
                buyPriceLayout.setBackgroundResource(R.drawable.app_img_jy_green_act2);
                minText.setTextColor(getResources().getColor(R.color.color_e));
                askPriceTitle.setTextColor(getResources().getColor(R.color.color_e));
            }
        } else {
            AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
            if (isSell) {
                AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
                sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_green_act_otation2);
                bidPriceTitle.setTextColor(getResources().getColor(R.color.color_e));
                maxText.setTextColor(getResources().getColor(R.color.color_e));
                buyPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                askPriceTitle.setTextColor(getResources().getColor(R.color.color_c));
                minText.setTextColor(getResources().getColor(R.color.color_b));
            } else {
                AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
                sellPriceLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                bidPriceTitle.setTextColor(getResources().getColor(R.color.color_c));
                maxText.setTextColor(getResources().getColor(R.color.color_b));
                buyPriceLayout.setBackgroundResource(R.drawable.app_img_jy_red_act_otation2);
                minText.setTextColor(getResources().getColor(R.color.color_e));
                askPriceTitle.setTextColor(getResources().getColor(R.color.color_e));
            }
        }
    }

    public void selectBuy() {
        // Buy is mode 1; applyMode() stores it in pageNum and in the host activity.
        applyMode(1);
    }

    public void selectSell() {
        // Sell is mode 2; updateSideButtons() treats only 2 as sell.
        applyMode(2);
    }

    /**
     * Returns true when the input holds an error. A lot step error takes priority, and the bottom
     * view's message is used only when the lot is fine. The result goes to the callback only while
     * the fragment is visible. An empty string is also reported, which clears an earlier error.
     * Any exception counts as an error, so isValid() then refuses.
     */
    public final boolean checkInputError() {
        try {
            String lotString = lotInput.getText();
            String lotErrorString = OrderCalculator.validateStep(dataModel.getString(PairDecoder.decode("", "")), dataModel.getString(PairDecoder.decode("", "")),
                    dataModel.getString(PairDecoder.decode("", "")), lotString);
            if (!"".equals(lotErrorString)) {
                lotTitleView.setErrorColor();
            } else {
                lotTitleView.setDefaultColor();
                lotErrorString = "";
            }

            String errorMessage = bottomView.getErrorMessage();
            if (!"".equals(errorMessage) && "".equals(lotErrorString)) {
                lotErrorString = errorMessage;
            }

            if (isVisible() && callback != null) {
                callback.onError(lotErrorString);
            }
            return !"".equals(lotErrorString);

        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Margin for the current lot. It reads the lot from the view bound again here, uses the bid or
     * ask style field of rangeValue depending on the side, and takes the rate from dataModel. When
     * rangeValue is null it falls back to a decoded default. It requires dataModel and orderModel
     * to be set.
     */
    public final String buildMarginText() {
        float lot = (lotInput = (PinePlatform) rootView.findViewById(R.id.morder_input_lot)).getFloatValue();
        String finalPriceRequestParam = PairDecoder.decode("", "");
        if (rangeValue != null) {
            if (pageNum == 1)
                finalPriceRequestParam = rangeValue.getString(PairDecoder.decode("", ""));
            else
                finalPriceRequestParam = rangeValue.getString(PairDecoder.decode("", ""));
        }
        float rate = NumberUtils.parseFloat(dataModel.getString(PairDecoder.decode("", "")));
        return orderModel.calculateMargin(lot, rate, pageNum, finalPriceRequestParam);
    }

    /**
     * Listens to the seek bar so seekValue always holds its latest value, then creates the lot
     * dialog. initData() calls this before showLotDialog() can be used.
     */
    public final void initLotDialog() {
        // 初始化滑块
        seekBarLayout.setOnValueChangedListener(new ExposureEntertainment.ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                seekValue = value;
            }
        });

        lotDialog = new OrderLotDialog(listener, MainApplication.getAppString(R.string.order_create_lot), title, marketCode);
    }

    @Override
    public void initView() {
        super.initView();
        AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
        lotTitleView = (AdvanceGrowth) rootView.findViewById(R.id.morder_title_lot);
        lotInput = (PinePlatform) rootView.findViewById(R.id.morder_input_lot);
        marginView = (TextView) rootView.findViewById(R.id.margin_view);
        assetView = (TextView) rootView.findViewById(R.id.asset_view);
        priceChangeView = (TextView) rootView.findViewById(R.id.price_change_view);
        offsetCheckBox = (CheckBox) rootView.findViewById(R.id.offset_checkbox);
        seekBarLayout = (ExposureEntertainment) rootView.findViewById(R.id.seekbar_layout);
        lotListLayout = (LinearLayout) rootView.findViewById(R.id.lot_list_layout);
        lossWinCheckBox = (CheckBox) rootView.findViewById(R.id.ivLossWin);
        sellPriceLayout = (LinearLayout) rootView.findViewById(R.id.sell_price_layout);
        buyPriceLayout = (LinearLayout) rootView.findViewById(R.id.buy_price_layout);
        bidPriceTitle = (TextView) rootView.findViewById(R.id.current_bid_price_title);
        maxText = (TextView) rootView.findViewById(R.id.current_bid_price);
        minText = (TextView) rootView.findViewById(R.id.current_ask_price);
        askPriceTitle = (TextView) rootView.findViewById(R.id.current_ask_price_title);
        proPriceLayout = (LinearLayout) rootView.findViewById(R.id.pro_price);
        bottomView = (ExistingCritic) rootView.findViewById(R.id.bottom_view);

        // The fragment handles clicks for both price boxes and the three tip or dialog labels;
        // onClick() dispatches them by view id.
        sellPriceLayout.setOnClickListener(this);
        buyPriceLayout.setOnClickListener(this);
        rootView.findViewById(R.id.ivLossWin_tips).setOnClickListener(this);
        rootView.findViewById(R.id.input_offset_title).setOnClickListener(this);
        rootView.findViewById(R.id.morder_input_lot_left_text).setOnClickListener(this);

        expirePriceView = (TextView) rootView.findViewById(R.id.morder_title_expire_price);
        expirePointView = (TextView) rootView.findViewById(R.id.morder_title_expire_point);
        // The expiry price and point labels are given to the bottom view, and the stop-loss
        // checkbox below shows or hides them together with it.
        bottomView.setPriceTypeView(expirePriceView, expirePointView);

        // The initial selection follows pageNum from the arguments: 1 selects buy, and any other
        // value selects sell.
        if (pageNum == 1) {
            buyPriceLayout.setSelected(true);
            sellPriceLayout.setSelected(false);
        } else {
            buyPriceLayout.setSelected(false);
            sellPriceLayout.setSelected(true);
        }

        if (GTConfig.instance().typefaceBold != null) {
            minText.setTypeface(GTConfig.instance().typefaceBold);
            maxText.setTypeface(GTConfig.instance().typefaceBold);
        }
        if (GTConfig.instance().typefaceMedium != null) {
            marginView.setTypeface(GTConfig.instance().typefaceMedium);
            assetView.setTypeface(GTConfig.instance().typefaceMedium);
            priceChangeView.setTypeface(GTConfig.instance().typefaceMedium);
        }

        lotInput.setLongClickable(false);
        // Long press is disabled on the lot input. Its text changes go to lotWatcher and its focus
        // changes to onFocusChange(), which records focusField for clamping on keyboard hide.
        lotInput.setAfterTextChangedListener(lotWatcher);
        lotInput.getNumericInput().setOnFocusChangeListener(this);

        // The stop-loss and take-profit panel starts hidden, and its own error checks also trigger
        // full validation.
        bottomView.setVisibility(View.GONE);
        bottomView.setFocusChange(this);
        bottomView.setErrorCheckLisenter(new ExistingCritic.ErrorCheckListener() {
            @Override
            public void onErrorCheck() {
                checkInputFor(YesterdayTool.this);
            }
        });

        lotTitleView.setTitleView(R.string.order_title_lot);
        lotTitleView.setTitleViewVisible(View.GONE);

        // When offset is enabled, the seek bar is loaded with the last seekValue before it becomes
        // visible.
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
        // The checkbox toggles the bottom panel and both expiry labels together, so they are
        // always shown or hidden as a group.
        lossWinCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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

        // Fresh containers are created for this screen. pageIndex 10 is the value later sent with
        // the sequence list and to SdkBridge.resolveStatus().
        pendingValue = new ParamMap();
        pageIndex = 10;
        adapter = new CalcParams();

        // The margin model is built from whatever dataType and dataModel hold at this point.
        // resetModel() and refreshTradeData() bring it up to date later.
        orderModel = new MarginCalculator(dataType, dataModel);

        // Applies the side from the arguments to selection, prices, margin and button text.
        // Failures are swallowed inside applyMode().
        applyMode(this.pageNum);//切换买卖

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_create_market;
    }

    /**
     * Submits the prepared order. It records the side's tracking event, saves the product and lot
     * as defaults, then asks SdkBridge to handle the request. A non-zero code cancels through the
     * callback, hides loading and shows a message from assetsJson. On zero the reply arrives later
     * in onResult().
     */
    @Override
    public void doRequest() {
        if (pageNum == 1) {
            EventTracker.getInstance().trackEvent(PairDecoder.decode("", ""), false, true);
        } else {
            EventTracker.getInstance().trackEvent(PairDecoder.decode("", ""), false, true);
        }
        AppLogger.logInfo(logTag, PairDecoder.decode("", "") + pageIndex + PairDecoder.decode("", "") + requestParams.toString());

        GTConfig.instance().setDefualtTradeId(dataType);
        // The lot saved as the default comes from requestParams, so isValid() must have filled it
        // before this runs.
        GTConfig.instance().setDefualtTradeLotMarket(dataType, requestParams.optString(PairDecoder.decode("", "")));
        AppLogger.logInfo(logTag, PairDecoder.decode("", "") + AppActivities.getSingleton().toString());
        int hintCode = SdkBridge.getInstance().resolveStatus(pageIndex, requestParams.toString());
        if (hintCode != 0) {
            if (callback != null) {
                callback.onCancel();
            }
            hideLoading();
            ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decode("", "")));
        }

    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
        if (arguments != null) {
            dataType = arguments.getInt(PairDecoder.decode("", ""));
            rangeValue = ProductManager.getInstance().getItemById(dataType);
            pageNum = arguments.getInt(PairDecoder.decode("", ""), 1);
            presetLot = arguments.getString(PairDecoder.decode("", ""));
            // An unknown product finishes the host activity and skips config and listener setup
            // entirely.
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
     * Loads everything that depends on rangeValue. It points the host activity at this product,
     * reads title, market key, id and position, and builds a new priceModel. The default lot and
     * range lookups run after loadLocalData(), so they use whatever that call leaves in dataModel.
     */
    public final void loadTradeConfig() {
        if (OrderBaseActivity.instance != null) {
            // Keeping the host activity's orderId in step lets onHiddenChanged() detect later
            // product switches made elsewhere.
            OrderBaseActivity.instance.orderId = rangeValue.getInt(PairDecoder.decode("", ""));
            OrderBaseActivity.instance.order = ProductManager.getInstance().getItemById(dataType);
        }
        title = ProductManager.getInstance().getDisplayName(rangeValue);
        marketCode = ProductManager.getInstance().resolveKey(rangeValue);
        dataType = rangeValue.getInt(PairDecoder.decode("", ""));
        position = rangeValue.getInt(PairDecoder.decode("", ""));
        priceModel = new ContractPropertyList(dataType, position);
        loadLocalData();


        // A lot from the arguments wins. Otherwise the saved per-product default is used, with a
        // dataModel value as the fallback.
        if (TextUtils.isEmpty(presetLot)) {
            keyword = GTConfig.instance().getDefualtTradeLotMarket(dataType, dataModel.getString(PairDecoder.decode("", "")));
        } else {
            keyword = presetLot;
        }
        productRange = GTConfig.instance().getProductRange(dataType, dataModel.getString(PairDecoder.decode("", "")));
    }

    @Override
    public void initListener() {
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle updateItem) {
                        if (updateItem != null) {
                            try {
                                // The selection change rebuilds the margin model, then refreshes
                                // the preset row without resetting the lot input.
                                onSelectedIndexChanged(updateItem.getInt(PairDecoder.decode("", "")));
                                updateLotListFor(YesterdayTool.this, false);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
        ));

        // This event and the ParamMap event below only redraw margin and asset, and only after
        // orderModel exists.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decode("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle updateItem) {
                        try {
                            if (orderModel != null) {
                                refreshMargin(YesterdayTool.this);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
        ));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decode("", ""), ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap updateItem) {
                        try {
                            if (orderModel != null) {
                                refreshMargin(YesterdayTool.this);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
        ));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
        if (!hidden) {
            AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
            if (OrderBaseActivity.instance != null && dataType != OrderBaseActivity.instance.orderId) {
                dataType = OrderBaseActivity.instance.orderId;
                rangeValue = ProductManager.getInstance().getItemById(dataType);
                // The product is looked up by the new id. A null result is ignored inside
                // refreshTradeData(), though rangeValue has already been set to it above.
                refreshTradeData(ProductManager.getInstance().getItemById(dataType));
            }

            if (OrderBaseActivity.instance != null && pageNum != OrderBaseActivity.instance.mode) {
                AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
                applyMode(OrderBaseActivity.instance.mode);
            }

            checkInputError();
        }
    }

    /**
     * Switches the screen to another product. It reports the selection, reloads config, rebuilds
     * the margin model and reruns initData(). A null product is ignored.
     */
    public void refreshTradeData(ParamMap pQuery) {
        if (pQuery != null) {
            rangeValue = pQuery;
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(rangeValue.getInt(PairDecoder.decode("", ""))));
            loadTradeConfig();
            if (orderModel != null) {
                orderModel.refresh(dataType, dataModel);
            }
            initData();
        }
    }

    @Override
    public boolean isValid() {
        if (checkInputError())
            return false;
        boolean hasPrivilege = OrderCalculator.checkAndPromptDefault(getActivity(), rangeValue.getInt(PairDecoder.decode("", "")), rangeValue.getInt(PairDecoder.decode("", "")), true);
        if (hasPrivilege) {
            try {
                requestParams.put(PairDecoder.decode("", ""), dataType);
                requestParams.put(PairDecoder.decode("", ""), pageNum);
                // Buy orders carry one price field of rangeValue and sell orders the other.
                if (pageNum == 1)
                    requestParams.put(PairDecoder.decode("", ""), rangeValue.getString(PairDecoder.decode("", "")));
                else
                    requestParams.put(PairDecoder.decode("", ""), rangeValue.getString(PairDecoder.decode("", "")));
                // Post-increment: focusIndex takes the current counter value, so a counter at 7
                // gives this order 7 and the next order 8. onResult() accepts only a reply
                // carrying this number.
                focusIndex = HeMexican.curSeq++;
                HeMexican instance = HeMexican.instance();
                // The sequence is registered together with pageIndex (10) as strings.
                instance.addSeqList(focusIndex + "", pageIndex + "");
                String lotString = NumberUtils.formatString(lotInput.getText(), 2);
                String tvLost = bottomView.getLossPrice();
                String tvWin = bottomView.getWinPrice();
                String tvLostPoint = bottomView.getLossPoint();
                String tvWinPoint = bottomView.getWinPoint();

                requestParams.put(PairDecoder.decode("", ""), lotString);
                requestParams.put(PairDecoder.decode("", ""), tvLost);
                requestParams.put(PairDecoder.decode("", ""), tvWin);
                requestParams.put(PairDecoder.decode("", ""), 1);

                requestParams.put(PairDecoder.decode("", ""), seekValue);
                requestParams.put(PairDecoder.decode("", ""), 1);
                requestParams.put(PairDecoder.decode("", ""), 0);
                requestParams.put(PairDecoder.decode("", ""), focusIndex);
                currentValue.putBoolean(PairDecoder.decode("", ""), bottomView.getPointType());

                if (!TextUtils.isEmpty(tvLostPoint)) {
                    if (tvLostPoint.endsWith(PairDecoder.decode("", ""))) {
                        tvLostPoint = tvLostPoint + PairDecoder.decode("", "");
                    }
                }
                if (!TextUtils.isEmpty(tvWinPoint)) {
                    if (tvWinPoint.endsWith(PairDecoder.decode("", ""))) {
                        tvWinPoint = tvWinPoint + PairDecoder.decode("", "");
                    }
                }
                currentValue.putString(PairDecoder.decode("", ""), tvLostPoint);
                currentValue.putString(PairDecoder.decode("", ""), tvWinPoint);

                currentValue.putString(PairDecoder.decode("", ""), tvLost);
                currentValue.putString(PairDecoder.decode("", ""), tvWin);
                currentValue.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                currentValue.putString(PairDecoder.decode("", ""), title);
                currentValue.putInt(PairDecoder.decode("", ""), dataType);
                currentValue.putInt(PairDecoder.decode("", ""), pageNum);
                // Integer.parseInt throws NumberFormatException when seekValue is null or not an
                // integer; the JSONException catch does not handle it.
                currentValue.putInt(PairDecoder.decode("", ""), Integer.parseInt(seekValue));
                currentValue.putString(PairDecoder.decode("", ""), requestParams.optString(PairDecoder.decode("", "")));
                // The stored price is formatted to the number of digits given by dataModel.
                currentValue.putString(PairDecoder.decode("", ""), NumberUtils.formatString(requestParams.optString(PairDecoder.decode("", "")), dataModel.getInt(PairDecoder.decode("", ""))));
            } catch (JSONException e) {
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onResult(int sequence, int noticeId, ParamMap data) {
        // Replies for other sequences, or with no data, are dropped, so only the order sent by the
        // last isValid() call updates the screen.
        if (focusIndex != sequence || data == null) {
            return;
        }
        currentValue.putInt(PairDecoder.decode("", ""), noticeId);
        currentValue.putString(PairDecoder.decode("", ""), title);
        currentValue.putString(PairDecoder.decode("", ""), marketCode);

        currentValue.putString(PairDecoder.decode("", ""), data.getString(PairDecoder.decode("", "")));
        currentValue.putString(PairDecoder.decode("", ""), NumberUtils.formatString(data.getString(PairDecoder.decode("", "")), dataModel.getInt(PairDecoder.decode("", ""))));

        currentValue.putString(PairDecoder.decode("", ""), TimeFormatter.getInstance().formatMonthDay(data.getInt(PairDecoder.decode("", ""))));

        // Zero values are stored as empty strings, so the callback sees "" instead of a zero.
        if (!NumberUtils.isZero(NumberUtils.parseFloat(data.getString(PairDecoder.decode("", "")))))
            currentValue.putString(PairDecoder.decode("", ""), data.getString(PairDecoder.decode("", "")));
        else currentValue.putString(PairDecoder.decode("", ""), "");

        if (!NumberUtils.isZero(NumberUtils.parseFloat(data.getString(PairDecoder.decode("", "")))))
            currentValue.putString(PairDecoder.decode("", ""), data.getString(PairDecoder.decode("", "")));
        else currentValue.putString(PairDecoder.decode("", ""), "");


        String lossPrice = "";
        String winPrice = "";
        // Loss and win prices passed to the bottom view are read back from currentValue, and only
        // when the reply value is non-zero. Otherwise they stay empty.
        if (!NumberUtils.isZero(NumberUtils.parseFloat(data.getString(PairDecoder.decode("", "")))))
            lossPrice = currentValue.getString(PairDecoder.decode("", ""));
        if (!NumberUtils.isZero(NumberUtils.parseFloat(data.getString(PairDecoder.decode("", "")))))
            winPrice = currentValue.getString(PairDecoder.decode("", ""));
        if (bottomView != null) bottomView.updatePriceStatus(dataType, lossPrice, winPrice);

        GTConfig.instance().mHasTryOrder = false;

        // The callback receives currentValue after every field is filled; loading is hidden and
        // records are fetched afterwards.
        if (callback != null) {
            callback.onChanged(currentValue);
        }
        hideLoading();
        ActivityTaskUtils.fetchRecordsIfNeeded(getActivity());
    }

    @Override
    public void onDataUpdate(ParamMap item) {
        super.onDataUpdate(item);
        AppLogger.logInfo(logTag, PairDecoder.decode("", ""));
        if (item != null) {
            if (dataType == item.getInt(PairDecoder.decode("", ""))) {
                rangeValue = item;
                if (adapter != null) {
                    OrderCalculator.fillOrderPrices(item, dataModel, adapter, pageNum);
                    if (handler != null) {
                        handler.removeMessages(TAG_CHECK_ERROR);
                        handler.sendEmptyMessage(TAG_CHECK_ERROR);
                    }
                }
            } else {
                refreshPriceChange();
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        updateSideButtons(pageNum);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.morder_input_lot_left_text) {
            // 手数提示
            showLotDialog();
        } else if (v.getId() == R.id.input_offset_title) {
            showOffsetMaxTips();
        } else if (v.getId() == R.id.ivLossWin_tips) {
            // 委托过期提示
            showExpireTips();
        } else if (v.getId() == R.id.sell_price_layout) {
            //选中卖出
            selectSell();
            EventTracker.getInstance().trackEvent(PairDecoder.decode("", ""), false, false);
        } else if (v.getId() == R.id.buy_price_layout) {
            selectBuy();
            EventTracker.getInstance().trackEvent(PairDecoder.decode("", ""), false, false);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        bottomView.handleFocusChange(view, b);
        checkInputError();
        if (view == bottomView.getWinInput()) {
            focusField = 3;
        } else if (view == bottomView.getLossInput()) {
            focusField = 4;
        } else if (view == lotInput.getNumericInput()) {
            focusField = 2;
            // Gaining focus on the lot input clears the preset highlight, since the user is about
            // to type their own value.
            if (b && selectedLotIndex != -1) {
                selectedLotIndex = -1;
                updateLotHighlight();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is cleared before the handler is nulled, so no pending refresh runs after
        // destroy. Later posts are skipped by their null checks.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (lotDialog != null) {
            lotDialog.dismiss();
            lotDialog = null;
        }
        if (bottomView != null) {
            bottomView.release();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        loadLocalData();
        if (handler != null) {
            handler.removeMessages(5002);
            handler.sendEmptyMessage(5002);
        }
    }

    /**
     * Recomputes the estimated change for the current lot using the buy or sell price field. An
     * empty result leaves the previous text, and nothing happens without both dataModel and
     * rangeValue.
     */
    public final void refreshPriceChange() {
        if (dataModel != null && rangeValue != null) {
            String currencyCode = dataModel.getString(PairDecoder.decode("", ""));
            String result = requestCalculate(pageNum == 1 ? rangeValue.getString(PairDecoder.decode("", "")) : rangeValue.getString(PairDecoder.decode("", "")), lotInput.getText(), currencyCode);
            if (!TextUtils.isEmpty(result)) {
                priceChangeView.setText(MainApplication.getAppString(R.string.order_title_change_profit, currencyCode, result));
            }
        }
    }

    @Override
    public void initData() {
        refreshRangeText();
        OrderCalculator.fillOrderPrices(rangeValue, dataModel, adapter, pageNum);

        bottomView.setDefaultLoss(dataType);
        bottomView.setProductInfo(adapter, lotInput.getValueString(), dataModel);

        initLotDialog();
        updateRange(true);
        initKeyboard();
        refreshPriceChange();
    }

    /**
     * Watches keyboard visibility for the activity. When the keyboard hides, the value in the last
     * focused field is clamped to its allowed range.
     */
    public final void initKeyboard() {
        KeyboardWatcher.attach(getActivity(), new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {

            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                AppLogger.logInfo(logTag, PairDecoder.decode("", "") + focusField + PairDecoder.decode("", "") + bottomView.getPointType());
                switch (focusField) {
                    case 2:
                        // The lot is clamped between two dataModel limits; the true flag differs
                        // from the false used for the price fields below.
                        OrderCalculator.clampInputText(true, dataModel.getString(PairDecoder.decode("", "")), dataModel.getString(PairDecoder.decode("", "")), lotInput);
                        break;
                    case 3:
                        // Take-profit uses the point range in point mode and the win price range
                        // otherwise. Stop-loss below does the same with the loss range.
                        OrderCalculator.clampInputText(false, bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMin : bottomView.getTradeRangeModel().winMin,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax : bottomView.getTradeRangeModel().winMax, bottomView.winInput);
                        break;
                    case 4:
                        OrderCalculator.clampInputText(false, bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMin : bottomView.getTradeRangeModel().lossMin,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax : bottomView.getTradeRangeModel().lossMax, bottomView.lossInput);
                        break;
                }
            }
        });
    }

    public void applyMode(int mode) {        // 切换买入卖出
        // Any exception is swallowed, so a failure partway through can leave selection and colors
        // updated while the button text is not.
        try {
            applyOrderMode(mode);
            updateSideButtons(pageNum);
        } catch (Exception e) {
        }
    }

    //更新买卖时的颜色
    public final void updateSideButtons(int pMenuId) {
        // Only mode 2 is sell; any other value, including 0, is drawn as buy. Real accounts get
        // the real-order button text and every other account type the demo text.
        if (pMenuId == 2) {
            setSideColors(true);
            updateDirectionBg(true);
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_trade_type_sale)));
            } else {
                confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_trade_type_sale)));
            }
        } else {
            setSideColors(false);
            updateDirectionBg(false);
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_trade_type_buy)));
            } else {
                confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_trade_type_buy)));
            }
        }
    }

    /**
     * Stores the side in pageNum and in the host activity, so onHiddenChanged() sees no mismatch.
     * It then refreshes selection, side prices, bottom panel, margin and price change in that
     * order.
     */
    public final void applyOrderMode(int mode) {
        this.pageNum = mode;
        if (OrderBaseActivity.instance != null) {
            OrderBaseActivity.instance.mode = mode;
        }
        if (pageNum == 2) {
            buyPriceLayout.setSelected(false);
            sellPriceLayout.setSelected(true);
        } else {
            buyPriceLayout.setSelected(true);
            sellPriceLayout.setSelected(false);
        }
        // Prices are refilled for the new side before margin and price change read them.
        OrderCalculator.fillOrderPrices(rangeValue, dataModel, adapter, pageNum);

        bottomView.setProductInfo(adapter, lotInput.getValueString(), dataModel);
        refreshMarginAndAsset();

        refreshPriceChange();
    }

    public void resetModel() {
        // A new margin model is built for the current product, then the whole screen is filled
        // again through initData().
        orderModel = new MarginCalculator(dataType, dataModel);
        initData();
    }

    /**
     * Static helpers that forward to the instance methods of the given fragment; the handler and
     * listeners call them with this.
     */
    public static void refreshMargin(YesterdayTool tool) {
        tool.refreshMarginAndAsset();
    }

    public static void refreshPriceChangeFor(YesterdayTool tool) {
        tool.refreshPriceChange();
    }

    public static void refreshLotHighlight(YesterdayTool tool) {
        tool.updateLotHighlight();
    }

    public static boolean checkInputFor(YesterdayTool tool) {
        return tool.checkInputError();
    }

    public static void updateRangeFor(YesterdayTool tool, boolean first) {
        tool.updateRange(first);
    }

    public static void updateLotListFor(YesterdayTool tool, boolean resetkeyword) {
        tool.refreshLotList(resetkeyword);
    }
}
