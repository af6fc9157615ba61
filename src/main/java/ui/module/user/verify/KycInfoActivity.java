/*
 * Shows four verification steps, each with a status label and a hint, plus a level bar and level
 * text driven by how many steps are counted complete. Every status value comes from static fields
 * of PermitInfoLoader, so the screen renders shared state rather than state of its own. loadData
 * calls submitKyc, which redraws at once when that state is loaded and countFlags() is 4;
 * otherwise it creates a PermitInfoLoader whose onValue callback calls refreshStatus. Each step
 * screen opens with request code 10, and returning from one clears permitLoaded and runs submitKyc
 * again.
 */
package ui.module.user.verify;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import activity.TitleBarActivity;

import app.MainApplication;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import core.res.skin.asset.ThemeAssets;

import click.ClickGuard;

import hyh.ph.bn.R;

import app.quote.image.AssetBitmapLoader;

import io.reactivex.annotations.Nullable;

import ui.bank.PermitInfoLoader;

import app.ui.DialogClickListener;

import app.crypto.PairDecoder;

import theme.SelectListener;

public class KycInfoActivity extends TitleBarActivity {

    //等级
    @Nullable
    public TextView levelView;
    /**
     * Display only: initLayoutView disables it, so its progress changes only through
     * refreshStatus.
     */
    @Nullable
    public SeekBar levelSeekBar;
    @Nullable
    public TextView infoStatusView;
    public TextView cardStatusView;
    public TextView backInfoStatusView;
    public TextView emailStatusView;

    //提示
    public TextView infoStatusHint;
    public TextView cardStatusHint;
    public TextView backInfoStatusHint;
    public TextView emailStatusHint;

    //等级图标
    public ImageView levelImage1;
    public ImageView levelImage2;
    public ImageView levelImage3;
    public ImageView levelImage4;

    //审核中布局
    public View userInfoResultLayout;
    public TextView shenheTitle;

    public String pageTitle = PairDecoder.decodePair("", "");

    @Override
    public int getLayoutView() {
        return R.layout.activity_kyc_kycinfo;
    }

    @Override
    public void initLayoutView() {
        levelView = (TextView) findViewById(R.id.level_view);
        levelSeekBar = (SeekBar) findViewById(R.id.level_view_seek);
        infoStatusView = (TextView) findViewById(R.id.info_status_view);
        cardStatusView = (TextView) findViewById(R.id.card_status_view);
        backInfoStatusView = (TextView) findViewById(R.id.backinfo_status_view);
        infoStatusHint = (TextView) findViewById(R.id.info_status_view_hint);
        cardStatusHint = (TextView) findViewById(R.id.card_status_hint);
        backInfoStatusHint = (TextView) findViewById(R.id.backinfo_status_hint);
        emailStatusView = (TextView) findViewById(R.id.email_status_view);
        emailStatusHint = (TextView) findViewById(R.id.email_status_hint);

        // The four step rows route their clicks to this activity's onClick.
        findViewById(R.id.info_status_layout).setOnClickListener(this);
        findViewById(R.id.card_status_layout).setOnClickListener(this);
        findViewById(R.id.backinfo_status_layout).setOnClickListener(this);
        findViewById(R.id.email_status_layout).setOnClickListener(this);

        levelSeekBar.setEnabled(false);


        levelImage1 = (ImageView) findViewById(R.id.image_view1);
        levelImage2 = (ImageView) findViewById(R.id.image_view2);
        levelImage3 = (ImageView) findViewById(R.id.image_view3);
        levelImage4 = (ImageView) findViewById(R.id.image_view4);

        // Each level icon is loaded from theme assets with the application context, not this
        // activity.
        levelImage1.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ThemeAssets.theme_kyc_level1));
        levelImage2.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ThemeAssets.theme_kyc_level2));
        levelImage3.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ThemeAssets.theme_kyc_level3));
        levelImage4.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ThemeAssets.theme_kyc_level4));

    }

    @Override
    public void initViewData() {
        // Only the left title button reacts, and it closes the screen.
        mTitleBar.setDividerView(false);
        mTitleBar.setAppTitle(R.string.kyc_userinfo2_title);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int resid) {
                if (resid == R.id.title_left_btn) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped, so a double tap cannot open two screens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int viewid = view.getId();
        if (viewid == R.id.info_status_layout) {
            // firstStatus 2 opens the view-only screen and 1 opens the edit screen with mode 0.
            // Any other value opens the edit screen with mode 1 through mContext.
            if (PermitInfoLoader.firstStatus == 2) {
                ActivityManager.gotoUserInfoActivity(this, 0);
            } else if (PermitInfoLoader.firstStatus == 1) {
                ActivityManager.gotoUserInfoEditActivity(this, 0, 10);
            } else {
                ActivityManager.gotoUserInfoEditActivity(mContext, 1, 10);
            }
        } else if (viewid == R.id.card_status_layout) {
            // secondStatus 2 shows the in-page result layer instead of navigating. Codes 0 and 3
            // open the card screen, 1 opens the edit screen, and any other code does nothing.
            int status = PermitInfoLoader.secondStatus;
            if (status == 2) {
                showResultLayer(0);
            } else if (status == 0 ||  status == 3) {
                //开始jump
                ActivityManager.gotoCardInfoActivity(this, 10);
            } else if (status == 1) {
                ActivityManager.gotoUserInfoEditActivity(this, 0, 10);
            }
        } else if (viewid == R.id.backinfo_status_layout) {
            // The back-info row navigates regardless of its status.
            ActivityManager.gotoUserBackInfoActivity(this, 10);
        }  else if (viewid == R.id.email_status_layout) {
            // fourthStatus 2 shows result layer 1. Code 0 opens the email screen with an empty
            // token, and every other code passes PermitInfoLoader.permitToken.
            int status = PermitInfoLoader.fourthStatus;
            if (status == 2) {
                showResultLayer(1);
            } else {
                //开始jump
                if (status == 0) {
                    ActivityManager.gotoUserEmailActivity(this, "", 10);
                } else {
                    ActivityManager.gotoUserEmailActivity(this, PermitInfoLoader.permitToken, 10);
                }
            }
        }
    }

    /**
     * The first call inflates the ViewStub. A stub removes itself from its parent when inflated,
     * so it can be inflated only once, which is why the inflated view is cached. Later calls only
     * set VISIBLE again. The back button hides the layer instead of removing it, so it can be
     * reused. index 0 selects one title and any other value selects the other. Exceptions are
     * swallowed, so a failure leaves the screen unchanged with no message.
     */
    public final void showResultLayer(int index) {
        try {
            if (userInfoResultLayout == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.user_info_result_layout);
                userInfoResultLayout = viewStub.inflate();
                userInfoResultLayout.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userInfoResultLayout.setVisibility(View.GONE);
                    }
                });
                //防止点击事件传递
                userInfoResultLayout.findViewById(R.id.llClick).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                shenheTitle = ((TextView)userInfoResultLayout.findViewById(R.id.shenhe_title));
            } else {
                userInfoResultLayout.setVisibility(View.VISIBLE);
            }
            if(index == 0)
            {
                shenheTitle.setText(MainApplication.getAppString(R.string.login_title_register2_success));
            }
            else
            {
                shenheTitle.setText(MainApplication.getAppString(R.string.kyc_userinfo2_level_status6));
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Holds the loader most recently created by submitKyc; each reload replaces it.
     */
    public PermitInfoLoader kycRequest;

    /**
     * The shortcut applies only when the shared state is loaded and all four flags are counted.
     * Otherwise a new loader is created, and its onValue callback redraws the screen once data
     * arrives.
     */
    public void submitKyc() {
        if (PermitInfoLoader.permitLoaded && PermitInfoLoader.countFlags() == 4) {
            refreshStatus();
        } else {
            // The loader is built with the current real name from GTConfig.
            kycRequest = new PermitInfoLoader(this, GTConfig.instance().mCurRealName);
            kycRequest.attachView(new SelectListener() {
                @Override
                public void onSelected(int index, String key) {
                }

                @Override
                public void onValue(Object value) {
                    // Goes through the static refreshAfterSubmit, which simply calls refreshStatus
                    // on this activity.
                    refreshAfterSubmit(KycInfoActivity.this);
                }
            });
        }
    }

    /**
     * Codes 0 to 3 each set a text and a colour; any other code leaves the view untouched. For
     * codes 1 and 2 the email view, matched by reference, gets its own text while the other three
     * rows share one. Codes 0 and 3 give every row the same text.
     */
    public final void setStatusText(int status, TextView statusView)
    {
        switch (status)
        {
            case 0: {
                statusView.setText(MainApplication.getAppString(R.string.not_submitted));
                statusView.setTextColor(MainApplication.getApp().getResources().getColor(R.color.color_h));
                break;
            }
            case 1: {
                if(statusView == emailStatusView)
                {
                    statusView.setText(MainApplication.getAppString(R.string.kyc_userinfo2_level_status5));
                }
                else
                {
                    statusView.setText(MainApplication.getAppString(R.string.kyc_userinfo2_level_status2));
                }
                statusView.setTextColor(MainApplication.getApp().getResources().getColor(R.color.color_b));
                break;
            }
            case 2: {
                if(statusView == emailStatusView)
                {
                    statusView.setText(MainApplication.getAppString(R.string.kyc_userinfo2_level_status6));
                }
                else
                {
                    statusView.setText(MainApplication.getAppString(R.string.kyc_userinfo2_level_status4));
                }
                statusView.setTextColor(MainApplication.getApp().getResources().getColor(R.color.color_k));
                break;
            }
            case 3: {
                if(statusView == emailStatusView)
                {
                    statusView.setText(MainApplication.getAppString(R.string.kyc_userinfo2_level_status7));
                }
                else
                {
                    statusView.setText(MainApplication.getAppString(R.string.kyc_userinfo2_level_status7));
                }
                statusView.setTextColor(MainApplication.getApp().getResources().getColor(R.color.color_f85959));
                break;
            }
        }
    }

    /**
     * Each status view is filled from its own static status field, and the null checks let this
     * run even when a view is not bound.
     */
    public final void refreshStatus() {
        if (infoStatusView != null) {
            setStatusText(PermitInfoLoader.firstStatus, infoStatusView);
        }

        if (cardStatusView != null) {
            setStatusText(PermitInfoLoader.secondStatus, cardStatusView);
        }
        if (backInfoStatusView != null) {
            setStatusText(PermitInfoLoader.thirdStatus, backInfoStatusView);
        }
        if (cardStatusView != null) {
            setStatusText(PermitInfoLoader.fourthStatus, emailStatusView);
        }

        // Each hint switches only on status 2. Every other code, including 1 and 3, shows the
        // alternative hint.
        if (PermitInfoLoader.firstStatus == 2) {
            if (infoStatusHint != null) {
                infoStatusHint.setText(MainApplication.getAppString(R.string.kyc_hint_1_success));
            }
        } else {
            if (infoStatusHint != null) {
                infoStatusHint.setText(MainApplication.getAppString(R.string.kyc_hint_1_fail));
            }
        }
        if (PermitInfoLoader.secondStatus == 2) {
            if (cardStatusHint != null) {
                cardStatusHint.setText(MainApplication.getAppString(R.string.kyc_hint_2_success));
            }
        } else {
            if (cardStatusHint != null) {
                cardStatusHint.setText(MainApplication.getAppString(R.string.kyc_hint_2_fail));
            }
        }
        if(PermitInfoLoader.fourthStatus == 2)
        {
            if (emailStatusHint != null) {
                emailStatusHint.setText(MainApplication.getAppString(R.string.kyc_userinfo2_email_hint2));
            }
        }else {
            if (emailStatusHint != null) {
                emailStatusHint.setText(MainApplication.getAppString(R.string.kyc_userinfo2_email_hint1));
            }
        }
        if (PermitInfoLoader.thirdStatus == 2) {
            if (backInfoStatusHint != null) {
                backInfoStatusHint.setText(MainApplication.getAppString(R.string.kyc_hint_3_success));
            }
        } else {
            if (backInfoStatusHint != null)
                backInfoStatusHint.setText(MainApplication.getAppString(R.string.kyc_hint_3));
        }


        // countFlags() maps to progress in steps of 25 per flag, so 3 flags give 75 and 4 give
        // 100. A count outside 0 to 4 leaves both the text and the bar as they were.
        if (levelView != null && levelSeekBar != null) {
            int status = PermitInfoLoader.countFlags();
            switch (status) {
                case 0: {
                    levelView.setText(PairDecoder.decodePair("", ""));
                    levelSeekBar.setProgress(0);
                }
                break;
                case 1: {
                    levelView.setText(PairDecoder.decodePair("", ""));
                    levelSeekBar.setProgress(25);
                }
                break;
                case 2: {
                    levelView.setText(PairDecoder.decodePair("", ""));
                    levelSeekBar.setProgress(50);
                }
                break;
                case 3: {
                    levelView.setText(PairDecoder.decodePair("", ""));
                    levelSeekBar.setProgress(75);
                }
                break;
                case 4: {
                    levelView.setText(PairDecoder.decodePair("", ""));
                    levelSeekBar.setProgress(100);
                }
                break;
                default:

                    break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every navigation call in onClick uses request code 10, so this one branch covers all
        // step screens. resultCode is not checked, so even a cancelled screen triggers a reload.
        // Clearing permitLoaded makes submitKyc skip its shortcut and create a fresh loader.
        if (requestCode == 10) {
            PermitInfoLoader.permitLoaded = false;
            submitKyc();
        }
    }

    /**
     * Static bridge that lets the anonymous listener in submitKyc reach refreshStatus on this
     * activity.
     */
    public static void refreshAfterSubmit(KycInfoActivity instance) {
        instance.refreshStatus();
    }

    @Override
    public void loadData() {
        submitKyc();
    }
}
