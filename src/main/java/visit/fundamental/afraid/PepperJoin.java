/*
 * Second password-recovery step. It reads the new password twice, checks it locally, and sends it
 * to LoginManager with the account and code set on the fragment beforehand. On success a toast is
 * shown and the host activity closed; on failure the server's message is shown.
 */
package visit.fundamental.afraid;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.MainApplication;
import app.base.BaseFragment;
import app.config.LoginManager;
import app.config.ReportCallback;

import hyh.ph.bn.R;

/**
 * 找回密码的第二步: 页面把第一步校验过的账号与验证码交给它; 两次输入同一个新密码后重置, 成功后关闭页面
 */
public class PepperJoin extends BaseFragment {

    /**
     * The host page sets these before the submit button is used; otherwise the empty defaults are
     * sent as they are.
     */
    public String account = "";
    public String code = "";
    public EditText passwordInput, confirmInput;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_forget2;
    }

    @Override
    public void initView() {
        passwordInput = rootView.findViewById(R.id.forget_password);
        confirmInput = rootView.findViewById(R.id.forget_password2);
        rootView.findViewById(R.id.forget_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    @Override
    public void initData() {
    }

    public final void resetPassword() {
        // Both inputs are trimmed, so surrounding spaces neither fail the match nor reach the
        // server.
        String password = passwordInput.getText().toString().trim();
        String confirm = confirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            showToast(MainApplication.getAppString(R.string.forget_password_empty));
            return;
        }
        // The comparison is case-sensitive, so "Abc" and "abc" are rejected as different.
        if (!password.equals(confirm)) {
            showToast(MainApplication.getAppString(R.string.forget_password_differ));
            return;
        }
        LoginManager.getInstance().resetPassword(getActivity(), account, password, code, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                showToast(MainApplication.getAppString(R.string.yjgt_reset_pwd_success));
                // The activity may be gone by the time the callback runs; in that case finishing
                // is skipped.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
