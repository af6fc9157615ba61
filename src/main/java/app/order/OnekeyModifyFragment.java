/*
 * Lets the user change the take-profit and stop-loss of one existing order. setArguments reads two
 * bundle ints into dataType and pageNum and loads the cached order, the product item and the order
 * detail. initData then fills the title, order id, trade prices and the ExistingCritic input panel
 * from those values and from views bound in initView, so setArguments must run first. Text edits,
 * price updates and reloads post coalesced messages to messageHandler, which refreshes the panel
 * and re-runs validation. isValid gates submission, and doRequest saves the points and opens the
 * modify-result screen.
 */
package app.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.ui.DialogClickListener;
import app.MainApplication;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.crypto.PairDecoder;
import app.product.ProductManager;
import app.data2.ResultCache;
import app.trade.OrderCalculator;
import app.logger.AppLogger;
import calc.BaseInputFragment;
import calc2.CalcParams;
import cache.ActivityCache;
import tracking.EventTracker;
import app.dialog4.CommonFixDialog;
import ui.keyboard.KeyboardWatcher;
import injury.transform.instrument.mass.BaseActivity;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;

import pale.car.grandmother.distribution.BaseballLoose;

import visit.present.seat.facility.ExistingCritic;

/**
 * 一键改单：修改止盈止损
 */

//CHECKSTYLE IGNORE 1 LINE
public class OnekeyModifyFragment extends BaseInputFragment {

    // 止盈止损输入面板
    public ExistingCritic bottomView;

    public TextView proNameView;
    public TextView tradeOrderIdView;

    public TextView expirePriceView;
    public TextView expirePointView;
    // 商品代码
    public String orderNo;
    public MediaQueue orderDetail;

    public String logTag = PairDecoder.decodePair("", ""); //CHECKSTYLE IGNORE 2 LINES
    public String productCode = "";

    // 确认对话框
    public CommonFixDialog confirmDialog;

    /**
     * Message 5002 only refreshes the panel's product info, while 5006 also clears the loading
     * state and re-runs validation.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            if (type == 5002) {
                bottomView.setProductInfo( //CHECKSTYLE IGNORE 1 LINE
                        adapter, keyword, dataModel);
            } else if (type == 5006) {
                bottomView.setProductInfo( //CHECKSTYLE IGNORE 1 LINE
                        adapter, keyword, dataModel);
                setLoadingVisible(false);
                recheckInput(OnekeyModifyFragment.this);
            }
        }
    };
    // 文字改变事件
    public final BaseballLoose.TextEditedListener textWatcher =
            new BaseballLoose.TextEditedListener() {
                @Override
                public void onTextEdited(EditText editText, Editable editable) {
                    if (messageHandler != null) {
                        // Removing any pending 5006 before sending a new one collapses a burst of
                        // keystrokes into one queued refresh. The null check covers edits that
                        // arrive after onDestroy has cleared the handler.
                        messageHandler.removeMessages(5006);
                        messageHandler.sendEmptyMessage(5006);
                    }
                    recheckInput(OnekeyModifyFragment.this);
                }
            };

    //当前聚焦的输入框（3-止盈，4-止损，0-未聚焦）
    public int focusedField = 0;

    /**
     * Returns true when the panel reports a non-empty error message, so true means the input has
     * an error. The message is passed to callback only while the fragment is visible, and an empty
     * message is passed too, which lets the callback clear an earlier error.
     */
    public final boolean recheckInput() {
        String errorMsg = bottomView.getErrorMessage();
        if (isVisible() && callback != null) {
            callback.onError(errorMsg);
        }
        return !"".equals(errorMsg);
    }

    /** 供内部类调用的输入校验 */
    public static boolean recheckInput(OnekeyModifyFragment fragment) {
        return fragment.recheckInput();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onekey_modify_market;
    }

    @Override
    public void initView() {
        super.initView();

        proNameView = (TextView) rootView.findViewById(R.id.proNameView);
        tradeOrderIdView = (TextView) rootView.findViewById(R.id.trade_order_id);
        bottomView = (ExistingCritic) rootView.findViewById(R.id.bottom_view);
        //用于切换价格和点数显示的相关View控件
        expirePriceView = (TextView) rootView.findViewById(R.id.morder_title_expire_price);
        expirePointView = (TextView) rootView.findViewById(R.id.morder_title_expire_point);
        // Gives the panel the two header labels it switches between when toggling price and point
        // display.
        bottomView.setPriceTypeView(expirePriceView, expirePointView);

        confirmButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        // The confirm label differs for real and demo accounts, and hideLoading repeats this same
        // choice.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) { //CHECKSTYLE IGNORE 1 LINE
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real,
                    MainApplication.getAppString(R.string.order_result_confirm)));
        } else {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo,
                    MainApplication.getAppString(R.string.order_result_confirm)));
        }

        bottomView.setFocusChange(this);
        bottomView.setErrorCheckLisenter(new //CHECKSTYLE IGNORE 1 LINE
                ExistingCritic.ErrorCheckListener() {
            @Override
            public void onErrorCheck() {
                recheckInput(OnekeyModifyFragment.this);
            }
        });

        // The adapter must exist before initData fills trade prices into it; onDataUpdate skips
        // price filling while it is still null.
        adapter = new CalcParams();

        pageIndex = 14; //CHECKSTYLE IGNORE 1 LINE
        bottomView.setFromType(ExistingCritic.FromType.ONEKEY_MODIFY);
    }

    @Override
    public void initData() {
        title = ProductManager.getInstance().getDisplayName(pendingValue);

        // Falls back to the product item's code when the cached order yields an empty one.
        orderNo = ProductManager.getInstance().getCode(pendingValue);
        if (TextUtils.isEmpty(orderNo)) {
            orderNo = ProductManager.getInstance().getCode(rangeValue);
        }
        keyword = pendingValue.getString(PairDecoder.decodePair("", ""));

        proNameView.setText(title);
        //显示交易单Order
        String tradeOrderId = productCode.replace(PairDecoder.decodePair("", ""),
                PairDecoder.decodePair("", "")).replace(PairDecoder.decodePair("", ""),
                PairDecoder.decodePair("", "")).replace(PairDecoder.decodePair("", ""),
                PairDecoder.decodePair("", ""));
        // productCode is still empty unless loadOrderData found both an order header and a cached
        // order; otherwise the text shown is productCode after the three replacements above.
        tradeOrderIdView.setText(tradeOrderId);
        // Removing the compound drawables and click handling makes the order id display-only on
        // this page.
        tradeOrderIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tradeOrderIdView.setClickable(false);
        //初始化买卖报价等数据
        OrderCalculator.fillTradePrices(rangeValue, dataModel, adapter,
                pendingValue.getInt(PairDecoder.decodePair("", "")));

        bottomView.setDefaultLoss(dataType);

        bottomView.setProductInfo(adapter, keyword, dataModel,
                pendingValue.getString(PairDecoder.decodePair("", "")));

        // Loading stays on until the handler processes a 5006 message, that is after the first
        // text edit or matching price update.
        setLoadingVisible(true);

        // 注册Keyboard状态事件
        registerKeyboardListener();
    }

    @Override
    public void onReload() {
        super.onReload();
        loadLocalData();
        if (messageHandler != null) {
            // Posts one coalesced 5002 refresh of the panel, which neither re-validates nor
            // touches the loading state.
            messageHandler.removeMessages(5002);
            messageHandler.sendEmptyMessage(5002);
        }
    }

    /**
     * 销毁数据
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing every pending message before nulling the handler stops queued 5002 or 5006
        // refreshes from reaching the panel after it is released. Every other place that posts
        // checks the handler for null for this reason.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;

        if (bottomView != null) {
            bottomView.release();
        }
    }

    /**
     * 得到焦点对应用户输入的选项变化
     *
     * @param view         触发焦点的控件
     * @param focusChanged 得到焦点或者失去焦点的转变
     */
    @Override
    public void onFocusChange(View view, boolean focusChanged) {
        // The panel handles the focus change first, so the validation that follows sees the
        // updated field state. focusedField records the input that last gained or lost focus, for
        // the clamp on keyboard hide. A view that matches neither input leaves the previous value.
        bottomView.handleFocusChange(view, focusChanged);
        recheckInput();
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + view.getId());
        if (view == bottomView.getWinInput()) {
            //止盈
            focusedField = 3;
        } else //CHECKSTYLE IGNORE 1 LINE
            if (view == bottomView.getLossInput()) {
                //止损
                focusedField = 4;
            }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            recheckInput();
        }
    }

    /**
     * 验证输入
     *
     * @return 是否通过验证
     */
    @Override
    public boolean isValid() {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""),
                false, true);
        // Clearing focus first lets the panel settle the field being edited before validation
        // runs.
        bottomView.clearInputFocus();
        boolean isOk = recheckInput();
        // Because recheckInput returns true on an error, a true result here blocks submission.
        if (isOk) {
            return false;
        }
        //缓存中找不到订单时，提示用户并退出
        if (null == ResultCache.getInstance().findItem(dataType, pageNum)) {
            // The dialog's confirm button ends the host with result code 120, so the user cannot
            // submit for an order that is missing from the cache.
            showConfirmDialog();
            return false;
        }
        // This check takes two ints from the cached order and may prompt the user; a false result
        // blocks submission.
        boolean changeTipOk = OrderCalculator.checkAndPromptDefault(getActivity(),
                pendingValue.getInt(PairDecoder.decodePair("", "")),
                pendingValue.getInt(PairDecoder.decodePair("", "")), false); //CHECKSTYLE IGNORE

        if (!changeTipOk) {
            return false;
        }
        return true;
    }

    /**
     * 读取参数并加载订单数据
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        if (bundle != null) {
            // Both keys must be read before loadOrderData, which looks the order up by dataType
            // and pageNum.
            dataType = bundle.getInt(PairDecoder.decodePair("", ""));
            pageNum = bundle.getInt(PairDecoder.decodePair("", ""));
            loadOrderData();
            //增加异常保护
            if (pendingValue == null || dataType == 0 || dataModel == null) {
                // When the order, the product type or dataModel could not be set up, the hosting
                // activity is finished. If that throws, the DocumentMeterActivity cached under its
                // simple name plus HeMexican.mainNum is switched to a tab, and every activity
                // except that one is popped.
                try {
                    if (getActivity() != null) {
                        getActivity().finish();
                    } else {
                        AppActivities.getSingleton().currentActivity().finish();
                    }
                } catch (Exception e) {
                    DocumentMeterActivity activity = (DocumentMeterActivity) //CHECKSTYLE IGNORE
                            ActivityCache.get(DocumentMeterActivity.class.getSimpleName()
                                    + HeMexican.mainNum);
                    if (activity != null) {
                        activity.switchTab(PairDecoder.decodePair("", ""),
                                PairDecoder.decodePair("", ""));
                    }
                    AppActivities.getSingleton().popAllActivityExceptOne(
                            DocumentMeterActivity.class.getSimpleName());
                }
            }
        }
    }

    /** 根据参数加载订单数据 */
    public final void loadOrderData() {
        // 从缓存获得订单基本信息
        pendingValue = ResultCache.getInstance().findItem(dataType, pageNum);
        // 从商品仓库获得商品属性
        rangeValue = ProductManager.getInstance().getItemById(dataType);

        orderDetail = new MediaQueue();
        // orderDetail is created anew on each load, so a summary from an earlier order never
        // carries over.
        orderDetail.merge(ProductManager.getInstance().summarizeSelection(dataType, pageNum));

        if (orderDetail != null && orderDetail.header != null && pendingValue != null) {
            // productCode and the two header fields copied into pendingValue are set only when
            // both the header and the cached order exist; otherwise productCode keeps its earlier
            // value, which starts as "".
            productCode = orderDetail.header.getString(PairDecoder.decodePair("", ""));
            pendingValue.putString(PairDecoder.decodePair("", ""),
                    orderDetail.header.getString(PairDecoder.decodePair("", "")));
            pendingValue.putString(PairDecoder.decodePair("", ""),
                    orderDetail.header.getString(PairDecoder.decodePair("", "")));
        }

        loadLocalData();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_real,
                    MainApplication.getAppString(R.string.order_result_confirm)));
        } else {
            confirmButton.setText(MainApplication.getAppString(R.string.order_btn_demo,
                    MainApplication.getAppString(R.string.order_result_confirm)));
        }
    }

    @Override
    public void onDataUpdate(ParamMap updateValue) {
        super.onDataUpdate(updateValue);
        // Null updates, and updates whose int product key differs from dataType, are ignored.
        if (updateValue == null || dataType != updateValue.getInt(PairDecoder.decodePair("", ""))) { //CHECKSTYLE IGNORE 1 LINE
            return;
        }
        // rangeValue follows every matching update, even before the adapter exists.
        rangeValue = updateValue;
        if (adapter != null) {
            // Prices are refilled using an int from the cached order, then a coalesced 5006
            // refreshes the panel, clears loading and re-validates.
            OrderCalculator.fillTradePrices(updateValue, dataModel, adapter,
                    pendingValue.getInt(PairDecoder.decodePair("", "")));
            if (messageHandler != null) {
                messageHandler.removeMessages(5006);
                messageHandler.sendEmptyMessage(5006);
            }
        }
    }

    /**
     * 提交改单，跳转到改单结果页
     */
    @Override
    public void doRequest() {
        hideLoading();

        //获取价格
        String stopLossValue = bottomView.getLossPrice();
        String stopProfitValue = bottomView.getWinPrice();
        // 获取点数
        String stopLossPointString = bottomView.getLossPoint();
        String stopProfitPointString = bottomView.getWinPoint();

        listener.autoFinish = false;

        // A point string that ends with one given suffix gets another appended; empty or null
        // strings are left as they are.
        if (!TextUtils.isEmpty(stopLossPointString)) {
            if (stopLossPointString.endsWith(PairDecoder.decodePair("", ""))) {
                stopLossPointString = stopLossPointString.concat(PairDecoder.decodePair("", ""));
            }
        }
        if (!TextUtils.isEmpty(stopProfitPointString)) {
            if (stopProfitPointString.endsWith(PairDecoder.decodePair("", ""))) {
                stopProfitPointString = stopProfitPointString.concat(PairDecoder.decodePair("", ""));
            }
        }

        if (bottomView != null) {
            // The adjusted point strings are saved for this product type before navigation, while
            // the result screen receives the raw loss and win prices.
            bottomView.savePoints(dataType, stopLossPointString, stopProfitPointString);
        }

        ActivityManager.gotoModifyResultActivity(listener, stopLossValue, stopProfitValue,
                productCode, dataType, pageNum);
    }

    @Override
    public void onResult(int resultNo, int action, ParamMap data) {
    }

    public void setLoadingVisible(boolean visible) {
    }

    /**
     * 显示确认对话框
     */
    public void showConfirmDialog() {
        // The dialog is built once and reused. If there is no current activity, nothing is shown
        // and the build is tried again on the next call.
        if (confirmDialog == null) {
            String dialogContent = MainApplication.getAppString(R.string.tips_title_onekey_empty);
            CommonFixDialog.CommonFixDialogBuilder builder =
                    new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.dialog_title1));
            builder.setContent(dialogContent);
            builder.setPositive(MainApplication.getAppString(R.string.order_result_to_ok));
            // 当前Activity
            BaseActivity rootActivity = (BaseActivity) AppActivities.getSingleton()
                    .currentActivity();
            // 构建确认对话框
            if (rootActivity != null) {
                confirmDialog = builder.build(rootActivity);
                confirmDialog.setButtonListener(new DialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Confirming finishes the host with result code 120 instead of returning
                        // to the order form.
                        listener.setResult(120);
                        listener.finish();
                    }
                });
            }
        }
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    /**
     * 注册Keyboard状态事件：visible状态变化:
     * 根据输入焦点变更位置
     */
    public final void registerKeyboardListener() {
        KeyboardWatcher.attach(getActivity(), new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                AppLogger.logInfo(logTag, PairDecoder.decodePair("", "")
                        + focusedField);
                // On keyboard hide, the last focused input is clamped to its allowed range. In
                // point mode that is the point range; otherwise it is the win range for
                // take-profit (3) or the loss range for stop-loss (4). With focusedField 0,
                // nothing is clamped.
                switch (focusedField) {
                    case 3:
                        OrderCalculator.clampInputText(false, bottomView.getPointType() ? //CHECKSTYLE IGNORE
                                        bottomView.getTradeRangeModel().pointMin //CHECKSTYLE IGNORE
                                        : bottomView.getTradeRangeModel().winMin,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax //CHECKSTYLE IGNORE
                                        : bottomView.getTradeRangeModel().winMax, //CHECKSTYLE IGNORE
                                bottomView.winInput); //CHECKSTYLE IGNORE
                        break;
                    case 4:
                        OrderCalculator.clampInputText(false, bottomView.getPointType() ? //CHECKSTYLE IGNORE
                                        bottomView.getTradeRangeModel().pointMin //CHECKSTYLE IGNORE
                                        : bottomView.getTradeRangeModel().lossMin,
                                bottomView.getPointType() ? bottomView.getTradeRangeModel().pointMax //CHECKSTYLE IGNORE
                                        : bottomView.getTradeRangeModel().lossMax, //CHECKSTYLE IGNORE
                                bottomView.lossInput); //CHECKSTYLE IGNORE
                        break;
                    default:
                }
            }
        });
    }

}
