/*
 * Header view holding a name label, an account grade tag and a verification progress bar. It
 * inflates nothing itself: its children are looked up in onFinishInflate, so it must come from an
 * XML layout that already contains those ids, and setAccountStaus and setKYCStatus can only run
 * after that. setAccountStaus reads the current product item's group name to choose the tag's
 * style and text. setKYCStatus maps a count of permit flags to a progress label and seek position.
 * Taps on the edit icon or the whole layout lead to an account action or the KYC screen.
 */
package visit.baby.toy.mall;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.AccountActionHandler;
import app.crypto.PairDecoder;
import app.log2.Logger;
import app.params.ParamMap;
import app.product.ProductManager;
import app.MainApplication;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.google.gson.Gson;

import hyh.ph.bn.R;

import ui.bank.PermitInfoLoader;

/**
 * 用户信息栏
 */
public class SmileFlag extends RelativeLayout implements View.OnClickListener {

    /**
     * Tag for the Logger call in setAccountStaus.
     */
    public String logTag = PairDecoder.decodePair("", "");
    /**
     * onClick casts this to Activity, and setAccountStaus reads colors through it.
     */
    public Context context;

    public View userViewLayout;
    public TextView nameView;
    public TextView levelViewProgress;
    public TextView typeView;
    public ImageView imageEditView;
    public SeekBar levelSeek;

    public LinearLayout accountStatusLayout;
    public ImageView accountStatusIcon;

    public Gson gson;

    /**
     * Constructors only store the context; view lookup waits for onFinishInflate.
     */
    public SmileFlag(Context context) {
        super(context);
        this.context = context;
    }

    public SmileFlag(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SmileFlag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Runs once the XML children exist, so findViewById works here and would not in the
     * constructors. The seek bar is disabled, so it only shows progress and ignores drags. The
     * edit icon and the whole layout share this view as their listener.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        userViewLayout = findViewById(R.id.user_view_layout);
        nameView = (TextView) findViewById(R.id.name_view);
        levelViewProgress = (TextView) findViewById(R.id.level_view_progress);
        imageEditView = (ImageView) findViewById(R.id.image_edit_view);
        imageEditView.setOnClickListener(this);
        userViewLayout.setOnClickListener(this);
        levelSeek = (SeekBar) findViewById(R.id.level_view_seek);
        levelSeek.setEnabled(false);
        typeView = (TextView) findViewById(R.id.tv_type_view);
        accountStatusLayout = (LinearLayout) findViewById(R.id.ll_account_status);
        accountStatusIcon = (ImageView) findViewById(R.id.iv_account_status);
        if (GTConfig.instance().typefaceBold != null) {
            nameView.setTypeface(GTConfig.instance().typefaceBold);
        }
        gson = new Gson();
    }

    @Override
    public void onClick(View v) {
        // Demo accounts get the account action with code 1; every other account type goes to the
        // KYC activity.
        if (v.getId() == R.id.image_edit_view || v.getId() == R.id.user_view_layout) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                AccountActionHandler accountActionHandler = new AccountActionHandler((Activity) context);
                accountActionHandler.startAction(1, PairDecoder.decodePair("", ""));
            } else {
                ActivityManager.toKycActivity((Activity) context);
            }
        }
    }

    /**
     * Reads currentItem from ProductManager, so that item must be loaded before this is called.
     */
    public void setAccountStaus() {
        ParamMap props = ProductManager.getInstance().currentItem;
        String groupName = props.getString(PairDecoder.decodePair("", ""));
        // An empty group name hides the tag and skips the account-type check entirely.
        if (groupName.equals("")) {
            accountStatusLayout.setVisibility(View.GONE);
            return;
        }
        // Only real accounts that have a typeView get a tag; for other account types the tag's
        // visibility stays as it was.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            if (typeView != null) {
                accountStatusLayout.setVisibility(VISIBLE);
                // The group name is matched by substring in a fixed order: either of the first two
                // keys gives the VIP tag, then the grade_agt text, then the standard grade. A name
                // containing keys from several branches takes the first one that matches.
                if (groupName.contains(PairDecoder.decodePair("", "")) || groupName.contains(PairDecoder.decodePair("", ""))) {
                    accountStatusLayout.setBackgroundResource(R.drawable.me_tag_bg_vip);
                    accountStatusIcon.setImageResource(R.mipmap.icon_account_status_active);
                    typeView.setText(MainApplication.getAppString(R.string.grade_vip));
                    typeView.setTextColor(context.getResources().getColor(R.color.white));
                } else if (groupName.contains(PairDecoder.decodePair("", ""))) {
                    accountStatusLayout.setBackgroundResource(R.drawable.me_tag_bg_active);
                    accountStatusIcon.setImageResource(R.mipmap.icon_account_status_active);
                    typeView.setText(MainApplication.getAppString(R.string.grade_agt));
                    typeView.setTextColor(context.getResources().getColor(R.color.white));
                } else if (groupName.contains(PairDecoder.decodePair("", ""))) {
                    accountStatusLayout.setBackgroundResource(R.drawable.me_tag_bg_active);
                    accountStatusIcon.setImageResource(R.mipmap.icon_account_status_active);
                    typeView.setText(MainApplication.getAppString(R.string.grade_biaozhun));
                    typeView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    // Real accounts with no matching group split on mHasDeposit: with a deposit
                    // they get the mini grade in the active style, without one the grey inactive
                    // level-one tag.
                    if (GTConfig.instance().mHasDeposit) {
                        accountStatusLayout.setBackgroundResource(R.drawable.me_tag_bg_active);
                        accountStatusIcon.setImageResource(R.mipmap.icon_account_status_active);
                        typeView.setText(MainApplication.getAppString(R.string.grade_mini));
                        typeView.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        accountStatusLayout.setBackgroundResource(R.drawable.me_tag_bg);
                        accountStatusIcon.setImageResource(R.mipmap.icon_account_status_inactive);
                        typeView.setText(MainApplication.getAppString(R.string.menu_level1));
                        typeView.setTextColor(context.getResources().getColor(R.color.color_737385));
                    }
                }
                // Logs a decoded prefix together with another property of the same item once a tag
                // has been set.
                Logger.logInfo(logTag, PairDecoder.decodePair("", "") + props.getString(PairDecoder.decodePair("", "")));
            }
        }
    }

    /**
     * Logs the account type and load state first, even when the method then returns early.
     */
    public void setKYCStatus() {
        Logger.error(PairDecoder.decodePair("", "") + GTConfig.instance().getAccountType() + PairDecoder.decodePair("", "") + PermitInfoLoader.permitLoaded);
        // Nothing changes until PermitInfoLoader reports its permits as loaded.
        if (!PermitInfoLoader.permitLoaded)
            return;
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            int num = PermitInfoLoader.countFlags();
            // From 0 to 4 flags the bar moves in steps of 25. For example, 3 flags set progress
            // 75, and each step has its own label. Any other count leaves the label and bar
            // unchanged.
            switch (num) {
                case 0:
                    levelViewProgress.setText(PairDecoder.decodePair("", ""));
                    levelSeek.setProgress(0);
                    break;
                case 1:
                    levelViewProgress.setText(PairDecoder.decodePair("", ""));
                    levelSeek.setProgress(25);
                    break;
                case 2:
                    levelViewProgress.setText(PairDecoder.decodePair("", ""));
                    levelSeek.setProgress(50);
                    break;
                case 3:
                    levelViewProgress.setText(PairDecoder.decodePair("", ""));
                    levelSeek.setProgress(75);
                    break;
                case 4:
                    levelViewProgress.setText(PairDecoder.decodePair("", ""));
                    levelSeek.setProgress(100);
                    break;
            }
        }
    }
}
