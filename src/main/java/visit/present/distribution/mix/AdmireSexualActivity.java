/*
 * Hosts the profit-area fragment and lays two promotions over it: an envelope banner for guest
 * accounts and a floating badge for others, whose image and text depend on auth and deposit state.
 * initLayoutView shows the fragment, binds views, wires clicks and calls updateFloatState, which
 * picks envelope or float and hands off to updateFloatView. For a timed task, a TimerTask posts
 * message 11 each second to CountdownHandler, which rewrites the countdown text on the main
 * thread. Dismissals live in static GTConfig flags for the rest of the process; onStop cancels the
 * tick task and onDestroy stops timer and handler.
 */
package visit.present.distribution.mix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.account.AccountActionHandler;
import app.MainApplication;
import click.ClickGuard;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import home.ProfitAreaFragment;
import app.quote.image.AssetBitmapLoader;
import app.params.ParamMap;
import screen.ScreenUtil;
import app.activity.ActivityTaskUtils;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.instrument.mass.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公共的盈利区activity
 */
public class AdmireSexualActivity extends BaseActivity {

    /**
     * Created and shown by initFragment with a decoded argument, and kept so the activity holds
     * the instance it displayed.
     */
    public ProfitAreaFragment profitFragment;


    public RelativeLayout envelopeLayout;
    public ImageView cancelButton;
    public ImageView floatImage;
    public ImageView envelopeImage;
    public RelativeLayout floatLayout;
    public ImageView floatCancel;
    public TextView taskTimeText;
    /**
     * Created with the activity and reused for every countdown; stopTimers cancels it and sets it
     * to null, after which no new countdown can be scheduled.
     */
    public Timer timer = new Timer();
    /**
     * Holds the one current tick task; updateFloatView cancels the previous task before it
     * replaces it.
     */
    public TimerTask countdownTask;
    public ImageView registerButton;


    /**
     * Holds the task time string read by updateFloatView; the countdown path runs only when this
     * is non-null and hasTimeTask is set.
     */
    public ParamMap taskInfo;
    /**
     * Created on the first countdown and then reused, so it keeps the time string read at that
     * moment.
     */
    public CountdownHandler messageHandler;

    public final void initFragment() {
        profitFragment = ProfitAreaFragment.newInstance(PairDecoder.decodePair("", ""));
        showFragment(profitFragment);

    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_home_profitarea;
    }

    @Override
    public void initLayoutView() {
        initFragment();
        mTitleBar.setAppTitle(R.string.home_profit_area_title);
        envelopeLayout = findViewById(R.id.rlEnvelope);
        envelopeImage = findViewById(R.id.iv_envelope);
        envelopeImage.setBackground(AssetBitmapLoader.loadDrawable(MainApplication.getApp(), MilkStraight.ic_home_float));
        cancelButton = findViewById(R.id.ivCancel);
        // 浮动view
        floatLayout = findViewById(R.id.activity_float_layout);
        floatCancel = findViewById(R.id.activity_float_cancel);
        taskTimeText = findViewById(R.id.task_time);
        floatImage = findViewById(R.id.activity_float_view);
        registerButton = findViewById(R.id.iv_btn_register);

        // Routes a tap by account state. Demo accounts go through AccountActionHandler with one of
        // three decoded keys. Other accounts open the activity index when authenticated with a
        // deposit, the deposit screen with 0.0 when authenticated without one, and KYC otherwise.
        // ClickGuard drops rapid repeat taps first.
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    AccountActionHandler actionHandler = new AccountActionHandler(AdmireSexualActivity.this);
                    if (GTConfig.instance().isHasAuth && GTConfig.instance().mHasDeposit) {
                        actionHandler.startAction(1, PairDecoder.decodePair("", ""));
                    } else if (GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                        actionHandler.startAction(1, PairDecoder.decodePair("", ""));
                    } else {
                        actionHandler.startAction(1, PairDecoder.decodePair("", ""));
                    }
                } else {
                    if (GTConfig.instance().isHasAuth && GTConfig.instance().mHasDeposit) {
                        ActivityManager.showActivityIndex(AdmireSexualActivity.this);
                    } else if (GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                        ActivityManager.showDeposit(mContext, 0.0);
                    } else {
                        ActivityManager.toKycActivity(mContext);
                    }
                }
            }
        });
        floatCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                floatLayout.setVisibility(View.GONE);
                // Once set, this static flag makes updateFloatState skip updateFloatView for the
                // rest of the process; cancelling stops the countdown behind the hidden badge.
                GTConfig.USER_CLICK_ACTIVITY_SUSPENSION = true;
                cancelCountdown();
            }
        });
        // Runs last because it reads and changes the visibility of the views bound above.
        updateFloatState();
    }

    /**
     * Cancels only the tick task; the timer and handler stay alive, so updateFloatView can
     * schedule a fresh task later.
     */
    public void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
    }

    /**
     * Decision order: nothing changes unless caching is enabled, a matching current tag hides the
     * float, a guest who has not dismissed it gets the envelope instead of the float, and everyone
     * else gets the float unless they dismissed it.
     */
    public final void updateFloatState() {
        if (!AppConfig.getInstance().isCacheEnabled()) {
            return;
        }

        if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
            floatLayout.setVisibility(View.GONE);
            return;
        }

        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST && !GTConfig.USER_CLICK_SUSPENSION) {
            envelopeLayout.setVisibility(View.VISIBLE);
            cancelCountdown();
            floatLayout.setVisibility(View.GONE);
            envelopeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.showRegister(mContext, "");
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The envelope is hidden before updateFloatView runs because that method
                    // returns early while the envelope is visible; it then changes the float only
                    // for non-guest accounts.
                    envelopeLayout.setVisibility(View.GONE);
                    updateFloatView();
                    GTConfig.USER_CLICK_SUSPENSION = true;
                }
            });
        } else {
            envelopeLayout.setVisibility(View.GONE);
            if (!GTConfig.USER_CLICK_ACTIVITY_SUSPENSION)
                updateFloatView();
        }
    }


    /**
     * While the envelope is shown, the float is left untouched and any countdown is stopped.
     */
    public void updateFloatView() {
        if (envelopeLayout.getVisibility() == View.VISIBLE) {
            cancelCountdown();
            return;
        }
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            if (null != taskInfo && GTConfig.instance().hasTimeTask) {
                if (messageHandler == null) {
                    messageHandler = new CountdownHandler(this, taskTimeText, taskInfo.getString(PairDecoder.decodePair("", "")));
                }
                ScreenUtil.getInstance().init(MainApplication.getApp());
                floatImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ic_home_activity_float2));
                taskTimeText.setText("");
                taskTimeText.setVisibility(View.VISIBLE);
                // The first text is built right away so the badge shows a time before the first
                // tick, which comes one second later.
                String compareStr = PairDecoder.decodePair("", "");
                String taskTime = ActivityTaskUtils.formatRemainingTime(taskInfo.getString(PairDecoder.decodePair("", "")));
                TextView view = taskTimeText;
                if (view != null) {
                    view.setText(compareStr + taskTime.replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")).replace(PairDecoder.decodePair("", ""), ""));
                }
                // Cancelling before replacing keeps a single tick task on the timer; repeated
                // calls would otherwise stack tasks that all post message 11.
                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, so the text update goes through the handler
                        // instead of touching the view here.
                        messageHandler.sendEmptyMessage(11);
                    }
                };
                // After stopTimers the timer is null, and a cancelled Timer cannot take new tasks,
                // so scheduling is skipped.
                if (timer != null) {
                    timer.schedule(countdownTask, 1000L, 1000L);
                }
            } else {
                // Without a timed task the badge shows a fixed image; only the
                // authenticated-with-deposit case shows the count_view_btn text, and any running
                // countdown is stopped.
                if (GTConfig.instance().isHasAuth && GTConfig.instance().mHasDeposit) {
                    floatImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ic_home_activity_float3));
                    taskTimeText.setText(MainApplication.getAppString(R.string.count_view_btn));
                    taskTimeText.setVisibility(View.VISIBLE);
                } else if (GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                    floatImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ic_home_activity_float));
                    taskTimeText.setText("");
                    taskTimeText.setVisibility(View.GONE);
                } else {
                    floatImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ic_home_float));
                    taskTimeText.setText("");
                    taskTimeText.setVisibility(View.GONE);
                }
                if (countdownTask != null) {
                    countdownTask.cancel();
                }

            }
            // Reached for every non-guest account, once either branch has set the image and text.
            floatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the activity and text view only through weak references, so queued messages do not
     * keep them alive; if the view has been collected, the message is dropped.
     */
    public static class CountdownHandler extends Handler {
        public WeakReference<Activity> activityRef;
        public WeakReference<TextView> viewRef;
        public String text;

        public CountdownHandler(Activity activity, TextView textView, String text) {
            activityRef = new WeakReference<>(activity);
            viewRef = new WeakReference<>(textView);
            this.text = text;
        }

        @Override
        public void handleMessage(Message msg) {
            TextView view = viewRef.get();
            if (view != null) {
                if (msg.what == 11) {
                    // Acts only on message 11 when the stored string is non-empty and contains a
                    // decoded marker, and it reformats the remaining time from that same string on
                    // every tick.
                    if (!TextUtils.isEmpty(text) && text.contains(PairDecoder.decodePair("", ""))) {
                        view.setText(PairDecoder.decodePair("", "") + ActivityTaskUtils.formatRemainingTime(text).replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")).replace(PairDecoder.decodePair("", ""), ""));
                    }
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void initViewData() {

    }

    /**
     * Called from onDestroy; after it runs, the timer is null, so no countdown can start again in
     * this activity.
     */
    public void stopTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(1);
            messageHandler = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimers();
    }

    @Override
    public void onStop() {
        // Stops the ticking while the activity is not visible; the timer itself lives on until
        // onDestroy.
        super.onStop();
        cancelCountdown();
    }
}
