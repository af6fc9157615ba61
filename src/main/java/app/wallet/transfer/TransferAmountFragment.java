/*
 * The fragment moves an amount between a normal wallet and a UT wallet, and walletType sets the
 * direction. initView binds the views and click handlers. initData creates the AccountApi, then
 * initAmountList wires the percentage grid and loads wallet info behind a loading dialog.
 * applyWalletInfo copies the response into rate, wallet and balance fields, which
 * refreshWalletView and submitTransfer read later. A transfer runs through submitTransfer,
 * validateAmount and showConfirmDialog, and confirming calls submitRedeem. On success it sets
 * transferred, posts an RxBus event and reloads wallet info.
 */
package app.wallet.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.AccountApi;
import app.transfer2.TransferAmountAdapter;
import app.MainApplication;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.ui.LoadingDialog;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.product.ProductManager;

import com.base.common.ActivityManager;
import com.base.common.TipsDialog;

import app.config.ReportCallback;

import app.json.JsonUtils;

import util.StringUtils;

import bus.RxBus;

import click.ClickGuard;

import edit.EditClearBinder;


import guy.area.service.flow.AtmosphereFabric;

import hyh.ph.bn.R;

import app.recycler.BaseRecyclerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import pale.car.grandmother.distribution.BaseballLoose;

import very.gear.strike.favorite.SymbolManner;

/**
 * One onClick method serves all four clickable views registered in initView, and switches on the
 * view id.
 */
public class TransferAmountFragment extends BaseFragment implements View.OnClickListener {

    public AtmosphereFabric walletFromView, walletToView, goTransferView;
    public BaseballLoose amountInput;
    public TransferAmountAdapter amountAdapter;
    public RecyclerView amountList;
    /**
     * These four entries feed the four-column grid, and a tapped position indexes this list to
     * pick the percentage.
     */
    public List<Integer> percentages = new ArrayList<>(Arrays.asList(25, 50, 75, 100));
    public TextView inputAllView, availableValue, availableUnit;
    public View switchView, autoSetView;
    public AccountApi transferPresenter;
    /**
     * Both rates stay empty until a response carries a non-empty value, and submitTransfer parses
     * them with a fallback of 1.0.
     */
    public String normalRate = "";
    public String utRate = "";
    public ParamMap normalWallet = null;
    public ParamMap utWallet = null;
    /**
     * Set with optDouble, so a missing or non-numeric value becomes NaN.
     */
    public double balance = 0;
    /**
     * Read as an int from normalWallet, and only when that wallet object is present in the
     * response.
     */
    public int precision = 0;
    /**
     * These three strings hold either the number from the response or a decoded placeholder, and
     * refreshWalletView puts them on screen.
     */
    public String normalBalance = "";
    public String utBalance = "";
    public String availableBalance = "";
    /**
     * Set to true only in the redeem success callback and read through isTransferred.
     */
    public boolean transferred = false;

    /**
     * Kept so the redeem callbacks can report the result to the open dialog, and set back to null
     * when the dialog is dismissed.
     */
    public TransferConfirmDialog confirmDialog = null;

    /**
     * Starts as NORMAL, is replaced in onCreate from the arguments and is flipped by the switch
     * button.
     */
    public SymbolManner.WalletType walletType = SymbolManner.WalletType.NORMAL;

    public static TransferAmountFragment newInstance(SymbolManner.WalletType walletType) {
        TransferAmountFragment fragment = new TransferAmountFragment();
        Bundle args = new Bundle();
        // onCreate reads the type back with the same decoded key, so both keys must stay
        // identical.
        args.putSerializable(PairDecoder.decode("", ""), walletType);
        fragment.setArguments(args);

        return fragment;
    }

    @SuppressLint({"HandlerLeak", "DefaultLocale"})
    public final void initAmountList() {
        // The handler acts only on message 100302: if the typed amount is larger than the shown
        // available value it shows a toast, and the input is left as it is.
        EditClearBinder.bind(amountInput, R.id.iv_clean_amount, new Handler() {
            @SuppressLint({"StringFormatMatches", "HandlerLeak"})
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100302:
                        if (parseAmount(String.valueOf(amountInput.getText()), 0.0) > parseAmount(String.valueOf(availableValue.getText()), 0.0)) {
                            showToast(MainApplication.getAppString(R.string.transfer_value_error));
                            return;
                        }
                }
            }
        });

        amountAdapter = new TransferAmountAdapter(getContext(), percentages);
        // Four columns in a vertical grid put all four percentage buttons in one row.
        amountList.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        amountList.setAdapter(amountAdapter);
        amountAdapter.setOnItemClickListener((helper, view, position) -> fillPercentAmount(helper, view, position));

        // The dialog cannot be cancelled by the user, and both callbacks in loadWalletInfo dismiss
        // it.
        LoadingDialog.showNonCancelable(activity);
        loadWalletInfo();
    }

    /**
     * Takes the shown available value times the tapped percentage, so available 200 at position 1
     * (50) gives 100.0, formatted with the decoded pattern.
     */
    private void fillPercentAmount(BaseRecyclerAdapter helper, View view, int position) {
        Double available = parseAmount(String.valueOf(availableValue.getText()), 0.0);
        Double percentAmount = available * percentages.get(position) / 100.0;

        amountInput.setText(String.format(PairDecoder.decode("", ""), percentAmount));
        String text = amountInput.getText().toString();
        // Puts the cursor after the filled text so the user can keep editing from the end.
        if (text.length() > 0) {
            amountInput.setSelection(text.length());
        }
        amountInput.setFocusable(true);
        amountInput.requestFocus();
    }

    /**
     * The over-balance check runs first. For example, input 150 against available 100 gives the
     * first toast, and input 0 passes that check but fails the empty-or-zero check.
     */
    public final boolean validateAmount() {
        // Amount exceeds the available balance.
        if (parseAmount(String.valueOf(amountInput.getText()), 0.0) > parseAmount(String.valueOf(availableValue.getText()), 0.0)) {
            showToast(MainApplication.getAppString(R.string.transfer_value_error));
            return false;
        }

        // Amount is empty or zero.
        if (String.valueOf(amountInput.getText()).isEmpty() || parseAmount(String.valueOf(amountInput.getText()), 0.0) == 0) {
            showToast(MainApplication.getAppString(R.string.transfer_value_error2));
            return false;
        }

        return true;
    }

    /**
     * A null response leaves every field and the view unchanged. Otherwise each part is applied
     * only if its key is present, so values from an earlier response can survive.
     */
    public final void applyWalletInfo(Object data) {
        JSONObject response = (JSONObject) data;
        if (response != null) {
            // A rate is overwritten only when the nested value is non-empty, so an empty string
            // keeps the previous rate.
            if (response.optJSONObject(PairDecoder.decode("", "")) != null) {
                if (!TextUtils.isEmpty(response.optJSONObject(PairDecoder.decode("", "")).optString(MainApplication.getAppString(R.string.app_tmp_title7)))) {
                    normalRate = response.optJSONObject(PairDecoder.decode("", "")).optString(MainApplication.getAppString(R.string.app_tmp_title7));
                }
            }
            if (response.optJSONObject(PairDecoder.decode("", "")) != null) {
                if (!TextUtils.isEmpty(response.optJSONObject(PairDecoder.decode("", "")).optString(MainApplication.getAppString(R.string.app_tmp_title8)))) {
                    utRate = response.optJSONObject(PairDecoder.decode("", "")).optString(MainApplication.getAppString(R.string.app_tmp_title8));
                }
            }

            balance = response.optDouble(PairDecoder.decode("", ""));

            // isNull is true for a missing key and for JSON null, so the wallet map is built only
            // when real data exists.
            if (!response.isNull(PairDecoder.decode("", ""))) {
                normalWallet = new ParamMap();
                JsonUtils.fillFromJson(normalWallet, response.optJSONObject(PairDecoder.decode("", "")));

                precision = normalWallet.getInt(PairDecoder.decode("", ""));
            }

            if (!response.isNull(PairDecoder.decode("", ""))) {
                utWallet = new ParamMap();
                JsonUtils.fillFromJson(utWallet, response.optJSONObject(PairDecoder.decode("", "")));
            }

            if (!response.isNull(PairDecoder.decode("", ""))) {
                JSONObject walletInfo = response.optJSONObject(PairDecoder.decode("", ""));
                // When the balance key is null, a decoded placeholder is stored instead of a
                // number.
                if (!walletInfo.isNull(PairDecoder.decode("", ""))) {
                    normalBalance = String.valueOf(walletInfo.optDouble(PairDecoder.decode("", "")));
                } else {
                    normalBalance = PairDecoder.decode("", "");
                }

                if (!walletInfo.isNull(PairDecoder.decode("", ""))) {
                    utBalance = String.valueOf(walletInfo.optDouble(PairDecoder.decode("", "")));
                } else {
                    utBalance = PairDecoder.decode("", "");
                }
            }

            if (!response.isNull(PairDecoder.decode("", ""))) {
                JSONObject walletInfo = response.optJSONObject(PairDecoder.decode("", ""));
                if (!walletInfo.isNull(PairDecoder.decode("", ""))) {
                    availableBalance = String.valueOf(walletInfo.optDouble(PairDecoder.decode("", "")));
                } else {
                    availableBalance = PairDecoder.decode("", "");
                }
            }

            // The view is redrawn from the new fields, which also clears the amount input.
            refreshWalletView();
        }
    }

    /**
     * Returns what StringUtils.parseFloatSafe gives, and returns fallback only when that call
     * throws NumberFormatException.
     */
    public final double parseAmount(String value, Double fallback) {
        try {
            return StringUtils.parseFloatSafe(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    public final void showConfirmDialog(Activity activity, SymbolManner.WalletType walletType, String amount, String utAmount) {
        // Reports status 24 when the confirm dialog opens, and onDialogConfirmed reports 25 when
        // it is accepted.
        transferPresenter.reportVersionStatus(24);
        confirmDialog = new TransferConfirmDialog(activity, utWallet, walletType, amount, utAmount, b -> onDialogConfirmed(b));
        confirmDialog.show();
        // The dismiss listener clears confirmDialog so a late redeem callback skips notifying a
        // closed dialog.
        confirmDialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));
    }

    private void onDialogDismissed(DialogInterface dialog) {
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    /**
     * The Boolean is not read, so any confirm callback starts submitRedeem.
     */
    private void onDialogConfirmed(Boolean b) {
        transferPresenter.reportVersionStatus(25);
        submitRedeem();
    }

    /**
     * Offers a continue button and an OK button, and only continue goes on to the transfer.
     */
    public final void showTransferTip(Activity activity) {
        TipsDialog.Builder transDialog = new TipsDialog.Builder();
        transDialog.setMessage(MainApplication.getAppString(R.string.transfer_tip));
        transDialog.setButton1Text(MainApplication.getAppString(R.string.transfer_continue));
        transDialog.setButton3Text(MainApplication.getAppString(R.string.btn_ok));

        TipsDialog dialog = transDialog.build(activity);
        dialog.setClickListener(type -> onTipButtonClicked(dialog, type));
        dialog.show();
    }

    private void onTipButtonClicked(TipsDialog dialog, int type) {
        if (type == R.id.tv_dialog_btn1) {
            dialog.dismiss();
            submitTransfer();
        } else {
            dialog.dismiss();
        }
    }

    public final void submitTransfer() {
        if (validateAmount()) {
            String amount = amountInput.getText().toString();

            // The rate follows the current direction. For example, amount 10 with rate 0.5 gives
            // 5.0, which is passed to formatWithDigits with 2 digits as the converted amount.
            Double rate = walletType == SymbolManner.WalletType.UT ? parseAmount(utRate, 1.0) : parseAmount(normalRate, 1.0);
            rate = parseAmount(amount, 1.0) * rate;

            showConfirmDialog(activity, walletType, amount, NumberUtils.formatWithDigits(2, rate));
        }
    }

    public void submitRedeem() {
        String toWallet = "";
        // UT direction sends type 2 with the USD label as target, and NORMAL sends type 1 with the
        // UT label.
        int transType = 2;

        if (walletType == SymbolManner.WalletType.UT) {
            toWallet = MainApplication.getAppString(R.string.deposit_crypto_usd);
            transType = 2;
        } else {
            toWallet = MainApplication.getAppString(R.string.deposit_crypto_ut);
            transType = 1;
        }

        // The amount is read again when the user confirms, so it is whatever the input holds at
        // that moment.
        String amount = amountInput.getText().toString();

        transferPresenter.redeemCode(activity, transType, toWallet, amount, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                // Marked before the dialog is told, so isTransferred reports true even if the
                // dialog is already gone.
                transferred = true;
                if (confirmDialog != null) {
                    confirmDialog.onTransferSucceeded();
                }
                // Tells other subscribers on the bus that a transfer finished.
                RxBus.getInstance().post(PairDecoder.decode("", ""), true);

                // Refresh wallet info.
                loadWalletInfo();
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the server message is shown as a toast, and the open dialog is told
                // the transfer failed.
                showToast(msg);
                if (confirmDialog != null) {
                    confirmDialog.onTransferFailed();
                }
            }
        });
    }

    public final void refreshAfterTransfer() {
    }

    public final void refreshWalletView() {
        // Clearing the input and the selection (position -1) stops an old amount from carrying
        // over after a switch or a reload.
        amountInput.setText("");
        if (amountAdapter != null) {
            amountAdapter.setSelectedPosition(-1);
        }

        if (walletType == SymbolManner.WalletType.NORMAL) {
            walletFromView.setEncodeText(R.string.wallet_normal_title);
            walletToView.setEncodeText(R.string.wallet_ut_title);
            goTransferView.setEncodeText(R.string.transfer_to_ut);

            amountInput.setEncodeHint(R.string.depo_draw_hint1);

            // If the balance string is empty, a decoded placeholder is shown instead.
            if (TextUtils.isEmpty(availableBalance)) {
                availableValue.setText(PairDecoder.decode("", ""));
            } else {
                availableValue.setText(availableBalance);
            }

            // The unit label follows the source wallet: USD in the NORMAL direction and UT in the
            // other.
            availableUnit.setText(MainApplication.getAppString(R.string.deposit_crypto_usd));

        } else {
            walletFromView.setEncodeText(R.string.wallet_ut_title);
            walletToView.setEncodeText(R.string.wallet_normal_title);
            goTransferView.setEncodeText(R.string.transfer_to_normal);

            amountInput.setEncodeHint(R.string.depo_draw_hint2);

            if (TextUtils.isEmpty(normalBalance)) {
                availableValue.setText(PairDecoder.decode("", ""));
            } else {
                availableValue.setText(utBalance);
            }

            availableUnit.setText(MainApplication.getAppString(R.string.deposit_crypto_ut));
        }
    }

    /**
     * Lets the host check whether any transfer succeeded while this fragment was open.
     */
    public boolean isTransferred() {
        return transferred;
    }

    @Override
    public void initView() {
        walletFromView = (AtmosphereFabric) rootView.findViewById(R.id.tv_wallet_from);
        walletToView = (AtmosphereFabric) rootView.findViewById(R.id.tv_wallet_to);
        amountInput = (BaseballLoose) rootView.findViewById(R.id.et_amount_input);
        amountList = (RecyclerView) rootView.findViewById(R.id.rv_amount);
        inputAllView = (TextView) rootView.findViewById(R.id.tv_input_all);
        availableValue = (TextView) rootView.findViewById(R.id.tv_available_value);
        availableUnit = (TextView) rootView.findViewById(R.id.tv_available_unit);
        goTransferView = (AtmosphereFabric) rootView.findViewById(R.id.tv_go_transfer);
        switchView = rootView.findViewById(R.id.iv_switch);
        autoSetView = rootView.findViewById(R.id.tv_wallet_auto_set);

        inputAllView.setOnClickListener(this);
        goTransferView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        autoSetView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The input limits are set before the presenter is created and the list is initialised.
        amountInput.setDigits(15, 12, 2);
        // The presenter must exist before initAmountList, because loadWalletInfo calls it there.
        transferPresenter = new AccountApi(activity);
        transferPresenter.reportVersionStatus(21);

        initAmountList();
    }

    @Override
    public void initListener() {
        // Observes a sticky ParamMap event on the main thread, and the subscription is stored so
        // the fragment can dispose of it.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decode("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walletInfo -> onWalletUpdated(walletInfo)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, walletType keeps its NORMAL default.
            walletType = (SymbolManner.WalletType) getArguments().getSerializable(PairDecoder.decode("", ""));
        }
    }

    /**
     * Both the success and the failure path dismiss the loading dialog before doing anything else.
     */
    public void loadWalletInfo() {
        transferPresenter.queryWalletInfo(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                LoadingDialog.dismissCurrent();
                applyWalletInfo(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                LoadingDialog.dismissCurrent();
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that come too fast after the previous one are dropped, so one tap cannot open two
        // confirm dialogs.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_input_all:

                // Copies the shown available text into the input as it is, placeholder included.
                amountInput.setText(String.valueOf(availableValue.getText()));
                String text = amountInput.getText().toString();
                if (text.length() > 0) {
                    amountInput.setSelection(text.length());
                }
                amountInput.setFocusable(true);
                amountInput.requestFocus();

                break;

            case R.id.tv_go_transfer:

                // In the NORMAL direction, a non-empty product list shows the tip first, and every
                // other case submits directly.
                if (walletType == SymbolManner.WalletType.NORMAL && ProductManager.getInstance().mainList.size() > 0) {
                    showTransferTip(activity);
                } else {
                    submitTransfer();
                }

                break;

            case R.id.iv_switch:

                // Switching flips the direction and redraws from the stored balances without
                // fetching new data.
                if (walletType == SymbolManner.WalletType.NORMAL) {
                    walletType = SymbolManner.WalletType.UT;
                } else {
                    walletType = SymbolManner.WalletType.NORMAL;
                }

                refreshWalletView();
                break;

            case R.id.tv_wallet_auto_set:
                ActivityManager.showTransferSettingActivity(activity);
                break;
        }
    }

    /**
     * Runs for each sticky wallet event and passes it on to refreshAfterTransfer.
     */
    private void onWalletUpdated(ParamMap walletMap) throws Exception {
        refreshAfterTransfer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
