/*
 * Bank-card submit page. The host passes in images and a card order through setSubmitData, and a
 * result callback through setSubmitListener. The user then picks a bank from a dialog built on
 * first use and fills in the name and number. startSubmit checks the three fields, marks the page
 * as submitting and sends everything through the AccountApi presenter. With no presenter it stops
 * in the submitting state, and retrySubmit, once given a presenter, sends it again. The submitting
 * flag drives the button through refreshSubmitPage, and clearSubmit resets the fields and state so
 * the page can be reused.
 */
package visit.memory.being.voter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import app.MainApplication;
import app.account2.AccountApi;
import app.bank3.BankSelectDialog;
import app.base.BaseFragment;
import app.config.Callback2;
import app.config.ReportCallback;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.WeighBalance;

/**
 * 银行卡资料的提交页: 选银行, 填户名与卡号, 与资料页交来的图片和卡的序号一起提交, 结果交给提交回调
 */
public class JobCommercial extends BaseFragment {

    /**
     * Replaced by a copy in setSubmitData, emptied by clearSubmit, and sent as is with the
     * request.
     */
    public ArrayList<WeighBalance> submitImages = new ArrayList<>();
    public int bankOrder;
    /**
     * True from a passed check until the request answers. It also stays true while no presenter
     * exists yet, which is the state retrySubmit looks for.
     */
    public boolean submitting = false;
    public Callback2<Integer> submitListener;
    public AccountApi presenter;
    /**
     * Code chosen in the bank dialog. It stays empty until a bank is picked, and an empty code
     * blocks startSubmit.
     */
    public String bankCode = "";
    public TextView bankText, submitButton;
    public EditText nameInput, numberInput;
    public BankSelectDialog bankDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kyc_userinfo_backinfo_submit;
    }

    @Override
    public void initView() {
        bankText = rootView.findViewById(R.id.backinfo_bank);
        nameInput = rootView.findViewById(R.id.backinfo_name);
        numberInput = rootView.findViewById(R.id.backinfo_number);
        submitButton = rootView.findViewById(R.id.sign_in_button);
        bankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused after that. Each selection
                // overwrites bankCode and shows the bank name.
                if (bankDialog == null) {
                    bankDialog = new BankSelectDialog(getActivity(), false, true, new BankSelectDialog.BankSelectListener() {
                        @Override
                        public void onSelected(String code, String name) {
                            bankCode = code;
                            bankText.setText(name);
                        }
                    });
                }
                bankDialog.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubmit();
            }
        });
    }

    @Override
    public void initData() {
    }

    public void setSubmitListener(Callback2<Integer> submitListener) {
        this.submitListener = submitListener;
    }

    public void setSubmitData(ArrayList<WeighBalance> images, int bankOrder) {
        // Copies the list, so later changes to the caller's list do not reach the request; the
        // image objects themselves are shared. A null list throws.
        submitImages = new ArrayList<>(images);
        this.bankOrder = bankOrder;
    }

    /**
     * Needs initView to have run, since it writes to the views. It resets bankOrder to 0 and
     * clears the flag, but does not call refreshSubmitPage.
     */
    public void clearSubmit() {
        submitImages.clear();
        bankOrder = 0;
        submitting = false;
        bankCode = "";
        bankText.setText("");
        nameInput.setText("");
        numberInput.setText("");
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    /**
     * Values are trimmed before the check, so a name of only spaces counts as empty: the
     * empty-field toast shows and the button is re-enabled.
     */
    public void startSubmit() {
        String name = nameInput.getText().toString().trim();
        String number = numberInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankCode) || TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            submitting = false;
            refreshSubmitPage();
            showToast(MainApplication.getAppString(R.string.kyc_userinfo_backinfo_empty));
            return;
        }
        submitting = true;
        refreshSubmitPage();
        // 还没有请求对象时留在提交中, 页面重试时 (retrySubmit) 接着提交
        if (presenter == null) {
            return;
        }
        // Both outcomes clear submitting and restore the button first. Only success reports
        // bankOrder to submitListener; a failure shows the server's message.
        presenter.submitBankInfo(bankOrder, bankCode, name, number, submitImages, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                submitting = false;
                refreshSubmitPage();
                if (submitListener != null) {
                    submitListener.onResult(bankOrder);
                }
                showToast(MainApplication.getAppString(R.string.kyc_userinfo_backinfo_status1));
            }

            @Override
            public void onFailure(String code, String msg) {
                submitting = false;
                refreshSubmitPage();
                showToast(msg);
            }
        });
    }

    /**
     * Stores the presenter and resumes a submit that startSubmit left waiting. When nothing is
     * pending it only stores the presenter.
     */
    public void retrySubmit(AccountApi helper) {
        presenter = helper;
        if (submitting) {
            startSubmit();
        }
    }

    /**
     * Disables the button while submitting and swaps its text between the in-progress tip and the
     * submit label.
     */
    public void refreshSubmitPage() {
        submitButton.setEnabled(!submitting);
        submitButton.setText(submitting ? R.string.kyc_userinfo_backinfo_tips2 : R.string.btn_submit);
    }
}
