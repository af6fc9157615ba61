/*
 * Registration form: register reads the trimmed phone, password and referral, stops if a request
 * is running or either of the first two is blank, checks the network, then calls
 * LoginManager.registerByPhone. setSubmitting shows progress and disables the button while the
 * request runs, and both callbacks reset it. Success flattens the response into a ParamMap for
 * resultListener; failure shows the message.
 */
package app.login3;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Iterator;

import account.NetworkUtils;
import app.MainApplication;
import app.base.BaseFragment;
import app.config.Callback2;
import app.config.LoginManager;
import app.crypto.PairDecoder;
import app.notice.ResponseCallback;
import app.params.ParamMap;

import hyh.ph.bn.R;

/**
 * 注册页：输入手机号、密码和推荐码注册，注册结果（含账号和密码）交给结果监听
 */
public class LoginRegisterFragment extends BaseFragment {

    public EditText phoneInput;
    public EditText passwordInput;
    public EditText referralInput;
    public TextView submitButton;
    public ProgressBar progressBar;
    public Callback2 resultListener;
    /**
     * Set by setSubmitting while a request is running; register returns early while it is true, so
     * repeated taps send one request.
     */
    public boolean submitting = false;

    public void setResultListener(Callback2 listener) {
        this.resultListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_register;
    }

    @Override
    public void initView() {
        phoneInput = rootView.findViewById(R.id.login_name);
        passwordInput = rootView.findViewById(R.id.password);
        referralInput = rootView.findViewById(R.id.codeEditText);
        submitButton = rootView.findViewById(R.id.sign_in_button);
        progressBar = rootView.findViewById(R.id.sign_in_progress);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    @Override
    public void initData() {
    }

    public final void register() {
        final String phone = phoneInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        final String referral = referralInput.getText().toString().trim();
        // A blank phone or password is ignored without a message; the referral may be empty.
        if (submitting || TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            return;
        }
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showLoading2(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }
        setSubmitting(true);
        LoginManager.getInstance().registerByPhone(activity, phone, password, referral, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                setSubmitting(false);
                ParamMap userInfo = new ParamMap();
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // If the response wraps its fields in a nested object under a PairDecoder key,
                    // that object's fields are used instead of the top level.
                    JSONObject data = json.optJSONObject(PairDecoder.decodePair("", ""));
                    if (data != null) {
                        json = data;
                    }
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString gives each value as text, and nested objects and arrays as
                        // their JSON.
                        userInfo.putString(key, json.optString(key));
                    }
                } catch (Exception e) {
                    // An unparsable response still reaches the listener, carrying only the values
                    // added below.
                    e.printStackTrace();
                }
                // These are added after the server fields, so they replace any server field under
                // the same key.
                userInfo.putString(PairDecoder.decodePair("", ""), phone);
                userInfo.putString(PairDecoder.decodePair("", ""), password);
                userInfo.putString(PairDecoder.decodePair("", ""), referral);
                if (resultListener != null) {
                    resultListener.onResult(userInfo);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Re-enables the form before showing the failure message.
                setSubmitting(false);
                showLoading2(message);
            }
        });
    }

    public final void setSubmitting(boolean submitting) {
        this.submitting = submitting;
        // INVISIBLE rather than GONE keeps the layout from shifting.
        progressBar.setVisibility(submitting ? View.VISIBLE : View.INVISIBLE);
        submitButton.setEnabled(!submitting);
    }
}
