/*
 * Shows the details of one deposit draw request, taken from a ParamMap passed in the fragment
 * arguments, and submits it when the user taps the submit button. newInstance stores the map in a
 * Bundle, and setArguments reads it back into data. initView finds the views and registers the
 * click listener. initData then creates the AccountApi and fills the views through bindData, so
 * initView must run first. A tap passes a fast-click guard and calls submitDraw. submitDraw shows
 * a spinner and sends the displayed amount. A success with a result opens a blocking dialog that
 * finishes the activity with a result code, and a failure shows the error and restores the button.
 */
package app.deposit;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.MainApplication;
import app.account2.AccountApi;
import app.base.BaseFragment;
import click.ClickGuard;
import app.config.Callback2;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import tracking.EventTracker;
import app.ui.DialogClickListener;
import com.base.common.TipsDialog;

import hyh.ph.bn.R;

public class DepositDrawResultFragment extends BaseFragment implements View.OnClickListener {

    public String argKey = PairDecoder.decodePair("", "");

    public TextView accountNo;
    public TextView accountBank;
    public TextView accountName;
    public TextView inputMoney;
    public TextView chargeView;
    public TextView exchangeValue;
    public TextView signInButton;
    public ProgressBar progressBar;

    public AccountApi presenter;
    public ParamMap data;

    /**
     * Set by showLoading and cleared by hideLoading; submitDraw returns early while it is true, so
     * taps during a running request send nothing.
     */
    public boolean loading = false;

    public Callback2 callback;
    public View layoutContent;
    public View btnLayout;

    /**
     * The map goes into the Bundle under a decoded key, and setArguments reads it back with its
     * own decoded key, so both keys must stay equal or data ends up null.
     */
    public static DepositDrawResultFragment newInstance(ParamMap data) {
        DepositDrawResultFragment fragment = new DepositDrawResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PairDecoder.decodePair("", ""), data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Runs on every setArguments call, so data is already filled before initView and initData
        // use it.
        data = getArguments().getParcelable(PairDecoder.decodePair("", ""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_depo_draw_result;
    }

    @Override
    public void initView() {
        layoutContent = rootView.findViewById(R.id.layout_content);
        accountNo = rootView.findViewById(R.id.account_no);
        accountBank = rootView.findViewById(R.id.account_bank);
        accountName = rootView.findViewById(R.id.account_name);
        inputMoney = rootView.findViewById(R.id.input_money);
        chargeView = rootView.findViewById(R.id.charge_view);
        exchangeValue = rootView.findViewById(R.id.exchange_value);
        btnLayout = rootView.findViewById(R.id.btn_layout);
        signInButton = rootView.findViewById(R.id.sign_in_button);
        progressBar = rootView.findViewById(R.id.sign_in_progress);
        signInButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // presenter is only assigned here, so submitDraw depends on initData having run.
        presenter = new AccountApi(getActivity());
        bindData(data);
    }

    @Override
    public void onClick(View view) {
        int id =  view.getId();
        // The throttle check comes before the id check, so a rapid second tap on any view is
        // dropped.
        if (ClickGuard.isFastClick()){
            return;
        }
        if (id == R.id.sign_in_button){
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
            submitDraw();
        }

    }

    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        signInButton.setText(MainApplication.getAppString(R.string.btn_submit));
        loading = false;
    }

    /**
     * Each view gets the string stored under its own decoded key. With null data the views keep
     * their current text, but hideLoading still resets the button and the loading flag.
     */
    public void bindData(ParamMap data) {
        this.data = data;
        if (this.data != null) {
            accountNo.setText(this.data.getString(PairDecoder.decodePair("", "")));
            accountBank.setText(this.data.getString(PairDecoder.decodePair("", "")));
            accountName.setText(this.data.getString(PairDecoder.decodePair("", "")));
            inputMoney.setText(this.data.getString(PairDecoder.decodePair("", "")));
            chargeView.setText(this.data.getString(PairDecoder.decodePair("", "")));
            exchangeValue.setText(this.data.getString(PairDecoder.decodePair("", "")));
        }
        hideLoading();
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // The label is cleared so only the spinner shows, and hideLoading puts the submit text
        // back.
        signInButton.setText("");
        loading = true;
    }

    public final void submitDraw() {
        if (loading) {
            return;
        }
        if (presenter != null) {
            presenter.reportVersionStatus(16);
        }
        showLoading();
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        // The amount comes from the text that bindData copied from data, so the value sent is the
        // one on screen.
        String input_money = inputMoney.getText().toString();
        presenter.submitVerification2(activity, input_money, data.getString(PairDecoder.decodePair("", "")), new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                EventTracker.getInstance().track(PairDecoder.decodePair("", "") + data, false, true);
                // Only a non-null result opens the confirmation dialog.
                if (data != null) {
                    TipsDialog.Builder builder = new TipsDialog.Builder();
                    builder.setCloseVisible(false);
                    builder.setMessage(MainApplication.getAppString(R.string.depo_draw_result3,
                            DepositDrawResultFragment.this.data.getString(PairDecoder.decodePair("", ""))));
                    builder.setButton1Text(MainApplication.getAppString(R.string.btn_back));
                    final TipsDialog dialog = builder.build(activity);
                    dialog.setClickListener(new DialogClickListener() {
                        @Override
                        public void onClick(int id) {
                            if (id == R.id.tv_dialog_btn1) {
                                dialog.dismiss();
                                // Result code 213 goes back to the hosting activity before it
                                // closes.
                                activity.setResult(213);
                                activity.finish();
                            }
                        }
                    });
                    // The dialog can't be cancelled and has no close button, so its one button is
                    // the only way out.
                    dialog.setCancelable(false);
                    dialog.show();

                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                }
            }

            @Override
            public void onFailure(String msg, String errorMsg) {
                // The message is shown only while the fragment is resumed, visible and attached,
                // so a late reply after the user leaves shows nothing, though hideLoading below
                // still runs.
                if (isResumed() && isVisible() && getActivity() != null) {
                    if (!"".equals(errorMsg)) {
                        showLoading2(errorMsg);
                    }
                }
                hideLoading();
            }
        });
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
}
