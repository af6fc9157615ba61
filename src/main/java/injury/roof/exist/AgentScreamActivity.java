/*
 * Runs a screen where the user exchanges a point balance at a fixed rate. initLayoutView reads the
 * balance and rate texts from the launching Intent and binds the input field and buttons, and
 * loadExchangeInfo can replace both texts and an enabled flag with values from fetchUserProfile.
 * Each edit of the amount field goes through refreshSubmitButton, which toggles the submit button
 * and shows the amount divided by the rate. A submit passes the checks in checkAndSubmit, then
 * submitExchange calls exchangePoints and, on a valid reply, inflates one of two ViewStub result
 * panels and hides the input scroll view. exitPage returns result 311 once such a reply has
 * arrived.
 */
package injury.roof.exist;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.account2.AccountApi;
import app.MainApplication;
import ui.bank.PermitInfoLoader;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.date.DateFormatter;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.settings3.SettingsController;
import util.StringUtils;
import app.ui.DialogClickListener;
import app.json.JsonUtils;
import edit.EditClearBinder;

import com.base.common.ActivityManager;
import com.base.common.TipsDialog;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentScreamActivity extends BaseActivity {
    public View mScrollLayout,mExchangeAll;
    public TextView signInButton;
    public AccountApi presenter;
    public ProgressBar signInProgress;
    public RealSpot exchangePoint;
    /**
     * Set by showLoading and cleared by hideLoading; onClick drops submit taps while it is true,
     * so only one exchange request runs at a time.
     */
    public boolean loading = false;

    /**
     * Raw balance text from the Intent or the server; parseAmounts turns it into the balance
     * float.
     */
    public String balanceText = PairDecoder.decodePair("", "");

    public String rateText = PairDecoder.decodePair("", "");

    public TextView exchangeUnit,exchangeTips,exchangeValue;
    public View exchangePointLayout;

    public TipsDialog dialog;

    /**
     * Both stay 0 until parseAmounts accepts the texts, and the divisions and remainder checks
     * below use them.
     */
    public float balance=0,rate=0;

    /**
     * exchangeEnabled comes from the server status field (1 means enabled); exchanged decides
     * which result code exitPage returns.
     */
    public boolean exchangeEnabled = true,exchanged = false;

    @Override
    public int getLayoutView() {
        return R.layout.activity_activity_exchange;
    }

    @Override
    public void initViewData() {
        loadExchangeInfo();
    }

    @Override
    public void showLoading() {
        // The progress bar takes the place of the button label while a request is pending;
        // hideLoading restores the label.
        signInProgress.setVisibility(View.VISIBLE);
        signInButton.setText("");
        loading = true;
    }

    @Override
    public void hideLoading() {
        signInProgress.setVisibility(View.INVISIBLE);
        signInButton.setText(MainApplication.getAppString(R.string.activity_exchange_btntitle));
        loading = false;
    }

    @Override
    public void initLayoutView() {
        // Both texts are parsed before any view is bound, so balance and rate are ready for the
        // hints and the exchange-all action.
        balanceText = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        rateText = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        parseAmounts();

        mScrollLayout = findViewById(R.id.scroll_layout);
        signInButton = (TextView) findViewById(R.id.sign_in_button);
        signInProgress = (ProgressBar) findViewById(R.id.sign_in_progress);
        exchangePoint = (RealSpot) findViewById(R.id.exchange_point);
        exchangePointLayout = findViewById(R.id.exchange_point_layout);
        mExchangeAll = findViewById(R.id.exchange_all);
        exchangeUnit = (TextView) findViewById(R.id.exchange_unit);
        exchangeTips = (TextView) findViewById(R.id.exchange_tips);
        exchangeValue = (TextView) findViewById(R.id.exchange_value);

        // The activity itself receives both clicks in onClick.
        signInButton.setOnClickListener(this);
        mExchangeAll.setOnClickListener(this);

        //设置中间标题
        mTitleBar.setAppTitle(R.string.activity_exchange_title);

        // 标题监听
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int btn_id) {
                if(btn_id==R.id.title_left_btn){
                    exitPage();
                }
            }
        });
        // 输入框 监听
        EditClearBinder.bind(exchangePoint, R.id.exchange_point_clean, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Text changes revalidate the submit button; focus changes toggle the selected
                // state of the field's container.
                switch (msg.what) {

                    case EditClearBinder.MSG_TEXT_CHANGED:
                        refreshSubmitButton();
                        break;

                    case EditClearBinder.MSG_FOCUS_GAINED:
                        exchangePointLayout.setSelected(true);
                        break;

                    case EditClearBinder.MSG_FOCUS_LOST:
                        exchangePointLayout.setSelected(false);
                        break;
                }
            }
        });
        // Hints use the raw texts, not the parsed floats.
        exchangePoint.setHint(MainApplication.getAppString(R.string.activity_exchange_hint,balanceText));
        exchangeUnit.setText(MainApplication.getAppString(R.string.activity_exchange_hint2,rateText));
        exchangeTips.setText(rateText);

        // presenter is created only here; loadExchangeInfo and submitExchange send no request
        // while it is null.
        presenter = new AccountApi(this);
        // The field starts empty, so this shows the exchange-all link and a zero value.
        refreshSubmitButton();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.sign_in_button) {

            if(loading)return;
            // Unless PermitInfoLoader.fourthStatus equals 2, a confirm dialog is shown instead of
            // submitting.
            if(PermitInfoLoader.fourthStatus !=2){
                showConfirmDialog();
                return;
            }
            checkAndSubmit();

        }else if(view.getId() == R.id.exchange_all){

            // Fills the field with the largest whole multiple of rate not above balance. Example:
            // balance 250 and rate 100 give count 2 and the value "200"; balance 50 with rate 100
            // shows the minimum-amount toast instead.
            if(balance<rate){
                showToastPopWindow(MainApplication.getAppString(R.string.activity_exchange_error_tips1,rateText));
                return;
            }
            int count = (int)(balance/rate);
            String value = String.valueOf((int)(rate*count));
            exchangePoint.setText(value);
            // Puts the cursor after the inserted text.
            exchangePoint.setSelection(value.length());
            refreshSubmitButton();
        }
    }

    // 解析数值
    public final void parseAmounts(){

        // The floats are updated only when at least one text is non-empty and at least one matches
        // a StringUtils pattern; otherwise balance and rate keep their earlier values.
        if((!TextUtils.isEmpty(this.balanceText)||!TextUtils.isEmpty(this.rateText))
                &&(StringUtils.matchesPattern(this.balanceText)||StringUtils.matchesCompiledPattern(this.rateText))){

            this.balance = StringUtils.parseFloatSafe(this.balanceText);
            this.rate = StringUtils.parseFloatSafe(this.rateText);
        }
    }

    // 提交验证
    public void checkAndSubmit() {

        // Checks run in order: below rate, above balance, then not a multiple of rate, and only
        // the first failing message is shown. Example: rate 100, balance 500, input 250 passes the
        // first two and fails the third because 250 % 100 is 50.
        String amount = exchangePoint.getText().toString();
        String error = "";
        if(!TextUtils.isEmpty(amount)&&StringUtils.matchesPattern(amount)){
            float value = StringUtils.parseFloatSafe(amount);
            if(value<rate){
                error = MainApplication.getAppString(R.string.activity_exchange_error_tips1,rateText);
            }else if(value>balance){
                error = MainApplication.getAppString(R.string.activity_exchange_error_tips2);
            }else if(value%rate!=0){
                error = MainApplication.getAppString(R.string.activity_exchange_error_tips3,rateText);
            }
        }

        if(!TextUtils.isEmpty(error)){
            showToastPopWindow(error);
            return;
        }

        // An empty or non-matching amount sets no error, so this second pattern test is what keeps
        // it from being submitted.
        if(StringUtils.matchesPattern(amount)){
            submitExchange(Integer.parseInt(amount));
        }
    }

    /**
     * 提交兑换
     */
    public final void submitExchange(int count){

        // Filled from the reply's data object and handed to showResultSuccess.
        final ParamMap params = new ParamMap();

        // Both callbacks call hideLoading, so the spinner is cleared whatever the outcome.
        showLoading();
        if (presenter != null) {
            presenter.exchangePoints(count,new ReportCallback() {
                @Override
                public void onSuccess(Object data) {
                    String content = (String) data;
                    hideLoading();
                    if (JsonUtils.isValid(content)) {
                        // Set as soon as the reply is valid JSON, before its status is read, so
                        // exitPage reports 311 for both the success and the audit outcome.
                        exchanged = true;
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (!jsonObject.isNull(PairDecoder.decodePair("", ""))) {
                                JSONObject dataObject = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));

                                // A status value from the data object is compared with a fixed
                                // value: a match shows the success panel with order details,
                                // anything else shows the under-audit panel.
                                JsonUtils.populate(params,dataObject);

                                // 成功
                                if(params.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))){

                                    // 跳转 兑换结果
                                    showResultSuccess(params);
                                }else{
                                    // 跳转 审核中
                                    showAuditResult();
                                }
                            }

                        } catch (JSONException e) {
                        }
                    }

                }

                @Override
                public void onFailure(String errorCode, String message) {
                    // The server's message is shown and the form stays in place for another try.
                    hideLoading();
                    showToastPopWindow(message);
                }
            });
        }
    }

    /**
     * 加载兑换信息
     */
    public final void loadExchangeInfo() {

        // Failures are ignored here, so the Intent values remain in use.
        if (presenter != null) {
            presenter.fetchUserProfile(new ReportCallback() {
                @Override
                public void onSuccess(Object data) {
                    String content = (String) data;

                    if (JsonUtils.isValid(content)) {

                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (!jsonObject.isNull(PairDecoder.decodePair("", ""))) {
                                JSONObject dataObject = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));

                                // balanceText is replaced before the rate is read; the rate is
                                // formatted with zero decimals before parseAmounts reparses both.
                                balanceText = dataObject.optString(PairDecoder.decodePair("", ""));

                                rateText = NumberUtils.formatDigits(dataObject.getDouble(PairDecoder.decodePair("", "")),0);

                                parseAmounts();

                                // 解析状态
                                if(!dataObject.isNull(PairDecoder.decodePair("", ""))){
                                    JSONObject data1 = dataObject.getJSONObject(PairDecoder.decodePair("", ""));

                                    // Only a field value of exactly 1 enables exchanging; a
                                    // missing field reads as 0 through optInt.
                                    exchangeEnabled = data1.optInt(PairDecoder.decodePair("", ""))==1;

                                    // The button is refreshed only when the status object is
                                    // present.
                                    refreshSubmitButton();
                                }

                            }

                        } catch (JSONException e) {
                        }
                    }

                }

                @Override
                public void onFailure(String errorCode, String message) {

                }
            });
        }
    }

    public final void updateExchangeValue(String amount){

        // Empty text, or text that matches neither pattern, leaves the value label unchanged.
        if(TextUtils.isEmpty(amount)||
                (!StringUtils.matchesPattern(amount)&&!StringUtils.matchesCompiledPattern(amount))){
            return;
        }
        float value = StringUtils.parseFloatSafe(amount);

        // Example: 250 at rate 100 gives 2.5, shown with a digits argument of 2; a quotient of 0
        // or less shows 0 in the same format.
        float point = value/rate;

        if(point>0){

            exchangeValue.setText(NumberUtils.formatFloatDigits(point,2));
        }else{

            exchangeValue.setText(NumberUtils.formatFloatDigits(0,2));
        }
    }

    // 去验证
    public final void showConfirmDialog() {

        TipsDialog.Builder builder = new TipsDialog.Builder();
        builder.setIconRes(R.mipmap.theme_dialog_comfirm);
        builder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
        builder.setMessage(MainApplication.getAppString(R.string.kyc_userinfo_email_tips2));
        builder.setButton1Text(MainApplication.getAppString(R.string.kyc_userinfo_btn3));

        // Kept in a field so the click listener can dismiss it.
        dialog = builder.build(this);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int btn_id) {

                // Button 1 closes the dialog and opens the email screen with the value 10.
                if (btn_id == R.id.tv_dialog_btn1) {
                    dialog.dismiss();

                    //跳转到填写邮箱页面
                    ActivityManager.gotoUserEmailActivity(AgentScreamActivity.this, "", 10);
                }
            }
        });
        dialog.show();
    }

    // 审核中
    public final void showAuditResult(){

        // The result panels replace the form in place; the title changes to the result title.
        mTitleBar.setAppTitle(R.string.activity_exchange_result);

        // A ViewStub can be inflated once, after which it is gone from the layout, so each panel
        // is shown at most once per activity.
        View view = ((ViewStub)findViewById(R.id.exchange_result_audit)).inflate();

        TextView back = (TextView)view.findViewById(R.id.back_button);
        TextView custom = (TextView)view.findViewById(R.id.custom_click);

        // Underlines the custom link text.
        custom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom link starts the storage check flow of SettingsController from this
                // activity.
                new SettingsController().proceedWithStorageCheck(AgentScreamActivity.this);
            }
        });
        // Hiding the form leaves only the result panel visible.
        mScrollLayout.setVisibility(View.GONE);
    }

    // 兑换结果
    public final void showResultSuccess(ParamMap params){

        mTitleBar.setAppTitle(R.string.activity_exchange_result);

        View view = ((ViewStub)findViewById(R.id.exchange_result_suc)).inflate();

        TextView back = (TextView)view.findViewById(R.id.back_button);
        TextView next = (TextView)view.findViewById(R.id.next_button);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button opens the history screen with the value 5.
                ActivityManager.toHistoryActivity(AgentScreamActivity.this,5);
            }
        });

        TextView id = (TextView)view.findViewById(R.id.result_order_id);
        TextView point = (TextView)view.findViewById(R.id.result_order_point);
        TextView price = (TextView)view.findViewById(R.id.result_order_usd);
        TextView time = (TextView)view.findViewById(R.id.result_order_time);
        // Order id, points with a unit suffix, a price with fixed prefix and suffix, and a time
        // reformatted by DateFormatter with one substring replaced are copied from the reply data.
        if(params!=null){
            id.setText(params.getString(PairDecoder.decodePair("", "")));
            point.setText(params.getString(PairDecoder.decodePair("", ""))+MainApplication.getAppString(R.string.activity_exchange_suc_unit));
            price.setText(PairDecoder.decodePair("", "")+params.getString(PairDecoder.decodePair("", ""))+MainApplication.getAppString(R.string.activity_exchange_title3));
            time.setText(DateFormatter.reformatDate(params.getString(PairDecoder.decodePair("", "")))
                    .replace(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", "")));
        }

        mScrollLayout.setVisibility(View.GONE);
    }

    // 刷新提交按钮
    public final void refreshSubmitButton(){

        // Trimmed, so a field holding only spaces counts as empty.
        String pointStr = exchangePoint.getText().toString().trim();

        signInButton.setText(MainApplication.getAppString(R.string.activity_exchange_btntitle));

        // A non-empty field enables the button, hides exchange-all and recomputes the value label;
        // an empty one reverses all three and shows zero.
        if(!TextUtils.isEmpty(pointStr)){
            signInButton.setClickable(true);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg);
            mExchangeAll.setVisibility(View.GONE);
            updateExchangeValue(pointStr);
        }else{
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
            mExchangeAll.setVisibility(View.VISIBLE);
            exchangeValue.setText(NumberUtils.formatFloatDigits(0,2));
        }

        // Runs last so a disabled exchange overrides any clickable state set from the field
        // contents, with its own label.
        if(!exchangeEnabled){
            signInButton.setText(MainApplication.getAppString(R.string.activity_exchange_btntitle2));
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 10 from any started screen is passed up with the same code and this
        // screen closes.
        if (resultCode == 10) {

            setResult(10);
            finish();
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through exitPage so the result code matches the exchange state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void exitPage(){


        // Result 311 tells the caller an exchange reply arrived; otherwise the screen closes
        // without setting a result.
        if(exchanged){
            setResult(311);
            finish();
        }else{
            finish();
        }
    }
}
