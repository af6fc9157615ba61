/*
 * At construction the take-profit row is built above the stop-loss row, and every edit goes to one
 * shared watcher that asks the ErrorCheckListener to recheck. setProductInfo turns the CalcParams
 * bounds into rangeModel. pointType decides whether the inputs, the checked range and the getters
 * work in prices or in points, and changing it clears both inputs. getLossPrice and getWinPrice
 * turn points back into prices through OrderCalculator. savePoints and setDefaultLoss keep
 * per-product default points in GTConfig, and release drops the listeners.
 */
package visit.present.seat.facility;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.GTConfig;

import app.math.NumberUtils;
import app.params.ParamMap;
import app.trade.OrderCalculator;
import calc2.CalcParams;
import hyh.ph.bn.R;
import injury.on.style.credit.PinePlatform;

/**
 * 下单页的止盈止损栏: 止盈、止损各一个输入框, 可按价格或按点数输入 (由两个类型标签切换).
 * 可输入的范围由下单参数 (CalcParams) 的止盈止损价格区间得出, 点数按点差倍数从价格距离折算;
 * 取值时点数换回价格. 输入变化时通知 ErrorCheckListener 重新校验
 */
public class ExistingCritic extends LinearLayout {

    /**
     * Called after any text change in either input, and through handleFocusChange when an input
     * loses focus.
     */
    public interface ErrorCheckListener {
        void onErrorCheck();
    }

    /** 止盈、止损的价格区间与点数区间 (下限, 上限) */
    public static class TradeRangeModel {
        /**
         * All bounds are kept as text and stay empty until setProductInfo fills them.
         */
        public String winMin = "";
        public String winMax = "";
        public String lossMin = "";
        public String lossMax = "";
        public String pointMin = "";
        public String pointMax = "";
    }

    public PinePlatform winInput;
    public PinePlatform lossInput;
    public TextView priceTypeView;
    public TextView pointTypeView;
    /**
     * False means both inputs hold prices; true means points.
     */
    public boolean pointType = false;
    public CalcParams params;
    public String lot = "";
    public ParamMap product;
    /**
     * Final and updated in place, so the object returned by getTradeRangeModel reflects later
     * setProductInfo results.
     */
    public final TradeRangeModel rangeModel = new TradeRangeModel();
    public ErrorCheckListener errorCheckListener;
    /** 由哪个改单页打开 */
    public enum FromType { MODIFY_ORDER, ONEKEY_MODIFY }
    public FromType fromType;

    /**
     * One watcher is shared by both inputs, and only afterTextChanged acts.
     */
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (errorCheckListener != null) {
                errorCheckListener.onErrorCheck();
            }
        }
    };

    /**
     * Only the XML constructor exists. The take-profit row is added first, so it sits above the
     * stop-loss row.
     */
    public ExistingCritic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        winInput = addInputRow(context, R.string.order_item_title_profit_new);
        lossInput = addInputRow(context, R.string.order_item_title_loss_new);
    }

    /**
     * Appends a title and then its input to this vertical layout, and wires the shared watcher
     * into the input.
     */
    public final PinePlatform addInputRow(Context context, int titleId) {
        TextView title = new TextView(context);
        title.setText(titleId);
        addView(title);
        PinePlatform input = new PinePlatform(context);
        input.addTextWatcher(inputWatcher);
        addView(input);
        return input;
    }

    /**
     * Both tabs start selected to match the current mode, and tapping one switches to that mode.
     */
    public void setPriceTypeView(TextView priceView, TextView pointView) {
        priceTypeView = priceView;
        pointTypeView = pointView;
        priceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchType(false);
            }
        });
        pointView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchType(true);
            }
        });
        priceView.setSelected(!pointType);
        pointView.setSelected(pointType);
    }

    public final void switchType(boolean toPoint) {
        // Picking the current mode again returns here, so the inputs keep their text.
        if (pointType == toPoint) {
            return;
        }
        pointType = toPoint;
        // The tabs exist only after setPriceTypeView is called, so switching also works without
        // them.
        if (priceTypeView != null) {
            priceTypeView.setSelected(!pointType);
            pointTypeView.setSelected(pointType);
        }
        // A number typed in one unit means something else in the other, so both inputs are emptied
        // on every change of mode.
        winInput.setText("");
        lossInput.setText("");
    }

    /**
     * The same listener goes on both inner numeric fields, and release removes it.
     */
    public void setFocusChange(OnFocusChangeListener listener) {
        winInput.getNumericInput().setOnFocusChangeListener(listener);
        lossInput.getNumericInput().setOnFocusChangeListener(listener);
    }

    public void setErrorCheckLisenter(ErrorCheckListener listener) {
        errorCheckListener = listener;
    }

    /** 该产品设过的默认止损、止盈点数, 填入点数输入 */
    public void setDefaultLoss(int dataType) {
        String lossPoint = GTConfig.instance().getTradeConfig(dataType, GTConfig.DEFAULT_TRADE_LOSS_POINT, "");
        String winPoint = GTConfig.instance().getTradeConfig(dataType, GTConfig.DEFAULT_TRADE_WIN_POINT, "");
        // If either default was saved, point mode is turned on and both inputs are filled, with a
        // missing one set to empty text. If neither was saved, the mode and inputs stay as they
        // were.
        if (!TextUtils.isEmpty(lossPoint) || !TextUtils.isEmpty(winPoint)) {
            switchType(true);
            lossInput.setText(lossPoint);
            winInput.setText(winPoint);
        }
    }

    /** 按下单参数算出止盈止损的价格区间与点数区间 */
    public void setProductInfo(CalcParams params, String lot, ParamMap product) {
        this.params = params;
        this.lot = lot;
        this.product = product;
        // With null params, the earlier ranges stay in rangeModel unchanged.
        if (params == null) {
            return;
        }
        // The bounds may come in either order, so each pair is sorted by value first.
        String[] loss = ordered(params.stopLossFrom, params.stopLossTo);
        String[] win = ordered(params.takeProfitFrom, params.takeProfitTo);
        rangeModel.lossMin = loss[0];
        rangeModel.lossMax = loss[1];
        rangeModel.winMin = win[0];
        rangeModel.winMax = win[1];
        // The point range comes only from the distances of the two take-profit bounds to
        // basePrice, divided by spreadMultiplier. Example: base 100, bounds 105 and 120,
        // multiplier 5 give distances 5 and 20, so pointMin is 1 and pointMax is 4.
        double base = NumberUtils.parseDouble(params.basePrice);
        double near = Math.abs(NumberUtils.parseDouble(params.takeProfitFrom) - base);
        double far = Math.abs(NumberUtils.parseDouble(params.takeProfitTo) - base);
        // A zero multiplier skips the division and leaves the point range as it was.
        if (params.spreadMultiplier != 0) {
            rangeModel.pointMin = NumberUtils.formatDigits(Math.min(near, far) / params.spreadMultiplier, 0);
            rangeModel.pointMax = NumberUtils.formatDigits(Math.max(near, far) / params.spreadMultiplier, 0);
        }
    }

    public void setFromType(FromType type) {
        fromType = type;
    }

    /** 改单页的形式: 另带原单的价格; 区间仍按下单参数算出 */
    public void setProductInfo(CalcParams params, String lot, ParamMap product, String orderPrice) {
        setProductInfo(params, lot, product);
    }

    /** 记下该产品的止损、止盈点数, 作下次的默认值 (setDefaultLoss 读取) */
    public void savePoints(int dataType, String lossPoint, String winPoint) {
        // Writes under the same per-dataType keys that setDefaultLoss reads.
        GTConfig.instance().setTradeConfig(dataType, GTConfig.DEFAULT_TRADE_LOSS_POINT, GTConfig.DEFAULT_TRADE_LOSS_STR, lossPoint);
        GTConfig.instance().setTradeConfig(dataType, GTConfig.DEFAULT_TRADE_WIN_POINT, GTConfig.DEFAULT_TRADE_WIN_STR, winPoint);
    }

    /**
     * Compares the parsed numbers and puts the smaller first, so ("1.30", "1.20") gives ["1.20",
     * "1.30"]. Equal values keep their order.
     */
    public static String[] ordered(String a, String b) {
        return NumberUtils.parseDouble(a) <= NumberUtils.parseDouble(b) ? new String[]{a, b} : new String[]{b, a};
    }

    public TradeRangeModel getTradeRangeModel() {
        return rangeModel;
    }

    public boolean getPointType() {
        return pointType;
    }

    public String getLossPrice() {
        // In price mode, or before setProductInfo, the text is returned as typed. Otherwise the
        // points become a price measured from basePrice.
        if (!pointType || params == null) {
            return lossInput.getText();
        }
        return OrderCalculator.calcNetPrice(lossInput.getText(), params, params.basePrice);
    }

    public String getWinPrice() {
        if (!pointType || params == null) {
            return winInput.getText();
        }
        // Take-profit uses calcGrossPrice, where stop-loss uses calcNetPrice.
        return OrderCalculator.calcGrossPrice(winInput.getText(), params, params.basePrice);
    }

    public String getLossPoint() {
        // Points are reported only in point mode; in price mode this returns empty text.
        return pointType ? lossInput.getText() : "";
    }

    public String getWinPoint() {
        return pointType ? winInput.getText() : "";
    }

    /** 已填的止盈或止损超出可输入范围时的提示, 都在范围内时为空 */
    public String getErrorMessage() {
        // Take-profit is checked first, and stop-loss only if it passes, so at most one message
        // comes back. In point mode both inputs are checked against the same pointMin and
        // pointMax.
        String message = checkInput(winInput, pointType ? rangeModel.pointMin : rangeModel.winMin,
                pointType ? rangeModel.pointMax : rangeModel.winMax);
        if (TextUtils.isEmpty(message)) {
            message = checkInput(lossInput, pointType ? rangeModel.pointMin : rangeModel.lossMin,
                    pointType ? rangeModel.pointMax : rangeModel.lossMax);
        }
        return message;
    }

    public static String checkInput(PinePlatform input, String min, String max) {
        // An empty input always passes, whatever the range.
        if (input.isEmpty()) {
            return "";
        }
        return OrderCalculator.checkRangeHint(min, max, input.getText());
    }

    /** 服务端返回的止损、止盈价填回输入框 (按价格显示) */
    public void updatePriceStatus(int dataType, String lossPrice, String winPrice) {
        // The mode switch comes first because it clears both inputs; setting the texts before it
        // would lose them.
        switchType(false);
        lossInput.setText(lossPrice);
        winInput.setText(winPrice);
    }

    public void setLossValue(String lossPrice) {
        // Coming from point mode, this also empties the take-profit input, since switchType clears
        // both.
        switchType(false);
        lossInput.setText(lossPrice);
    }

    public void setProfitValue(String winPrice) {
        // Likewise, this empties the stop-loss input when the mode changes.
        switchType(false);
        winInput.setText(winPrice);
    }

    public void clearInputFocus() {
        winInput.getNumericInput().clearFocus();
        lossInput.getNumericInput().clearFocus();
    }

    public void handleFocusChange(View view, boolean hasFocus) {
        // Only losing focus triggers a recheck.
        if (!hasFocus && errorCheckListener != null) {
            errorCheckListener.onErrorCheck();
        }
    }

    public View getWinInput() {
        // Returns the inner numeric field, the one that takes focus, rather than the PinePlatform
        // row.
        return winInput.getNumericInput();
    }

    public View getLossInput() {
        return lossInput.getNumericInput();
    }

    public void release() {
        // The shared text watcher stays attached, but with the listener gone it does nothing.
        errorCheckListener = null;
        winInput.getNumericInput().setOnFocusChangeListener(null);
        lossInput.getNumericInput().setOnFocusChangeListener(null);
    }
}
