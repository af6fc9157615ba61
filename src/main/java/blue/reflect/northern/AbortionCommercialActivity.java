/*
 * Shows the result of a deposit order. The screen is first filled from the launching intent
 * (account, price, date and order number). It then asks AccountApi for the order detail using the
 * encrypted, merchant and signed values carried in the passed data. A successful reply overwrites
 * price and time and sets the title and icon from the reply's status. The back and confirm buttons
 * both close the screen with result code 213.
 */
package blue.reflect.northern;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.MainApplication;
import app.account2.AccountApi;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.date.DateFormatter;

import hyh.ph.bn.R;

import injury.partly.lawyer.urban.NakedSignificance;
import injury.transform.instrument.mass.BaseActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import app.settings3.SettingsController;

public class AbortionCommercialActivity extends BaseActivity {
    public String tag = AbortionCommercialActivity.class.getSimpleName();

    // 上一页内容
    public NakedSignificance.Data data;

    // 当前界面控件
    public ImageView backButton,kf5Button;
    public TextView depositTitleText,orderIdText,accountText,priceText,timeText;
    public TextView confirmButton;
    public TextView resultHintView;

    /**
     * Created in initViewData, so loadOrderDetail can only run after that point.
     */
    public AccountApi requestHelper;

    @Override
    public int getLayoutView() {
        return R.layout.activity_deposit_result;
    }

    @Override
    public void initLayoutView() {
        backButton = findViewById(R.id.iv_back);
        kf5Button = findViewById(R.id.iv_kf5);

        depositTitleText = findViewById(R.id.tv_deposit_title);
        orderIdText = findViewById(R.id.tv_order_id);
        accountText = findViewById(R.id.tv_account);
        priceText = findViewById(R.id.tv_deposit_price);
        timeText = findViewById(R.id.tv_deposit_time);
        confirmButton = findViewById(R.id.tv_confirm);
        resultHintView = findViewById(R.id.tv_deposit_result_hint);

        backButton.setOnClickListener(this);
        kf5Button.setOnClickListener(this);
        accountText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        requestHelper = new AccountApi(this);

        Intent intent = null;
        // Any exception here, such as a missing data extra, is swallowed: views set before the
        // failure keep their values and the remote lookup is skipped.
        try {
            intent = getIntent();
            data = intent.getParcelableExtra(PairDecoder.decodePair("", ""));
            accountText.setText("" + intent.getStringExtra(PairDecoder.decodePair("", "")));
            // Appends a string resource to the raw extra; a missing extra would show as the text
            // null.
            priceText.setText(getIntent().getStringExtra(PairDecoder.decodePair("", "")) + MainApplication.getAppString(R.string.app_tmp_title3));
            timeText.setText(""+ DateFormatter.reformatDate(data.getPaymentCreateDate()).replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")));
            orderIdText.setText(data.getPaymentOrderNo());

            // Runs last so that the server reply overwrites the price and time first taken from
            // the intent.
            loadOrderDetail();

        } catch (Exception e) {
        }
    }

    /**
     * Back and confirm behave the same, finishing with code 213; any other id that reaches here,
     * including the account text, does nothing.
     */
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            setResult(213);
            finish();
        } else if (id == R.id.tv_confirm) {
            setResult(213);
            finish();
        } else if (id == R.id.iv_kf5) {
            new SettingsController().proceedWithStorageCheck(mContext);
        }
    }

    public final void loadOrderDetail() throws UnsupportedEncodingException {

        // The reply is parsed as JSON with a nested payload object that holds a status string and
        // further nested objects for the amount and the date.
        requestHelper.fetchByUrl(data.getEncryptedText(), data.getMerchantId(), data.getSignedText(), new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    JSONObject payload = json.getJSONObject(PairDecoder.decodePair("", ""));
                    String status = payload.getString(PairDecoder.decodePair("", ""));

                    // The price shown is two strings from the nested object joined with nothing
                    // between them.
                    priceText.setText(payload.getJSONObject(PairDecoder.decodePair("", "")).getString(PairDecoder.decodePair("", ""))
                            +payload.getJSONObject(PairDecoder.decodePair("", "")).getString(PairDecoder.decodePair("", "")));
                    timeText.setText(""
                            + DateFormatter.reformatDate(payload.getJSONObject(PairDecoder.decodePair("", "")).getString(PairDecoder.decodePair("", ""))).replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")));

                    // Status is matched against localized string resources, so it must equal their
                    // text exactly; anything matching neither processing nor success, including
                    // unknown values, is shown as failed.
                    if (status.equals(MainApplication.getAppString(R.string.deposit_result_process))) {
                        // Only the processing state shows the extra hint view; the other two
                        // branches hide it.
                        resultHintView.setVisibility(View.VISIBLE);
                        depositTitleText.setText(MainApplication.getAppString(R.string.order_processing));
                        depositTitleText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_dialog_comfirm, 0, 0);
                    } else if (status.equals(MainApplication.getAppString(R.string.deposit_result_success))) {
                        resultHintView.setVisibility(View.GONE);
                        depositTitleText.setText(MainApplication.getAppString(R.string.order_success));
                        depositTitleText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_dialog_success, 0, 0);
                    } else {
                        resultHintView.setVisibility(View.GONE);
                        depositTitleText.setText(MainApplication.getAppString(R.string.order_failed));
                        depositTitleText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_dialog_fail, 0, 0);
                    }
                } catch (Exception e) {
                    // getJSONObject and getString throw on a missing key, so a partial reply
                    // leaves the views as filled from the intent, or partly updated if a later key
                    // is absent.
                    e.printStackTrace();
                }
            }

            // Failures are ignored, leaving the intent values and the layout's default title on
            // screen.
            @Override
            public void onFailure(String code, String errorInfo) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }
}
