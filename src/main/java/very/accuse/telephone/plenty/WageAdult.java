/*
 * Custom RelativeLayout that shows a stepped account-progress card and routes taps according to
 * the current step. After inflation, onFinishInflate binds the child views.
 * setAccountStatus(status, message) then stores the step, picks that step's text block from a
 * lazily built JSON config and sets the step markers and progress bar. Step 2 also calls
 * loadAccountInfo, which fetches home data once and either starts a countdown with the right-hand
 * label or falls back to the step image. onClick reads the stored status to open registration,
 * verification, a web page, a deposit dialog or a chart. The overridden setVisibility only drives
 * the loading animation, and setSuperVisibility changes the card's own visibility.
 */
package very.accuse.telephone.plenty;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.MainApplication;
import app.account.AccountActionHandler;
import app.account2.AccountApi;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.dialog.AdPopupDialog;
import env.EnvUtils;
import click.ClickGuard;
import app.params.ParamMap;
import app.product.ProductManager;
import app.session.BaseApiClient;
import app.ui.DialogClickListener;

import blue.reflect.cultural.OilBlade;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import json.JsonConfigBuilder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import screen.ScreenUtil;

import org.json.JSONObject;

import very.gear.mention.education.PromptBeer;
import very.therapy.bill.industry.YoursTheir;

public class WageAdult extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public YoursTheir statusAnim;
    public TextView statusTitle;
    public TextView statusSub;
    public TextView statusBtn;
    public TextView topStep1;
    public TextView topStep2;
    public TextView topStep3;
    public ImageView statusImage;
    public TextView statusRight;
    public View divideView;
    public View step1Arrow;
    public View step2Arrow;
    public View step3Arrow;
    public SeekBar topLineSeek;
    public OilBlade countTime;
    public DialogClickListener btnClickListener;


    public AccountApi api;
    public PromptBeer accountInfo;


    public String lookupKey = PairDecoder.decodePair("", "");
    /**
     * Built on the first setAccountStatus call and reused for every later step change.
     */
    public JSONObject statusJson = null;

    /**
     * The step last passed to setAccountStatus, from -1 to 3; onClick branches on it.
     */
    public int status = 0;
    public String statusMsg = "";
    public String pendingText = "";

    /**
     * infoLoaded is set once the home data has been applied and stops loadAccountInfo from
     * fetching again. Every step except 2 clears it. requesting blocks a second fetch from
     * overlapping one in flight.
     */
    public boolean infoLoaded = false;
    public boolean requesting = false;
    public AdPopupDialog dialog = null;


    public WageAdult(Context context) {
        super(context);
        this.context = context;
    }

    public WageAdult(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WageAdult(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * The checks run in order: an unbound countdown view or already-loaded data only hides the
     * animation. A non-real account shows the step image instead of fetching. A null context or
     * empty token returns with the views unchanged, and a fetch already in flight also returns.
     * Only after all four does it show the animation and request home data.
     */
    public final void loadAccountInfo() {
        if (countTime == null || infoLoaded) {
            statusAnim.setVisibility(GONE);
            return;
        }

        if (api == null) {
            api = new AccountApi(context);
        }
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL) {
            infoLoaded = false;
            statusRight.setVisibility(GONE);
            statusImage.setVisibility(VISIBLE);
            statusAnim.setVisibility(GONE);
            return;
        }

        if (this.context == null || TextUtils.isEmpty(AccountApi.currentToken())) {
            return;
        }

        if (requesting) return;

        statusAnim.setVisibility(VISIBLE);

        requesting = true;

        api.fetchHomeData(new ReportCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Cleared first inside the try, so a parse failure caught below still lets a
                    // later call fetch again.
                    requesting = false;

                    accountInfo = BaseApiClient.gson.fromJson(object.toString(), PromptBeer.class);

                    // A null or empty bonus list counts as loaded but with nothing to count down,
                    // so the countdown is zeroed and the static image replaces the right-hand
                    // label.
                    if (accountInfo.getData().getFirstDepositBonusList() == null || accountInfo.getData().getFirstDepositBonusList().isEmpty()) {
                        countTime.startCountDown(0);
                        accountInfo = null;

                        infoLoaded = true;
                        statusRight.setVisibility(GONE);
                        statusImage.setVisibility(VISIBLE);
                        statusAnim.setVisibility(View.GONE);
                        return;
                    }

                    // Seconds become milliseconds, so 90 gives 90000. The long literal makes the
                    // product long and keeps a large value from being cut short by int arithmetic.
                    countTime.startCountDown(accountInfo.getData().getCountDownSeconds() * 1000L);
                    countTime.setVisibility(View.VISIBLE);

                    infoLoaded = true;
                    statusRight.setText(MainApplication.getAppString(R.string.home_account_step2_title));
                    statusRight.setVisibility(VISIBLE);
                    statusImage.setVisibility(GONE);
                    statusAnim.setVisibility(GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                requesting = false;
                countTime.startCountDown(0);
                accountInfo = null;

                // Leaving infoLoaded false means the next step-2 update or loadAccountInfo call
                // tries the fetch again.
                infoLoaded = false;
                statusRight.setVisibility(GONE);
                statusImage.setVisibility(VISIBLE);
                statusAnim.setVisibility(GONE);
            }
        });
    }

    public void setBtnClick(DialogClickListener listener) {
        this.btnClickListener = listener;
    }

    /**
     * context must be an Activity because of this cast. Action 1 is passed with the URL to
     * AccountActionHandler.
     */
    public final void openWebPage(String url) {
        {
            AccountActionHandler handler = new AccountActionHandler((Activity) context);
            handler.startAction(1, url);
        }
    }

    public final void openChart() {
        // The product id depends on the environment, 12850 in test and 3552566 otherwise. The
        // chart opens only if that product exists and the integer it reads from it is non-zero;
        // otherwise a toast is shown.
        int productId;
        if (EnvUtils.isTestEnv()) {
            productId = 12850;
        } else {
            productId = 3552566;
        }
        ParamMap productinfo = ProductManager.getInstance().getItemById(productId);
        if (productinfo != null && productinfo.getInt(PairDecoder.decodePair("", "")) != 0) {
            ActivityManager.showChartActivity((Activity) context, productId, productinfo.getInt(PairDecoder.decodePair("", "")), 0, null);
        } else {
            ((BaseActivity) context).showToastPopWindow(MainApplication.getAppString(R.string.bulletin_quote_tips));
        }
    }

    /**
     * The dialog and its listener are built only on the first call and reused afterwards, so the
     * listener reports the viewId passed at that first call. A tap opens a web page for demo
     * accounts and the deposit screen otherwise, then notifies btnClickListener if one is set.
     */
    public final void showDepositDialog(final int viewId) {
        if (dialog == null) {
            dialog = new AdPopupDialog((Activity) context);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int id) {
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        openWebPage(PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.showDeposit(context, 0.0);
                    }
                    if (btnClickListener != null) {
                        btnClickListener.onButtonClick(viewId);
                    }
                }
            });
        }
        dialog.showAdImage();
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick()) return;
        int id = v.getId();
        // Main-button taps act on the stored step: 0 opens registration with statusMsg, 1 opens a
        // web page for demo accounts or the verification screen otherwise, 2 shows the deposit
        // dialog and 3 opens the chart. Step -1 falls to default and does nothing.
        if (id == R.id.statu_btn_view || id == R.id.root_layout) {
            switch (status) {
                case 0:
                    ActivityManager.showRegister((Activity) getContext(), statusMsg);
                    break;
                case 1:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        openWebPage(PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.toKycActivity((Activity) context);
                    }
                    if (btnClickListener != null) {
                        btnClickListener.onButtonClick(v.getId());
                    }
                    break;
                case 2:
                    showDepositDialog(v.getId());
                    break;
                case 3:
                    openChart();
                    break;
                default:
                    break;
            }
        } else if (id == R.id.statu_right_view) {
            // At steps 0 and 1 the right label opens a web page at a URL from the app config. At
            // later steps it leads to deposit only after the home data has loaded, and to the
            // activity index before that.
            if (status == 0 || status == 1) {
                ParamMap paramMap = new ParamMap();
                String newUrl = AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", ""));
                paramMap.putString(PairDecoder.decodePair("", ""), newUrl);
                paramMap.putString(PairDecoder.decodePair("", ""), "");
                paramMap.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                ActivityManager.showWebPageActivity((Activity) context, paramMap);
            } else {
                if (infoLoaded) {
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        openWebPage(PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.showDeposit(context, 0.0);
                    }
                } else {
                    ActivityManager.showActivityIndex((Activity) context);
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        // Every setAccountStatus and click path depends on these views, so this must run before
        // the first status update.
        super.onFinishInflate();
        findViewById(R.id.root_layout);
        statusAnim = findViewById(R.id.status_anim);
        statusTitle = findViewById(R.id.statu_title_view);
        statusSub = findViewById(R.id.statu_sub_view);
        statusBtn = findViewById(R.id.statu_btn_view);
        statusImage = findViewById(R.id.statu_image_view);
        statusRight = findViewById(R.id.statu_right_view);
        divideView = findViewById(R.id.divide_view);
        topStep1 = findViewById(R.id.top_step_1);
        topStep2 = findViewById(R.id.top_step_2);
        topStep3 = findViewById(R.id.top_step_3);
        step1Arrow = findViewById(R.id.step_1_arraw);
        step2Arrow = findViewById(R.id.step_2_arraw);
        step3Arrow = findViewById(R.id.step_3_arraw);
        topLineSeek = findViewById(R.id.top_line_seek);
        countTime = findViewById(R.id.v_count_time);

        statusBtn.setOnClickListener(this);
        statusRight.setOnClickListener(this);
    }

    // Only toggles the loading animation; the layout's own visibility is set through setSuperVisibility.
    @Override
    public void setVisibility(int visibility) {
        // Before inflation statusAnim is still null and the call has no effect. VISIBLE hides the
        // animation, and any other value shows it.
        if (statusAnim != null) {
            if (visibility == View.VISIBLE) {
                statusAnim.setVisibility(View.GONE);
                return;
            }
            statusAnim.setVisibility(View.VISIBLE);
        }
    }

    public void setSuperVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * status must be -1 to 3, since only those cases assign contentContainer before it is read at
     * the end. ScreenUtil is initialised again on every call.
     */
    public void setAccountStatus(int status, String message) {
        if (statusJson == null) {
            statusJson = new JsonConfigBuilder().getConfigJson();
        }
        ScreenUtil.getInstance().init(MainApplication.getApp());
        JSONObject contentContainer = null;
        this.status = status;
        this.statusMsg = message;
        switch (status) {
            // Step -1 only switches contentContainer and shows the loading animation, leaving the
            // step markers as they were.
            case -1:
                infoLoaded = false;
                countTime.startCountDown(0);
                contentContainer = statusJson.optJSONObject(PairDecoder.decodePair("", ""));
                statusAnim.setVisibility(View.VISIBLE);
                break;
            case 0:
                // Steps 0 and 1 set the same views and differ only in the progress value, 0 here
                // and 15 there.
                infoLoaded = false;
                countTime.startCountDown(0);

                contentContainer = statusJson.optJSONObject(PairDecoder.decodePair("", ""));
                statusImage.setImageResource(R.mipmap.img_newbie_step1);
                topStep1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_newbie_active, 0, 0);
                statusRight.setText(MainApplication.getAppString(R.string.home_account_step1_title));
                statusRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developright, 0);

                divideView.setVisibility(GONE);
                statusRight.setVisibility(VISIBLE);
                statusImage.setVisibility(VISIBLE);
                step1Arrow.setVisibility(VISIBLE);
                step2Arrow.setVisibility(GONE);
                step3Arrow.setVisibility(GONE);
                topStep1.setTextColor(getResources().getColor(R.color.color_1F1F36));
                topStep2.setTextColor(getResources().getColor(R.color.color_DBDEE1));
                topStep3.setTextColor(getResources().getColor(R.color.color_DBDEE1));
                topLineSeek.setProgress(0);
                statusAnim.setVisibility(View.GONE);
                break;
            case 1:
                infoLoaded = false;
                countTime.startCountDown(0);
                contentContainer = statusJson.optJSONObject(PairDecoder.decodePair("", ""));
                statusImage.setImageResource(R.mipmap.img_newbie_step1);
                topStep1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_newbie_active, 0, 0);
                statusRight.setText(MainApplication.getAppString(R.string.home_account_step1_title));
                statusRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developright, 0);
                divideView.setVisibility(GONE);
                statusRight.setVisibility(VISIBLE);
                statusImage.setVisibility(VISIBLE);
                step1Arrow.setVisibility(VISIBLE);
                step2Arrow.setVisibility(GONE);
                step3Arrow.setVisibility(GONE);
                topStep1.setTextColor(getResources().getColor(R.color.color_1F1F36));
                topStep2.setTextColor(getResources().getColor(R.color.color_DBDEE1));
                topStep3.setTextColor(getResources().getColor(R.color.color_DBDEE1));
                topLineSeek.setProgress(15);
                statusAnim.setVisibility(View.GONE);
                break;
            case 2:
                // Unlike the other steps, step 2 does not clear infoLoaded, zero the countdown, or
                // set the right label and image visibility. loadAccountInfo decides those, so data
                // already loaded is not fetched again.
                contentContainer = statusJson.optJSONObject(PairDecoder.decodePair("", ""));
                statusImage.setImageResource(R.mipmap.img_newbie_step3);
                topStep1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_newbie_active, 0, 0);
                topStep2.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_newbie_active, 0, 0);

                divideView.setVisibility(VISIBLE);
                step1Arrow.setVisibility(GONE);
                step2Arrow.setVisibility(VISIBLE);
                step3Arrow.setVisibility(GONE);
                topStep1.setTextColor(getResources().getColor(R.color.color_1F1F36));
                topStep2.setTextColor(getResources().getColor(R.color.color_1F1F36));
                topStep3.setTextColor(getResources().getColor(R.color.color_DBDEE1));
                topLineSeek.setProgress(50);
                loadAccountInfo();
                break;
            case 3:
                infoLoaded = false;
                countTime.startCountDown(0);
                contentContainer = statusJson.optJSONObject(PairDecoder.decodePair("", ""));
                statusImage.setImageResource(R.mipmap.img_newbie_step2);
                topStep1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_newbie_active, 0, 0);
                topStep2.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_newbie_active, 0, 0);
                topStep3.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_newbie_active, 0, 0);
                statusRight.setText(MainApplication.getAppString(R.string.home_account_step3_title));
                statusRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developright, 0);
                divideView.setVisibility(GONE);
                statusRight.setVisibility(VISIBLE);
                statusImage.setVisibility(VISIBLE);
                step1Arrow.setVisibility(GONE);
                step2Arrow.setVisibility(GONE);
                step3Arrow.setVisibility(VISIBLE);
                topStep1.setTextColor(getResources().getColor(R.color.color_1F1F36));
                topStep2.setTextColor(getResources().getColor(R.color.color_1F1F36));
                topStep3.setTextColor(getResources().getColor(R.color.color_1F1F36));
                topLineSeek.setProgress(100);
                statusAnim.setVisibility(View.GONE);
                break;
        }
        // Title, subtitle and button text come from the chosen block, and optString gives an empty
        // string for any missing key.
        statusTitle.setText(contentContainer.optString(PairDecoder.decodePair("", "")));
        statusSub.setText(contentContainer.optString(PairDecoder.decodePair("", "")));
        statusBtn.setText(contentContainer.optString(PairDecoder.decodePair("", "")));
    }
}
