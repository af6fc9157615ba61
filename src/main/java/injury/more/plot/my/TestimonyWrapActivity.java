/*
 * This screen enters an address and a remark for a route code. It validates the address by prefix
 * and exact length and submits it through AccountApi. Intent extras supply the route code, the
 * action type and an optional prefill ParamMap. setActivityParam must fill these before
 * initLayoutView reads routeCode, and initLayoutView must bind the views before initViewData uses
 * them. On confirm, the address either goes through submitAddress and a WithdrawDialog, which
 * returns storage with result 213, or goes straight through submitRequest, which finishes with
 * 213. A loading flag blocks a second submission while one is running.
 */
package injury.more.plot.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import com.libs.base.PermissionUtil;

import app.account2.AccountApi;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.MainApplication;
import click.ClickGuard;
import app.params.ParamMap;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.journeyapps.barcodescanner.ScanContract;

import bus.RxBus;

import edit.EditClearBinder;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import injury.on.tube.jew.DepositScanActivity;
import injury.transform.instrument.mass.BaseActivity;

import map.grandfather.management.separate.ImplyMuscle;

import screen.ScreenUtil;

import withdraw.WithdrawDialog;

public class TestimonyWrapActivity extends BaseActivity {
    public String tag = PairDecoder.decodePair("", "");
    public RealSpot addressInput;
    public RealSpot remarkInput;
    public View contentLayout;
    public TextView titlePartOne;
    public TextView titlePartTwo;
    public View addressLayout;
    public View remarkLayout;
    public View addressScanButton;
    public TextView addressErrorView;
    public TextView signInButton;
    public ImplyMuscle offsetCheckBox;
    public AccountApi presenter;
    public ProgressBar progressBar;
    public String routeCode;
    /**
     * The exact address length and the required prefix, chosen from routeCode in initLayoutView.
     * isAddressValid compares the input against both.
     */
    public int addressLength = 0;
    public String addressPrefix = "";
    /**
     * True between showLoading and hideLoading. Both submit methods return early while it is set.
     */
    public boolean loading = false;

    //参数
    public ParamMap storage;
    /**
     * Created anew on each showConfirmDialog call.
     */
    public WithdrawDialog confirmDialog;
    public ParamMap intentData;
    public String actionType;
    /**
     * Filled from intentData in prefill mode. onClick compares the current inputs with them to
     * detect changes. Otherwise they stay empty and false.
     */
    public String savedAddress = "";
    public String savedRemark = "";
    public boolean savedChecked = false;
    /**
     * Stays 0 unless prefill data supplies an id. submitRequest sends it as is.
     */
    public int currencyId = 0;
    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Every scan result is passed to handleResult.
     */
    public final ActivityResultLauncher<ScanOptions> resultLauncher = registerForActivityResult(
            new ScanContract(),
            result -> {
                handleResult(result);
            });
    public PermissionUtil permissionUtil;

    /**
     * Only a non-null scan result changes the screen: its text replaces the address field.
     */
    private void handleResult(ScanIntentResult result) {

        if(result.getContents() == null) {
            Intent data = result.getOriginalIntent();
            if(data != null) {
                if(data.hasExtra(PairDecoder.decodePair("",""))) {

                }
            }
        }else {
            addressInput.setText(result.getContents());
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_depo_draw_ut_address_add;
    }

    @Override
    public void initViewData() {
        presenter = new AccountApi(this);
        // storage is created before bindViewData because bindViewData may write currencyId into
        // it.
        storage = new ParamMap();
        // Runs before bindViewData fills in any saved address, so this first state reflects the
        // empty field.
        updateSignInButton();
        bindViewData();
    }

    /**
     * 初始化当前页面布局
     */
    @Override
    public void initLayoutView() {
        addressInput = (RealSpot) findViewById(R.id.input_address);
        remarkInput = (RealSpot) findViewById(R.id.input_remark);
        titlePartOne = (TextView) findViewById(R.id.title_view1);
        titlePartTwo = (TextView) findViewById(R.id.title_view2);
        addressLayout = findViewById(R.id.input_address_layout);
        remarkLayout = findViewById(R.id.input_remark_layout);
        offsetCheckBox = (ImplyMuscle) findViewById(R.id.offset_checkbox);
        addressErrorView = (TextView) findViewById(R.id.error_address);
        contentLayout = findViewById(R.id.layout_content);
        addressScanButton = findViewById(R.id.input_address_scan);
        signInButton = (TextView) findViewById(R.id.sign_in_button);
        progressBar = (ProgressBar) findViewById(R.id.sign_in_progress);

        signInButton.setOnClickListener(this);
        addressScanButton.setOnClickListener(this);
        // Remark field: focus toggles the layout's selected state, and text changes only refresh
        // the button.
        EditClearBinder.bind(remarkInput, R.id.input_remark_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        remarkLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST:
                        remarkLayout.setSelected(false);
                        break;
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        updateSignInButton();
                        break;
                }
            }
        });
        // Address field: the same as the remark binder, except that each text change also reruns
        // isAddressValid, so the error line shows or hides as the user types.
        EditClearBinder.bind(addressInput, R.id.input_address_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        addressLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST:
                        addressLayout.setSelected(false);
                        break;
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        isAddressValid();
                        updateSignInButton();
                        break;
                }
            }
        });
        offsetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // routeCode must already be non-null here. The checks run in order, so a code that matches
        // both tokens takes the first branch. The fallback uses length 34 like the first branch,
        // and only the second branch uses 42.
        if (routeCode.contains(PairDecoder.decodePair("",""))) {
            addressPrefix = PairDecoder.decodePair("","");
            addressLength = 34;
        } else if (routeCode.contains(PairDecoder.decodePair("",""))) {
            addressPrefix = PairDecoder.decodePair("","");
            addressLength = 42;
        } else {
            addressPrefix = PairDecoder.decodePair("","");
            addressLength = 34;
        }

        adjustContentHeight();
    }

    /**
     * Sets the content view to full width and to screen height minus 132 density-scaled units. For
     * example, a 2400-pixel screen at density 3.0 gives 2400 - 396 = 2004 pixels. The params are
     * cast to LinearLayout.LayoutParams, so the parent must be a LinearLayout.
     */
    public final void adjustContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.getInstance().getScreenHeight(mContext) - (int) (ScreenUtil.getInstance().getDensity(mContext) * 132);
        contentLayout.setLayoutParams(params);
    }

    @Override
    public void showLoading() {
        // The label is cleared so only the spinner shows. Setting loading stops repeated taps from
        // starting a second request.
        progressBar.setVisibility(View.VISIBLE);
        signInButton.setText("");
        loading = true;
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        // Restores the button label that showLoading cleared.
        signInButton.setText(MainApplication.getAppString(R.string.btn_confirm2));
        loading = false;
    }

    public final boolean isAddressValid() {
        // The text is trimmed here, so surrounding spaces do not fail the check, but both submit
        // methods send the untrimmed text.
        String a = addressInput.getText().toString().trim();
        // Example: with length 34, a 34-character string that starts with addressPrefix passes.
        // With 33 or 35 characters, or another prefix, the error view is shown and false is
        // returned.
        if (a.length() > 0 && a.startsWith(addressPrefix)
                && a.length() == addressLength) {
            addressErrorView.setVisibility(View.GONE);
            return true;
        }
        addressErrorView.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * 提交地址修改请求
     */
    public final void submitRequest() {
        // Guards against double submission. Both callbacks call hideLoading, which clears the
        // flag.
        if (loading)
            return;

        showLoading();

        String address = addressInput.getText().toString();
        String remark = remarkInput.getText().toString();
        boolean offsetChecked = offsetCheckBox.isChecked();
        // Goes straight to the payment request without the confirm dialog. It sends currencyId and
        // the current checkbox state along with the address and remark.
        presenter.submitPaymentRequest(this,currencyId,address,offsetChecked,"","",remark,new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                /**
                 * 修改地址成功
                 */
                RxBus.getInstance().post(PairDecoder.decodePair("",""), new Bundle());
                hideLoading();
                showToastPopWindow(MainApplication.getAppString(R.string.depo_ut_draw_tips4));
                setResult(213);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideLoading();
                // An empty error message produces no toast.
                if (!"".equals(errorMsg)) {
                    showToastPopWindow(errorMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // 快速点击屏蔽
        if (ClickGuard.checkRefreshInterval()) {
            return;
        }
        if (view.getId() == R.id.sign_in_button) {

            // Nothing is sent while the address fails validation. That call has already shown the
            // error view.
            if (!isAddressValid())
                return;
            // This action type always goes through submitAddress. For the other type, a changed
            // address also goes through submitAddress. An unchanged address with an unchanged
            // remark and checkbox only shows a toast. An unchanged address with a changed remark
            // or checkbox calls submitRequest. For example, with savedAddress A and savedRemark r,
            // editing the remark to s calls submitRequest.
            if (actionType.equals(PairDecoder.decodePair("",""))) {
                submitAddress();
            } else {
                String address = addressInput.getText().toString();
                String remark = remarkInput.getText().toString();
                boolean offsetChecked = offsetCheckBox.isChecked();
                if (!savedAddress.equals(address)) {
                    submitAddress();
                } else {
                    if (remark.equals(savedRemark) && offsetChecked == savedChecked) {
                        showToastPopWindow(MainApplication.getAppString(R.string.depo_ut_draw_tips5));
                    } else {
                        submitRequest();
                    }
                }
            }
        } else if (view.getId() == R.id.input_address_scan) {
            requestScanPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the PermissionUtil created by the latest requestScanPermission call.
        // Before any request it is null, and nothing is forwarded.
        if (permissionUtil != null) {
            permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    public final void requestScanPermission(){
        // Creates a new PermissionUtil for each scan tap and replaces the one that
        // onRequestPermissionsResult forwards to. The scanner opens only from onGranted.
        permissionUtil = new PermissionUtil();
        permissionUtil.requestPermission(TestimonyWrapActivity.this,
                PairDecoder.decodePair("",""), 5, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                openArrivalFee();
            }

            @Override
            public void onDenied() {

            }
        });
    }
    public final void openArrivalFee() {

        // DepositScanActivity does the scanning with orientation unlocked. The result comes back
        // through resultLauncher to handleResult.
        ScanOptions intentBuilder = new ScanOptions();
        intentBuilder.setOrientationLocked(false);
        intentBuilder.setCaptureActivity(DepositScanActivity.class);
        resultLauncher.launch(intentBuilder);
    }



    /**
     * 设置布局信息
     */
    public final void bindViewData() {

        // When routeCode contains the token, the title is split at the token's first index. The
        // text before it goes to the first view. The second view starts one character past that
        // index. For example, with the token at index 4 in a 10-character code, the views get
        // characters 0-3 and 5-9.
        if (routeCode.contains(PairDecoder.decodePair("",""))) {
            titlePartOne.setText(routeCode
                    .substring(0, routeCode.indexOf(PairDecoder.decodePair("","")))
            );
            titlePartTwo.setText(routeCode.substring(
                    routeCode.indexOf(PairDecoder.decodePair("","")) + 1));
        }

        if (routeCode.contains(PairDecoder.decodePair("",""))) {
            // The hint and the error text use the same string, formatted with addressLength, so
            // the error line states the expected length.
            addressInput.setHint(MainApplication.getAppString(R.string.depo_ut_draw_hint4, addressLength));
            addressErrorView.setText(MainApplication.getAppString(R.string.depo_ut_draw_hint4, addressLength));
        } else if (routeCode.contains(PairDecoder.decodePair("",""))) {
            addressInput.setHint(MainApplication.getAppString(R.string.depo_ut_draw_hint5, addressLength));
            addressErrorView.setText(MainApplication.getAppString(R.string.depo_ut_draw_hint5, addressLength));
        } else {
            addressInput.setHint(MainApplication.getAppString(R.string.depo_ut_draw_hint4, addressLength));
            addressErrorView.setText(MainApplication.getAppString(R.string.depo_ut_draw_hint4, addressLength));
        }

        // In prefill mode with intentData present, the saved values fill the inputs, currencyId is
        // also put into storage, and the edit title is set. The early return skips the default
        // title. Without intentData, the default title is used and the saved values stay empty.
        if (actionType.equals(PairDecoder.decodePair("",""))) {
            if (intentData != null) {

                savedAddress = intentData.getString(PairDecoder.decodePair("",""));
                savedRemark = intentData.getString(PairDecoder.decodePair("",""));
                savedChecked = intentData.getBoolean(PairDecoder.decodePair("",""));
                currencyId = intentData.getInt(PairDecoder.decodePair("",""));
                storage.putInt(PairDecoder.decodePair("",""), currencyId);
                addressInput.setText(savedAddress);
                remarkInput.setText(savedRemark);
                offsetCheckBox.setChecked(savedChecked);

                mTitleBar.setAppTitle(R.string.depo_ut_draw_btn5);
                return;
            }
        }
        mTitleBar.setAppTitle(R.string.depo_ut_draw_btn1);

    }

    public final void showConfirmDialog() {

        // The dialog receives storage as submitAddress filled it. On success, that same storage is
        // returned to the caller as an extra with result 213.
        confirmDialog = new WithdrawDialog(mContext,
                MainApplication.getAppString(R.string.depo_ut_draw_btn2),
                storage, actionType, new WithdrawDialog.WithdrawListener() {
            @Override
            public void onSuccess(String msg) {
                if (!"".equals(msg)) {
                    showToastPopWindow(msg);
                }
                Intent intent = new Intent();
                intent.putExtra(
                        PairDecoder.decodePair("","")
                        , storage
                );
                setResult(213, intent);
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (!"".equals(errorMsg)) {
                    showToastPopWindow(errorMsg);
                }
            }
        });

        confirmDialog.show();

    }

    public final void updateSignInButton() {
        // Only emptiness is checked, so any non-empty text makes the button clickable. The full
        // prefix and length check waits until onClick.
        if (!TextUtils.isEmpty(addressInput.getText().toString())) {
            signInButton.setClickable(true);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        } else {
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }

    /**
     * 提交地址
     */
    public final void submitAddress() {
        if (loading)
            return;
        showLoading();

        String address = addressInput.getText().toString();
        String remark = remarkInput.getText().toString();
        // Only routeCode and the address go to submitPair. The remark, the checkbox and actionType
        // are written to storage on success for the confirm dialog. The checkbox is read inside
        // the callback, so a change made while the request runs is the value stored.
        presenter.submitPair(mContext, routeCode, address, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                storage.putString(
                        PairDecoder.decodePair("","")
                        , routeCode
                );
                storage.putString(
                        PairDecoder.decodePair("","")
                        , address
                );
                storage.putString(
                        PairDecoder.decodePair("","")
                        , remark
                );
                storage.putBoolean(
                        PairDecoder.decodePair("","")
                        , offsetCheckBox.isChecked()
                );
                storage.putString(
                        PairDecoder.decodePair("","")
                        , actionType
                );
                showConfirmDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideLoading();
                if (!"".equals(errorMsg)) {
                    showToastPopWindow(errorMsg);
                }
            }
        });
    }

    @Override
    public void setActivityParam() {
        // routeCode and actionType are later dereferenced without null checks, so the caller must
        // supply them. intentData may be absent.
        routeCode = getIntent().getStringExtra(PairDecoder.decodePair("","")
        );
        intentData = getIntent().getParcelableExtra(
                PairDecoder.decodePair("","")
        );
        actionType = getIntent().getStringExtra(
                PairDecoder.decodePair("","")
        );
    }
}
