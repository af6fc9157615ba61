/*
 * Shows the account grade screen. initLayoutView binds the views, sets up the title bar, derives
 * gradeState from a string on the current product item and splits a config value into gradeLevels.
 * initViewData then highlights a tier card and sets requiredDeposit. loadDepositInfo, reached
 * through onRetry, fetches the deposit and derives depositRequired, which sets the action button's
 * text and decides whether a tap opens the deposit page or submits a grade application. Tapping a
 * tier card only previews that tier.
 */
package injury.transform.stability;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activity.BaseActivity;

import app.MainApplication;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.grade.GradeAdapter;
import app.log2.Logger;
import app.math.NumberUtils;
import app.order6.DateUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import app.quote.image.AssetBitmapLoader;
import app.ui.DialogClickListener;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.gyf.barlibrary.ImmersionBar;
import com.libs.base.AppActivities;

import app.dialog4.CommonFixDialog;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.ago.meaning.CounterVisible;

import screen.ScreenUtil;

import org.json.JSONObject;

public class BoxRegulationActivity extends BaseActivity {

    public TextView payDepositText;
    public TextView miniGradeText;
    public TextView normalGradeText;
    public TextView vipGradeText;
    public TextView middleGradeText;
    public TextView middleGradeSubText;
    public TextView gradeText;
    public ImageView miniGradeIcon;
    public ImageView normalGradeIcon;
    public ImageView vipGradeIcon;
    public CounterVisible titleBar;
    public TextView conditionText;
    public TextView gradeTitleText;
    public View statusView;
    public RecyclerView gradeList;
    public LinearLayout miniGradeLayout;
    public LinearLayout normalGradeLayout;
    public LinearLayout vipGradeLayout;
    public ImageView vipImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_account_grade;
    }

    @Override
    public void initLayoutView() {
        gradeList = (RecyclerView) findViewById(R.id.list_view);
        conditionText = (TextView) findViewById(R.id.tv_account_condition);
        payDepositText = (TextView) findViewById(R.id.tv_account_pay_deposit);
        vipImage = (ImageView) findViewById(R.id.tv_account_vip);
        miniGradeText = (TextView) findViewById(R.id.tv_account_grade_mini);
        normalGradeText = (TextView) findViewById(R.id.tv_account_grade_normal);
        vipGradeText = (TextView) findViewById(R.id.tv_account_grade_vip);
        middleGradeText = (TextView) findViewById(R.id.tv_account_grade_middle);
        middleGradeSubText = (TextView) findViewById(R.id.tv_account_grade_middle_sub);
        miniGradeIcon = (ImageView) findViewById(R.id.iv_account_grade_mini);
        normalGradeIcon = (ImageView) findViewById(R.id.iv_account_grade_normal);
        vipGradeIcon = (ImageView) findViewById(R.id.iv_account_grade_vip);
        titleBar = (CounterVisible) findViewById(R.id.title_bar);
        statusView = findViewById(R.id.statu_view_height);
        gradeTitleText = (TextView) findViewById(R.id.tv_account_grade_title);
        gradeText = (TextView) findViewById(R.id.tv_account_grade);
        miniGradeLayout = (LinearLayout) findViewById(R.id.rl_account_grade_mini);
        normalGradeLayout = (LinearLayout) findViewById(R.id.rl_account_grade_normal);
        vipGradeLayout = (LinearLayout) findViewById(R.id.rl_account_grade_vip);
        gradeIntoBtn = (TextView) findViewById(R.id.tv_account_grade_into);
        // The activity is the click listener; onClick forwards to onViewClicked, which dispatches
        // by view id.
        gradeIntoBtn.setOnClickListener(this);
        miniGradeLayout.setOnClickListener(this);
        normalGradeLayout.setOnClickListener(this);
        vipGradeLayout.setOnClickListener(this);
        vipImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.lk_vip));
        // Sizes the spacer view to the status bar height so the header content starts below it.
        updateStatusBarHeight();
        titleBar.setAppTitle(MainApplication.getAppString(R.string.account_level));
        titleBar.appTitle.setTextColor(getResources().getColor(R.color.color_e));
        titleBar.setLeftColorValue(0, 0);
        titleBar.setLeftResource(R.mipmap.a_nav_back_white, 0);
        titleBar.setRightResource(R.mipmap.ul_grade_tips, 0);

        // Of the title bar buttons, only the left and right ones are handled: left closes the
        // screen, and right opens an in-app web page described by the ParamMap entries.
        titleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                } else if (id == R.id.title_right_btn) {
                    ParamMap paramMap = new ParamMap();
                    // The URL is a decoded prefix followed by an int from the app config JSON;
                    // optInt yields 0 when the key is absent.
                    String url = PairDecoder.decodePair("","") + AppConfig.getInstance().configJson.optInt(PairDecoder.decodePair("",""));
                                       paramMap.putString(PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));
                    paramMap.putString(PairDecoder.decodePair("",""),
                            MainApplication.getAppString(R.string.grade_action_title));
                    paramMap.putString(PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));
                    paramMap.putString(PairDecoder.decodePair("",""), "");
                    paramMap.putString(PairDecoder.decodePair("",""), url);
                    paramMap.putString(PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));
                    ActivityManager.showWebPageActivity(BoxRegulationActivity.this, paramMap);
                }
            }
        });
        // The joined pieces go through Html.fromHtml, so any markup among them styles the text
        // rather than showing literally.
        String gradeTitle = MainApplication.getAppString(R.string.grade_account_activite)
                + PairDecoder.decodePair("","")
                + MainApplication.getAppString(R.string.grade_account_activite_next)
                + PairDecoder.decodePair("","");
        gradeTitleText.setText(Html.fromHtml(gradeTitle));
       // Prefixing an empty string makes a null result the text "null", so the contains checks
       // never run on null.
       String params = "" + ProductManager.getInstance().currentItem.getString(PairDecoder.decodePair("",""));
        // The checks run in order, so a string matching several markers gets the first state
        // tested: 3, then 2, then 1, then 0 or -1 depending on whether a deposit is recorded. If
        // none match, gradeState keeps its initial 0.
        if (params.contains(PairDecoder.decodePair("",""))) {
            gradeState = 3;
        } else if (params.contains(PairDecoder.decodePair("","")) || params.contains(PairDecoder.decodePair("",""))) {
            gradeState = 2;
        } else if (params.contains(PairDecoder.decodePair("",""))) {
            gradeState = 1;
        } else if (params.contains(PairDecoder.decodePair("",""))) {
            gradeState = GTConfig.instance().mHasDeposit ? 0 : -1;
        }
        // The split must give at least six entries. Entries 0 to 2 fill the mini, normal and VIP
        // card texts. Entries 3 to 5 are those tiers' deposit thresholds, and fewer entries throw
        // here or in initViewData.
        gradeLevels = AppConfig.getInstance().getBaseValue().split(PairDecoder.decodePair("",""));
        miniGradeText.setText("" + gradeLevels[0]);
        normalGradeText.setText("" + gradeLevels[1]);
        vipGradeText.setText("" + gradeLevels[2]);
        // The adapter starts with the real gradeState; card taps later pass a preview grade
        // through setGrade.
        gradeAdapter = new GradeAdapter(this, gradeList, gradeState);
        gradeList.setLayoutManager(new GridLayoutManager(this, 4));
        gradeList.setAdapter(gradeAdapter);
    }

    @Override
    public void initViewData() {
        // Depends on gradeState and gradeLevels from initLayoutView. Each state below 2 highlights
        // the card one step above it: -1 gives mini, 0 gives normal, 1 gives VIP.
        switch (gradeState) {
            case -1:
                gradeText.setText(MainApplication.getAppString(R.string.menu_level1));
                showMiniGrade();
                // parseInt throws on a non-integer entry; loadDepositInfo later compares the
                // fetched deposit against this threshold.
                requiredDeposit = Integer.parseInt(gradeLevels[3]);
                gradeIntoBtn.setText(MainApplication.getAppString(R.string.grade_activite_now));
                payDepositText.setVisibility(View.VISIBLE);
                break;
            case 0:
                gradeText.setText(MainApplication.getAppString(R.string.grade_mini_zu));
                showNormalGrade();
                requiredDeposit = Integer.parseInt(gradeLevels[4]);
                payDepositText.setVisibility(View.VISIBLE);
                break;
            case 1:
                gradeText.setText(MainApplication.getAppString(R.string.grade_biaozhun_zu));
                showVipGrade();
                requiredDeposit = Integer.parseInt(gradeLevels[5]);
                payDepositText.setVisibility(View.VISIBLE);
                break;
            case 2:
                gradeText.setText(MainApplication.getAppString(R.string.grade_vip_zu));
                vipImage.setVisibility(View.VISIBLE);
                showVipGrade();
                // States 2 and 3 leave requiredDeposit at 0 and set their final button text here;
                // for states -1 to 1 the text may be replaced by loadDepositInfo.
                gradeIntoBtn.setText(MainApplication.getAppString(R.string.get_post_account_new));
                payDepositText.setVisibility(View.GONE);
                break;
            case 3:
                gradeText.setText(MainApplication.getAppString(R.string.grade_agt_zu));
                vipImage.setVisibility(View.VISIBLE);
                showVipGrade();
                gradeIntoBtn.setText(MainApplication.getAppString(R.string.get_post_account_new));
                payDepositText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The show methods highlight a card without clearing the others, so a card tap calls this
     * first to remove any earlier highlight.
     */
    public final void resetGradeViews() {
        miniGradeLayout.setBackgroundResource(R.drawable.corners_account_c);
        normalGradeLayout.setBackgroundResource(R.drawable.corners_account_c);
        vipGradeLayout.setBackgroundResource(R.drawable.corners_account_c);
        miniGradeIcon.setVisibility(View.GONE);
        normalGradeIcon.setVisibility(View.GONE);
        vipGradeIcon.setVisibility(View.GONE);
        vipGradeIcon.setVisibility(View.GONE);
    }

    public final void showMiniGrade() {
        miniGradeLayout.setBackgroundResource(R.drawable.corners_account_s);
        middleGradeText.setText(MainApplication.getAppString(R.string.grade_open_mini_title));
        middleGradeSubText.setText(MainApplication.getAppString(R.string.grade_open_mini_subtitle, gradeLevels[3]));
        miniGradeIcon.setVisibility(View.VISIBLE);
    }

    public final void showNormalGrade() {
        normalGradeLayout.setBackgroundResource(R.drawable.corners_account_s);
        middleGradeText.setText(MainApplication.getAppString(R.string.grade_open_normal_title));
        // The same threshold fills both format arguments of the subtitle.
        middleGradeSubText.setText(MainApplication.getAppString(R.string.grade_open_normal_subtitle, gradeLevels[4], gradeLevels[4]));
        normalGradeIcon.setVisibility(View.VISIBLE);
    }

    public final void showVipGrade() {
        vipGradeLayout.setBackgroundResource(R.drawable.corners_account_s);
        middleGradeText.setText(MainApplication.getAppString(R.string.grade_open_vip_title));
        middleGradeSubText.setText(MainApplication.getAppString(R.string.grade_open_vip_subtitle, gradeLevels[5], gradeLevels[5]));
        vipGradeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * depositRequired is the amount still due, derived from requiredDeposit and depositAmount. It
     * stays 0 until a deposit query succeeds.
     */
    public double depositRequired = 0;
    public double depositAmount = 0;
    public double requiredDeposit = 0;
    public GradeAdapter gradeAdapter;
    public boolean isUpdate = false;
    public String LOG_TAG = PairDecoder.decodePair("","");

    public final void updateStatusBarHeight() {
        ViewGroup.LayoutParams statusParams = statusView.getLayoutParams();
        statusParams.height = ScreenUtil.getInstance().getStatusBarHeight(statusView);
        statusView.setLayoutParams(statusParams);
    }

    @Override
    public void onRetry() {
        loadDepositInfo();
    }

    public TextView gradeIntoBtn;

    public CommonFixDialog tipDialog;

    /**
     * Built once and reused. If no current activity is found, nothing shows and the next call
     * tries again. Errors from the cast or build reach the try in submitGradeApply.
     */
    public void showGradeTipDialog() {
        if (tipDialog == null) {
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setContent(MainApplication.getAppString(R.string.accountGradeTip));
            builder.setButtonText(MainApplication.getAppString(R.string.btn_know));

            injury.transform.instrument.mass.BaseActivity activity = (injury.transform.instrument.mass.BaseActivity) AppActivities.getSingleton().currentActivity();
            if (activity != null) {
                tipDialog = builder.build(activity);
            }
        }
        if (tipDialog != null) {
            tipDialog.show();
        }
    }

    public boolean isRequesting = false;

    /**
     * isRequesting blocks repeat taps until the callback runs; both outcomes clear it and hide the
     * loading view.
     */
    public final void submitGradeApply() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        showLoading();
        helper.applyGrade(new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                // The catch makes sure that a dialog failure still resets isRequesting and hides
                // loading.
                try {
                    showGradeTipDialog();
                } catch (Exception e) {
                }
                isRequesting = false;
                hideLoading();
            }

            @Override
            public void onFailure(String code, String msg) {
                showToastPopWindow(msg);
                isRequesting = false;
                hideLoading();
            }
        });
    }

    public void onViewClicked(View view) {
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_account_grade_into) {
            // The checks are ordered. States 2 and up always open the deposit page with amount 0.
            // Otherwise any positive depositRequired, such as 180, opens the page for that amount.
            // Only when nothing is due is the application submitted, which is also the case before
            // any deposit query has succeeded.
            if (gradeState >= 2) {
                ActivityManager.showDeposit(mContext, 0);

                return;
            }
            if (isUpdate) {
                showToastPopWindow(MainApplication.getAppString(R.string.position_pend_update_fail));
                return;
            }
            if (depositRequired > 0) {
                ActivityManager.showDeposit(mContext, depositRequired);
                return;
            }
            submitGradeApply();
        } else if (id == R.id.rl_account_grade_mini) {
            // A card tap previews a tier without changing gradeState or requiredDeposit. The
            // adapter values -1, 0 and 1 follow the same mapping initViewData uses for the state
            // below each card.
            resetGradeViews();
            showMiniGrade();
            if (gradeAdapter != null) {
                gradeAdapter.setGrade(-1);
            }
        } else if (id == R.id.rl_account_grade_normal) {
            resetGradeViews();
            showNormalGrade();
            if (gradeAdapter != null) {
                gradeAdapter.setGrade(0);
            }
        } else if (id == R.id.rl_account_grade_vip) {
            resetGradeViews();
            showVipGrade();
            if (gradeAdapter != null) {
                gradeAdapter.setGrade(1);
            }
        }
    }

    /**
     * Shows the fetched deposit for every state; the amount due is computed only for states below
     * 2.
     */
    public final void loadDepositInfo() {
        helper.queryDepositInfo(new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    Logger.logInfo(LOG_TAG, PairDecoder.decodePair("","") + data.toString());
                    // A parse or lookup error is caught below and leaves the text and
                    // depositRequired unchanged.
                    JSONObject object = new JSONObject(data.toString());
                    depositAmount = object.getDouble(PairDecoder.decodePair("",""));
                    conditionText.setText(MainApplication.getAppString(R.string.net_deposit_amount) + depositAmount + MainApplication.getAppString(R.string.activity_exchange_title3));
                    if (gradeState < 2) {
                        depositRequired = NumberUtils.subtractDouble(requiredDeposit, depositAmount);
                        if (gradeState == -1) {
                            // A positive result, such as 180, is shown as is, while zero or a
                            // negative result is shown as 0. For state -1 the button keeps its
                            // activate text either way, and for states 0 and 1 the text depends on
                            // whether anything is due.
                            if (depositRequired > 0) {
                                payDepositText.setText(MainApplication.getAppString(R.string.deposit_required_for_activation) + depositRequired + MainApplication.getAppString(R.string.app_tmp_title3));
                                gradeIntoBtn.setText(MainApplication.getAppString(R.string.grade_activite_now));
                            } else {
                                payDepositText.setText(MainApplication.getAppString(R.string.deposit_required_for_activation) + 0 + MainApplication.getAppString(R.string.app_tmp_title3));
                                gradeIntoBtn.setText(MainApplication.getAppString(R.string.grade_activite_now));
                            }
                        } else {
                            if (depositRequired > 0) {
                                payDepositText.setText(MainApplication.getAppString(R.string.deposit_required_for_upgrade) + depositRequired + MainApplication.getAppString(R.string.app_tmp_title3));
                                gradeIntoBtn.setText(MainApplication.getAppString(R.string.grade_update_now_deposit));
                            } else {
                                payDepositText.setText(MainApplication.getAppString(R.string.deposit_required_for_upgrade) + 0 + MainApplication.getAppString(R.string.app_tmp_title3));
                                gradeIntoBtn.setText(MainApplication.getAppString(R.string.grade_update_now));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // A failed query changes nothing, so depositRequired keeps its last value.
            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    /**
     * -1 means the lowest state with no deposit recorded. States 2 and 3 count as top tiers with
     * no threshold.
     */
    public int gradeState = 0;
    public String[] gradeLevels;


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }
}
