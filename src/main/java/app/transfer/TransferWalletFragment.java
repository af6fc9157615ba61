/*
 * Shows a wallet's asset value and interest details, with buttons to transfer, withdraw or open a
 * web page. initData creates the AccountApi, reports status 21, shows a non-cancelable loading
 * dialog and requests wallet info. The callback closes the dialog and then either parses the JSON
 * reply into fields and redraws the views, or shows the failure text. A Boolean event on the RxBus
 * runs the same request again. presenter must exist before any request, since requestWalletInfo
 * calls it directly.
 */
package app.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.account2.AccountApi;
import app.base.BaseFragment;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.MainApplication;
import app.ui.LoadingDialog;

import app.json.JsonUtils;
import bus.RxBus;
import click.ClickGuard;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

import very.gear.strike.favorite.SymbolManner;

public class TransferWalletFragment extends BaseFragment implements View.OnClickListener {
    public AccountApi presenter;
    /**
     * Both maps stay null until a response carries their objects; later responses without them
     * keep the old maps.
     */
    public ParamMap interestInfo = null, extraInfo = null;
    public TextView assetTitle, assetValue, interestValue1, interestValue2, interestValue3, divider1;
    public View interestLayout1;
    /**
     * Filled by dispatchResponse through optDouble, which yields NaN when the key is absent, so
     * the views can show "NaN".
     */
    public double interestAmount1 = 0, interestAmount2 = 0;
    /**
     * Only the value 1 shows the interest section; the field keeps its last value when a response
     * has no interest object.
     */
    public int interestState = 0;
    /**
     * Text forms of the wallet amounts; an empty assetText makes refreshAssetView show a
     * placeholder instead.
     */
    public String assetText = "", secondaryText = "";
    public TextView goTransferView, goWithdrawView;
    public TextView interBtn;
    public ProgressBar withdrawProgress;

    /**
     * The wallet type goes into the arguments under a key from PairDecoder and is stored as a
     * Serializable.
     */
    public static TransferWalletFragment newInstance(SymbolManner.WalletType walletType) {
        TransferWalletFragment fragment = new TransferWalletFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PairDecoder.decodePair("", ""), walletType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public void initView() {
        assetTitle = rootView.findViewById(R.id.tv_asset_title);
        assetValue = rootView.findViewById(R.id.tv_asset_value);
        interestValue1 = rootView.findViewById(R.id.tv_interest_value1);
        interestValue2 = rootView.findViewById(R.id.tv_interest_value2);
        interestValue3 = rootView.findViewById(R.id.tv_interest_value3);
        divider1 = rootView.findViewById(R.id.tv_div1);
        interBtn = rootView.findViewById(R.id.inter_btn);
        interestLayout1 = rootView.findViewById(R.id.inter_layout1);
        goTransferView = rootView.findViewById(R.id.tv_go_transfer);
        goTransferView.setOnClickListener(this);
        goWithdrawView = rootView.findViewById(R.id.tv_go_withdraw);
        goWithdrawView.setOnClickListener(this);
        withdrawProgress = rootView.findViewById(R.id.tv_withdraw_progress);

        // The interest button appears only when the config holds a non-empty string for this key;
        // otherwise it is hidden and gets no click listener.
        if (TextUtils.isEmpty(AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", "")))) {
            interBtn.setVisibility(View.GONE);
        } else {
            interBtn.setOnClickListener(this);
            interBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_wa;
    }

    @Override
    public void initData() {
        // presenter is created before loadData, because requestWalletInfo uses it without a null
        // check.
        presenter = new AccountApi(activity);
        presenter.reportVersionStatus(21);
        loadData();
    }

    @Override
    public void initListener() {
        // Each Boolean event reruns the wallet request on the main thread; the event's value is
        // ignored.
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        // The catch keeps an exception from reaching RxJava, where it would end
                        // the subscription and stop later refreshes.
                        try {
                            requestWalletInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard reports as fast are dropped before any screen opens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.inter_btn) {
            // The web page gets two string entries, the second holding the configured URL, plus
            // one boolean set to true.
            ParamMap paramMap = new ParamMap();
            String url = AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", ""));
            paramMap.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            paramMap.putString(PairDecoder.decodePair("", ""), url);
            paramMap.putBoolean(PairDecoder.decodePair("", ""), true);
            ActivityManager.showWebPageActivity(activity, paramMap);

        } else if (i == R.id.tv_go_transfer) {
            // Always opens the transfer screen for WalletType.UT, whatever type the arguments
            // hold.
            ActivityManager.showTransferActivity(activity, SymbolManner.WalletType.UT);

        } else if (i == R.id.tv_go_withdraw) {
            // Hands the withdraw view and its progress bar to ActivityManager together with
            // WalletType.UT.
            ActivityManager.showToDraw(activity, goWithdrawView, withdrawProgress, SymbolManner.WalletType.UT, PairDecoder.decodePair("", ""));

        }
    }

    public final void refreshAssetView(Boolean showValue) {
        // With no asset text a placeholder is shown; otherwise showValue picks between the amount
        // and another string, and a null showValue would throw on unboxing.
        if (TextUtils.isEmpty(assetText)) {
            assetValue.setText(PairDecoder.decodePair("", ""));
        } else {
            assetValue.setText(showValue ? assetText : PairDecoder.decodePair("", ""));
        }

        if (interestState == 1) {
            if (interestInfo != null) {
                interestValue3.setText(String.format(MainApplication.getAppString(R.string.transfer_interest_rate), interestInfo.getString(PairDecoder.decodePair("", ""))));
                NumberUtils.parseFloat(interestInfo.getString(PairDecoder.decodePair("", "")));
                NumberUtils.parseFloat(assetText);
            }

            // Doubles print in Java's default form: 12.5 stays 12.5, 0 becomes 0.0, and a missing
            // value becomes NaN.
            interestValue1.setText(interestAmount1 + "");
            interestValue2.setText(interestAmount2 + "");
            // The interest row and its divider are always shown or hidden together.
            interestLayout1.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
        } else {
            interestLayout1.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"HandlerLeak", "DefaultLocale"})
    public final void loadData() {
        // The user cannot cancel this dialog; both callbacks in requestWalletInfo close it.
        LoadingDialog.showNonCancelable(activity);
        requestWalletInfo();
    }

    public final void dispatchResponse(Object resData) {
        // The reply must be a JSONObject, since the cast throws ClassCastException on any other
        // type; null skips all parsing and the view refresh.
        JSONObject jsonObject = (JSONObject) resData;
        if (null != jsonObject) {
            interestAmount1 = jsonObject.optDouble(PairDecoder.decodePair("", ""));
            interestAmount2 = jsonObject.optDouble(PairDecoder.decodePair("", ""));
            // Each block runs only when its key holds a non-null value; otherwise the fields from
            // the previous response stay as they were.
            if (!jsonObject.isNull(PairDecoder.decodePair("", ""))) {
                interestInfo = new ParamMap();
                JsonUtils.fillFromJson(interestInfo, jsonObject.optJSONObject(PairDecoder.decodePair("", "")));
                interestState = interestInfo.getInt(PairDecoder.decodePair("", ""));
            }

            if (!jsonObject.isNull(PairDecoder.decodePair("", ""))) {
                extraInfo = new ParamMap();
                JsonUtils.fillFromJson(extraInfo, jsonObject.optJSONObject(PairDecoder.decodePair("", "")));
            }

            if(!jsonObject.isNull(PairDecoder.decodePair("", ""))){
                JSONObject walletInfo = jsonObject.optJSONObject(PairDecoder.decodePair("", ""));
                if(!walletInfo.isNull(PairDecoder.decodePair("", ""))) {
                    // String.valueOf on a double: 1234.5 gives "1234.5", while 10000000 gives
                    // "1.0E7".
                    assetText = String.valueOf(walletInfo.optDouble(PairDecoder.decodePair("", "")));
                } else {
                    assetText = PairDecoder.decodePair("", "");
                }

                if(!walletInfo.isNull(PairDecoder.decodePair("", ""))) {
                    secondaryText = String.valueOf(walletInfo.optDouble(PairDecoder.decodePair("", "")));
                } else {
                    secondaryText = PairDecoder.decodePair("", "");
                }
            }

            // The display choice is read from GTConfig with true as the default, so amounts show
            // unless that setting is false.
            Boolean showValue = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true);
            refreshAssetView(showValue);
        }
    }

    public void requestWalletInfo() {
        // The same callback serves the first load and every RxBus refresh; dismissCurrent runs on
        // both paths, even when no loading dialog was shown.
        presenter.fetchWalletInfo(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object resData) {
                LoadingDialog.dismissCurrent();
                dispatchResponse(resData);
            }

            @Override
            public void onFailure(String paramString1, String paramString2) {
                LoadingDialog.dismissCurrent();
                // Only the second failure string is passed to showLoading2; the first is ignored.
                showLoading2(paramString2);
            }
        });
    }
}
