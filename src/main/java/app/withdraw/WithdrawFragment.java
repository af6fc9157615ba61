/*
 * Runs a withdrawal form: it loads the account's fee rate, balance and bank cards through
 * AccountApi, lets the user pick a card and type an amount, then quotes the fee and the amount
 * that can be exchanged. Typing restarts a three-second Timer countdown whose task posts message
 * 18 to the handler, so the fee query runs on the handler's looper and not on the Timer thread.
 * The loading flag, lastQuery, bankId and feeRate are shared between the account load, the fee
 * query and submit. Values collected in the ParamMap along the way are handed to the Callback2
 * when the user submits. initView must run before initData, because initData uses the views that
 * initView finds.
 */
package app.withdraw;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.base.common.TipsDialog;

import app.config.AddressConfigManager;
import app.config.Callback2;
import app.config.ReportCallback;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.inside.sound.emotional.BathroomOrigin;
import injury.transform.advocate.DocumentMeterActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.base.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import pale.car.grandmother.distribution.BaseballLoose;

import app.account2.AccountApi;
import app.bank.BankListDialog;
import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.settings3.SettingsController;
import app.ui.DialogClickListener;
import app.MainApplication;
import util.text.TextFormatUtils;
import util.StringUtils;
import click.ClickGuard;
import edit.EditClearBinder;
import cache.ActivityCache;
import screen.ScreenUtil;
import ui.keyboard.KeyboardWatcher;

import very.gear.strike.favorite.SymbolManner;
import very.therapy.bill.industry.YoursTheir;

/**
 * Handles the submit, bank-card and transfer views, routing clicks by view id in onClick.
 */
public class WithdrawFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Receives dataTracker from submitTransfer. While it is null, submit only fills the map.
     */
    public Callback2 resultListener;

    public String tag7 = PairDecoder.decodePair("", "");
    /**
     * Formatted balance from the account response. It is the divisor in the percentage check
     * inside queryCharge.
     */
    public String balance;
    /**
     * Fee returned by the last fee query. fillFeeInfo subtracts it from the amount.
     */
    public float chargeRate;
    /**
     * True from showLoading until resetLoading. While it is set, queryCharge returns at once and
     * the submit button is ignored.
     */
    public boolean loading = false;
    /**
     * Exchange rate from the account response. It stays empty until a response carries it, and
     * fillFeeInfo multiplies the net amount by it.
     */
    public String feeRate = "";
    /**
     * Collects key/value pairs from the account load, card selection, fee query and submit. It is
     * created in initData, so any method that writes to it needs initData to have run first.
     */
    public ParamMap dataTracker = null;
    public AccountApi service;
    /**
     * Built in reverse order of the response array. It stays null until a response contains at
     * least one card.
     */
    public List<BathroomOrigin> bankList = null;
    public BathroomOrigin selectedBank;
    /**
     * Account number of the selected card. It is sent with every fee query.
     */
    public String bankId = "";
    /**
     * Created on the first tap and reused afterwards, so the list and selection it was built with
     * are fixed at that time.
     */
    public BankListDialog bankDialog;
    /**
     * A single Timer shared by every countdown task. After releaseResources sets it to null,
     * startCountdown schedules nothing.
     */
    public Timer timer = new Timer();
    public TimerTask countdownTask;
    /**
     * Amount text from the last fee query that returned a result. An identical text is not queried
     * again.
     */
    public String lastQuery = "";
    /**
     * Read from the fragment arguments in initView. It only chooses the bottom offset in
     * updateLayoutHeight.
     */
    public String dataFormat = "";

    public TextView accountNo;
    public TextView accountBank; // 银行卡
    public TextView accountName; // 姓名
    public TextView totalMoney; // 账户余额
    public TextView exchangeUnit;

    public TextView chargeView; //手续费
   public BaseballLoose inputMoney; //转账金额
    public TextView exchangeValue; //可兑换金额

    public TextView totalTransfer; // 转账入口
    public TextView submitButton;
    public ProgressBar progressBar;

    public AcidHowever netErrorLayout;
    public View contentLayout;
    public View inputMoneyLayout;
    public View buttonLayout;
  public   YoursTheir animView;

    //结果页面
    public View resultView;
    public TextView resultTitle;
    public ImageView resultIcon;

    /**
     * Message 18 comes from the countdown task. The handler cancels the task first, which stops
     * its one-second repeat, and then queries the fee.
     */
    public Handler handler = new Handler(new WeakReference<Handler.Callback>( new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(msg.what== 18) {
                cancelCountdown();
                queryCharge();
            }
            return true;
        }
    }).get());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_depo_draw;
    }

    @Override
    public void initView() {
        // getArguments must be non-null here. A missing key yields an empty string.
        dataFormat = getArguments().getString(PairDecoder.decodePair("", ""), "");

        animView =   rootView.findViewById(R.id.anim_view);
        contentLayout = rootView.findViewById(R.id.layout_content);
        //收款
        accountNo = (TextView) rootView.findViewById(R.id.account_no);
        accountBank = (TextView) rootView.findViewById(R.id.account_bank);
        accountName = (TextView) rootView.findViewById(R.id.account_name);
        totalMoney = (TextView) rootView.findViewById(R.id.total_moeny);
        exchangeUnit = (TextView) rootView.findViewById(R.id.exchange_unit);
        chargeView = (TextView) rootView.findViewById(R.id.charge_view);
        exchangeValue = (TextView) rootView.findViewById(R.id.exchange_value);
        inputMoney = (BaseballLoose) rootView.findViewById(R.id.input_money);
        inputMoneyLayout = rootView.findViewById(R.id.input_money_layout);
        buttonLayout = rootView.findViewById(R.id.btn_layout);
        totalTransfer = (TextView) rootView.findViewById(R.id.total_transfer);
        submitButton = (TextView) rootView.findViewById(R.id.sign_in_button);
        progressBar = (ProgressBar) rootView.findViewById(R.id.sign_in_progress);

        // Content and buttons stay hidden until handleAccountResponse shows them.
        contentLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);

        submitButton.setOnClickListener(this);
        accountBank.setOnClickListener(this);
        totalTransfer.setOnClickListener(this);

        netErrorLayout =   rootView.findViewById(R.id.net_error_layout);

        // The retry button on the error layout repeats the whole account load.
        rootView.findViewById(R.id.net_error_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountInfo();
            }
        });
        // Receives input events from EditClearBinder. A key press re-checks the submit state,
        // which also restarts the countdown, and focus changes toggle the highlight on the amount
        // layout.
        Handler boxClickHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100302://按键
                        refreshSubmitState();
                        break;

                    case 100303://获取焦点
                        inputMoneyLayout.setSelected(true);

                        break;
                    case 100304://失去焦点
                        inputMoneyLayout.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        };
        // 绑定输入框与清除按钮，输入事件回调到 boxClickHandler
        EditClearBinder.bind(inputMoney, R.id.input_money_clean, boxClickHandler);
    }

    /**
     * Attaches a keyboard watcher, not a network listener. Each time the keyboard opens, a fee
     * query is tried at once, still subject to the loading and lastQuery guards.
     */
    public final void registerNetworkListener() {
        KeyboardWatcher.attach(activity, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                queryCharge();
            }

            @Override
            public void onKeyboardHidden(int i) {
                //do nothing
            }
        });
    }

    @Override
    public void initData() {
        //输入框赋值
        inputMoney.setDigits(15, 12, 2);

        service = new AccountApi(getActivity());
        dataTracker = new ParamMap();

        //第一次进入禁用按钮
        refreshSubmitState();
        //默认执行网络请求
       loadAccountInfo();
        // The watcher is attached after the first account request has been sent.
        registerNetworkListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fast-click guard applies to all three targets before the click is dispatched.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (id == R.id.sign_in_button) {
            // While a fee query is in flight, taps on submit are ignored.
            if (!loading) {
                submitTransfer();
            }
        } else if (id == R.id.account_bank) {
            showBankDialog();
        } else if (id == R.id.total_transfer) {
            ActivityManager.showTransferActivity(activity, SymbolManner.WalletType.UT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // Cancelling the timer drops every scheduled task. Clearing the handler afterwards removes
        // a message 18 that is already queued, so no fee query runs after destroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, any countdown that is still pending is dropped.
        if (!hidden) {
            cancelCountdown();
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * 加载账户信息
     */
    public void loadAccountInfo() {
        if (animView != null) {
            animView.setVisibility(View.VISIBLE);
        }
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        // Success goes to handleAccountResponse and failure to handleAccountError. Both hide the
        // loading animation.
        service.fetchAccountInfo(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                handleAccountResponse(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                handleAccountError(errorMessage);
            }
        });
    }

    /**
     * 处理账户信息响应
     */
    public final void handleAccountResponse(Object result) {
        // A null result leaves the animation showing and the content hidden.
        if (result == null) return;
        // The result is cast to JSONObject, so a result of any other type throws
        // ClassCastException.
        JSONObject json = (JSONObject) result;
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (animView != null) {
            animView.setVisibility(View.GONE);
        }
        // 解析费率
        if (json.optJSONObject(PairDecoder.decodePair("", "")) != null) {
            JSONObject rateJson = json.optJSONObject(PairDecoder.decodePair("", ""));
            if (!TextUtils.isEmpty(rateJson.optString(MainApplication.getAppString(R.string.app_tmp_title6)))) {
                feeRate = json.optJSONObject(PairDecoder.decodePair("", "")).optString(MainApplication.getAppString(R.string.app_tmp_title6));
                exchangeUnit.setText(String.format(PairDecoder.decodePair("", ""),
                        parseDoubleOrDefault(feeRate, 0.0)));
                dataTracker.putString(MainApplication.getAppString(R.string.app_tmp_title6), feeRate);
            }
        }
        // 解析电话号码和余额
        if (json.optJSONArray(PairDecoder.decodePair("", "")) != null) {
            JSONArray serviceArray = json.optJSONArray(PairDecoder.decodePair("", ""));
            if (serviceArray.length() > 0) {
                JSONObject service = serviceArray.optJSONObject(0);
                String phone = GTConfig.instance().mCurLoginPhone;
                String maskedPhone = TextFormatUtils.maskByLength(phone);
                accountNo.setText(maskedPhone);
                // optDouble returns NaN when the field is missing, and that NaN is then formatted
                // into balance.
                balance = String.format(PairDecoder.decodePair("", ""), service.optDouble(PairDecoder.decodePair("", "")));
                String displayText = MainApplication.getAppString(R.string.depo_draw_title9, balance);
                totalMoney.setText(displayText);

                dataTracker.putString(PairDecoder.decodePair("", ""), maskedPhone);
            }
        }
        // 解析银行卡列表
        if (json.optJSONArray(PairDecoder.decodePair("", "")) != null) {
            JSONArray bankArray = json.optJSONArray(PairDecoder.decodePair("", ""));
            if (bankArray.length() > 0) {
                bankList = new ArrayList<>();
                for (int i = bankArray.length() - 1; i >= 0; i--) {
                    JSONObject bankJson = bankArray.optJSONObject(i);
                    BathroomOrigin bankCard = new BathroomOrigin(bankJson.optString(PairDecoder.decodePair("", "")), bankJson.optString(PairDecoder.decodePair("", "")));
                    bankCard.setBankAccountName(bankJson.optString(PairDecoder.decodePair("", "")));
                    bankCard.setBankAccountNumber(bankJson.optString(PairDecoder.decodePair("", "")));
                    bankList.add(bankCard);
                    if (bankJson.optBoolean(PairDecoder.decodePair("", ""))) {
                        selectedBank = bankCard;
                        refreshBankInfo();
                    }
                }
                // When no card is flagged, the fallback is bankList.get(0), which is the last card
                // in the JSON. selectedBank is not reset before this block, so on a reload a card
                // chosen earlier is kept.
                if (selectedBank == null) {
                    selectedBank = bankList.get(0);
                    refreshBankInfo();
                }
            }
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }

        if (buttonLayout != null) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        // Runs after the content is made visible, so the new height applies to the layout that is
        // shown.
        updateLayoutHeight();
    }

    /**
     * 处理账户信息错误
     */
    public final void handleAccountError(String error) {
        if (animView != null) {
            animView.setVisibility(View.GONE);
        }
        contentLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);

        // An error message containing this marker opens the result view instead of the
        // network-error layout.
        if (error.contains(PairDecoder.decodePair("", ""))) {
            showResultView();
        } else {
            if (netErrorLayout != null) {
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().imageUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            // The message reaches showLoading2 only while the fragment is resumed, visible and
            // attached, and only if the message is not empty.
            if (this.isResumed() && this.isVisible() && getActivity() != null) {
                if (!"".equals(error)) {
                    showLoading2(error);
                }
            }
        }
    }

    /**
     * 解析double值，失败返回默认值
     */
    public final double parseDoubleOrDefault(String value, Double defaultValue) {
        // The float from parseFloatSafe is widened to double. A NumberFormatException returns the
        // default instead.
        try {
            return StringUtils.parseFloatSafe(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    /**
     * 显示结果视图
     */
    public final void showResultView() {
        // The stub is inflated on the first call only, and later calls just show it again. Title
        // and icon are set on both paths. Any exception is swallowed and the view is left as it
        // is.
        try {
            if (resultView == null) {
                resultView = ((ViewStub) rootView.findViewById(R.id.user_info_result_layout)).inflate();
                resultView.findViewById(R.id.back_button).setVisibility(View.GONE);
                resultView.findViewById(R.id.result_content).setVisibility(View.GONE);
                resultTitle = (TextView) resultView.findViewById(R.id.result_title);
                resultTitle.setTextSize(15.0f);
                resultIcon = (ImageView) resultView.findViewById(R.id.result_icon);
                ((TextView) resultView.findViewById(R.id.custom_click)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The custom button hands off to
                        // SettingsController.proceedWithStorageCheck.
                        new SettingsController().proceedWithStorageCheck(activity);
                    }
                });
            } else {
                resultView.setVisibility(View.VISIBLE);
            }
            resultTitle.setText(MainApplication.getAppString(R.string.depo_draw_result2));
            resultIcon.setImageResource(R.mipmap.depo_shenhe_nocall);
        } catch (Exception ignored) { }
    }

    /**
     * 设置选中的银行卡, 并重置界面
     */
    private void setSelectedBank(BathroomOrigin bankCard) {
        // Serves as the bank dialog's selection callback.
        this.selectedBank = bankCard;
        refreshBankInfo();
    }

       /**
     * <p>刷新银行卡信息</p>
     */
    public final void refreshBankInfo() {
        // With no selection, the card views and bankId are left unchanged. Otherwise bankId is
        // updated, so the next fee query uses the new card.
        if (selectedBank != null) {
            accountName.setText(selectedBank.getBankAccountName());
            this.bankId = selectedBank.getBankAccountNumber();
            // The bank name and masked number are joined with no separator.
            String bankNumStr = TextFormatUtils.maskNumber(bankId);
            String bankName = selectedBank.getName() + bankNumStr;
            accountBank.setText(bankName);
            dataTracker.putString(PairDecoder.decodePair("", ""), bankId);
        }
    }

    /**
     * 显示银行卡选择对话框
     */
    public final void showBankDialog() {
        // The dialog gets bankList and selectedBank as they are at the moment of the first tap.
        if (bankDialog == null) {
            bankDialog = new BankListDialog(activity, MainApplication.getAppString(R.string.deposit_bank),
                    bankList, selectedBank, bankCard -> setSelectedBank(bankCard));
        }
        bankDialog.show();
    }



    /**
     * 显示手续费错误对话框
     */
    public final void showFeeFailDialog(String errorType) {
        // The first message is the default, and it is replaced when errorType matches one of the
        // listed values.
        TipsDialog.Builder builder = new TipsDialog.Builder();
        String message = MainApplication.getAppString(R.string.depo_draw_fee_fail1);

        // 根据错误类型选择对应的提示信息
        if (errorType.equals(PairDecoder.decodePair("", ""))) {
            message = MainApplication.getAppString(R.string.depo_draw_fee_fail2);
        } else if (errorType.equals(PairDecoder.decodePair("", "")) || errorType.equals(PairDecoder.decodePair("", ""))
                || errorType.equals(PairDecoder.decodePair("", ""))) {
            message = MainApplication.getAppString(R.string.depo_draw_fee_fail3);
        }

        builder.setMessage(message);
        builder.setButton1Text(MainApplication.getAppString(R.string.depo_draw_fee_btn2));
        builder.setButton2Text(MainApplication.getAppString(R.string.depo_draw_fee_btn1));

        TipsDialog dialog = builder.build(activity);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                // tv_dialog_btn2 only closes the dialog. Any other button closes it, switches the
                // tab on the cached main activity if there is one, returns result 213 and finishes
                // the host activity.
                if (id == R.id.tv_dialog_btn2) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // The main activity is looked up in ActivityCache by its simple class name
                    // followed by HeMexican.mainNum. A cache miss skips the tab switch.
                    DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);

                    if (errorType.equals(PairDecoder.decodePair("", ""))
                            || errorType.equals(PairDecoder.decodePair("", ""))) {
                        if (mainActivity != null) {
                            mainActivity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        if (mainActivity != null) {
                            mainActivity.switchTab(PairDecoder.decodePair("", ""), "");
                        }
                    }
                    activity.setResult(213);
                    activity.finish();
                }
            }
        });
        // The dialog cannot be cancelled, so only its buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        // The label is cleared so the progress bar takes its place.
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setText("");
        loading = true;
    }

    public void resetLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        submitButton.setText(MainApplication.getAppString(R.string.btn_next));
        loading = false;
    }

    /**
     * Any non-empty text enables the button and schedules a fee query. Empty text disables the
     * button.
     */
    public final void refreshSubmitState() {
        String inputValue = inputMoney.getText().toString();

        if (!TextUtils.isEmpty(inputValue)) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg);
            startCountdown();
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }

    /**
     * 开始倒计时，3s之后发送消息请求手续费接口
     */
    public final void startCountdown() {
        // Cancelling the previous task makes every key press restart the delay. For example, keys
        // pressed at 0 s, 1 s and 2 s lead to one query at about 5 s.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(18);
            }
        };
        if (timer != null) {
            // The task starts after 3000 ms and repeats every 1000 ms until the handler cancels it
            // on its first message.
            timer.schedule(countdownTask, 3000,
                    1000);
        }
    }

    /**
     * <p>手续费计算</p>
     */
    public final void queryCharge() {
        // Three guards apply in order: a request already running, the same text as the last
        // successful query, and empty text. Empty text also clears lastQuery, so re-entering the
        // earlier amount queries again.
        final String inputMoneyValue = inputMoney.getText().toString();
        if (loading || this.lastQuery.equals(inputMoneyValue)) {
            return;
        }
        if (TextUtils.isEmpty(inputMoneyValue)) {
            this.lastQuery = "";
            clearChargeFields();
            return;
        }
        // loading is set before the request is sent, and both callbacks end with resetLoading.
        showLoading();
        service.submitVerification(activity, inputMoneyValue, bankId, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    JSONObject json = (JSONObject) result;
                    fillFeeInfo(json.optString(PairDecoder.decodePair("", "")));
                    // lastQuery is updated only when a non-null result arrives.
                    lastQuery = inputMoneyValue;
                    submitButton.setClickable(true);
                    submitButton.setBackgroundResource(R.drawable.common_big_btn_bg);
                    JSONArray array = json.optJSONArray(PairDecoder.decodePair("", ""));
                    // One currency is chosen from the array by priority. A match on the first
                    // value is always taken. One of the next three replaces the current choice
                    // unless that choice equals one particular value. Any other value replaces the
                    // choice only if it is none of four listed values.
                    String mainCurrency = "";
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.optJSONObject(i);
                            String currency = info.optString(PairDecoder.decodePair("", ""));
                            if (currency.equals(PairDecoder.decodePair("", ""))) {
                                mainCurrency = currency;
                            } else {
                                if (currency.equals(PairDecoder.decodePair("", ""))
                                        || currency.equals(PairDecoder.decodePair("", ""))
                                        || currency.equals(PairDecoder.decodePair("", ""))) {
                                    if (!mainCurrency.equals(PairDecoder.decodePair("", ""))) {
                                        mainCurrency = currency;
                                    }
                                } else {
                                    if (!mainCurrency.equals(PairDecoder.decodePair("", ""))
                                        && !mainCurrency.equals(PairDecoder.decodePair("", ""))
                                        && !mainCurrency.equals(PairDecoder.decodePair("", ""))
                                        && !mainCurrency.equals(PairDecoder.decodePair("", ""))) {
                                        mainCurrency = currency;
                                    }
                                }
                            }
                        }
                    }

                    // If the chosen currency is none of these four values, the percentage check
                    // runs. Otherwise the currency itself becomes the error type for the dialog.
                    if (!mainCurrency.equals(PairDecoder.decodePair("", ""))
                            && !mainCurrency.equals(PairDecoder.decodePair("", ""))
                            && !mainCurrency.equals(PairDecoder.decodePair("", ""))
                            && !mainCurrency.equals(PairDecoder.decodePair("", ""))) {
                        // 转账金额占余额的百分比，达到或超过30%时提示
                        double currencyAmount = NumberUtils.parseFloat(inputMoney.getText().toString()) * 100 / StringUtils.parseFloatSafe(balance);
                        if (NumberUtils.equalsAtScale(currencyAmount, 30, 2)
                                || NumberUtils.isGreaterAtScale(currencyAmount, 30, 2)) {
                            showFeeFailDialog(PairDecoder.decodePair("", ""));
                        }
                    } else {
                        showFeeFailDialog(mainCurrency);
                    }
                }
                resetLoading();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (isResumed() && isVisible() && getActivity() != null) {
                    if (!"".equals(errorMessage)) {
                        // Removes the wrapper around errorCode from the message before it is
                        // shown.
                        String info = errorMessage.replace(PairDecoder.decodePair("", "") + errorCode + PairDecoder.decodePair("", ""), "");
                        showLoading2(info);
                        // After a failed fee query, submit stays disabled until a later query
                        // succeeds or the text changes.
                        submitButton.setClickable(false);
                        submitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
                    }
                }
                resetLoading();
            }
        });
    }

    /**
     * Shows the fee and the exchangeable amount. For example, amount 100, fee 2 and rate 0.55 give
     * floor(98 × 0.55) = floor(53.9) = 53, which is then formatted to two digits. The floor drops
     * any fraction before formatting.
     */
    public final void fillFeeInfo(String fee) {
        chargeView.setText(fee);
        chargeRate = NumberUtils.parseFloat(fee);
        String moneyValue = inputMoney.getText().toString();
        float moneyAmount = NumberUtils.parseFloat(moneyValue);
        float feeRateValue = NumberUtils.parseFloat(feeRate);
        // 计算实际兑换金额，保留两位小数
        String exchangeAmount = NumberUtils.formatDigits(Math.floor((moneyAmount - chargeRate) * feeRateValue),
                2);
        exchangeValue.setText(exchangeAmount);
        // 存储数据
        dataTracker.putString(PairDecoder.decodePair("", ""), fee);
        dataTracker.putString(PairDecoder.decodePair("", ""), moneyValue);
        dataTracker.putString(PairDecoder.decodePair("", ""), exchangeAmount);
    }

    public final void clearChargeFields() {
        chargeView.setText("");
        exchangeValue.setText("");
    }

    /**
     * Collects the displayed values into dataTracker, stored before the empty check, so the map is
     * updated even when submit stops early.
     */
    public final void submitTransfer() {
        final String charge = chargeView.getText().toString();
        final String exchangeValueStr = inputMoney.getText().toString();
        final String exchangeAmount = exchangeValue.getText().toString();
        final String bankName = accountBank.getText().toString();
        final String accountNameStr = accountName.getText().toString();
        dataTracker.putString(PairDecoder.decodePair("", ""), bankName);
        dataTracker.putString(PairDecoder.decodePair("", ""), accountNameStr);
        dataTracker.putString(PairDecoder.decodePair("", ""), charge);
        // The amount is stored formatted to two decimal places.
        dataTracker.putString(PairDecoder.decodePair("", ""), NumberUtils.formatString(exchangeValueStr, 2));
        dataTracker.putString(PairDecoder.decodePair("", ""), exchangeAmount);
        if (TextUtils.isEmpty(exchangeValueStr)) {
            return;
        }
        // The listener runs only when the amount field is non-empty.
        if (resultListener != null) {
            resultListener.onResult(dataTracker);
        }
    }

    /**
     * Height is the screen height minus 176 dp or 132 dp, chosen by dataFormat. For example, a
     * 2000 px screen at density 3 gives 2000 − 528 = 1472 px or 2000 − 396 = 1604 px. The cast
     * requires the content's parent to be a LinearLayout.
     */
    public final void updateLayoutHeight() {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        if (dataFormat.equals(PairDecoder.decodePair("", ""))) {
            params.height = ScreenUtil.getInstance().getScreenHeight(activity) -
                    (int) (ScreenUtil.getInstance().getDensity(activity) * 176);
        } else {
            params.height = ScreenUtil.getInstance().getScreenHeight(activity) -
                    (int) (ScreenUtil.getInstance().getDensity(activity) * 132);
        }
        contentLayout.setLayoutParams(params);
    }

    /**
     * Must be set before the user submits, or submitTransfer only fills dataTracker.
     */
    public void setCallback(Callback2 callback) {
        this.resultListener = callback;
    }
}
