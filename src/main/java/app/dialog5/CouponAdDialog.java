/*
 * Shows a full-screen coupon advertisement dialog and, through the static handleAction, routes a
 * promotion action code to the matching screen according to the account type. The constructor
 * inflates the layout and binds its views. setData stores the ad's ParamMap, wires the action
 * button to request the coupon, and fills the texts when the dialog is shown. requestCoupon
 * registers a listener on an AccountApi. One callback shows a failure toast; the other calls
 * fetchById with the ad id, and on the expected status it toasts success, dismisses and passes the
 * ad's action code to handleAction. Texts and the button only work if setData ran before show.
 */
package app.dialog5;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.google.gson.Gson;

import app.MainApplication;
import app.account.AccountActionHandler;
import app.account2.AccountApi;
import app.callback.ItemSelectListener;
import app.config.ReportCallback;
import app.params.ParamMap;
import app.settings3.SettingsController;
import app.toast2.ToastUtils;

import app.json.JsonUtils;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.partly.couch.lung.ServeDeath;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import cache.ActivityCache;

import org.json.JSONObject;

import app.crypto.PairDecoder;

import visit.present.user.AdExemptActivity;

public class CouponAdDialog extends Dialog {
    /**
     * Cast from the constructor argument, so callers must pass a FragmentActivity or construction
     * fails with ClassCastException.
     */
    public FragmentActivity hostActivity;
    /**
     * Ad fields read by decoded keys. It is null until setData runs, and fillViews does nothing
     * while it is null.
     */
    public ParamMap adInfo;
    public ImageView adImage;
    public TextView titleView;
    public TextView amountView1;
    public TextView amountView2;
    public TextView amountView3;
    public TextView actionButton;


    /**
     * Inflating here means the view fields exist right after construction, which setData needs
     * when it attaches the button listener.
     */
    public CouponAdDialog(Activity activity) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        hostActivity = (FragmentActivity) activity;
        inflateLayout();
    }

    /**
     * Matching is order-dependent: an empty or fallback action goes to adData handling, and
     * otherwise the first decoded code equal to action wins. An action matching no code does
     * nothing. action must be non-null because equals is called on it. Branches that close the
     * caller do so only when isASActivity is true and mActivity is non-null.
     */
    public static void handleAction(Activity mActivity, String action, String adData, boolean isASActivity) {

        // 没有操作码时按 adData 链接处理
        if (action.equals("") || action.equals(PairDecoder.decode("", ""))) {
            // With no adData there is nothing to open, so the method returns without navigating.
            if (adData == null || "".equals(adData)) {
                return;
            } else if (adData.contains(PairDecoder.decode("", "")) || adData.contains(PairDecoder.decode("", ""))) {
                // adData containing either decoded marker is not opened as a page. Real accounts,
                // and any type that is neither real nor demo, go to goToActiveFriends; demo
                // accounts get startAction with 1.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                    ActivityManager.goToActiveFriends(mActivity, false);
                } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    new AccountActionHandler(mActivity).startAction(1, PairDecoder.decode("", ""));
                } else {
                    ActivityManager.goToActiveFriends(mActivity, false);
                }
                return;
            } else {
                // Any other adData opens as a web page: the map gets five entries, the last one
                // carrying adData itself.
                ParamMap webData = new ParamMap();
                webData.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                webData.putString(PairDecoder.decode("", ""), "");
                webData.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                webData.putString(PairDecoder.decode("", ""), "");
                webData.putString(PairDecoder.decode("", ""), adData);
                ActivityManager.showWebPageActivity(mActivity, webData);
            }
        } else {
            if (action.equals(PairDecoder.decode("", ""))) {
                // Registration is offered only to guests. Every account type still reaches the
                // optional finish.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.showRegister(mActivity, PairDecoder.decode("", ""));
                }
                if (isASActivity && mActivity != null)
                    mActivity.finish();
            } else if (action.equals(PairDecoder.decode("", ""))) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.toLoginResult(mActivity, 200, 1);
                }
                if (isASActivity && mActivity != null)
                    mActivity.finish();
            } else if (action.equals(PairDecoder.decode("", ""))) {
                // This three-way pattern recurs below. Guests go to the login result screen, and
                // only that path may finish the caller. Demo accounts get
                // AccountActionHandler.startAction with 1. Every other type reaches the target
                // screen, here the profile editor with 1 and 10.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.toLoginResult(mActivity, 200, 1);
                    if (isASActivity && mActivity != null)
                        mActivity.finish();
                } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    new AccountActionHandler(mActivity).startAction(1, PairDecoder.decode("", ""));
                } else {
                    ActivityManager.gotoUserInfoEditActivity(mActivity, 1, 10);
                }
            } else if (action.equals(PairDecoder.decode("", ""))) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.toLoginResult(mActivity, 200, 1);
                    if (isASActivity && mActivity != null)
                        mActivity.finish();
                } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    new AccountActionHandler(mActivity).startAction(1, PairDecoder.decode("", ""));
                } else {
                    // The deposit screen opens with an amount of 0.0.
                    ActivityManager.showDeposit(mActivity, 0.0);
                }
            } else if (action.equals(PairDecoder.decode("", ""))) {
                // The main activity is found in ActivityCache under its simple class name plus
                // HeMexican.mainNum. If it is not cached, no tab switch happens, but the caller
                // can still be finished.
                DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (mainActivity != null) {
                    mainActivity.switchTab(PairDecoder.decode("", ""), "");
                }
                if (isASActivity && mActivity != null)
                    mActivity.finish();
            } else if (action.equals(PairDecoder.decode("", ""))) {
                // Opens the bulletin list for every account type and never finishes the caller.
                ActivityManager.gotoBulletinListActivity(mActivity);
            } else if (action.equals(PairDecoder.decode("", ""))) {
                DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (mainActivity != null) {
                    mainActivity.switchTab(PairDecoder.decode("", ""), "");
                }
                if (isASActivity && mActivity != null)
                    mActivity.finish();
            } else if (action.equals(PairDecoder.decode("", ""))) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.toLoginResult(mActivity, 200, 1);
                    if (isASActivity && mActivity != null)
                        mActivity.finish();
                } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    new AccountActionHandler(mActivity).startAction(1, PairDecoder.decode("", ""));
                } else {
                    // Both extra arguments of showToDraw are passed as null.
                    ActivityManager.showToDraw(mActivity, null, null);

                }
            } else if (action.equals(PairDecoder.decode("", ""))) {
                // Guests get no special case here; only demo accounts are diverted, and all other
                // types reach showActivityIndex.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    new AccountActionHandler(mActivity).startAction(1, PairDecoder.decode("", ""));
                } else {
                    ActivityManager.showActivityIndex(mActivity);
                }
            } else if (action.equals(PairDecoder.decode("", ""))) {
                DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (mainActivity != null) {
                    // Unlike the earlier tab branches, this switchTab call passes a decoded second
                    // argument instead of an empty one.
                    mainActivity.switchTab(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                }
                if (isASActivity && mActivity != null)
                    mActivity.finish();
            } else if (action.equals(PairDecoder.decode("", ""))) {
                DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (mainActivity != null) {
                    mainActivity.switchTab(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                }
                if (isASActivity && mActivity != null)
                    mActivity.finish();
            } else if (action.equals(PairDecoder.decode("", ""))) {
                // Here the guest path does not finish the caller, even when isASActivity is true.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.toLoginResult(mActivity, 200, 1);
                } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    new AccountActionHandler(mActivity).startAction(1, PairDecoder.decode("", ""));
                } else {
                    ActivityManager.ShowAccountGradeActivity(mActivity);
                }
            } else if (action.equals(PairDecoder.decode("", ""))) {
                // Runs the storage check with false for every account type.
                new SettingsController().checkStorageAndProceed(mActivity, false);
            } else if (action.equals(PairDecoder.decode("", ""))) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.toLoginResult(mActivity, 200, 1);
                    if (isASActivity && mActivity != null)
                        mActivity.finish();
                } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    new AccountActionHandler(mActivity).startAction(1, PairDecoder.decode("", ""));
                } else {
                    // mActivity is cast to BaseActivity, so this branch requires the caller to be
                    // one.
                    BaseActivity baseActivity = (BaseActivity) mActivity;
                    baseActivity.showLoading();
                    AccountApi accountApi = new AccountApi(mActivity);
                    accountApi.fetchConfig(0, new ReportCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            // The loading indicator is hidden before parsing, so a parse failure
                            // still leaves it hidden. The failure callback hides it as well.
                            baseActivity.hideLoading();
                            try {
                                ServeDeath result = new Gson().fromJson(object.toString(), ServeDeath.class);
                                // A reply holding a result opens the result screen with it; a
                                // reply without one opens the assessment guide with false. Any
                                // exception here shows the network error popup.
                                if (result.getData().hasResult()) {
                                    ActivityManager.showRiskResult(mActivity, result.getData().getResult());
                                } else {
                                    ActivityManager.showRiskAssessmentGuide(mActivity, false);
                                }
                            } catch (Exception exception) {
                                baseActivity.showToastPopWindow(MainApplication.getAppString(R.string.no_network_error3));
                            }
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            baseActivity.showToastPopWindow(MainApplication.getAppString(R.string.no_network_error3));
                            baseActivity.hideLoading();
                        }
                    });
                }
            }
        }
    }

    /**
     * The ad id is read once, before any request, and captured by the callbacks. The two listener
     * callbacks split the flow: onItemSelected ends in a failure toast and dismiss, while
     * onIndexChanged sends fetchById for this id.
     */
    public final void requestCoupon() {
        final int id = adInfo.getInt(PairDecoder.decode("", ""));
        final AccountApi dataRequest = new AccountApi(hostActivity);
        dataRequest.enqueueListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int position, String title) {
                ToastUtils.showToast(hostActivity, MainApplication.getAppString(R.string.dialog_coupon2_fail_tips));
                dismiss();
            }

            @Override
            public void onIndexChanged(int position) {
                dataRequest.fetchById(id, new ReportCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        // The reply object is expected to be a String; the JSON check then screens
                        // out non-JSON text before parsing.
                        String json = (String) object;
                        if (JsonUtils.isJson(json)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(json);
                                String value = jsonObject.optString(PairDecoder.decode("", ""));
                                // Only a reply whose decoded status field equals the decoded
                                // success value gives the success toast, dismiss and follow-up
                                // action. Any other value, or a JSONException, leaves the dialog
                                // open with no message. handleAction receives empty adData and
                                // false, so it never finishes the host activity.
                                if (value.equals(PairDecoder.decode("", ""))) {
                                    ToastUtils.showToast(hostActivity, MainApplication.getAppString(R.string.dialog_coupon2_suc_tips));
                                    dismiss();
                                    handleAction(hostActivity, adInfo.getString(PairDecoder.decode("", "")), "", false);
                                }
                            } catch (Exception e) {
                            }

                        }

                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // A failed request shows the same failure toast as the listener's other
                        // callback and closes the dialog.
                        ToastUtils.showToast(hostActivity, MainApplication.getAppString(R.string.dialog_coupon2_fail_tips));
                        dismiss();

                    }
                });
            }
        });


    }


    public final void bindViews(View view) {
        // Both the list_layout area and the cancel button dismiss the dialog.
        view.findViewById(R.id.list_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        adImage = view.findViewById(R.id.ads_imageview);
        amountView1 = view.findViewById(R.id.money_view1);
        amountView2 = view.findViewById(R.id.money_view2);
        amountView3 = view.findViewById(R.id.money_view3);
        titleView = view.findViewById((R.id.title_view));
        actionButton = view.findViewById(R.id.btn_view1);
        // Custom fonts are applied only when typefaceMedium is loaded. Title and button get the
        // bold face, and the three amount views get the medium face.
        if (GTConfig.instance().typefaceMedium != null) {
            titleView.setTypeface(GTConfig.instance().typefaceBold);

            amountView1.setTypeface(GTConfig.instance().typefaceMedium);
            amountView2.setTypeface(GTConfig.instance().typefaceMedium);
            amountView3.setTypeface(GTConfig.instance().typefaceMedium);

            actionButton.setTypeface(GTConfig.instance().typefaceBold);
        }
    }


    /**
     * Sets amountView1, amountView2, the title and the button text from adInfo. amountView3 and
     * adImage are not set here.
     */
    public final void fillViews() {
        if (adInfo != null) {
            String amount = adInfo.getString(PairDecoder.decode("", ""));
            amountView1.setText(amount);
            amountView2.setText(adInfo.getString(PairDecoder.decode("", "")));
            titleView.setText(adInfo.getString(PairDecoder.decode("", "")));
            actionButton.setText(adInfo.getString(PairDecoder.decode("", "")));

        }
    }


    /**
     * Inflates with no parent, binds the views, and then adds the view at match-parent size. If no
     * inflater is available, nothing is added and the view fields stay null.
     */
    public final void inflateLayout() {
        LayoutInflater inflater = getLayoutInflater();

        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_ads2_red_image, null, false);
            bindViews(view);
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }


    }

    public void setData(ParamMap paramMap) {
        // An AdExemptActivity host gets no data, button listener or show hook, so the dialog shows
        // unfilled views and the button does nothing.
        if (hostActivity instanceof AdExemptActivity) {
            return;
        }
        adInfo = paramMap;
        // Each call replaces both listeners, so the most recent ParamMap is the one filled on show
        // and used by the coupon request.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCoupon(CouponAdDialog.this);
            }
        });
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                refreshAdViews(CouponAdDialog.this);

            }
        });
    }

    /**
     * Static forwarder used by the show listener in setData.
     */
    public static void refreshAdViews(CouponAdDialog dialog) {
        dialog.fillViews();
    }

    @Override
    public void onStart() {
        // Sets a black background with alpha 0x4D, about 30% opaque (77/255), and stretches the
        // window to full screen each time the dialog starts.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x4D000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Static forwarder used by the action button listener in setData.
     */
    public static void startCoupon(CouponAdDialog dialog) {
        dialog.requestCoupon();
    }


}
