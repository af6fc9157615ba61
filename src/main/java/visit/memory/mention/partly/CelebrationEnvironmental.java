/*
 * Shows a ten-second countdown inside an activity and, when it ends, swaps to a finished state and
 * may request a task. Every constructor inflates the layout through initView, which requires the
 * context to be an Activity. setVisibleView(true) stores the extra and type and then starts the
 * inner CountDown on the UI thread; setVisibleView(false) cancels it. Each one-second tick fills
 * the disabled seek bar and rewrites the title. onFinish swaps the image and title, hides the bar,
 * shows the action button and, for real accounts, passes the stored extra and type to
 * ActivityTaskUtils.requestTaskOnce.
 */
package visit.memory.mention.partly;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

import java.lang.ref.WeakReference;

import app.MainApplication;
import app.quote.image.AssetBitmapLoader;
import app.activity.ActivityTaskUtils;

public class CelebrationEnvironmental extends LinearLayout {

    public ImageView countImage;
    public TextView titleView;
    public SeekBar progressBar;
    public TextView actionButton;
    public Activity activity;
    /**
     * Created on the first start and reused afterwards; CountDownTimer.start() runs it again from
     * the full ten seconds.
     */
    public CountDown timer;
    public String extra ="";
    public int type=0;


    public CelebrationEnvironmental(Context context) {
        super(context);
        initView(context);
    }

    public CelebrationEnvironmental(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CelebrationEnvironmental(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setVisibleView(boolean visible,String extra,int type){
        if(visible){
            // These are stored before the timer starts because onFinish reads them when the
            // countdown ends.
            this.extra =extra;
            this.type = type;
            // Creating and starting the timer on the UI thread ties its callbacks, which touch
            // views, to that thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(timer==null){
                        // The countdown runs 10,000 ms in total, with a tick every 1,000 ms.
                        timer = new CountDown(progressBar,1000*10,1000);
                    }
                    timer.start();
                }
            });

        }else{
            cancelTimer();
        }

    }

    public void cancelTimer(){
        if(timer!=null){
            timer.cancelCountDown();
        }
    }

    public final void initView(Context context){
        // This cast throws ClassCastException unless the view is built with an Activity context.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.commom_count_down_view,this,true);
        countImage = findViewById(R.id.count_down_image);
        titleView = findViewById(R.id.count_down_title);
        progressBar = findViewById(R.id.count_down_seek);
        actionButton = findViewById(R.id.count_down_btn);
        countImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.thf_count_down1));

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.showActivityIndex(activity);
            }
        });

        // The bar only displays progress; disabling it stops the user from dragging it.
        progressBar.setEnabled(false);
    }

    public class CountDown extends CountDownTimer {

        /**
         * The bar is held weakly so a running timer does not keep it alive; ticks stop once it has
         * been collected.
         */
        public WeakReference<SeekBar> barRef;
        public CountDown(SeekBar bar,long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            barRef = new WeakReference<>(bar);
        }

        @Override
        public void onTick(long l) {
            if (activity == null || barRef.get()==null) {
                cancelCountDown();
                return;
            }
            barRef.get().setClickable(false);
            // l is the number of milliseconds left. With l = 7400, value is 7, the bar gets 10 *
            // (10 - 7) = 30 and the title shows 8, so each elapsed second adds 10 to the progress.
            int value = (int) (l / 1000);
            barRef.get().setProgress(10 * (10-value));
            titleView.setText(MainApplication.getAppString(R.string.count_view_title,""+(value+1)));
        }

        public void onFinish() {

            // If the bar has been collected, the finished state is not shown and no task is
            // requested.
            if (barRef.get()==null) {
                cancelCountDown();
                return;
            }
            if(countImage !=null){
                countImage.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.thf_count_down2));
                titleView.setText(MainApplication.getAppString(R.string.count_view_title2));
                progressBar.setVisibility(GONE);
                actionButton.setVisibility(VISIBLE);
            }
            if(GTConfig.instance().getAccountType()== GTConfig.ACC_TYPE_REAL){
                ActivityTaskUtils.requestTaskOnce(activity,extra,type);
            }
        }


        public void cancelCountDown() {
            cancel();
        }
    }
}
