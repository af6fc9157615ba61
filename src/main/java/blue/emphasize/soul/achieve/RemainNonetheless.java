/*
 * Fragment form that collects a name, a code and an address and submits them via the AccountApi
 * set by the host, together with the list handed in through setWeighBalances. Inputs update the
 * submit button and layout highlights through EditClearBinder handlers. A tap on the button checks
 * the network, the refresh interval and the code length before submit shows a spinner and calls
 * the presenter. Success opens a result dialog whose button reports back through the Callback2,
 * and failure shows a toast.
 */
package blue.emphasize.soul.achieve;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.account2.AccountApi;
import app.MainApplication;
import app.base.BaseFragment;
import app.config.Callback2;
import app.config.ReportCallback;
import com.base.common.TipsDialog;
import edit.EditClearBinder;
import guy.bill.historic.purpose.RealSpot;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.WeighBalance;
import java.util.ArrayList;
import account.NetworkUtils;
import text.CodeTransformationMethod;
import app.order6.DateUtils;
import app.ui.DialogClickListener;

public class RemainNonetheless extends BaseFragment {
    public String defaultText = "";
    // 布局
    public View nameLayout, codeLayout, addressLayout, userInfoLayout;
    public ProgressBar progressBar;
    public TextView submitButton;
    public RealSpot nameInput, codeInput, addressInput;

    public boolean loading = false, submitted = false;
    public AccountApi presenter;
    public TipsDialog resultDialog;

    public Callback2 callback;
    public ArrayList<WeighBalance> weighBalances;


    /**
     * The dialog is created once and cached, so the success or failure icon and title come from
     * the first call; later calls only show it again.
     */
    public final void showResultDialog(boolean result) {
        if (resultDialog == null) {
            TipsDialog.Builder builder = new TipsDialog.Builder().setMessage(MainApplication.getAppString(R.string.login_title_register2_tips2_new));
            if (result) {
                builder.setIconRes(R.mipmap.theme_dialog_success);
                builder.setTitle(MainApplication.getAppString(R.string.kyc_userinfo_suc_tips));
            } else {
                builder.setIconRes(R.mipmap.theme_dialog_fail);
                builder.setTitle(MainApplication.getAppString(R.string.kyc_userinfo_fail_tips));
            }
            builder.setButton1Text(MainApplication.getAppString(R.string.btn_back));
            resultDialog = builder.build(getActivity());
            resultDialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int viewId) {
                    // Only this button dismisses the dialog, and it reports an empty result to the
                    // callback when one is set.
                    if (viewId == R.id.tv_dialog_btn1) {
                        resultDialog.dismiss();
                        if (callback != null) {
                            callback.onResult("");
                        }
                    }
                }
            });
        }
        resultDialog.show();
    }

    /**
     * Blanks the button text while the progress bar is visible; hideLoading restores both.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setText("");
    }

    /**
     * Inputs are trimmed here, unlike in updateSubmitButton. With no presenter set, nothing
     * happens and no spinner appears.
     */
    public final void submit() {
        String name = nameInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        if (presenter != null) {
            showLoading();
            // The argument order matters: code comes first, then name, address and the current
            // weighBalances list.
            presenter.submitWeighing(code, name, address, weighBalances, new ReportCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // Any exception from building the dialog is swallowed so that hideLoading
                    // always runs afterwards.
                    try {
                        showResultDialog(true);
                    } catch (Exception e) {
                    }
                    hideLoading();
                }

                @Override
                public void onFailure(String code, String Text) {
                    // Concatenating with an empty string turns a null message into the text null
                    // instead of throwing.
                    showToast("" + Text);
                    hideLoading();
                }
            });
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initView() {
        // Views must be looked up before the handlers are bound, because each handler uses fields
        // set by initViews.
        initViews();
        EditClearBinder.bind(codeInput, R.id.code_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_TEXT_CHANGED: //内容改变
                        updateSubmitButton();
                        break;
                    case EditClearBinder.MSG_FOCUS_GAINED: //获取焦点
                        codeLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST: //失去焦点
                        codeLayout.setSelected(false);
                        break;
                }
            }
        });
        EditClearBinder.bind(nameInput, R.id.login_name_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_TEXT_CHANGED: //内容改变
                        updateSubmitButton();
                        break;
                    case EditClearBinder.MSG_FOCUS_GAINED: //获取焦点
                        nameLayout.setSelected(true);
                        // Gaining focus on the name field validates the code, so a bad code length
                        // is reported as soon as the name field is focused.
                        checkInput();
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST: //失去焦点
                        nameLayout.setSelected(false);
                        break;
                }
            }
        });
        EditClearBinder.bind(addressInput, R.id.login_address_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_TEXT_CHANGED: //内容改变
                        updateSubmitButton();
                        break;
                    case EditClearBinder.MSG_FOCUS_GAINED: //获取焦点
                        addressLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST: //失去焦点
                        addressLayout.setSelected(false);
                        break;
                }
            }
        });

        // Sets the initial button state before any text has changed.
        updateSubmitButton();
    }

    /**
     * An empty code passes. Otherwise its trimmed length must be between 15 and 18 inclusive: 14
     * characters shows a toast and returns false, while 18 returns true.
     */
    public final boolean checkInput() {
        String codeEt = codeInput.getText().toString().trim();

        if (codeEt.length() > 0) {
            if (codeEt.length() < 15 || codeEt.length() > 18) {
                showToast(MainApplication.getAppString(R.string.id_veri));
                return false;
            }
        }
        return true;
    }

    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        submitButton.setText(MainApplication.getAppString(R.string.btn_submit));
    }

    @Override
    public void initData() {

    }

    public final void initViews() {
        submitButton = (TextView) rootView.findViewById(R.id.sign_in_button);
        progressBar = (ProgressBar) rootView.findViewById(R.id.sign_in_progress);
        codeInput = (RealSpot) rootView.findViewById(R.id.codeEditText);
        codeInput.setTransformationMethod(new CodeTransformationMethod());
        nameInput = (RealSpot) rootView.findViewById(R.id.login_name);
        addressInput = (RealSpot) rootView.findViewById(R.id.login_address);

        codeLayout = rootView.findViewById(R.id.code_layout);
        codeInput.setTextFilter();
        nameLayout = rootView.findViewById(R.id.login_name_layout);
        addressLayout = rootView.findViewById(R.id.login_address_layout);
        userInfoLayout = rootView.findViewById(R.id.userinfo_layout);

        // Checks run in order and stop at the first failure: network, then
        // DateUtils.checkRefreshInterval (a true result blocks the tap), then code length, and
        // finally submit.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.checkNetworkOrShowTip()) {
                    showToast(MainApplication.getAppString(R.string.no_network_error2));
                    return;
                }
                if (DateUtils.checkRefreshInterval()) {
                    return;
                }
                if (!checkInput()) {
                    return;
                }
                submit();
            }
        });

    }

    /**
     * Uses untrimmed text, so whitespace-only input enables the button, and the address is not
     * required. Clickability and background are switched together.
     */
    public void updateSubmitButton() {
        String name = nameInput.getText().toString();
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        } else {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kyc_userinfo_card2;
    }

    /**
     * Must be set before a submit, because submit does nothing while it is null.
     */
    public void setPresenter(AccountApi presenter) {
        this.presenter = presenter;
    }

    /**
     * Stored by reference and passed as-is to submitWeighing.
     */
    public void setWeighBalances(ArrayList<WeighBalance> weighBalances) {
        this.weighBalances = weighBalances;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
}
