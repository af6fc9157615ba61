/*
 * Static helpers that build Intents for the app's screens and start them, some directly and some
 * only after account verification checks. The transfer, withdraw, deposit and KYC flows read
 * static status fields on PermitInfoLoader. When those fields are not yet loaded, the flow creates
 * a PermitInfoLoader, blocks input with a loading indicator and continues from its SelectListener
 * callback. Each decision ends at a target screen, a TipsDialog that sends the user to a profile
 * step, or a message. backLogin and toLoginResult share the GTConfig hasShowMain flag as a
 * one-shot guard and wait 200 ms on a Timer before switching screens on the UI thread. Many
 * screens start for a result under shared request codes such as 101, 102, 107 and 212, and the
 * extra keys this class writes come from PairDecoder.decodePair.
 */
package com.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.account2.AccountApi;
import app.MainApplication;
import sdk.bridge.SdkBridge;
import app.callback.ItemSelectListener;
import app.config.AppConfig;
import dialog3.ConfirmDialog;
import app.crypto.PairDecoder;
import app.json.JsonUtils;
import ui.bank.PermitInfoLoader;
import theme.SelectListener;
import app.log2.Logger;
import dialog2.ActionDialog;
import app.params.ParamMap;
import app.permission.PermissionSettingDialog;
import app.settings.AppSettings;
import ui.presenter.BasePresenter;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.settings3.SettingsController;
import tracking.EventTracker;
import app.ui.DialogClickListener;
import app.ui.LoadingDialog;

import blue.analysis.dream.mix.LegislationYoungActivity;
import market.quote.product.select.ProductSelectActivity;
import blue.analysis.factor.kick.WarnLimitActivity;
import blue.analysis.same.close.SeasonConcernActivity;
import blue.bone.award.soviet.ClinicalTasteActivity;
import blue.bone.ceremony.box.FurnitureProbablyActivity;
import blue.bone.give.poet.OrderActivity;
import ui.module.user.verify.KycInfoActivity;
import blue.bone.wide.composition.GarageShutActivity;
import blue.capture.economics.connect.ExistenceRemarkableActivity;
import blue.capture.economics.trade.PregnantAsideActivity;
import blue.capture.engineer.open.VisualPowerfulActivity;
import blue.capture.map.location.ChartIndicatorActivity;
import blue.capture.musician.frame.OrderModifyActivity;
import trade.tools.calculator.activity.CalculatorActivity;
import blue.capture.toy.eight.AthleticRedActivity;
import blue.capture.toy.financial.MechanismRouteActivity;
import blue.emphasize.afraid.transformation.OurEvenActivity;
import blue.emphasize.voter.mainly.RockDeadActivity;
import blue.forever.title.EncounterCeilingActivity;
import blue.minute.jump.dramatically.MarketingEightActivity;
import blue.minute.straight.six.ButtonOrientationActivity;
import blue.potential.proposal.ViolenceMentionActivity;
import blue.reflect.northern.AbortionCommercialActivity;

import com.base.act.ComWelcomeActivity;
import com.libs.base.AppActivities;
import com.libs.base.PermissionUtil;

import hyh.ph.bn.R;

import injury.inside.adopt.elect.LeaveDemandActivity;
import injury.inside.missile.strange.PlotBuildingActivity;
import injury.inside.painful.alliance.LaterAppropriateActivity;
import injury.inside.painful.honest.ComponentNormallyActivity;
import injury.inside.painful.strip.AvailableDemocraticActivity;
import injury.inside.relief.prosecutor.ToeLightActivity;
import injury.more.nation.cloud.TherapyApplicationActivity;
import injury.more.plot.my.TestimonyWrapActivity;
import injury.mountain.board.storm.SeedFireActivity;
import injury.partly.adventure.elite.PositionDetailActivity;
import injury.partly.adventure.fundamental.AlternativeHorseActivity;
import injury.partly.associate.have.CopySurfaceActivity;
import injury.partly.couch.player.SuicideParticipateActivity;
import injury.partly.couch.small.EveryArgumentActivity;
import injury.partly.lawyer.urban.NakedSignificance;
import injury.roof.accident.amazing.OrientationRangeActivity;
import injury.roof.administration.baby.PermissionBrickActivity;
import injury.roof.exist.AgentScreamActivity;
import injury.roof.when.perform.AndTacticActivity;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;
import injury.transform.originally.intense.EstablishRequirementActivity;
import injury.transform.pc.normally.CreditSuggestionActivity;
import injury.transform.stability.BoxRegulationActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import client.module.trade.activity.ModifyMarketOrderActivity;
import very.accuse.telephone.my.LikeLuckyActivity;
import very.gear.absolutely.initial.VolunteerErrorActivity;
import very.gear.fabric.northern.YoungScoreActivity;
import very.gear.internet.listen.CommitCutActivity;
import very.gear.mention.abuse.RoughPauseActivity;
import very.gear.practice.together.ConcentrationReachActivity;
import very.gear.strike.favorite.SymbolManner;
import very.japanese.away.GalaxyDifferentActivity;
import very.japanese.shower.apply.OntoActual;
import very.japanese.shower.heart.ReasonPerhapsActivity;
import very.roof.SinDealerActivity;
import very.roof.fate.AboutOurActivity;
import very.therapy.bill.symbol.ButterFinishActivity;
import very.therapy.early.legacy.MatterDevelopingActivity;
import very.therapy.effective.error.ScaleWithoutActivity;
import very.therapy.imagination.cold.DistributionSuicideActivity;
import very.therapy.pressure.stranger.DepositListActivity;
import very.therapy.sir.wrong.OneKeyModifyResultActivity;
import very.therapy.spread.prisoner.MinorityHerselfActivity;
import very.therapy.virtually.properly.CreationAnimalActivity;

import visit.center.seven.sometimes.EducationCrowdActivity;
import visit.center.shooting.low.FunAdviceActivity;
import visit.container.appear.ElectAllyActivity;
import visit.container.award.InternetGrabActivity;
import visit.memory.mention.belief.PrivateRootActivity;
import visit.present.distribution.mix.AdmireSexualActivity;
import visit.present.reader.figure.HeartSkillActivity;
import app.ui.user.LoginActivity;
import visit.present.user.center.ChatDetailActivity;
import visit.shortly.changing.meanwhile.SilverVacationActivity;
import visit.shortly.sensitive.allow.ElectricAllyActivity;
import visit.shortly.wound.industry.PhaseAidsActivity;
import visit.soil.defeat.pay.FederalChartActivity;
import visit.soil.survey.label.SubstanceHumanActivity;
import visit.soil.survey.moreover.NetPileActivity;
import visit.user.painful.OvercomePlanetActivity;
import visit.vegetable.adequate.ThanTherapyActivity;
import visit.yellow.bill.DepositDrawActivity;

public class ActivityManager {

    /**
     * Computed once when the class initializes; it is public and not final, so other code can
     * reassign it, and showSettingActivity logs its failures under it.
     */
    public static String TAG = PairDecoder.decodePair("", "");

    /**
     * pagerType travels as an int extra; plain startActivity means no result returns to the
     * caller.
     */
    public static void showUtListActivity(Activity activity, int pagerType) {
        Intent intent = new Intent(activity, HeartSkillActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), pagerType);
        activity.startActivity(intent);
    }

    /**
     * Fixes the wallet type to NORMAL and passes the string through as tipType, which
     * getKycInfoToTransfer later uses to pick the transfer screen or the wallet screen once
     * firstStatus is 2.
     */
    public static void showToTransfer(Activity activity, String type) {
        showToTransfer(activity, SymbolManner.WalletType.NORMAL, type);
    }

    /**
     * Delegates with pagerType 0, so LoginActivity receives 0 in its pager extra.
     */
    public static void backLogin(final Activity activity, final boolean fromYesterday) {
        backLogin(activity, fromYesterday, 0);
    }

    /**
     * Returns the user to LoginActivity after a 200 ms delay. GTConfig hasShowMain is a one-shot
     * guard shared with toLoginResult: the first call clears it, and later calls to either method
     * return at once until something sets it true again. A non-cancelable loading dialog covers
     * the screen during the wait, and the switch itself happens on the UI thread.
     */
    public static void backLogin(final Activity activity, final boolean fromYesterday, final int pagerType) {
        Logger.logDebug("", PairDecoder.decodePair("", ""));
        if (!GTConfig.instance().hasShowMain) {
            return;
        }

        // Cleared before scheduling, so a second call during the 200 ms window stops at the guard
        // above instead of scheduling a second login launch.
        GTConfig.instance().hasShowMain = false;

        LoadingDialog.showNonCancelable(activity);
        // setDisplayMode(1) runs only when the last account type differs from
        // GTConfig.ACC_TYPE_GUEST; guest sessions leave the SdkBridge display mode unchanged.
        if (GTConfig.instance().mLastAccountType != GTConfig.ACC_TYPE_GUEST)
        SdkBridge.getInstance().setDisplayMode(1);

        // java.util.Timer runs the task on its own background thread, so the body posts back with
        // runOnUiThread before touching dialogs or starting activities.
        new Timer().schedule(
                // 200ms
                new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity == null) {
                                    return;
                                }
                                // Removes the dialog shown before scheduling; this runs on the UI
                                // thread, where Android requires dialog changes to happen.
                                LoadingDialog.dismissCurrent();

                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra(PairDecoder.decodePair("", ""), pagerType);
                                // CLEAR_TOP finishes whatever sits above an existing LoginActivity
                                // in this task instead of stacking a second login screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                // With fromYesterday true, every tracked activity except the one
                                // whose simple name matches LoginActivity is popped, leaving the
                                // login screen alone; with false, earlier screens stay beneath it.
                                if (fromYesterday) {
                                    AppActivities.getSingleton().popAllActivityExceptOne(
                                            LoginActivity.class.getSimpleName());
                                }
                            }
                        });
                    }
                },
                200
        );
    }


    /**
     * Routes a transfer by PermitInfoLoader.firstStatus, which the caller has already loaded.
     * Status 1 opens the profile edit screen with violation type 0. Status 2 opens the transfer
     * screen when tipType equals a PairDecoder key and the wallet screen otherwise. Any other
     * value shows a two-button tip dialog: button one opens profile edit with type 1 and button
     * two only dismisses. Both profile-edit launches use request code 10. Example: firstStatus 0
     * shows the dialog, and tapping button one launches GarageShutActivity with type 1.
     */
    private static void getKycInfoToTransfer(final Activity activity, final SymbolManner.WalletType type, final String tipType) {
        final AccountApi accountApi = new AccountApi(activity);
        // Code 21 is reported before branching, so it is sent whichever status branch follows.
        accountApi.reportVersionStatus(21);
        if (PermitInfoLoader.firstStatus == 1) {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
            gotoUserInfoEditActivity(activity, 0, 10);
        } else if (PermitInfoLoader.firstStatus == 2) {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
            // equals is called on tipType, so tipType must be non-null or this throws
            // NullPointerException; the wallet type chosen by the caller is forwarded to either
            // screen as an extra.
            if (tipType.equals(PairDecoder.decodePair("", ""))) {
                showTransferActivity(activity, type);
            } else {
                showWalletActivity(activity, type);
            }
        } else {
            String des; // 描述
            // The raw status number is appended to the event name; for example, status 3 gives the
            // PairDecoder prefix followed by "3".
            EventTracker.getInstance().track(PairDecoder.decodePair("", "") + PermitInfoLoader.firstStatus, false, true);
            des = MainApplication.getAppString(R.string.dialog_kyc_tips1_transfer);
            TipsDialog.Builder builder = new TipsDialog.Builder();
            builder.setIconRes(R.mipmap.theme_dialog_comfirm);
            builder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
            builder.setMessage(des);
            builder.setButton1Text(MainApplication.getAppString(R.string.dialog_kyc_title_btn1));
            builder.setButton2Text(MainApplication.getAppString(R.string.dialog_kyc_title_btn2));
            // The dialog is final so the anonymous listener can dismiss the same instance it is
            // attached to.
            final TipsDialog dialog = builder.build(activity);
            dialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int viewId) {
                    // Only the two TipsDialog button ids are handled; a click reporting any other
                    // id leaves the dialog open.
                    if (viewId == R.id.tv_dialog_btn1) {

                        dialog.dismiss();
                        gotoUserInfoEditActivity(activity, 1, 10);
                    } else if (viewId == R.id.tv_dialog_btn2) {

                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }


    /**
     * Entry point for the transfer flow. It first tracks the four cached status values. If
     * PermitInfoLoader reports loaded data with at least one flag, it routes at once. Otherwise it
     * loads fresh data under a non-cancelable dialog. onValue then continues into
     * getKycInfoToTransfer, and onSelected shows the returned message prefixed by the deposit
     * label string.
     */
    public static void showToTransfer(final Activity activity, final SymbolManner.WalletType type, final String tipType) {
        EventTracker.getInstance().track(
                PairDecoder.decodePair("", "") + PermitInfoLoader.permitLoaded +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.firstStatus +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.secondStatus +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.thirdStatus, false, true);
        final AccountApi accountApi = new AccountApi(activity);
        // countFlags() is consulted only after permitLoaded is true because of short-circuit
        // evaluation. The threshold is at least one flag, looser than the exactly-four test in
        // showToDraw.
        if (PermitInfoLoader.permitLoaded && PermitInfoLoader.countFlags() >= 1) {
            getKycInfoToTransfer(activity, type, tipType);
        } else {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
            // The loader takes the current real name from GTConfig. Results arrive only through
            // the listener attached below, so code after attachView cannot assume the status
            // fields have changed yet.
            BasePresenter loader = new PermitInfoLoader(activity, GTConfig.instance().mCurRealName);
            LoadingDialog.showNonCancelable(activity);
            loader.attachView(new SelectListener() {
                @Override
                public void onValue(Object value) {
                    // Both callbacks dismiss the loading dialog first; a callback path that
                    // skipped this would leave the non-cancelable dialog covering the screen.
                    LoadingDialog.dismissCurrent();
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                    getKycInfoToTransfer(activity, type, tipType);
                }

                @Override
                public void onSelected(int status, String msg) {
                    LoadingDialog.dismissCurrent();
                    EventTracker.getInstance().track(PairDecoder.decodePair("", "") + msg, false, true);
                    // activity has static type Activity, so Java binds this call to the more
                    // specific showToast(Activity, String). That overload shows a network dialog,
                    // not the pop-window toast of the Context overload.
                    showToast(activity, MainApplication.getAppString(R.string.me_top_deposit) + msg);
                }
            });
        }
    }

    /**
     * Shows msg through BaseActivity's pop-window toast when the context is a BaseActivity and
     * does nothing for other contexts. An argument whose declared type is Activity binds to the
     * Activity overload further down instead.
     */
    private static void showToast(Context context, String msg) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToastPopWindow(msg);
        }
    }

    /**
     * Undoes showBtnLoading: the label becomes visible and the spinner hidden. Both views must be
     * non-null, or nothing changes.
     */
    public static void hideBtnLoading(TextView view, ProgressBar bar) {
        if (view != null && bar != null) {
            view.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the spinner's layout space, so the label and
            // spinner can swap without the surrounding layout moving.
            bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inverse of hideBtnLoading. showToDraw calls it before an asynchronous status load, and both
     * of its SelectListener callbacks call hideBtnLoading to undo it.
     */
    public static void showBtnLoading(TextView view, ProgressBar bar) {
        if (view != null && bar != null) {
            view.setVisibility(View.INVISIBLE);
            bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides what a withdrawal leads to, using status fields that showToDraw has already loaded.
     * With firstStatus 2 it checks fourthStatus (the existing comment calls it email information),
     * then secondStatus and thirdStatus, then whether the account has deposited. The result is the
     * deposit-index screen, a deposit prompt, a network message, or a tip dialog that sends the
     * user to the card, profile, back-side or email screen. firstStatus 1 goes straight to profile
     * edit with type 0, and any other firstStatus shows the two-button verification dialog.
     */
    private static void getKycInfoToDraw(final Activity activity, final TextView tvConfirm, final ProgressBar mProgressConfirm, final SymbolManner.WalletType type, final String tipType) {
        // The event concatenates first, second and third status and mHasDeposit; for example,
        // statuses 2, 2, 1 and false give the prefixes interleaved with "2", "2", "1" and "false".
        EventTracker.getInstance().track(PairDecoder.decodePair("", "") + PermitInfoLoader.firstStatus +
                PairDecoder.decodePair("", "") + PermitInfoLoader.secondStatus + PairDecoder.decodePair("", "") + PermitInfoLoader.thirdStatus + PairDecoder.decodePair("", "") + GTConfig.instance().mHasDeposit, false, true);
        String des; // 描述
        final AccountApi accountApi = new AccountApi(activity);
        // Reports 5 for NORMAL or NONE wallets. For other wallet types it reports 23 or 26
        // depending on which PairDecoder key tipType equals, and nothing when it matches neither.
        // Because showToDraw also reports 5 before calling here, NORMAL and NONE withdrawals send
        // 5 twice.
        if (type == SymbolManner.WalletType.NORMAL || type == SymbolManner.WalletType.NONE) {
            accountApi.reportVersionStatus(5);
        } else {
            // tipType must be non-null here because equals is called on it.
            if (tipType.equals(PairDecoder.decodePair("", "")))
                accountApi.reportVersionStatus(23);
            else if (tipType.equals(PairDecoder.decodePair("", "")))
                accountApi.reportVersionStatus(26);
        }
        // Only firstStatus 2 reaches the email, card and deposit checks; every other value is
        // handled by the two branches at the end.
        if (PermitInfoLoader.firstStatus == 2) {
            if (PermitInfoLoader.fourthStatus == 2) //是否存在邮箱信息
            {
                // Reached only when firstStatus and fourthStatus are both 2. Both secondStatus and
                // thirdStatus must also be 2 to go on to the deposit check.
                if (PermitInfoLoader.secondStatus == 2 && PermitInfoLoader.thirdStatus == 2) {
                    // With a deposit on record, the deposit-index screen opens with an empty type.
                    // Without one, the outcome depends on GTConfig isLoadingAccountStatu.
                    if (!GTConfig.instance().mHasDeposit) {
                        if (!GTConfig.instance().isLoadingAccountStatu) {
                            // When isLoadingAccountStatu is false, a network dialog shows the
                            // loading tip with a PairDecoder suffix instead of the deposit prompt.
                            // The cast requires activity to be a BaseActivity.
                            ActionDialog.showNetworkDialog(((BaseActivity) activity), MainApplication.getAppString(R.string.dialog_kyc_tips_loading) + PairDecoder.decodePair("", ""));
                        } else {
                            TipsDialog.Builder builder = new TipsDialog.Builder();
                            builder.setIconRes(R.mipmap.theme_dialog_comfirm);
                            builder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
                            builder.setMessage(MainApplication.getAppString(R.string.dialog_kyc2_tips1));
                            builder.setButton1Text(MainApplication.getAppString(R.string.dialog_kyc2_title_btn1));
                            // Single-button prompt. Button one calls showDeposit with 0.00, which
                            // runs the deposit status check again before any deposit screen opens.
                            final TipsDialog dialog = builder.build(activity);
                            dialog.setClickListener(new DialogClickListener() {
                                @Override
                                public void onClick(int viewId) {
                                    // The spinner is restored on every click, before the id check,
                                    // so even a click that does not dismiss the dialog clears the
                                    // loading state.
                                    hideBtnLoading(tvConfirm, mProgressConfirm);
                                    if (viewId == R.id.tv_dialog_btn1) {
                                        dialog.dismiss();
                                        showDeposit(activity, 0.00);
                                    }
                                }
                            });
                            dialog.show();
                        }

                    } else {
                        // showDepoIndexDrawActivity uses plain startActivity, so no result code
                        // comes back from this branch.
                        showDepoIndexDrawActivity(activity,"");
                        hideBtnLoading(tvConfirm, mProgressConfirm);
                    }
                } else {
                    // Reached when firstStatus and fourthStatus are 2 but secondStatus or
                    // thirdStatus is not 2; the dialog's one button opens the first missing step.
                    des = MainApplication.getAppString(R.string.dialog_kyc2_tips2);
                    TipsDialog.Builder builder = new TipsDialog.Builder();
                    builder.setIconRes(R.mipmap.theme_dialog_comfirm);
                    builder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
                    builder.setMessage(des);
                    builder.setButton1Text(MainApplication.getAppString(R.string.dialog_kyc2_title_btn2));
                    final TipsDialog dialog = builder.build(activity);
                    dialog.setClickListener(new DialogClickListener() {
                        @Override
                        public void onClick(int viewId) {
                            hideBtnLoading(tvConfirm, mProgressConfirm);
                            if (viewId == R.id.tv_dialog_btn1) {
                                dialog.dismiss();
                                // Picks the step to open. secondStatus 0 or 3 opens card info with
                                // request code 10, and 1 opens profile edit with type 0. For any
                                // other secondStatus, a thirdStatus other than 2 opens back-side
                                // info with request code 0. Example: secondStatus 2 and
                                // thirdStatus 1 fall through to the last test and open
                                // FurnitureProbablyActivity; secondStatus 4 with thirdStatus 2
                                // opens nothing.
                                int secondStatus = PermitInfoLoader.secondStatus;
                                if (secondStatus == 0 || secondStatus == 3) {
                                    gotoCardInfoActivity(activity, 10);
                                } else if (secondStatus == 1) {
                                    gotoUserInfoEditActivity(activity, 0, 10);
                                } else if (PermitInfoLoader.thirdStatus != 2) {
                                    gotoUserBackInfoActivity(activity, 0);
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            } else {
                // Any fourthStatus other than 2 lands here; button one opens the email screen with
                // an empty error message and request code 10.
                TipsDialog.Builder builder = new TipsDialog.Builder();
                builder.setIconRes(R.mipmap.theme_dialog_comfirm);
                builder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
                builder.setMessage(MainApplication.getAppString(R.string.kyc_userinfo_email_tips2));
                builder.setButton1Text(MainApplication.getAppString(R.string.kyc_userinfo_btn3));
                final TipsDialog dialog = builder.build(activity);
                dialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(int viewId) {
                        hideBtnLoading(tvConfirm, mProgressConfirm);
                        if (viewId == R.id.tv_dialog_btn1) {
                            dialog.dismiss();
                            gotoUserEmailActivity(activity,"",10);
                        }
                    }
                });
                dialog.show();
            }
        } else if (PermitInfoLoader.firstStatus == 1) {
            // firstStatus 1 skips every dialog here and leaves the button spinner as it is.
            gotoUserInfoEditActivity(activity, 0, 10);
        } else {
            TipsDialog.Builder builder = new TipsDialog.Builder();
            builder.setIconRes(R.mipmap.theme_dialog_comfirm);
            builder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
            // Only NORMAL gets the first draw message. NONE and the other wallet types share the
            // second, so the default showToDraw overload, which passes NONE, shows the second
            // text.
            builder.setMessage(type == SymbolManner.WalletType.NORMAL ?
                    MainApplication.getAppString(R.string.dialog_kyc_tips1_draw)
                    : MainApplication.getAppString(R.string.dialog_kyc_tips1_draw2));
            builder.setButton1Text(MainApplication.getAppString(R.string.dialog_kyc_title_btn1));
            builder.setButton2Text(MainApplication.getAppString(R.string.dialog_kyc_title_btn2));
            final TipsDialog dialog = builder.build(activity);
            dialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int viewId) {
                    hideBtnLoading(tvConfirm, mProgressConfirm);
                    if (viewId == R.id.tv_dialog_btn1) {

                        dialog.dismiss();
                        gotoUserInfoEditActivity(activity, 1, 10);
                    } else if (viewId == R.id.tv_dialog_btn2) {

                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Default overload with wallet type NONE and an empty tipType; getKycInfoToDraw therefore
     * reports code 5 for it.
     */
    public static void showToDraw(final Activity activity, final TextView tvConfirm, final ProgressBar mProgressConfirm) {
        showToDraw(activity, tvConfirm, mProgressConfirm, SymbolManner.WalletType.NONE, "");
    }

    /**
     * Entry point for the withdraw flow. Unlike transfer and deposit, it uses cached statuses only
     * when countFlags() equals exactly 4. Otherwise it reloads them and shows the button's inline
     * spinner instead of a full-screen loading dialog. The try block covers only the synchronous
     * work; exceptions thrown later inside the listener callbacks are not caught by it.
     */
    public static void showToDraw(final Activity activity, final TextView tvConfirm, final ProgressBar mProgressConfirm, final SymbolManner.WalletType type, final String tipType) {
        EventTracker.getInstance().track(
                PairDecoder.decodePair("", "") + PermitInfoLoader.permitLoaded +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.firstStatus +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.secondStatus +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.thirdStatus, false, true);
        try {
            final AccountApi accountApi = new AccountApi(activity);
            // Example: permitLoaded true and countFlags() 3 take the reload path here, while
            // showToTransfer with the same values would route at once.
            if (PermitInfoLoader.permitLoaded && PermitInfoLoader.countFlags() == 4) {
                // Code 5 is reported here and, for NORMAL or NONE wallets, again inside
                // getKycInfoToDraw.
                accountApi.reportVersionStatus(5);
                getKycInfoToDraw(activity, tvConfirm, mProgressConfirm, type, tipType);
            } else {
                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                // The spinner stays up until one of the callbacks below calls hideBtnLoading.
                showBtnLoading(tvConfirm, mProgressConfirm);
                // Typed as PermitInfoLoader here, while the other flows hold it as BasePresenter;
                // attachView is used the same way in all of them.
                PermitInfoLoader loader = new PermitInfoLoader(activity, GTConfig.instance().mCurRealName);
                loader.attachView(new SelectListener() {
                    @Override
                    public void onValue(Object value) {
                        // The button is restored before getKycInfoToDraw runs, so its dialogs
                        // start with the label showing, and their click handlers call
                        // hideBtnLoading again harmlessly.
                        hideBtnLoading(tvConfirm, mProgressConfirm);
                        accountApi.reportVersionStatus(5);
                        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                        getKycInfoToDraw(activity, tvConfirm, mProgressConfirm, type, tipType);
                    }

                    @Override
                    public void onSelected(int status, String msg) {
                        hideBtnLoading(tvConfirm, mProgressConfirm);
                        EventTracker.getInstance().track(PairDecoder.decodePair("", "") + msg, false, true);
                        // The withdraw label string prefixes the message, and the Activity
                        // overload of showToast shows it as a network dialog.
                        showToast(activity, MainApplication.getAppString(R.string.me_top_withdraw) + msg);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from constructing the API or loader resets the button, tracks the
            // message and shows the loading-failure network dialog; the cast requires activity to
            // be a BaseActivity.
            hideBtnLoading(tvConfirm, mProgressConfirm);
            EventTracker.getInstance().track(PairDecoder.decodePair("", "") + e.getMessage(), false, true);
            ActionDialog.showNetworkDialog(((BaseActivity) activity), MainApplication.getAppString(R.string.dialog_kyc_tips_loading) + PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Deposit with a preset amount, tips true and finish false, an empty order type and wallet
     * type NONE.
     */
    public static void showDeposit(final Context context, final double money) {
        showDeposit(context, money, true, false, "", SymbolManner.WalletType.NONE);
    }

    /**
     * Like the two-argument showDeposit but with finish true, so dealDepositKyc finishes the
     * calling activity after it navigates.
     */
    public static void showDeposit2(final Context context, final double money, final boolean finish) {
        showDeposit(context, money, false, finish, "", SymbolManner.WalletType.NONE);
    }

    /**
     * Amount 0.00, which showDepositPage treats as no preset amount in the URL.
     */
    public static void showDeposit(final Context context, final SymbolManner.WalletType type, final String orderType) {
        showDeposit(context, 0.00, true, false, orderType, type);
    }

    /**
     * Wallet type NONE, so dealDepositKyc reports code 1 and shows the second KYC tip if
     * verification is missing.
     */
    public static void showDeposit(final Context context, final double money, final String orderType) {
        showDeposit(context, money, true, false, orderType, SymbolManner.WalletType.NONE);
    }

    /**
     * Deposit entry point with the same load-or-route pattern as showToTransfer: cached statuses
     * with at least one flag route at once; otherwise a PermitInfoLoader loads them under a
     * non-cancelable dialog. The load path and dealDepositKyc cast context to Activity, so callers
     * must pass an Activity even though the parameter is a Context.
     */
    public static void showDeposit(final Context context, final double money, final boolean tips, final boolean finish, final String orderType, final SymbolManner.WalletType type) {
        EventTracker.getInstance().track(
                PairDecoder.decodePair("", "") + PermitInfoLoader.permitLoaded +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.firstStatus +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.secondStatus +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.thirdStatus, false, true);
        // Same test as showToTransfer and toKycActivity: loaded data with at least one flag is
        // enough to skip the reload.
        if (PermitInfoLoader.permitLoaded && PermitInfoLoader.countFlags() >= 1) {
            dealDepositKyc(context, money, finish, orderType, type);
        } else {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
            Activity activity = (Activity) context;
            BasePresenter loader = new PermitInfoLoader(activity, GTConfig.instance().mCurRealName);
            LoadingDialog.showNonCancelable(activity);
            loader.attachView(new SelectListener() {
                @Override
                public void onValue(Object value) {
                    LoadingDialog.dismissCurrent();
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                    dealDepositKyc(context, money, finish, orderType, type);
                }

                @Override
                public void onSelected(int status, String msg) {
                    LoadingDialog.dismissCurrent();
                    EventTracker.getInstance().track(PairDecoder.decodePair("", "") + msg, false, true);
                    showToast(activity, MainApplication.getAppString(R.string.me_top_deposit) + msg);
                }
            });
        }
    }

    /**
     * Routes a deposit by firstStatus after reporting a code: 1 for NORMAL or NONE wallets, or 22
     * or 27 by orderType for other wallets. Status 1 opens profile edit with type 0. Status 2
     * opens the web deposit page when orderType matches a PairDecoder key, and FunAdviceActivity
     * otherwise. Other values show a two-button dialog. With finish true, the caller is finished
     * after navigating under status 1 or 2, or after button one in the dialog; button two only
     * dismisses.
     */
    private static void dealDepositKyc(final Context context, final double money, boolean finish, String orderType, SymbolManner.WalletType type) {
        final AccountApi accountApi = new AccountApi(context);
        // orderType must be non-null for the equals checks in the non-NORMAL, non-NONE branch; a
        // type that matches neither key reports nothing.
        if (type == SymbolManner.WalletType.NORMAL || type == SymbolManner.WalletType.NONE) {
            accountApi.reportVersionStatus(1);
        } else {
            if (orderType.equals(PairDecoder.decodePair("", "")))
                accountApi.reportVersionStatus(22);
            else if (orderType.equals(PairDecoder.decodePair("", "")))
                accountApi.reportVersionStatus(27);
        }
        if (PermitInfoLoader.firstStatus == 1) {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
            gotoUserInfoEditActivity((Activity) context, 0, 10);
            if (finish && context != null) {
                ((Activity) context).finish();
            }
        } else if (PermitInfoLoader.firstStatus == 2) {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
            // Here orderType decides between the web page, which receives money and orderType, and
            // FunAdviceActivity, which receives only the wallet type; the amount is not passed to
            // the latter.
            if (orderType.equals(PairDecoder.decodePair("", "")))
                showDepositPage(context, money, orderType);
            else showDepositActivity(((Activity) context), type);
            if (finish && context != null) {
                ((Activity) context).finish();
            }
        } else {
            String des; // 描述
            EventTracker.getInstance().track(PairDecoder.decodePair("", "") + PermitInfoLoader.firstStatus, false, true);
            // NORMAL gets the first KYC tip; NONE and every other wallet type get the second.
            if (type == SymbolManner.WalletType.NORMAL)
                des = MainApplication.getAppString(R.string.dialog_kyc_tips1);
            else des = MainApplication.getAppString(R.string.dialog_kyc_tips2);
            TipsDialog.Builder builder = new TipsDialog.Builder();
            builder.setIconRes(R.mipmap.theme_dialog_comfirm);
            builder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
            builder.setMessage(des);
            builder.setButton1Text(MainApplication.getAppString(R.string.dialog_kyc_title_btn1));
            builder.setButton2Text(MainApplication.getAppString(R.string.dialog_kyc_title_btn2));
            // build receives the Context here, while the transfer and withdraw dialogs pass their
            // Activity.
            final TipsDialog dialog = builder.build(context);
            dialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int viewId) {
                    if (viewId == R.id.tv_dialog_btn1) {

                        dialog.dismiss();
                        // finish is checked only on button one, so dismissing with button two
                        // keeps the calling activity open even when finish was requested.
                        gotoUserInfoEditActivity((Activity) context, 1, 10);
                        if (finish && context != null) {
                            ((Activity) context).finish();
                        }
                    } else if (viewId == R.id.tv_dialog_btn2) {

                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Request code 212 is the same value showWalletActivity writes as 106 << 1, so a result
     * handler cannot tell these screens apart by code alone.
     */
    private static void showDepositActivity(final Activity activity, SymbolManner.WalletType type) {
        Intent intent = new Intent(activity, FunAdviceActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivityForResult(intent, 212);
    }

    /**
     * Builds the web deposit URL from the deposit_url resource plus PairDecoder parts and appends
     * the amount only when it is non-zero. Java's default double-to-string conversion is used, so
     * 50 becomes "50.0" and 12.5 stays "12.5". Only an amount exactly equal to 0.00 takes the
     * no-amount branch. The page opens in ClinicalTasteActivity with isShowTitle and isShowAction
     * both true and request code 107.
     */
    private static void showDepositPage(final Context context, double money, String type) {
        ParamMap params = new ParamMap();

        String url = null;
        if (money == 0.00)
            url = MainApplication.getAppString(R.string.deposit_url) + PairDecoder.decodePair("", "") + PairDecoder.decodePair("", "");
        else url = MainApplication.getAppString(R.string.deposit_url) + PairDecoder.decodePair("", "") +
                PairDecoder.decodePair("", "") + money;
        params.putString(PairDecoder.decodePair("", ""), url);
        params.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        params.putBoolean(PairDecoder.decodePair("", ""), true);
        // The type argument, which dealDepositKyc passes as orderType, is stored in the map for
        // the web page.
        params.putString(PairDecoder.decodePair("", ""), type);

        showWebPageActivity((Activity) context, params, true, true);

    }

    /**
     * The email is handed to ThanTherapyActivity as a string extra.
     */
    public static void showRegister(final Activity activity, String email) {
        Intent intent = new Intent(activity, ThanTherapyActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), email);
        activity.startActivity(intent);
    }

    /**
     * Opens DocumentMeterActivity at targetTab with CLEAR_TOP and does nothing when activity is
     * null or finishing. If email equals a PairDecoder value, one of two fixed values is sent
     * instead, chosen by whether AppConfig's switch level is non-zero; otherwise the email itself
     * is sent. email must be non-null because equals is called on it.
     */
    public static void showMainTaSign(final Activity activity, final String email, final int targetTab) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, DocumentMeterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(PairDecoder.decodePair("", ""), targetTab);
            if (email.equals(PairDecoder.decodePair("", ""))) {
                //非正式环境
                if (AppConfig.getInstance().getSwitchLevel() != 0) {
                    intent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                } else {
                    intent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                }
            } else {
                intent.putExtra(PairDecoder.decodePair("", ""), email);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Same extras and guards as showMainTaSign, but with FLAG_ACTIVITY_BROUGHT_TO_FRONT instead of
     * CLEAR_TOP, so no flag here clears activities above an existing main screen.
     */
    public static void showMainTab(final Activity activity, final String email, final int targetTab) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, DocumentMeterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra(PairDecoder.decodePair("", ""), targetTab);
            if (email.equals(PairDecoder.decodePair("", ""))) {
                //非正式环境
                if (AppConfig.getInstance().getSwitchLevel() != 0) {
                    intent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                } else {
                    intent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                }
            } else
                intent.putExtra(PairDecoder.decodePair("", ""), email);
            activity.startActivity(intent);
        }
    }

    /**
     * Adds SINGLE_TOP to CLEAR_TOP, so an existing DocumentMeterActivity is kept and receives this
     * intent through onNewIntent instead of being recreated.
     */
    public static void showMainTabTop(final Activity activity, final String email, final int targetTab) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, DocumentMeterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(PairDecoder.decodePair("", ""), targetTab);
            if (email.equals(PairDecoder.decodePair("", ""))) {
                //非正式环境
                if (AppConfig.getInstance().getSwitchLevel() != 0) {
                    intent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                } else {
                    intent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                }
            } else {
                intent.putExtra(PairDecoder.decodePair("", ""), email);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Copies the caller's bundle into the intent first and writes the email extra after it, so a
     * bundle entry under the same key is overwritten. This overload sets no flags and has no null
     * or finishing check on activity.
     */
    public static void showMainTab(final Activity activity, final String email, final Bundle bundle) {
        Intent intent = new Intent(activity, DocumentMeterActivity.class);
        intent.putExtras(bundle);
        if (email.equals(PairDecoder.decodePair("", ""))) {
            //非正式环境
            if (AppConfig.getInstance().getSwitchLevel() != 0) {
                intent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            } else {
                intent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            }
        } else {
            intent.putExtra(PairDecoder.decodePair("", ""), email);
        }
        activity.startActivity(intent);
    }

    public static void ShowAccountGradeActivity(final Context context) {
        Intent intent = new Intent(context, BoxRegulationActivity.class);
        context.startActivity(intent);
    }

    /**
     * No extras or result; toKycActivity uses it for the verified states.
     */
    public static void gotoKycInfoActivity(final Activity activity) {
        Intent intent = new Intent(activity, KycInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The violation type travels as an int extra. Calls in this class pass 0 when firstStatus is 1
     * and 1 from the verification dialogs, each with request code 10.
     */
    public static void gotoUserInfoEditActivity(final Activity activity, int voialtionType, int requestCode) {
        Intent intent = new Intent(activity, GarageShutActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), voialtionType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * getKycInfoToDraw passes an empty error message; the caller chooses the request code.
     */
    public static void gotoUserEmailActivity(final Activity activity, String errorMessage, int requestCode) {

        Intent intent = new Intent(activity, AndTacticActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), errorMessage);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same target as gotoUserInfoEditActivity but without the violation extra.
     */
    public static void gotoUserInfoActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, GarageShutActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Used by getKycInfoToDraw for secondStatus 0 or 3, with request code 10.
     */
    public static void gotoCardInfoActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SubstanceHumanActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Used by getKycInfoToDraw with request code 0 when thirdStatus is not 2.
     */
    public static void gotoUserBackInfoActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FurnitureProbablyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showNetworkActivity(final Activity activity) {
        Intent intent = new Intent(activity, DistributionSuicideActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 106 << 1 evaluates to 212, the code also used by showDepositActivity,
     * showDepositCryptoActivity, showDepositResult and the deposit-draw and address screens.
     */
    public static void showWalletActivity(final Activity activity, SymbolManner.WalletType type) {
        Intent intent = new Intent(activity, PlotBuildingActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivityForResult(intent, 106 << 1);
    }

    /**
     * 215 appears only here among this class's request codes, so a handler can identify the
     * transfer screen by code alone.
     */
    public static void showTransferActivity(final Activity activity, SymbolManner.WalletType type) {
        Intent intent = new Intent(activity, GalaxyDifferentActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivityForResult(intent, 215);
    }

    /**
     * Code 102 is shared by the position, pending, order, modify and close screens; a handler for
     * 102 must tell them apart by result data, not by code.
     */
    public static void gotoPendingDetailActivity(BaseActivity activity, int positionId) {
        Intent intent = new Intent(activity, PhaseAidsActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), positionId);
        activity.startActivityForResult(intent, 102);
    }

    public static void gotoPositionDetailActivity(BaseActivity activity, int positionId) {
        Intent intent = new Intent(activity, PositionDetailActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), positionId);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Both ids go into a nested Bundle stored as one extra, unlike gotoOnKeyCloseActivity, which
     * writes them as top-level extras; each receiving screen must read the matching layout.
     */
    public static void gotoOnKeyModifyActivity(BaseActivity activity, int positionId, int productId) {
        Intent intent = new Intent(activity, OrderModifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), positionId);
        bundle.putInt(PairDecoder.decodePair("", ""), productId);
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * The caller is finished right after launching, so it leaves the back stack and the close
     * screen takes its place.
     */
    public static void gotoOnKeyCloseActivity(BaseActivity activity, int positionId, int productId) {
        Intent intent = new Intent(activity, ExistenceRemarkableActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), positionId);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        activity.startActivityForResult(intent, 102);
        activity.finish();
    }

    /**
     * flag, quantity and productId go in as separate int extras.
     */
    public static void gotoOnKeyPositionActivity(BaseActivity activity, int flag, int quantity, int productId) {
        Intent intent = new Intent(activity, ToeLightActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), flag);
        intent.putExtra(PairDecoder.decodePair("", ""), quantity);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Request code 100 is also used by the settings, news detail and quote-add screens.
     */
    public static void gotoNewListActivity(String messageType, String category, BaseActivity activity) {
        Intent intent = new Intent(activity, ReasonPerhapsActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), messageType);
        intent.putExtra(PairDecoder.decodePair("", ""), category);
        activity.startActivityForResult(intent, 100);
    }

    public static void gotoWarnListActivity(Activity activity) {
        Intent intent = new Intent(activity, MechanismRouteActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Checks ProductManager.isFlagged on a PairDecoder key. When it returns false, a ConfirmDialog
     * shows a message from the assets JSON and nothing launches; optString yields an empty string
     * for an absent key, leaving the dialog without text. object is cast to Parcelable, so a
     * non-Parcelable argument throws ClassCastException, while null passes the cast.
     * setExtrasClassLoader gives unparceling the caller's class loader.
     */
    public static void gotoWarnActivity(Activity activity, boolean isBuy, int productId, int positionId, Object object) {
        if (!ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
            ConfirmDialog.createWithMessage(activity, "", AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""))).show();
            return;
        }
        Intent intent = new Intent(activity, ViolenceMentionActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), positionId);
        intent.putExtra(PairDecoder.decodePair("", ""), isBuy);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        intent.setExtrasClassLoader(activity.getClassLoader());
        intent.putExtra(PairDecoder.decodePair("", ""), (Parcelable) object);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Sets AppSettings mode to 1 before launching, as every chart-opening variant here does.
     * CLEAR_TOP without SINGLE_TOP means an existing AthleticRedActivity is finished and recreated
     * under the default launch mode, not reused.
     */
    public static void showChartActivity(Activity activity, int timePeriod, int chartId, int productId, MediaQueue mediaQueue) {
        AppSettings.getInstance().mode = 1;
        Intent intent = new Intent(activity, AthleticRedActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), timePeriod);
        intent.putExtra(PairDecoder.decodePair("", ""), chartId);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        intent.putExtra(PairDecoder.decodePair("", ""), mediaQueue);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Int-only variant that sends volumef in place of the MediaQueue.
     */
    public static void showChartActivity(Activity activity, int timePeriod, int chartId, int volumef, int productId) {
        AppSettings.getInstance().mode = 1;
        Intent intent = new Intent(activity, AthleticRedActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), timePeriod);
        intent.putExtra(PairDecoder.decodePair("", ""), chartId);
        intent.putExtra(PairDecoder.decodePair("", ""), volumef);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Opens the chart settings screen, not the chart, under the same request code 101 as the chart
     * screens.
     */
    public static void showChartSetActivity(Activity activity, String targetId) {
        Intent intent = new Intent(activity, EveryArgumentActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), targetId);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Adds SINGLE_TOP, so a chart screen already on top gets the new indices through onNewIntent;
     * the period index is logged after the launch.
     */
    public static void showChartActivity2(Activity activity, int timePeriodIndex, int chartIndex, int productId, MediaQueue mediaQueue) {
        AppSettings.getInstance().mode = 1;
        Intent intent = new Intent(activity, AthleticRedActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), timePeriodIndex);
        intent.putExtra(PairDecoder.decodePair("", ""), chartIndex);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        intent.putExtra(PairDecoder.decodePair("", ""), mediaQueue);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 101);
        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + timePeriodIndex);

    }

    /**
     * Starts from a Context, so callers can pass any context that is allowed to start activities;
     * the bean goes in as a single extra.
     */
    public static void showOrderDetails(Context context, OntoActual.DataBeanX.DataBean bean) {
        Intent intent = new Intent(context, ComponentNormallyActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), bean);
        context.startActivity(intent);
    }

    public static void showCouponManagementActivity(Activity activity) {
        Intent intent = new Intent(activity, CreationAnimalActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Request code 120 is shared with gotoFloatAddActivity.
     */
    public static void showCouponDetails(Activity activity, int coupnonStatus, int coupnonId) {
        Intent intent = new Intent(activity, PregnantAsideActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), coupnonStatus);
        intent.putExtra(PairDecoder.decodePair("", ""), coupnonId);
        activity.startActivityForResult(intent, 120);

    }

    /**
     * The caller is finished only when beforeLogin is true, so Back from the help screen does not
     * return to that pre-login screen.
     */
    public static void showHelpActivity(final Activity activity, boolean beforeLogin, String url, String language) {
        Intent intent = new Intent();
        intent.setClass(activity, AvailableDemocraticActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), beforeLogin);
        intent.putExtra(PairDecoder.decodePair("", ""), url);
        intent.putExtra(PairDecoder.decodePair("", ""), language);
        activity.startActivity(intent);
        if (beforeLogin)
        {
            activity.finish();
        }
    }

    /**
     * Request code 101, shared with the chart screens.
     */
    public static void showAnalysisDetailActivity(Activity activity, int activity_id) {
        Intent intent = new Intent(activity, SilverVacationActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), activity_id);
        activity.startActivityForResult(intent, 101);
    }

    public static void showAboutActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutOurActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The country string is the only extra; result code 212.
     */
    public static void showDepositCryptoActivity(Activity activity, String country) {
        Intent intent = new Intent(activity, WarnLimitActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), country);
        activity.startActivityForResult(intent, 106 << 1);
    }

    /**
     * Request code 0.
     */
    public static void showHomeMoreActivity(Activity activity) {
        Intent intent = new Intent(activity, OvercomePlanetActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    public static void gotoPushManagerActivity(Activity activity) {
        Intent intent = new Intent(activity, ScaleWithoutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Packs orderId, two ints read from param, flag and a boolean set to true into a nested Bundle
     * under one extra; showOrderActivity builds a similar bundle with false in its boolean slot.
     * param.getInt must find both keys, whatever ParamMap returns when they are missing.
     */
    public static void showOrderDialogActivity(Activity activity, final ParamMap param, int flag, int orderId) {
        Intent intent = new Intent(activity, PrivateRootActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), orderId);
        bundle.putInt(PairDecoder.decodePair("", ""), param.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), param.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), flag);
        bundle.putBoolean(PairDecoder.decodePair("", ""), true);
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Same bundle as the overload above plus the cmd string.
     */
    public static void showOrderDialogActivity(Activity activity, final ParamMap param, String cmd, int flag, int orderId) {
        Intent intent = new Intent(activity, PrivateRootActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), orderId);
        bundle.putInt(PairDecoder.decodePair("", ""), param.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), param.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), flag);
        bundle.putString(PairDecoder.decodePair("", ""), cmd);
        bundle.putBoolean(PairDecoder.decodePair("", ""), true);
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        activity.startActivityForResult(intent, 102);
    }

    public static void showEditOptionalActivity(Activity activity, String strong) {
        Intent intent = new Intent(activity, SuicideParticipateActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), strong);
        activity.startActivity(intent);
    }

    public static void showSearchActivity(Context con) {
        Intent intent = new Intent(con, VisualPowerfulActivity.class);
        con.startActivity(intent);
    }

    /**
     * Opens PermissionBrickActivity with a bare URL extra; showWebPageActivity instead uses
     * ClinicalTasteActivity with a ParamMap.
     */
    public static void showWebActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, PermissionBrickActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), url);
        activity.startActivity(intent);
    }

    /**
     * Handles a tapped notification, setting GTConfig hasNotify first. With a current activity,
     * the JSON is copied into a ParamMap. It then either saves 0 through saveMyMessage and runs
     * SettingsController's storage check, or opens the message URL in the web page screen. Without
     * a current activity, the app's launch intent starts in a new task carrying the int 15, a
     * value chosen by AppConfig's switch level, the task string and the raw JSON. Exceptions are
     * logged, not thrown.
     */
    public static void NotificOpen(Context context, String task, JSONObject msg) {
        try {
            GTConfig.instance().hasNotify = true;
            Activity activity = AppActivities.getSingleton().currentActivity();
            if (activity != null) {
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                ParamMap params = new ParamMap();
                JsonUtils.fillParams(params, msg);
                if (params.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                    GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 0);
                    new SettingsController().proceedWithStorageCheck(activity);
                } else {
                    // The URL is read under one key and written under another, and a title from
                    // system_message_details is added before the page opens.
                    String url = params.getString(PairDecoder.decodePair("", ""));
                    params.putString(PairDecoder.decodePair("", ""), url);
                    params.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_message_details));
                    showWebPageActivity(activity, params);
                    // showWebPageActivity starts a new ClinicalTasteActivity, so finishing a
                    // current one leaves one web page on the stack instead of two.
                    if (activity instanceof ClinicalTasteActivity)
                        activity.finish();
                }
            } else {
                try {
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // intent. setFlags then throws, and the inner catch shows the not-installed
                    // message if context is a BaseActivity.
                    Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(MainApplication.getApp().getPackageName());
                    // NEW_TASK is needed because context may not be an activity here;
                    // RESET_TASK_IF_NEEDED makes an existing task come forward as a launcher start
                    // would.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    notificationIntent.putExtra(PairDecoder.decodePair("", ""), 15);
                    if (AppConfig.getInstance().getSwitchLevel() != 0) {
                        notificationIntent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    } else {
                        notificationIntent.putExtra(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    notificationIntent.putExtra(PairDecoder.decodePair("", ""), task);
                    // The whole JSON object is flattened into one string extra, so the launched
                    // screen has to parse it again.
                    notificationIntent.putExtra(PairDecoder.decodePair("", ""), msg.toString());
                    context.startActivity(notificationIntent);
                } catch (Exception e) {
                    if (context instanceof BaseActivity)
                        ((BaseActivity) context).showToastPopWindow(MainApplication.getAppString(R.string.not_installed));
                }
            }
        } catch (Exception e) {
            Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    /**
     * Request code 103 appears only here, so the product selection result is identified by its
     * code.
     */
    public static void showProductSelectActivity(Activity activity, String title, int activeFour, int productId) {
        Intent intent = new Intent(activity, ProductSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), title);
        bundle.putInt(PairDecoder.decodePair("", ""), activeFour);
        bundle.putInt(PairDecoder.decodePair("", ""), productId);
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        activity.startActivityForResult(intent, 103);
    }

    /**
     * Same isFlagged gate and dialog as gotoWarnActivity; when the check passes, the whole product
     * ParamMap goes in as one extra.
     */
    public static void gotoCalculatorActivity(Activity activity, ParamMap product) {
        if (!ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
            ConfirmDialog.createWithMessage(activity, "", AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""))).show();
            return;
        }
        Intent intent = new Intent(activity, CalculatorActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), product);
        activity.startActivity(intent);
    }

    public static void gotoFloatAddActivity(Activity activity) {
        Intent intent = new Intent(activity, InternetGrabActivity.class);
        activity.startActivityForResult(intent, 120);
    }

    public static void gotoBulletinListActivity(Activity activity) {
        Intent intent = new Intent(activity, ElectAllyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * REORDER_TO_FRONT brings an existing RockDeadActivity forward instead of creating another.
     * setFlags replaces any earlier flags, and two ints from product go into a nested bundle.
     */
    public static void showPendingOrderModifyActivity(Activity activity, ParamMap product) {
        Intent intent = new Intent(activity, RockDeadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), product.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), product.getInt(PairDecoder.decodePair("", "")));
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Same reorder pattern and bundle layout as showPendingOrderModifyActivity, with orderType
     * added.
     */
    public static void showOrderModifyActivity(Activity activity, ParamMap product, int orderType) {

        Intent intent = new Intent(activity, ModifyMarketOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), product.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), product.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), orderType);
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        activity.startActivityForResult(intent, 102);
    }

    public static void showTransferDeActivity(Activity activity) {
        Intent intent = new Intent(activity, SeasonConcernActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The fullest chart variant, adding productName and isCommodity to the period, chart, volume
     * and product extras.
     */
    public static void showChartActivity(Activity activity, int timePeriod, int chartId, int volumef, String productName, int productId, boolean isCommodity) {
        AppSettings.getInstance().mode = 1;
        Intent intent = new Intent(activity, AthleticRedActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), timePeriod);
        intent.putExtra(PairDecoder.decodePair("", ""), chartId);
        intent.putExtra(PairDecoder.decodePair("", ""), volumef);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        intent.putExtra(PairDecoder.decodePair("", ""), productName);
        intent.putExtra(PairDecoder.decodePair("", ""), isCommodity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 101);
    }

    public static void gotoFloatSettingActivity(final Context context) {
        Intent intent = new Intent(context, VolunteerErrorActivity.class);
        context.startActivity(intent);
    }

    public static void showAccountCancelActivity(Activity activity) {
        Intent intent = new Intent(activity, CommitCutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Five extras (two ints, three strings); result code 102, shared with the other order screens.
     */
    public static void gotoModifyResultActivity(BaseActivity activity, String type, String id, String message, int transactionId, int productId) {
        Intent intent = new Intent(activity, OneKeyModifyResultActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), transactionId);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        intent.putExtra(PairDecoder.decodePair("", ""), id);
        intent.putExtra(PairDecoder.decodePair("", ""), message);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * The message title, id and type go in as separate extras.
     */
    public static void showPrivacyActivity(Activity activity, String messageTitle, String messageId, int messageType) {
        Intent intent = new Intent(activity, EstablishRequirementActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), messageTitle);
        intent.putExtra(PairDecoder.decodePair("", ""), messageId);
        intent.putExtra(PairDecoder.decodePair("", ""), messageType);
        activity.startActivity(intent);
    }

    public static void showForgetPwd(Activity activity, boolean type) {
        Intent intent = new Intent(activity, OrientationRangeActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivity(intent);
    }

    /**
     * Opens LeaveDemandActivity with three string extras once a permission from PairDecoder is
     * settled. If the permission is already held, it opens at once. Otherwise the permission is
     * requested. On denial, a permanent refusal per checkRefuse opens the screen anyway, while a
     * plain denial shows PermissionSettingDialog, whose agree button leaves the app and whose
     * other buttons open the screen. Any exception, such as a current activity that is null or not
     * a BaseActivity, is logged under TAG.
     */
    public static void showSettingActivity(final Activity activity, final String voialtionType, final String user, final String message) {
        try {

            // The PermissionUtil is created lazily and stored on the current BaseActivity, so
            // repeated calls from that screen reuse one instance. The current activity is fetched
            // three times and must be a BaseActivity each time.
            if (((BaseActivity) AppActivities.getSingleton().currentActivity()).mAccessStoragePermission == null) {
                ((BaseActivity) AppActivities.getSingleton().currentActivity()).mAccessStoragePermission = new PermissionUtil();
            }
            final PermissionUtil permissionUtil = ((BaseActivity) AppActivities.getSingleton().currentActivity()).mAccessStoragePermission;
            // The check uses the activity argument, while the util belongs to the current
            // activity; the two can differ.
            if (permissionUtil.hasPermission(activity, PairDecoder.decodePair("", ""))) {
                // Three launch sites build this same LeaveDemandActivity intent with
                // voialtionType, user and message and request code 100; any change to the extras
                // has to be made in all three.
                Intent it = new Intent(activity, LeaveDemandActivity.class);
                it.putExtra(PairDecoder.decodePair("", ""), voialtionType);
                it.putExtra(PairDecoder.decodePair("", ""), user);
                it.putExtra(PairDecoder.decodePair("", ""), message);
                activity.startActivityForResult(it, 100);
            } else {

                // PermissionUtil receives request code 2; the grant and denial outcomes arrive in
                // the callback below.
                permissionUtil.requestPermission(activity, PairDecoder.decodePair("", ""), 2, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {

                        // 拒绝且不再提问，下次直接判断为拒绝，取消弹窗
                        if (permissionUtil.checkRefuse(activity, PairDecoder.decodePair("", ""))) {
                            // Reached when checkRefuse reports a permanent refusal; the screen
                            // opens without the permission.
                            Intent it = new Intent(activity, LeaveDemandActivity.class);
                            it.putExtra(PairDecoder.decodePair("", ""), voialtionType);
                            it.putExtra(PairDecoder.decodePair("", ""), user);
                            it.putExtra(PairDecoder.decodePair("", ""), message);
                            activity.startActivityForResult(it, 100);
                        } else {
                            //获取权限失败，继续弹窗提示
                            new PermissionSettingDialog(activity, PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.userhelp_start_tip1), PairDecoder.decodePair("", ""),
                                    PairDecoder.decodePair("", ""), new DialogClickListener() {
                                @Override
                                public void onClick(int viewId) {
                                    // tv_agree starts an intent whose action comes from
                                    // PairDecoder and whose data URI uses a PairDecoder scheme
                                    // with this app's package name; any other click opens
                                    // LeaveDemandActivity without the permission.
                                    if (viewId == R.id.tv_agree) {
                                        Intent it1 = new Intent(PairDecoder.decodePair("", ""));
                                        Uri uri = Uri.fromParts(PairDecoder.decodePair("", ""), activity.getPackageName(), null);
                                        it1.setData(uri);
                                        activity.startActivity(it1);
                                    } else {

                                        Intent it2 = new Intent(activity, LeaveDemandActivity.class);
                                        it2.putExtra(PairDecoder.decodePair("", ""), voialtionType);
                                        it2.putExtra(PairDecoder.decodePair("", ""), user);
                                        it2.putExtra(PairDecoder.decodePair("", ""), message);
                                        activity.startActivityForResult(it2, 100);
                                    }
                                }
                            }).show();
                        }
                    }
                });
            }

        } catch (Exception e) {
            Logger.logInfo(TAG, PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    public static void showEventCenterActivity(Context context) {
        Intent intent = new Intent(context, CopySurfaceActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller is finished, so the welcome screen replaces it and Back does not return to it.
     */
    public static void showWelcomeActivity(Activity activity) {
        Intent intent = new Intent(activity, ComWelcomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void showMyDeviceActivity(final Activity context) {
        Intent intent = new Intent(context, RoughPauseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Takes currency before message, but writes them to the intent in the opposite order; keys,
     * not order, decide what the screen reads.
     */
    public static void showDepositEgpayError(Activity context, final String currency, final String message) {
        Intent intent = new Intent(context, EncounterCeilingActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), message);
        intent.putExtra(PairDecoder.decodePair("", ""), currency);
        context.startActivity(intent);
    }

    /**
     * Result code 212, shared with the deposit and wallet screens.
     */
    public static void showDepositResult(Activity activity, NakedSignificance.Data data, final String type, String currencyType) {
        Intent intent = new Intent(activity, AbortionCommercialActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), data);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        intent.putExtra(PairDecoder.decodePair("", ""), currencyType);
        activity.startActivityForResult(intent, 212);
    }

    /**
     * Formats a PairDecoder template with the submit URL, merchant id and the URL-encoded
     * encrypted and signed texts, tracks the full URL and opens it. URLEncoder.encode throws
     * UnsupportedEncodingException for an unsupported charset name, and this method passes it to
     * the caller. context is cast to Activity.
     */
    public static void showEgpayPage(Context context, NakedSignificance.Data data, String currency, String type) throws UnsupportedEncodingException {
        ParamMap params = new ParamMap();
        final String url = String.format(PairDecoder.decodePair("", ""), data.getSubmitURL(), data.getMerchantId(), URLEncoder.encode(data.getEncryptedText(), PairDecoder.decodePair("", "")), URLEncoder.encode(data.getSignedText(), PairDecoder.decodePair("", "")));
        params.putString(PairDecoder.decodePair("", ""), url);
        EventTracker.getInstance().track(PairDecoder.decodePair("", "") + url, false, true);
        params.putBoolean(PairDecoder.decodePair("", ""), true);
        params.putString(PairDecoder.decodePair("", ""), type);
        params.putString(PairDecoder.decodePair("", ""), currency);
        // Title shown and action hidden; data rides along as its own extra beside the map.
        showEgpayWebPageActivity(((Activity) context), data, params, true, false);
    }


    /**
     * Both flags are written into the caller's ParamMap before it is attached, so that map still
     * carries them afterwards; request code 107 is shared with the other web page screens.
     */
    public static void showEgpayWebPageActivity(Activity activity, NakedSignificance.Data data, ParamMap param, boolean isShowTitle, boolean isShowAction) {
        Intent intent = new Intent(activity, TherapyApplicationActivity.class);
        param.putBoolean(PairDecoder.decodePair("", ""), isShowTitle);
        param.putBoolean(PairDecoder.decodePair("", ""), isShowAction);
        intent.putExtra(PairDecoder.decodePair("", ""), param);
        intent.putExtra(PairDecoder.decodePair("", ""), data);
        activity.startActivityForResult(intent, 107);
    }

    /**
     * Shows the title and leaves the action flag to whatever param already holds.
     */
    public static void showWebPageActivity(final Activity activity, final ParamMap param) {
        showWebPageActivity(activity, param, true);
    }

    /**
     * Writes only the title flag, so any action flag the caller put in the map is kept.
     */
    public static void showWebPageActivity(final Activity activity, final ParamMap param, boolean isShowTitle) {
        Intent intent = new Intent(activity, ClinicalTasteActivity.class);
        param.putBoolean(PairDecoder.decodePair("", ""), isShowTitle);
        intent.putExtra(PairDecoder.decodePair("", ""), param);
        activity.startActivityForResult(intent, 107);
    }

    /**
     * Writes both flags into the caller's map; showDepositPage uses this overload with both true.
     */
    public static void showWebPageActivity(final Activity activity, final ParamMap param, boolean isShowTitle, boolean isShowAction) {
        Intent intent = new Intent(activity, ClinicalTasteActivity.class);
        param.putBoolean(PairDecoder.decodePair("", ""), isShowTitle);
        param.putBoolean(PairDecoder.decodePair("", ""), isShowAction);
        intent.putExtra(PairDecoder.decodePair("", ""), param);
        activity.startActivityForResult(intent, 107);
    }


    /**
     * Switches to the main screen after login, with the same hasShowMain guard, non-cancelable
     * dialog and guest check as backLogin. LoginTask runs after 200 ms. Its constructor takes
     * accountId before accountType, so tradeAccountId is passed first even though this method
     * lists accountType first.
     */
    public static void toLoginResult(Activity activity, int accountType, int tradeAccountId) {
        Logger.logDebug("", PairDecoder.decodePair("", ""));
        if (!GTConfig.instance().hasShowMain) {
            return;
        }

        GTConfig.instance().hasShowMain = false;

        LoadingDialog.showNonCancelable(activity);
        if (GTConfig.instance().mLastAccountType != GTConfig.ACC_TYPE_GUEST)
        SdkBridge.getInstance().setDisplayMode(1);

        new Timer().schedule(new LoginTask(activity, tradeAccountId,accountType), 200);

    }

    /**
     * Entry point for KYC. With cached statuses (loaded and at least one flag), it opens
     * KycInfoActivity directly, whatever firstStatus is. Otherwise, after loading, firstStatus 1
     * opens profile edit with type 0, 0 or 3 opens profile edit with type 1, and any other value,
     * for example 2, opens KycInfoActivity. A load failure shows the raw message with no label
     * prefix.
     */
    public static void toKycActivity(final Activity activity) {
        EventTracker.getInstance().track(
                PairDecoder.decodePair("", "") + PermitInfoLoader.permitLoaded +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.firstStatus +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.secondStatus +
                        PairDecoder.decodePair("", "") + PermitInfoLoader.thirdStatus, false, true);
        if (PermitInfoLoader.permitLoaded && PermitInfoLoader.countFlags() >= 1) {
            gotoKycInfoActivity(activity);
        } else {
            BasePresenter loader = new PermitInfoLoader(activity, GTConfig.instance().mCurRealName);
            LoadingDialog.showNonCancelable(activity);
            loader.attachView(new SelectListener() {
                @Override
                public void onSelected(int status, String msg) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", "") + msg, false, true);
                    LoadingDialog.dismissCurrent();
                    showToast(activity, msg);
                }

                @Override
                public void onValue(Object value) {
                    LoadingDialog.dismissCurrent();
                    int firstStatus = PermitInfoLoader.firstStatus;
                    // The fresh status is read after loading, so this decision uses the values the
                    // loader has just set, not the cached ones tested above.
                    if (firstStatus == 1) {
                        gotoUserInfoEditActivity(activity, 0, 10);
                    } else if (firstStatus != 3 && firstStatus != 0) {
                        gotoKycInfoActivity(activity);
                    } else {
                        gotoUserInfoEditActivity(activity, 1, 10);
                    }
                }
            });
        }
    }

    /**
     * historyType goes in as the only extra.
     */
    public static void toHistoryActivity(Activity activity, int historyType) {
        Intent intent = new Intent(activity, YoungScoreActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), historyType);
        activity.startActivity(intent);
    }

    /**
     * The four strings are written as separate extras, so the screen reads each by its own key.
     */
    public static void toLossDetailActivity(Activity activity, String type, String id, String name, String value) {
        Intent intent = new Intent(activity, ElectricAllyActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        intent.putExtra(PairDecoder.decodePair("", ""), id);
        intent.putExtra(PairDecoder.decodePair("", ""), name);
        intent.putExtra(PairDecoder.decodePair("", ""), value);
        activity.startActivity(intent);
    }

    /**
     * isRiskAssessed goes in as a boolean extra; no result is expected.
     */
    public static void showRiskAssessmentGuide(Activity activity, boolean isRiskAssessed) {
        Intent intent = new Intent(activity, FederalChartActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), isRiskAssessed);
        activity.startActivity(intent);
    }

    public static void showModifyActivity(Activity activity, String name) {
        Intent intent = new Intent(activity, MinorityHerselfActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), name);
        activity.startActivity(intent);
    }

    public static void showTransferSettingActivity(Activity activity) {
        Intent intent = new Intent(activity, SinDealerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Request code 313 is shared with showChatDetailActivity.
     */
    public static void showCommunityDetailActivity(Activity activity, String articleId) {
        Intent intent = new Intent(activity, MarketingEightActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), articleId);
        activity.startActivityForResult(intent, 313);
    }

    /**
     * The ParamMap travels as one extra beside the type and message id; result code 100.
     */
    public static void showNewsDetailActivity(Activity activity, String type, final ParamMap param, String messageId) {
        Intent intent = new Intent(activity, ButterFinishActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        intent.putExtra(PairDecoder.decodePair("", ""), param);
        intent.putExtra(PairDecoder.decodePair("", ""), messageId);
        activity.startActivityForResult(intent, 100);
    }

    public static void showHomeEventDetailActivity(Activity activity, final ParamMap param) {
        Intent intent = new Intent(activity, ButtonOrientationActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), param);
        activity.startActivity(intent);
    }

    /**
     * When isCreateLink is true, the invite page opens only after AccountApi's listener reports
     * onIndexChanged, and onItemSelected just dismisses the loading dialog. When false, the invite
     * page opens at once. Both branches build the same ParamMap from invite_url and open it with
     * the title shown.
     */
    public static void goToActiveFriends(final Activity activity, boolean isCreateLink){

        if(isCreateLink){
            LoadingDialog.showNonCancelable(activity);
            AccountApi api = new AccountApi(activity);
            // The loading dialog shown above is dismissed in both listener callbacks, so each
            // response path clears it.
            api.enqueueListener(new ItemSelectListener() {
                @Override
                public void onIndexChanged(int index) {
                    LoadingDialog.dismissCurrent();
                    ParamMap param = new ParamMap();
                    final String inviteUrl = MainApplication.getAppString(R.string.invite_url);
                    param.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    param.putString(PairDecoder.decodePair("", ""), inviteUrl);
                    param.putBoolean(PairDecoder.decodePair("", ""), true);
                    showWebPageActivity(activity, param);
                }

                @Override
                public void onItemSelected(int id, String value) {
                    LoadingDialog.dismissCurrent();
                }
            });
        }
        else{
            ParamMap param = new ParamMap();
            final String inviteUrl = MainApplication.getAppString(R.string.invite_url);
            param.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            param.putString(PairDecoder.decodePair("", ""), inviteUrl);
            param.putBoolean(PairDecoder.decodePair("", ""), true);
            showWebPageActivity(activity, param);

        }
    }

    /**
     * Request code 101, shared with the chart and property screens.
     */
    public static void showIndicatorSelectActivity(Activity activity) {
        Intent intent = new Intent(activity, ChartIndicatorActivity.class);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * The order ParamMap, coinId and activityType go in as three extras; result code 212, also
     * used by the address list screen.
     */
    public static void showDrawUtAddressAddActivity(Activity activity, String coinId, final ParamMap order, String activityType) {
        Intent intent = new Intent(activity, TestimonyWrapActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), order);
        intent.putExtra(PairDecoder.decodePair("", ""), coinId);
        intent.putExtra(PairDecoder.decodePair("", ""), activityType);
        activity.startActivityForResult(intent, 212);
    }

    public static void showDrawUtAddressListActivity(Activity activity, String coinId, String activityType) {
        Intent intent = new Intent(activity, CreditSuggestionActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), coinId);
        intent.putExtra(PairDecoder.decodePair("", ""), activityType);
        activity.startActivityForResult(intent, 212);
    }

    /**
     * Started from a Context with the risk level as an int extra.
     */
    public static void showRiskResult(Context context, int customerRiskLevel) {
        Intent intent = new Intent(context, NetPileActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), customerRiskLevel);
        context.startActivity(intent);
    }

    /**
     * Request code 312 appears only here.
     */
    public static void showCommunityQuestionActivity(Activity activity, int orderId, String type) {
        Intent intent = new Intent(activity, LikeLuckyActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), orderId);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivityForResult(intent, 312);
    }

    /**
     * Same reorder-to-front and nested-bundle pattern as the modify screens: two ints from param
     * plus orderType.
     */
    public static void showCloseOrderActivity(Activity activity, ParamMap param, int orderType) {
        Intent intent = new Intent(activity, EducationCrowdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), param.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), param.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), orderType);
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Request code 313, shared with showCommunityDetailActivity.
     */
    public static void showChatDetailActivity(Activity activity, ParamMap param) {
        Intent intent = new Intent(activity, ChatDetailActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), param);
        activity.startActivityForResult(intent, 313);
    }

    /**
     * Request code 310, shared with showActivityExchange.
     */
    public static void showActivityIndex(Activity activity) {
        Intent intent = new Intent(activity, MatterDevelopingActivity.class);
        activity.startActivityForResult(intent, 310);
    }

    public static void showQuoteSelfAddActivity(Activity activity) {
        Intent intent = new Intent(activity, LegislationYoungActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    public static void showActivityExchange(Activity activity, String activityType, String id) {
        Intent intent = new Intent(activity, AgentScreamActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), activityType);
        intent.putExtra(PairDecoder.decodePair("", ""), id);
        activity.startActivityForResult(intent, 310);
    }

    /**
     * The deposit-draw screens below differ only in their target class and in whether a 212 result
     * is requested.
     */
    public static void showDepoUtDrawActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, AlternativeHorseActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivityForResult(intent, 212);
    }

    public static void showDepoDrawActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, DepositDrawActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivityForResult(intent, 212);
    }

    /**
     * Plain startActivity, unlike its neighbours, so no 212 result comes back; getKycInfoToDraw
     * opens it with an empty type.
     */
    public static void showDepoIndexDrawActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, LaterAppropriateActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivity(intent);
    }

    public static void showDepoListActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, DepositListActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivity(intent);
    }
    public static void showDesActivity(Activity activity, String des, String type) {
        Intent intent = new Intent(activity, OurEvenActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), des);
        intent.putExtra(PairDecoder.decodePair("", ""), type);
        activity.startActivity(intent);
    }

    /** 登录页的启动参数: ActivityLauncher 用它打开登录页并等结果 */
    public static class LaunchCallback {
        /**
         * Three public fields with no behavior; they hold Java's defaults (null and 0) until
         * someone assigns them.
         */
        public Activity activity;
        public int extra;
        public int requestCode;
    }

    /**
     * TimerTask used by toLoginResult. run executes on the Timer thread and posts the UI work to
     * the stored activity. That work dismisses the loading dialog, starts DocumentMeterActivity
     * with accountId and accountType, applies the login slide animation and finishes the login
     * activity.
     */
    private static class LoginTask extends TimerTask{

        Activity activity;
        int accountId;
        int accountType;
        public LoginTask(Activity activity, int accountId, int accountType){
            this.activity = activity;
            this.accountId = accountId;
            this.accountType = accountType;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismissCurrent();
                    Intent intent = new Intent(activity, DocumentMeterActivity.class);
                    intent.putExtra(PairDecoder.decodePair("", ""), accountId);
                    intent.putExtra(PairDecoder.decodePair("", ""), accountType);

                    // setFlags replaces any existing flags and addFlags then ORs in CLEAR_TOP, so
                    // both are set and an existing main screen is reused through onNewIntent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    activity.startActivity(intent);
                    // The transition override comes right after startActivity so that it applies
                    // to this screen change.
                    activity.overridePendingTransition(R.anim.login_slide_left_in, R.anim.login_slide_left_out);

                    // Finishing removes the screen that started the switch, so Back from the main
                    // screen does not return to it.
                    activity.finish();
                }
            });
        }
    }

    /**
     * 利润专区
     */
    public static void showProfitAreaActivity(final Context context) {
        context.startActivity(new Intent(context, AdmireSexualActivity.class));
    }

    /**
     * 风险评测
     */
    public static void showRiskAssessment(final Context context) {
        context.startActivity(new Intent(context, ConcentrationReachActivity.class));
    }

    /**
     * 资产
     */
    public static void showPropertyActivity(Activity activity, int flag, int activeFour, String counterId, String coinParity) {
        // flag, activeFour, counterId and coinParity go in as separate extras; result code 101.
        Intent intent = new Intent(activity, SeedFireActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), flag);
        intent.putExtra(PairDecoder.decodePair("", ""), activeFour);
        intent.putExtra(PairDecoder.decodePair("", ""), counterId);
        intent.putExtra(PairDecoder.decodePair("", ""), coinParity);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Chosen for every call whose argument is declared as Activity, including those in the
     * transfer, withdraw, deposit and KYC flows. It shows msg in a network dialog, and only when
     * the activity is a BaseActivity.
     */
    private static void showToast(Activity activity, String msg) {
        if (activity instanceof BaseActivity) {
            ActionDialog.showNetworkDialog((BaseActivity) activity, msg);
        }
    }

    /**
     * Builds the order bundle with productId, two ints from product, orderType and false in the
     * boolean slot that showOrderDialogActivity sets to true; result code 102.
     */
    public static void showOrderActivity(Activity activity, ParamMap product, int orderType, int productId) {
        Intent intent = new Intent(activity, OrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), productId);
        bundle.putInt(PairDecoder.decodePair("", ""), product.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), product.getInt(PairDecoder.decodePair("", "")));
        bundle.putInt(PairDecoder.decodePair("", ""), orderType);
        bundle.putBoolean(PairDecoder.decodePair("", ""), false);
        intent.putExtra(PairDecoder.decodePair("", ""), bundle);
        activity.startActivityForResult(intent, 102);
    }
}
