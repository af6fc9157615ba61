/*
 * Lets the user change the stop-loss and take-profit of an existing position, as a fragment shown
 * inside a dialog. setArguments looks up the position (pendingValue) and its product (rangeValue)
 * by id and closes the screen if either cannot be resolved. initView and initData then bind the
 * bottom panel and fill prices, expiry and any existing limits. isValid checks the input, takes a
 * request sequence number and fills requestParams and currentValue, and doRequest sends them
 * through SdkBridge. onResult accepts only the reply carrying that sequence number. Quote updates
 * and text edits post message 5006 to uiHandler, which refreshes the panel and revalidates on the
 * handler thread.
 */
package trade.order.modify;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import calc.BaseInputFragment;
import calc2.CalcParams;
import app.config.AppConfig;
import ordermodify.OrderModifyDialog;
import app.params.ParamMap;
import dialog3.ConfirmDialog;
import app.MainApplication;
import cache.ActivityCache;
import app.crypto.PairDecoder;
import app.logger.AppLogger;
import app.math.NumberUtils;
import app.product.ProductManager;
import app.trade.OrderCalculator;
import tracking.EventTracker;
import ui.keyboard.KeyboardWatcher;
import ui.listener.AccountSelectListener;
import timeutil.TimeFormatter;
import sdk.bridge.SdkBridge;

import trade.app.main.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;

import pale.car.grandmother.distribution.BaseballLoose;

import visit.present.seat.facility.ExistingCritic;

/**
 * 补单弹框
 */
public class OrderModifyFragment extends BaseInputFragment {
    public TextView productNameView;
    public TextView orderIdView;
    public ExistingCritic bottomView;
    public TextView expirePriceView, expirePointView;
    public String expireTime;
    /**
     * Tag used by AppLogger for the focus and keyboard-hidden log lines below.
     */
    public String logTag = PairDecoder.decodePair("", "");
    //弹窗dialog
    public OrderModifyDialog modifyDialog;

    /**
     * Id of the position being modified: it is read from the arguments, shown in orderIdView,
     * copied into currentValue by isValid, and replaced when another position is picked in
     * showPopup.
     */
    public int orderIndex = 0;
    /**
     * Defaults to 2; only the value 6 gives the order id an arrow icon and makes it clickable,
     * which is the only way onClick opens the position list.
     */
    public int tradeType = 2;
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5002:
                    bottomView.setProductInfo(adapter,keyword,dataModel);//刷新交易区间和已开仓的盈亏信息
                    break;
                case 5006:
                    bottomView.setProductInfo(adapter,keyword,dataModel);//刷新交易区间和已开仓的盈亏信息
                    setSubmitting(false);
                    validateInputStatic(OrderModifyFragment.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        productNameView = (TextView) rootView.findViewById(R.id.proNameView);
        orderIdView = (TextView) rootView.findViewById(R.id.trade_order_id);
        bottomView = (ExistingCritic) rootView.findViewById(R.id.bottom_view);
        expirePriceView = (TextView) rootView.findViewById(R.id.morder_title_expire_price);
        expirePointView = (TextView) rootView.findViewById(R.id.morder_title_expire_point);
        bottomView.setPriceTypeView(expirePriceView, expirePointView);
        confirmButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        // The confirm label depends on the account type; hideLoading repeats the same choice so
        // the label comes back after a loading state.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_result_confirm)));
        } else {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_result_confirm)));
        }
        bottomView.setFocusChange(this);
        // Whenever the panel runs its own error check, the fragment revalidates so the callback
        // receives the current error text.
        bottomView.setErrorCheckLisenter(new ExistingCritic.ErrorCheckListener() {
            @Override
            public void onErrorCheck() {
                validateInputStatic(OrderModifyFragment.this);
            }
        });
        // A fresh CalcParams that initData and onDataUpdate fill through
        // OrderCalculator.fillTradePrices; onDataUpdate does nothing until it exists. pageIndex 14
        // identifies this page both when registering a sequence number and when calling
        // SdkBridge.resolveStatus.
        adapter = new CalcParams();
        pageIndex = 14;

        bottomView.setFromType(ExistingCritic.FromType.MODIFY_ORDER);//补单
    }

    @Override
    public void initData() {
        title = ProductManager.getInstance().getDisplayName(pendingValue);
        // Expiry is taken from the position first and falls back to the product when the position
        // gives an empty value.
        expireTime = ProductManager.getInstance().getExpireTime(pendingValue);
        if (TextUtils.isEmpty(expireTime)) {
            expireTime = ProductManager.getInstance().getExpireTime(rangeValue);
        }
        pageNum = pendingValue.getInt(PairDecoder.decodePair("", ""));
        keyword = pendingValue.getString(PairDecoder.decodePair("", ""));
        productNameView.setText(title);
        // The order id label is a fixed prefix followed by orderIndex; tradeType then decides
        // whether the label acts as a button.
        orderIdView.setText(PairDecoder.decodePair("", "") +orderIndex);
        if (tradeType == 6) {
            orderIdView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.jku_small_developright,0);
            orderIdView.setClickable(true);
        } else {
            orderIdView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            orderIdView.setClickable(false);
        }

        // Prices must be filled into adapter before setProductInfo reads it on the next lines,
        // otherwise the panel would show a stale trade range.
        OrderCalculator.fillTradePrices(rangeValue, dataModel, adapter, pendingValue.getInt(PairDecoder.decodePair("", "")));
        bottomView.setDefaultLoss(dataType);
        //先把默认的初始化到界面显示上
        bottomView.setProductInfo(adapter, keyword, dataModel, pendingValue.getString(PairDecoder.decodePair("", "")));
        // An existing stop-loss is prefilled only when it is present, non-empty and parses above
        // zero, so "0" or an empty value leaves the field blank. Storing it in currentValue as
        // well is what lets isValid detect an unchanged value later.
        if (pendingValue.getString(PairDecoder.decodePair("", "")) != null && !pendingValue.getString(PairDecoder.decodePair("", "")).isEmpty() && NumberUtils.parseFloat(pendingValue.getString(PairDecoder.decodePair("", ""))) > 0) {
            currentValue.putString(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            bottomView.setLossValue(pendingValue.getString(PairDecoder.decodePair("", "")));
        }
        // Same rule as above for the existing take-profit.
        if (pendingValue.getString(PairDecoder.decodePair("", "")) != null && !pendingValue.getString(PairDecoder.decodePair("", "")).isEmpty() && NumberUtils.parseFloat(pendingValue.getString(PairDecoder.decodePair("", ""))) > 0) {
            currentValue.putString(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            bottomView.setProfitValue(pendingValue.getString(PairDecoder.decodePair("", "")));
        }
        setSubmitting(true);
        // Attaches the keyboard listener that clamps the last focused input; initData runs again
        // after picking another position in showPopup.
        updateTradeRange();
    }

    @Override
    public void onReload() {
        super.onReload();

        // Reloads local data and then queues a single 5002 refresh, dropping any one still
        // pending.
        loadLocalData();
        if(uiHandler != null) {
            uiHandler.removeMessages(5002);
            uiHandler.sendEmptyMessage(5002);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the order id view opens the position list, and it is clickable only when tradeType
        // is 6.
        if (v.getId() == R.id.trade_order_id) {
            showPopup();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the handler is null; every sender checks for null, so quotes or edits
        // arriving after destroy no longer post refreshes.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        if (bottomView != null) {
            bottomView.release();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // focusedField is set from the view involved, whether it gains or loses focus: 3 for the
        // take-profit input and 4 for the stop-loss input. The keyboard-hidden listener reads it
        // to know which input to clamp.
        bottomView.handleFocusChange(v, hasFocus);
        validateInput();
        AppLogger.logInfo(logTag,PairDecoder.decodePair("", "") + v.getId());
        if (v == bottomView.getWinInput()) {
            focusedField = 3;
        } else if (v == bottomView.getLossInput()) {
            focusedField = 4;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Revalidating when the fragment becomes visible again pushes the current error text to
        // the callback.
        if (!hidden) {
            validateInput();
        }
    }

    @Override
    public boolean isValid() {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""),false,true);

        // Clearing focus first lets the panel finish handling the field being edited before its
        // values are read.
        bottomView.clearInputFocus();
        // validateInput returns true when there is an error, so true here stops the submission.
        if (validateInput()) {
            return false;
        }
        if (OrderCalculator.checkAndPromptDefault(getActivity(), pendingValue.getInt(PairDecoder.decodePair("", "")), pendingValue.getInt(PairDecoder.decodePair("", "")), false) == false) {
            return false;
        }

        try{
            // 请求序号，回调时据此匹配结果
            focusIndex = HeMexican.curSeq ++;
            // The sequence number and this page's index are registered as strings so the reply can
            // be routed back to this page.
            HeMexican.instance().addSeqList(focusIndex + "", pageIndex + "");

            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), 2);
            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), pendingValue.getInt(PairDecoder.decodePair("", "")));

            // The price values go into the request; both prices and point values are also stored
            // in currentValue, which the callback receives in onResult.
            String pStopLossOffset = bottomView.getLossPrice();
            String pTopWinOffset = bottomView.getWinPrice();

            String pStopLossPoint = bottomView.getLossPoint();
            String pTopWinPoint = bottomView.getWinPoint();

            requestParams.put(PairDecoder.decodePair("", ""), pStopLossOffset);
            requestParams.put(PairDecoder.decodePair("", ""), pTopWinOffset);
            requestParams.put(PairDecoder.decodePair("", ""), focusIndex);
            // A price that parses to zero is stored as an empty string, the same "unset"
            // convention initData uses when prefilling.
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

            // 止损止盈与原值相同时提示，不提交
            if(NumberUtils.equalsAtScale(NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), dataModel.getInt(PairDecoder.decodePair("", "")))
                    && NumberUtils.equalsAtScale(NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), NumberUtils.parseFloat(currentValue.getString(PairDecoder.decodePair("", ""))), dataModel.getInt(PairDecoder.decodePair("", "")))) {
                // Reached only when both the new stop-loss and the new take-profit equal their
                // previous values at the scale read from dataModel. The message from the assets
                // JSON is passed to callback.onError and no request is made.
                String str = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
                if(callback != null) {
                    callback.onError(str);
                }
                return false;
            }
            //---------补单弹框的新增参数---------------------------
            currentValue.putBoolean(PairDecoder.decodePair("", ""), bottomView.getPointType());
            // A point string ending in one marker gets a second string appended before it is
            // stored; empty strings are left as they are.
            if (!TextUtils.isEmpty(pStopLossPoint) && pStopLossPoint.endsWith(PairDecoder.decodePair("", ""))) {
                pStopLossPoint += PairDecoder.decodePair("", "");
            }
            if (!TextUtils.isEmpty(pTopWinPoint) && pTopWinPoint.endsWith(PairDecoder.decodePair("", ""))) {
                pTopWinPoint += PairDecoder.decodePair("", "");
            }
            // These entries are stored in the same currentValue map that onResult completes and
            // hands to callback.onChanged.
            currentValue.putString(PairDecoder.decodePair("", ""), pStopLossPoint);
            currentValue.putString(PairDecoder.decodePair("", ""), pTopWinPoint);
            currentValue.putString(PairDecoder.decodePair("", ""), pStopLossOffset);
            currentValue.putString(PairDecoder.decodePair("", ""), pTopWinOffset);
            currentValue.putString(PairDecoder.decodePair("", ""), pendingValue.getString(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.order_item_trade_expiry_week));
            currentValue.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            currentValue.putInt(PairDecoder.decodePair("", ""), dataType);
            currentValue.putInt(PairDecoder.decodePair("", ""),orderIndex);
            currentValue.putString(PairDecoder.decodePair("", ""), title);

        }catch( Exception ex) {
        }
        return true;
    }

    @Override
    public void setArguments(Bundle args) {
        // Resolves the position and product from the ids in the arguments. If the position is
        // missing, dataType is 0 or dataModel is still null after loadLocalData, it finishes the
        // hosting or current activity. If that throws, it switches the main activity's tab and
        // pops every other activity.
        super.setArguments(args);
        if (args == null) {
            return;
        }
        orderIndex = args.getInt(PairDecoder.decodePair("", ""));
        dataType = args.getInt(PairDecoder.decodePair("", ""));
        // Defaults to 2 when the arguments carry no trade type.
        tradeType = args.getInt(PairDecoder.decodePair("", ""), 2);
        pendingValue = ProductManager.getInstance().findMainById(orderIndex);
        rangeValue = ProductManager.getInstance().getItemById(dataType);
        loadLocalData();

        if (pendingValue == null
                || dataType == 0
                || dataModel == null) {
            try {
                if(getActivity() != null){
                    getActivity().finish();
                } else {
                    AppActivities.getSingleton().currentActivity().finish();
                }
            } catch (Exception ex) {
                // The main activity is found in ActivityCache under its simple class name followed
                // by HeMexican.mainNum.
                DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (mainActivity != null){
                    mainActivity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                }

                AppActivities.getSingleton().popAllActivityExceptOne(DocumentMeterActivity.class.getSimpleName());
            }
        }
    }

    @Override
    public void hideLoading() {
        // Restores the confirm label the same way initView sets it.
        super.hideLoading();
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_result_confirm)));
        } else {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_result_confirm)));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_modify_market;
    }

    @Override
    public void onResult(int requestIndex, int entrustIndex, ParamMap result) {
        // Replies for other sequence numbers, from earlier submissions or other pages, are
        // ignored.
        if(focusIndex != requestIndex) {
            return;
        }

        if (result != null) {
            // The entrust index, title, expiry and fields of the reply are added to currentValue
            // before it goes to the callback.
            currentValue.putInt(PairDecoder.decodePair("", ""), entrustIndex);
            currentValue.putString(PairDecoder.decodePair("", ""), title);
            currentValue.putString(PairDecoder.decodePair("", ""), expireTime);
            currentValue.putString(PairDecoder.decodePair("", ""),result.getString(PairDecoder.decodePair("", "")));
            currentValue.putString(PairDecoder.decodePair("", ""), TimeFormatter.getInstance().formatMonthDay(result.getInt(PairDecoder.decodePair("", ""))));
            String tmpLoss = "";
            String tmpProfit = "";
            // A non-zero stop-loss from the reply is stored and also passed to the panel; a zero
            // one is stored as empty and the panel gets an empty string.
            if (!NumberUtils.isZero(NumberUtils.parseFloat(result.getString(PairDecoder.decodePair("", ""))))) {
                currentValue.putString(PairDecoder.decodePair("", ""), result.getString(PairDecoder.decodePair("", "")));
                tmpLoss = currentValue.getString(PairDecoder.decodePair("", ""));
            } else {
                currentValue.putString(PairDecoder.decodePair("", ""), "");
            }
            // Same handling as above for the take-profit in the reply.
            if (!NumberUtils.isZero(NumberUtils.parseFloat(result.getString(PairDecoder.decodePair("", ""))))) {
                currentValue.putString(PairDecoder.decodePair("", ""), result.getString(PairDecoder.decodePair("", "")));
                tmpProfit = currentValue.getString(PairDecoder.decodePair("", ""));
            } else {
                currentValue.putString(PairDecoder.decodePair("", ""), "");
            }
            // 刷新止损止盈栏位的值
            if (bottomView != null) {
                // The panel shows the values the reply returned, not the values the user typed.
                bottomView.updatePriceStatus(dataType, tmpLoss, tmpProfit);
            }

            if (callback != null) {
                //每次界面提交改变的时候都回调一个处理
                callback.onChanged(currentValue);
            }

            // Loading ends only once a matching non-null reply has been applied.
            hideLoading();
        }
    }

    @Override
    public void onDataUpdate(ParamMap dataModel) {
        super.onDataUpdate(dataModel);
        // Ignores null updates and quotes for any product other than dataType; a matching quote
        // replaces rangeValue so later reads see the latest price.
        if (dataModel == null) {
            return;
        }
        if(dataType != dataModel.getInt(PairDecoder.decodePair("", ""))) {
            return;
        }

        rangeValue = dataModel;
        // adapter is null until initView runs. In the fill call below, dataModel is the incoming
        // quote and this.dataModel is the field.
        if(adapter == null) {
            return;
        }

        //行情回来立即更新UI
        OrderCalculator.fillTradePrices(dataModel, this.dataModel, adapter, pendingValue.getInt(PairDecoder.decodePair("", "")));
        // Queues one 5006 refresh, dropping any one still pending, so the panel and validation
        // follow the new prices.
        if(uiHandler != null) {
            uiHandler.removeMessages(5006);
            uiHandler.sendEmptyMessage(5006);
        }
    }

    /**
     * 0 means no input tracked yet, 3 the take-profit input, 4 the stop-loss input.
     */
    public int focusedField = 0;
    /**
     * On every edit it queues a coalesced 5006 refresh and also validates at once, so the error
     * text follows each keystroke.
     */
    public final BaseballLoose.TextEditedListener textWatcher = new BaseballLoose.TextEditedListener() {
        @Override
        public void onTextEdited(final EditText text, final Editable str) {
            if(uiHandler != null) {
                uiHandler.removeMessages(5006);
                uiHandler.sendEmptyMessage(5006);
            }
            OrderModifyFragment.validateInputStatic(OrderModifyFragment.this);
        }
    };

    @Override
    public void doRequest() {
        // The request is the JSON text of requestParams sent with this page's index; any non-zero
        // status cancels through the callback, ends loading and shows a message. Status 0x61 picks
        // a different message from the assets JSON than all other non-zero codes.
        int retCode = SdkBridge.getInstance().resolveStatus(pageIndex, requestParams.toString());
        if (retCode != 0) {
            if (callback != null) {
                callback.onCancel();
            }
            hideLoading();
            if (retCode == 0x61) {
                ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));
            } else {
                ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));
            }
        }
    }


    //弹出头寸列表窗口
    public void showPopup() {
        // The dialog is built once for the current product and position. A selection dismisses it,
        // and a non-null selection replaces the position, order id, product and local data before
        // initData redraws the fragment. Later calls only reshow it if hidden and refresh its
        // list.
        if (modifyDialog == null) {
            modifyDialog = new OrderModifyDialog(getActivity(), dataType, pendingValue.getInt(PairDecoder.decodePair("", "")), new AccountSelectListener() {
                @Override
                public void onAccountSelected(int productId, ParamMap param) {
                    modifyDialog.dismiss();
                    if (param != null) {
                        pendingValue = param;
                        orderIndex = pendingValue.getInt(PairDecoder.decodePair("", ""));
                        dataType = pendingValue.getInt(PairDecoder.decodePair("", ""));
                        rangeValue = ProductManager.getInstance().getItemById(dataType);
                        loadLocalData();
                        initData();
                    }
                }
            });
            if (!modifyDialog.isShowing()) {
                modifyDialog.show();
            }
        } else {
            if (!modifyDialog.isShowing()) {
                modifyDialog.show();
            }
            modifyDialog.refresh();
        }

    }

    /**
     * 校验输入，有错误提示时返回 true
     * @return
     */
    public final boolean validateInput() {
        // The panel's error text is pushed to the callback only while the fragment is visible,
        // including an empty text. The method returns true when that text is anything but an empty
        // string, so a null text also counts as an error.
        String errorTip = bottomView.getErrorMessage();
        String inputValue = "";
        if (isVisible() && callback != null) {
            callback.onError(errorTip);
        }
        return !inputValue.equals(errorTip);
    }

    public static boolean validateInputStatic(OrderModifyFragment surface) {
        // Static form used from the handler and the listeners, which call it with the fragment
        // instance.
        return surface.validateInput();
    }

    /**
     * 键盘收起监听后，进行校验赋值
     */
    public final void updateTradeRange() {
        // The shown callback does nothing. When the keyboard hides, the last focused input is
        // clamped to its allowed range: point bounds when the panel is in point mode, otherwise
        // the take-profit or stop-loss price bounds. Any other focusedField leaves both inputs
        // untouched.
        KeyboardWatcher.attach(getActivity(), new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(final int height) {
            }

            @Override
            public void onKeyboardHidden(final int height) {
                AppLogger.logInfo(logTag,PairDecoder.decodePair("", "") + focusedField);
                // 3: 止盈输入框，4: 止损输入框
                switch (focusedField) {
                    case 3:
                        OrderCalculator.clampInputText(false,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMin : bottomView.getTradeRangeModel().winMin,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax  : bottomView.getTradeRangeModel().winMax,
                                bottomView.winInput);
                        break;
                    case 4:
                        OrderCalculator.clampInputText(false,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMin : bottomView.getTradeRangeModel().lossMin,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax : bottomView.getTradeRangeModel().lossMax,
                                bottomView.lossInput);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    public void setSubmitting(boolean submitting) {
    }
}
