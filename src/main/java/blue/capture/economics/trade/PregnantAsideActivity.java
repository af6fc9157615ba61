/*
 * Shows the details of one coupon. initLayoutView reads the coupon id from the launching intent
 * and wires the views. initViewData creates the AccountApi presenter, whose listener triggers
 * loadDetail, and loadDetail passes the parsed LaunchWeigh response to bindCouponData, which fills
 * the screen and stores the coupon kind and amount. The action button then either calls
 * ActivityManager.showDeposit or calls presenter.sendStatus and shows a CouponUseDialog. Pressing
 * cancel in that dialog marks the activity cancelled and reloads the details, so leaving
 * afterwards reports result code 211.
 */
package blue.capture.economics.trade;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.account2.AccountApi;
import app.MainApplication;
import app.notice.ResponseCallback;
import app.crypto.PairDecoder;
import app.coupon.CouponUseDialog;
import app.callback.ItemSelectListener;
import app.ui.DialogClickListener;

import blue.reflect.technology.landscape.LaunchWeigh;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.barlibrary.ImmersionBar;
import com.libs.base.AppActivities;

import bus.RxBus;
import util.StringUtils;

import hyh.ph.bn.R;

import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import screen.ScreenUtil;

import java.util.Set;

/**
 * mTitleBar, mContext, gson and showToastPopWindow are not declared in this class and come from
 * BaseActivity or its ancestors.
 */
public class PregnantAsideActivity extends BaseActivity {

    public TextView couponValue;
    public TextView couponName;
    public TextView couponType;
    public View statusView;
    public TextView couponTime;
    public TextView couponTradeTime;
    public TextView productHint;
    public TextView typeHint;
    public TextView couponId;
    public TextView couponPay;
    public TextView couponContent;
    public View useCouponLayout;
    public TextView useCouponTitle;
    public SeekBar couponStepSeek;
    public TextView signInButton;

    public final String blankValue = PairDecoder.decodePair("", "");

    /**
     * Read from the intent in initLayoutView, 0 when the extra is absent, and passed unchanged to
     * queryCouponDetail and sendStatus.
     */
    public int couponRequestId = 0;
    /**
     * Set by bindCouponData from the response's coupon type and read by the button handler and
     * showTradeDialogOf; it stays empty until a detail load has been bound.
     */
    public String couponKind = "";
    public String couponSubtype = "";
    /**
     * Discount amount of the trade-kind coupon, kept so showTradeDialog can still show it after
     * bindCouponData has returned.
     */
    public String couponAmount = "";
    public AccountApi presenter;

    /**
     * Becomes true once the dialog's cancel button is pressed, which makes finishWithResult report
     * result code 211.
     */
    public boolean cancelled = false;
    public int sourceType = 0;

    @Override
    public int getLayoutView() {
        return R.layout.activity_coupon_details;
    }

    @Override
    public void initLayoutView() {
        // Both extras default to 0 when the intent lacks them.
        couponRequestId = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
        sourceType = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
        mTitleBar = (CounterVisible) findViewById(R.id.common_title_bar);
        couponValue = findViewById(R.id.tv_details_coupon_value);
        if (GTConfig.instance().typefaceMedium != null) {
            couponValue.setTypeface(GTConfig.instance().typefaceMedium);
        }
        couponName = findViewById(R.id.tv_details_coupon_name);
        couponType = findViewById(R.id.tv_details_coupon_type);
        statusView = findViewById(R.id.statu_view_height);
        couponTime = findViewById(R.id.tv_details_coupon_time);
        couponTradeTime = findViewById(R.id.tv_details_coupon_time2);
        productHint = findViewById(R.id.tv_details_coupon_product_hint);
        typeHint = findViewById(R.id.tv_details_coupon_type_hint);
        couponId = findViewById(R.id.tv_details_coupon_id);
        couponPay = findViewById(R.id.tv_details_coupon_pay);
        couponContent = findViewById(R.id.tv_details_coupon_content);
        useCouponLayout = findViewById(R.id.use_coupon_layout);
        useCouponTitle = findViewById(R.id.use_coupon_title);
        couponStepSeek = findViewById(R.id.coupon_step_seek);
        // The seek bar only displays unlock progress, so the user cannot drag it.
        couponStepSeek.setEnabled(false);
        signInButton = findViewById(R.id.sign_in_button);
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.rulesofuse));
        mTitleBar.appTitle.setTextColor(getResources().getColor(R.color.color_e));
        mTitleBar.setLeftResource(R.mipmap.a_nav_back_white, 0);
        // Only the left title button is handled, and it leaves through finishWithResult so the
        // result code is still set.
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    closeActivity(PregnantAsideActivity.this);
                }
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the action from the kind stored by bindCouponData; a kind that matches
                // neither decoded value makes the tap do nothing.
                if (couponKind.equals(PairDecoder.decodePair("", ""))) {
                    ActivityManager.showDeposit(mContext, 0.0, PairDecoder.decodePair("", ""));
                } else if (couponKind.equals(PairDecoder.decodePair("", ""))) {
                    // On success the trade dialog opens and a sticky Boolean.TRUE is posted on
                    // RxBus, so subscribers that register later still receive it. On failure the
                    // server message is shown in a popup.
                    presenter.sendStatus(couponRequestId, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            showTradeDialogOf(PregnantAsideActivity.this, couponKind);
                            RxBus.getInstance().postSticky(PairDecoder.decodePair("", ""), Boolean.TRUE);
                        }

                        @Override
                        public void onFailure(String e, String message) {
                            showToastPopWindow(message);
                        }
                    });
                }
            }
        });

        // The status bar becomes transparent with light icons, so statusView is then sized to the
        // bar's height to keep the content below it.
        ImmersionBar.with(mContext).statusBarDarkFont(false).transparentStatusBar().init();
        adjustStatusBarHeight();
    }

    @Override
    public void initViewData() {
        presenter = new AccountApi(mContext);
        // Details are loaded whenever the presenter's listener reports onIndexChanged;
        // onItemSelected is ignored.
        presenter.enqueueListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int type, String result) {

            }

            @Override
            public void onIndexChanged(int p) {
                loadDetail();
            }
        });
    }

    /**
     * Requests the detail for couponRequestId and hands the parsed response to bindCouponData. It
     * does nothing before initViewData has created the presenter, and a failed request or a parse
     * error leaves the screen as it was.
     */
    public void loadDetail() {
        if (presenter == null) {
            return;
        }
        presenter.queryCouponDetail(couponRequestId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    bindCouponDataOf(PregnantAsideActivity.this, gson.fromJson(object.toString(), LaunchWeigh.class));
                } catch (Exception e) {
                    // a malformed detail response is ignored
                }
            }

            @Override
            public void onFailure(String e, String message) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishWithResult; returning true for every key marks each key
        // event as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return true;
    }

    /**
     * Result code 211 is set only after the dialog was cancelled; otherwise the activity finishes
     * without setting a result here.
     */
    public final void finishWithResult() {
        if (cancelled) {
            setResult(211);
        }
        finish();
    }


    public final void adjustStatusBarHeight() {
        ViewGroup.LayoutParams statusParams = statusView.getLayoutParams();
        // Copies the status bar height from ScreenUtil into the placeholder view's layout height.
        statusParams.height = ScreenUtil.getInstance().getStatusBarHeight(statusView);
        statusView.setLayoutParams(statusParams);
    }

    /**
     * Fills the screen from one detail response and stores couponKind, couponSubtype and
     * couponAmount for the button and the dialog. The first kind branch shows the deposit label,
     * the value, a discount hint and the allowed payment gateways. The second shows the trade
     * label, symbol, trade expiry and unlock progress. Validity dates, id, description and the
     * button state are set for any kind.
     */
    public final void bindCouponData(LaunchWeigh model) {
        couponKind = model.getData().getCouponType();
        couponName.setText("" + model.getData().getCouponName());
        couponSubtype = model.getData().getDiscountMethod();
        if (couponKind.equals(PairDecoder.decodePair("", ""))) {
            couponType.setText(MainApplication.getAppString(R.string.coupon_type_deposit));
            useCouponLayout.setVisibility(View.GONE);
            signInButton.setVisibility(View.VISIBLE);
            if (model.getData().getDiscountType().equals(PairDecoder.decodePair("", ""))) {
                String amountStr = model.getData().getDiscountAmount();
                final SpannableStringBuilder style = new SpannableStringBuilder(PairDecoder.decodePair("", "" ) + amountStr);
                // Values longer than four characters shrink the whole value to 40 sp and the first
                // character to 20 dp. For example, amount "12345" has length 5 and takes this
                // path, while shorter values only set the first character to 24 dp.
                if (amountStr.length() > 4) {
                    couponValue.setTextSize(40);
                    style.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    style.setSpan(new AbsoluteSizeSpan(24, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                couponValue.setText(style);
            } else if (model.getData().getDiscountType().equals(PairDecoder.decodePair("", ""))) {
                String discountStr = model.getData().getPercentVal();
                final SpannableStringBuilder style = new SpannableStringBuilder(discountStr + PairDecoder.decodePair("", "" ));
                // Same size rule as above, but the span starts at discountStr.length(), so it
                // covers the one character appended after the number.
                if (discountStr.length() > 4) {
                    couponValue.setTextSize(40);
                    style.setSpan(new AbsoluteSizeSpan(20, true),
                            discountStr.length(), discountStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    style.setSpan(new AbsoluteSizeSpan(24, true),
                            discountStr.length(), discountStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                couponValue.setText(style);
            }
            if (couponSubtype.equals(PairDecoder.decodePair("", ""))) {
                typeHint.setText(Html.fromHtml(PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_type_p)
                        + PairDecoder.decodePair("", ""  ) + MainApplication.getAppString(R.string.deductible_bond) + PairDecoder.decodePair("", "")));
            } else if (couponSubtype.equals(PairDecoder.decodePair("", ""))) {
                typeHint.setText(Html.fromHtml(PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_type_p)
                        + PairDecoder.decodePair("", ""  ) + MainApplication.getAppString(R.string.cash_coupon) + PairDecoder.decodePair("", "")));
            }
            // A null gateway value or an empty map shows the all-gateways text, and a map lists
            // its values; any other type leaves couponPay's text unchanged.
            if (model.getData().getLimitedPaymentGatewayId() == null) {
                couponPay.setText(Html.fromHtml(PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_pay_)
                        + PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_pay_all)
                        + PairDecoder.decodePair("", "")));
            } else {
                Object lobj = model.getData().getLimitedPaymentGatewayId();
                if (lobj instanceof LinkedTreeMap) {
                    LinkedTreeMap medicalMap = (LinkedTreeMap) lobj;
                    if (medicalMap.size() < 1) {
                        couponPay.setText(Html.fromHtml(PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.coupon_pay_)
                                + PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_pay_all)
                                + PairDecoder.decodePair("", "" )));
                    } else {
                        String medicalKind = "";
                        Set<String> ecodeItemSet = medicalMap.keySet();
                        // Joins the map's values in iteration order and puts the decoded separator
                        // only between them: values A and B give A, then the separator, then B.
                        for (String ecodeKey : ecodeItemSet) {
                            Object itemObj = medicalMap.get(ecodeKey);
                            if (TextUtils.isEmpty(medicalKind)) {
                                medicalKind += itemObj;
                            } else {
                                medicalKind += PairDecoder.decodePair("", "") + itemObj;
                            }
                        }
                        couponPay.setText(Html.fromHtml(PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_pay_)
                                + PairDecoder.decodePair("", ""  ) + medicalKind
                                + PairDecoder.decodePair("", "" )));
                    }
                }
            }
            couponPay.setVisibility(View.VISIBLE);
        } else if (couponKind.equals(PairDecoder.decodePair("", ""))) {
            couponType.setText(MainApplication.getAppString(R.string.coupon_type_trade));
            couponAmount = model.getData().getDiscountAmount();
            final SpannableStringBuilder style = new SpannableStringBuilder(PairDecoder.decodePair("", "" ) + couponAmount);
            if (couponAmount.length() > 4) {
                couponValue.setTextSize(40);
                style.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                style.setSpan(new AbsoluteSizeSpan(24, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            couponValue.setText(style);
            couponPay.setVisibility(View.GONE);
            productHint.setVisibility(View.VISIBLE);
            productHint.setText(Html.fromHtml(PairDecoder.decodePair("", ""  ) + MainApplication.getAppString(R.string.coupon_type_)
                    + PairDecoder.decodePair("", ""  ) + model.getData().getSymbolDisplay()
                    + PairDecoder.decodePair("", ""  )));
            typeHint.setText(Html.fromHtml(PairDecoder.decodePair("", ""  ) + MainApplication.getAppString(R.string.coupon_type_p)
                    + PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_trade)
                    + PairDecoder.decodePair("", "")));
            couponTradeTime.setText(Html.fromHtml(PairDecoder.decodePair("", ""  ) + MainApplication.getAppString(R.string.coupon_trade_time)
                    + PairDecoder.decodePair("", "" ) + model.getData().getTradeEpxire()
                    + PairDecoder.decodePair("", "" )));
            couponTradeTime.setVisibility(View.VISIBLE);
            // Unlock progress is shown only for one status value while the coupon is not expired;
            // otherwise the action button is shown instead.
            if (model.getData().getStatus().equals(PairDecoder.decodePair("", "" ) ) && !model.getData().getExpireStatus()) {
                useCouponLayout.setVisibility(View.VISIBLE);
                signInButton.setVisibility(View.GONE);
                String targetValue = model.getData().getDiscountAmount();
                String currentValue = model.getData().getUnlockAmount();
                useCouponTitle.setText(MainApplication.getAppString(R.string.position_coupon_step, currentValue + PairDecoder.decodePair("", "" ) + targetValue));
                // Progress is the unlocked share of the target as a whole percent: current 30 of
                // target 200 gives 30*100/200 = 15. Equal values give exactly 100, and an empty
                // value gives 0.
                if (!TextUtils.isEmpty(targetValue) && !TextUtils.isEmpty(currentValue) && !currentValue.equals(PairDecoder.decodePair("", "" ) )) {
                    if (StringUtils.parseFloatSafe(currentValue) == StringUtils.parseFloatSafe(targetValue)) {
                        couponStepSeek.setProgress(100);
                    } else {
                        float shareValue = StringUtils.parseFloatSafe(currentValue) * 100 / StringUtils.parseFloatSafe(targetValue);
                        // any progress below one percent still shows as one
                        if (shareValue > 0 && shareValue < 1) {
                            couponStepSeek.setProgress(1);
                        } else {
                            // The cast truncates, so 15.9 becomes 15.
                            couponStepSeek.setProgress((int) shareValue);
                        }
                    }
                } else {
                    couponStepSeek.setProgress(0);
                }
            } else {
                useCouponLayout.setVisibility(View.GONE);
                signInButton.setVisibility(View.VISIBLE);
            }
        }
        // These fields are filled for every kind, including a kind that matches neither branch
        // above.
        couponTime.setText(Html.fromHtml(PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_time)
                + PairDecoder.decodePair("", ""  ) + model.getData().getStartDate()
                + PairDecoder.decodePair("", ""  ) + model.getData().getEndDate() + PairDecoder.decodePair("", "")));
        couponId.setText(Html.fromHtml(PairDecoder.decodePair("", "" ) + MainApplication.getAppString(R.string.coupon_id_)
                + PairDecoder.decodePair("", ""  ) + model.getData().getCouponId() + PairDecoder.decodePair("", "")));
        couponContent.setText(model.getData().getDescription());
        // The button's text, clickability and background follow the status; a status matching none
        // of the three values leaves the button as it was.
        String status = model.getData().getStatus();
        if (status.equals(PairDecoder.decodePair("", "" ))) {
            signInButton.setText(MainApplication.getAppString(R.string.must_use));
            signInButton.setClickable(true);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        } else if (status.equals(PairDecoder.decodePair("", "" ))) {
            // For this status an expired coupon reads as invalid, otherwise as used.
            if (model.getData().getExpireStatus()) {
                signInButton.setText(MainApplication.getAppString(R.string.invalid));
            } else {
                signInButton.setText(MainApplication.getAppString(R.string.used));
            }
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        } else if (status.equals(PairDecoder.decodePair("", "" ))) {
            signInButton.setText(MainApplication.getAppString(R.string.expired));
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }

    /**
     * Built on first use, reused afterwards and released in onDestroy.
     */
    public CouponUseDialog tradeDialog = null;

    /**
     * The text is refreshed from couponAmount on every call. The dialog is shown only while the
     * app's current activity exists and is not finishing, and only if it is not already showing,
     * so repeated taps do not stack dialogs.
     */
    public final void showTradeDialog(final String kind) {
        if (tradeDialog == null) {
            tradeDialog = new CouponUseDialog(mContext, (dialog, which) -> handleDialogClick(dialog, which));
            tradeDialog.setCancelable(false);
            tradeDialog.setCanceledOnTouchOutside(true);
        }
        String couponInfo = PairDecoder.decodePair("", "") + couponAmount;
        tradeDialog.setMoneyText(couponInfo, MainApplication.getAppString(R.string.coupon_trade));
        BaseActivity activityNow = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (activityNow == null || activityNow.isFinishing()) {
            return;
        }
        if (!tradeDialog.isShowing()) {
            tradeDialog.show();
        }
    }

    /**
     * Either button first dismisses the dialog. Cancel then sets the cancelled flag and reloads
     * the details so the new status shows, while the confirm button opens the main tab through
     * ActivityManager.
     */
    private void handleDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == R.id.btn_cancel) {
            cancelled = true;
            loadDetail();
        } else if (which == R.id.btn_sure) {
            ActivityManager.showMainTabTop(mContext, PairDecoder.decodePair("", ""), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still open so it does not outlive the activity's window.
        if (tradeDialog != null) {
            tradeDialog.cancel();
            tradeDialog = null;
        }
    }

    /**
     * Static forwarders let the anonymous listeners and callbacks above call into the activity
     * instance.
     */
    public static void closeActivity(PregnantAsideActivity activity) {
        activity.finishWithResult();
    }

    public static void showTradeDialogOf(PregnantAsideActivity pregnantAsideActivity, String kind) {
        pregnantAsideActivity.showTradeDialog(kind);
    }

    public static void bindCouponDataOf(PregnantAsideActivity pregnantAsideActivity, LaunchWeigh model) {
        pregnantAsideActivity.bindCouponData(model);
    }
}
