/*
 * First step of password recovery: the user types an account, asks for an SMS code, then submits
 * the account and code for checking through LoginManager. Both buttons are wired in initView, so
 * sendCode and checkCode read the input fields bound there. The joined account and code reach
 * resultCallback only when the server accepts the code. Each failure just shows the server's
 * message.
 */
package blue.bone.ceremony.campus;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.MainApplication;
import app.base.BaseFragment;
import app.config.Callback2;
import app.config.LoginManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

/**
 * 找回密码的第一步: 输入账号, 取短信验证码, 校验验证码; 校验通过后回调 "账号+分隔+验证码", 由页面交给重置步骤
 */
public class LaughWeigh extends BaseFragment {

    /**
     * Receives the joined result; if it is unset, a passed check has no effect beyond the server
     * call.
     */
    public Callback2 resultCallback;
    public EditText accountInput, codeInput;

    public void setResultCallback(Callback2 resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_forget1;
    }

    @Override
    public void initView() {
        accountInput = rootView.findViewById(R.id.forget_account);
        codeInput = rootView.findViewById(R.id.forget_code);
        rootView.findViewById(R.id.forget_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        rootView.findViewById(R.id.forget_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Requires a non-empty trimmed account before asking LoginManager to send the code; success
     * and failure only show a toast.
     */
    public final void sendCode() {
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(MainApplication.getAppString(R.string.forget_account_empty));
            return;
        }
        LoginManager.getInstance().sendSmsCode(getActivity(), account, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                showToast(MainApplication.getAppString(R.string.forget_code_sent));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Checks the account first and then the code, stopping at the first empty one with its own
     * toast, so an empty account masks an empty code.
     */
    public final void checkCode() {
        final String account = accountInput.getText().toString().trim();
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(MainApplication.getAppString(R.string.forget_account_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(MainApplication.getAppString(R.string.forget_code_empty));
            return;
        }
        LoginManager.getInstance().checkVerifyCode(getActivity(), account, code, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                if (resultCallback != null) {
                    // Account and code are joined with the separator PairDecoder returns, account
                    // first and code last, so the receiver must split on that same separator.
                    resultCallback.onResult(account + PairDecoder.decodePair("", "") + code);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
