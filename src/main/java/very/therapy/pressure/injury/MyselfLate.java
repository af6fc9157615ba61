/*
 * Renders an account-status banner (title, action button, countdown and loading animation) and
 * routes taps on it to registration, KYC, deposit, link or account screens. setAccountStatus
 * stores the status code and user id, picks a block from a lazily built JSON config and draws it
 * through setStatusView. For status 2 it goes through refreshStatus, which on real accounts
 * fetches home data and shows a countdown offer or falls back to the config text. onClick later
 * reads the statusType, userId and groupName that setAccountStatus left behind. onFinishInflate
 * must run before any other method, since it looks up every child view they use.
 */
package very.therapy.pressure.injury;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.AccountActionHandler;
import app.account2.AccountApi;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.dialog.AdPopupDialog;
import app.product.ProductManager;
import app.quote.image.AssetBitmapLoader;
import app.session.BaseApiClient;
import app.ui.DialogClickListener;
import app.MainApplication;

import blue.reflect.cultural.OilBlade;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import json.JsonConfigBuilder;

import click.ClickGuard;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

import screen.ScreenUtil;

import org.json.JSONObject;

import very.gear.mention.education.PromptBeer;
import very.therapy.bill.industry.YoursTheir;

public class MyselfLate extends RelativeLayout implements View.OnClickListener {

    /**
     * Cast to Activity for dialogs, links and several navigation calls, so those paths need an
     * Activity context.
     */
    public Context           context;
    public TextView          titleView;
    public TextView          subTitleView;
    public TextView          actionButton;
    /**
     * Started with a duration in milliseconds; 0 is passed whenever no offer countdown applies.
     */
    public OilBlade          countdownView;
    public YoursTheir        statusAnimView;
    public String            defaultText      = PairDecoder.decodePair("", "");
    /**
     * Built on the first setAccountStatus call and reused afterwards.
     */
    public JSONObject        statusConfig     = null;
    public int               statusType       = 0;        /** 0 未注册，1未下金，2充值，3交易*/
    /**
     * Compared with a decoded key to choose the rendering branch in setStatusView and the deposit
     * branch in onClick.
     */
    public String            userId           = "";
    /**
     * Written by setAccountStatus case 3 and read by the demo branch of onClick; the real-account
     * click branch re-reads it from the current product.
     */
    public String            groupName        = "";
    public PromptBeer        promptInfo;
    /**
     * True after a successful fetch; while set, refreshStatus returns at once. Cleared by
     * setAccountStatus for -1, 0, 1 and 3 and by a failed fetch.
     */
    public boolean           statusResolved   = false;
    public AccountApi        accountRequest;
    /**
     * Blocks overlapping fetches; both callbacks clear it.
     */
    public boolean           requesting       = false;
    public DialogClickListener btnClickListener;
    /**
     * Created on the first showConfirmDialog call and reused.
     */
    public AdPopupDialog     confirmDialog    = null;

    public MyselfLate(Context context) {
        super(context);
        this.context = context;
    }
    public MyselfLate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyselfLate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist in the inflated layout, or the listener calls below fail on null.
        View rootLayout = findViewById(R.id.root_layout);
        statusAnimView = findViewById(R.id.status_anim);
        titleView = findViewById(R.id.statu_title_view);
        subTitleView = findViewById(R.id.statu_sub_view);
        actionButton = findViewById(R.id.statu_btn_view);
        countdownView = findViewById(R.id.v_count_time);
        // Both views go to onClick, which handles them the same way.
        rootLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * For real accounts, fetches home data asynchronously and shows a countdown offer if a
     * first-deposit bonus list comes back; otherwise it renders statusObj from the config. Other
     * account types render statusObj straight away.
     */
    public final void refreshStatus(JSONObject statusObj) {
        // Once resolved, later refreshes only hide the animation and keep the current text.
        if (countdownView == null || statusResolved) {
            statusAnimView.setVisibility(GONE);
            return;
        }
        if (accountRequest == null) {
            accountRequest = new AccountApi(context);
        }
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            // With no context, no token or a fetch in flight, nothing changes and the animation
            // keeps its current state.
            if (context == null || TextUtils.isEmpty(AccountApi.currentToken()) || requesting) {
                return;
            }
            statusAnimView.setVisibility(VISIBLE);
            requesting = true;
            accountRequest.fetchHomeData(new ReportCallback() {
                @Override
                public void onSuccess(Object o) {
                    try {
                        // Cleared first so a parse exception below cannot leave later refreshes
                        // blocked.
                        requesting = false;
                        promptInfo = BaseApiClient.gson.fromJson(o.toString(), PromptBeer.class);
                        // No bonus: stop the countdown and show the config text, but still mark
                        // resolved so the network is not asked again.
                        if (promptInfo.getData().getFirstDepositBonusList() == null || promptInfo.getData().getFirstDepositBonusList().isEmpty()) {
                            countdownView.startCountDown(0L);
                            promptInfo = null;
                            statusAnimView.setVisibility(GONE);
                            statusResolved = true;
                            setStatusView(statusObj);
                        } else {
                            statusResolved = true;
                            // Seconds from the response become milliseconds, e.g. 90 becomes
                            // 90000.
                            countdownView.startCountDown(promptInfo.getData().getCountDownSeconds() * 1000L);
                            // String resources replace the config text while the offer runs.
                            titleView.setText(MainApplication.getAppString(R.string.status_title_kyc));
                            actionButton.setText(MainApplication.getAppString(R.string.status_action_kyc));
                            countdownView.setVisibility(VISIBLE);
                            statusAnimView.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        // A failed parse leaves the view as it was and statusResolved unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg, String msgCode) {
                    requesting = false;
                    countdownView.startCountDown(0L);
                    promptInfo = null;
                    countdownView.setVisibility(GONE);
                    statusAnimView.setVisibility(GONE);
                    // Left unresolved so the next refresh tries the fetch again.
                    statusResolved = false;
                    setStatusView(statusObj);
                }
            });
        } else {
            statusResolved = false;
            setStatusView(statusObj);
            statusAnimView.setVisibility(GONE);
        }
    }


    /**
     * Records the status and user id for onClick, then updates the banner. Unknown codes only
     * update those two fields.
     */
    public void setAccountStatus(int statu, String mUserId) {
        if (statusConfig == null) {
            statusConfig = new JsonConfigBuilder().getConfigJson();
        }
        float scale = ScreenUtil.getInstance().getDensity(MainApplication.getApp());
        // Icon edge in pixels, e.g. density 3.0 gives 60.
        int iconSize = (int)(20 * scale);
        statusType = statu;
        userId = mUserId;
        switch (statu) {
            // Loading state: shows the animation and leaves the text untouched.
            case -1:
                statusResolved = false;
                countdownView.startCountDown(0L);
                statusAnimView.setVisibility(VISIBLE);
                break;
            case 0:
                statusResolved = false;
                countdownView.startCountDown(0L);
                JSONObject unRegJson = statusConfig.optJSONObject(PairDecoder.decodePair("", ""));
                // The icon is set only when the user id differs from the key; otherwise the
                // previous left drawable stays.
                if (!mUserId.equals(PairDecoder.decodePair("", ""))) {
                    Drawable leftDrawable = AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.a_icon_statu1, iconSize);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                }
                setStatusView(unRegJson);
                statusAnimView.setVisibility(GONE);
                break;
            case 1:
                statusResolved = false;
                countdownView.startCountDown(0L);
                JSONObject unBindJson = statusConfig.optJSONObject(PairDecoder.decodePair("", ""));
                if (!mUserId.equals(PairDecoder.decodePair("", ""))) {
                    Drawable kycDrawable = AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.a_icon_statu1, iconSize);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(kycDrawable, null, null, null);
                }
                setStatusView(unBindJson);
                statusAnimView.setVisibility(GONE);
                break;
            case 2:
                // statusResolved is not reset here, so after one successful fetch a repeat of
                // status 2 leaves the banner as it is.
                JSONObject appravingJson = statusConfig.optJSONObject(PairDecoder.decodePair("", ""));
                if (!mUserId.equals(PairDecoder.decodePair("", ""))) {
                    Drawable gradeDrawable = AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.a_icon_statu2, iconSize);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(gradeDrawable, null, null, null);
                }
                refreshStatus(appravingJson);
                break;
            case 3:
                statusResolved = false;
                countdownView.startCountDown(0L);
                JSONObject rechargeJson;
                // A matching user id takes a fixed config block and keeps the current icon.
                if (mUserId.equals(PairDecoder.decodePair("", ""))) {
                    rechargeJson = statusConfig.optJSONObject(PairDecoder.decodePair("", ""));
                } else {
                    // Real accounts read the group from the current product and cache it in
                    // GTConfig; other account types reuse that cached name.
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                        groupName = "" + ProductManager.getInstance().currentItem.getString(PairDecoder.decodePair("", ""));
                        GTConfig.instance().mCurGroupName = groupName;
                    } else {
                        groupName = GTConfig.instance().mCurGroupName;
                    }
                    // Tested in order and the first match wins: three substrings select one block
                    // with icon 3, a fourth selects icon 4, anything else gets another block with
                    // icon 4.
                    if (groupName.contains(PairDecoder.decodePair("", "")) || groupName.contains(PairDecoder.decodePair("", "")) || groupName.contains(PairDecoder.decodePair("", ""))) {
                        rechargeJson = statusConfig.optJSONObject(PairDecoder.decodePair("", ""));
                        Drawable rechargeDrawable = AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.a_icon_statu3, iconSize);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(rechargeDrawable, null, null, null);
                    } else if (groupName.contains(PairDecoder.decodePair("", ""))) {
                        rechargeJson = statusConfig.optJSONObject(PairDecoder.decodePair("", ""));
                        Drawable groupDrawable = AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.a_icon_statu4, iconSize);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(groupDrawable, null, null, null);
                    } else {
                        rechargeJson = statusConfig.optJSONObject(PairDecoder.decodePair("", ""));
                        Drawable tradeDrawable = AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.a_icon_statu4, iconSize);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(tradeDrawable, null, null, null);
                    }
                }
                setStatusView(rechargeJson);
                statusAnimView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the title from one config key and highlights the phrases listed under another key,
     * split on a decoded separator. The matching-user branch also enlarges the phrases; the other
     * branch only colours them and falls back to a second key when the first text is empty.
     */
    private void setStatusView(JSONObject statusObj) {
        if (userId.equals(PairDecoder.decodePair("", ""))) {
            String content = statusObj.optString(PairDecoder.decodePair("", ""));
            SpannableString sp = new SpannableString(content);
            String[] highEnd = statusObj.optString(PairDecoder.decodePair("", "")).split(PairDecoder.decodePair("", ""));
            for (int i = 0; i < highEnd.length; i++) {
                // Only the first occurrence is marked, and absent phrases are skipped; e.g. "100"
                // in "Deposit now get 100" spans 16 to 19.
                int begin = content.indexOf(highEnd[i]);
                if (begin != -1) {
                    // 1.3 times the surrounding text size; INCLUSIVE_EXCLUSIVE grows the span with
                    // text inserted at its start but not at its end.
                    sp.setSpan(new RelativeSizeSpan(1.3f), begin, begin + highEnd[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), begin, begin + highEnd[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            titleView.setText(sp);
            actionButton.setText(statusObj.optString(PairDecoder.decodePair("", "")));
        } else {
            String content = statusObj.optString(PairDecoder.decodePair("", ""));
            if (content == null || TextUtils.isEmpty(content)) {
                content = statusObj.optString(PairDecoder.decodePair("", ""));
            }
            SpannableString sp = new SpannableString(content);
            // A missing key gives an empty string, which splits to one empty phrase whose
            // zero-length span at 0 has no visible effect.
            String[] highEnd = statusObj.optString(PairDecoder.decodePair("", "")).split(PairDecoder.decodePair("", ""));
            for (int i = 0; i < highEnd.length; i++) {
                int begin = content.indexOf(highEnd[i]);
                if (begin != -1) {
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), begin, begin + highEnd[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            titleView.setText(sp);
            actionButton.setText(statusObj.optString(PairDecoder.decodePair("", "")));
        }
    }

    /**
     * The listener captures actiion from the call that creates the dialog; later calls reuse that
     * listener.
     */
    public final void showConfirmDialog(int actiion) {
        if (confirmDialog == null) {
            confirmDialog = new AdPopupDialog((Activity) context);
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int action) {
                    // Demo accounts open a link, real ones open the deposit screen with amount
                    // 0.0; either way the outer listener is told afterwards.
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        openLink(PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.showDeposit(context, 0.0);
                    }
                    if (btnClickListener != null) {
                        btnClickListener.onClick(actiion);
                    }
                }
            });
        }
        // The ad image is prepared before the dialog is shown.
        confirmDialog.showAdImage();
        confirmDialog.show();
    }


    public final void openLink(String url) {
        // Action code 1 with the URL; needs an Activity context.
        AccountActionHandler actionHandler = new AccountActionHandler((Activity) context);
        actionHandler.startAction(1, url);
    }

    @Override
    public void onClick(View v) {

        // Taps arriving too soon after the previous one are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.statu_btn_view || viewId == R.id.root_layout) {

            // Uses the code stored by setAccountStatus; -1 and any other code do nothing.
            switch (statusType) {
                case 0:
                    // Registration is the only path that does not notify btnClickListener.
                    ActivityManager.showRegister((Activity)getContext(), userId);
                    break;
                case 1:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        openLink(PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.toKycActivity((Activity) context);
                    }
                    if (btnClickListener != null) {
                        btnClickListener.onClick(v.getId());
                    }
                    break;
                case 2:
                    // Notification is left to the dialog's own click.
                    showConfirmDialog(v.getId());
                    break;
                case 3:
                    // Same key test as setStatusView, so the click matches the text shown.
                    if (userId.equals(PairDecoder.decodePair("", ""))) {

                        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                            openLink(PairDecoder.decodePair("", ""));
                        } else {
                            ActivityManager.showDeposit(context, 0.0);
                        }
                    } else {
                        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                            // Uses the same substrings in the same order as setAccountStatus, so
                            // the link matches the icon and text.
                            if (groupName.contains(PairDecoder.decodePair("", "")) || groupName.contains(PairDecoder.decodePair("", "")) || groupName.contains(PairDecoder.decodePair("", ""))) {
                                openLink(PairDecoder.decodePair("", ""));
                            } else if (groupName.contains(PairDecoder.decodePair("", ""))) {
                                openLink(PairDecoder.decodePair("", ""));
                            } else {

                                // The auth flag picks between two links for groups outside the
                                // listed ones.
                                if (GTConfig.instance().isHasAuth) {
                                    openLink(PairDecoder.decodePair("", ""));
                                } else {
                                    openLink(PairDecoder.decodePair("", ""));
                                }
                            }
                        } else {

                            // Re-read from the current product so the screen chosen matches the
                            // group in effect now.
                            groupName = ProductManager.getInstance().currentItem.getString(PairDecoder.decodePair("", ""));
                            if (groupName.contains(PairDecoder.decodePair("", "")) || groupName.contains(PairDecoder.decodePair("", "")) || groupName.contains(PairDecoder.decodePair("", ""))) {

                                ActivityManager.goToActiveFriends((Activity) context, false);


                            } else if (groupName.contains(PairDecoder.decodePair("", ""))) {
                                ActivityManager.ShowAccountGradeActivity(context);

                            } else {

                                if (GTConfig.instance().isHasAuth) {
                                    ActivityManager.ShowAccountGradeActivity(context);
                                } else {
                                    // Without auth, opens profile editing with arguments 1 and 10.
                                    ActivityManager.gotoUserInfoEditActivity((Activity) context, 1, 10);
                                }
                            }
                        }
                    }
                    // Runs for both user-id branches after the navigation call.
                    if (btnClickListener != null) {
                        btnClickListener.onClick(v.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setBtnClick(DialogClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }


    /**
     * Calls RelativeLayout's setVisibility directly.
     */
    public void setSuperVisibility(int visibility) {
        super.setVisibility(visibility);
    }


}
