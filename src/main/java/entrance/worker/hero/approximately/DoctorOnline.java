/*
 * Pull-to-refresh header for a list whose visible size is the layout height of its inner header
 * view. onMove grows that height while the user drags, and tryStartLoading and resetHeader animate
 * it. The int state takes the values 0, 1, 2 and 3, and setState shows a different hint string for
 * each (normal, ready, loading, done). A caller feeds drag deltas to onMove, calls tryStartLoading
 * on release and, once loading ends, calls showRefreshDone, which collapses the header and returns
 * the state to 0 after short delays.
 */
package entrance.worker.hero.approximately;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import guy.area.service.flow.AtmosphereFabric;

import hyh.ph.bn.R;

import java.util.Date;

import strings.StringHelper;

import timeutil.TimeFormatter;

public class DoctorOnline extends LinearLayout {

    public ImageView arrowImage;
    public AtmosphereFabric hintText;

    public LinearLayout headerView;

    public ProgressBar progressBar;
    public AtmosphereFabric timeText;

    /**
     * Milliseconds for each arrow rotation.
     */
    public final int rotateDuration = 180;

    /**
     * Height the header must be pulled past before a release starts loading; it is measured once
     * in initView.
     */
    public int headerHeight;

    public int state = 0;

    public Animation rotateUpAnimation;
    public Animation rotateDownAnimation;

    /**
     * Null until formatLastUpdate first runs; updateTimeText writes nothing while it is null.
     */
    public Date lastUpdateTime;

    public DoctorOnline(Context context) {
        super(context);
        initView(context);
    }

    public DoctorOnline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void updateTimeText() {
        if (lastUpdateTime != null) {
            String today = StringHelper.decode(getContext().getString(R.string.listview_header_time_today));
            timeText.setText(today + "  " + TimeFormatter.getInstance().toMinuteString(lastUpdateTime));
        }
    }

    /**
     * On the first call it stores the given date and returns the current date and time in full.
     * Every later call ignores the argument, sets lastUpdateTime to now and returns the today
     * label from resources, passed through StringHelper.decode, followed by the time to the
     * minute.
     */
    public String formatLastUpdate(Date date) {
        if (lastUpdateTime == null) {
            lastUpdateTime = date;
            return TimeFormatter.getInstance().toDateTimeString(new Date());
        } else {
            lastUpdateTime = new Date();
            String today = StringHelper.decode(getContext().getString(R.string.listview_header_time_today));
            return today + "  " + TimeFormatter.getInstance().toMinuteString(lastUpdateTime);
        }
    }

    public void initView(Context context) {
        // 顶部刷新头
        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.listview_header, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, 0);

        // The header is added with height 0, so it starts hidden and getVisibleHeight returns 0
        // until a drag enlarges it.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (AtmosphereFabric) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        timeText = (AtmosphereFabric) findViewById(R.id.xlistview_header_time);

        // Both rotations pivot on the arrow's centre, and setFillAfter keeps the final angle once
        // they stop: the up rotation turns the arrow to -180 degrees and the down rotation turns
        // it back.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();
    }

    public void onMove(float delta) {
        // Only a downward drag can open a hidden header; once part of it shows, negative deltas
        // shrink it, clamped at 0 in setVisibleHeight. State changes only before loading starts:
        // with headerHeight 60, visible 50 and delta 20, the height becomes 70 and the state goes
        // to 1, and dragging back to 55 returns it to 0.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= 1) {
                if (getVisibleHeight() > headerHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }

    public void showRefreshDone() {
        // Shows state 3 with the new time, then starts resetHeader after 200 ms; new Handler()
        // binds to the calling thread's looper, so this must run on a thread that has one, such as
        // the UI thread.
        timeText.setText(formatLastUpdate(new Date()));

        setState(3);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetHeader();
            }
        }, 200);
    }

    public boolean tryStartLoading() {
        boolean loadingStarted;
        // Loading starts only when the header is released past headerHeight while not already
        // loading or done. While the state is 2, including when loading was already running, the
        // header settles at headerHeight; otherwise it collapses to 0.
        if (getVisibleHeight() > headerHeight && state < 2) {
            setState(2);
            loadingStarted = true;
        } else {
            loadingStarted = false;
        }
        animateVisibleHeight((state == 2) ? headerHeight : 0);
        return loadingStarted;
    }

    public int getState() {
        return state;
    }

    public void resetHeader() {
        // The state returns to 0 after 500 ms, once the 300 ms collapse has finished, so the hint
        // changes only after the header is out of sight.
        animateVisibleHeight(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    public int getVisibleHeight() {
        // Reads the requested layout height rather than the drawn height, so it reflects the last
        // setVisibleHeight call at once.
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        return lp.height;
    }

    public final void animateVisibleHeight(int target) {
        // Animates over 300 ms from the current height to the target, writing each intermediate
        // value through setVisibleHeight.
        final int start = getVisibleHeight();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(start, target);
        heightAnimator.setDuration(300).start();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        heightAnimator.start();
    }

    public void setState(int state) {
        // Setting the same state again returns early, so the hint is not rewritten on every move
        // event.
        if (state == this.state) return;

        switch (state) {
            case 0:
                hintText.setEncodeText(R.string.listview_header_hint_normal);
                break;
            case 1:
                if (this.state != 1) {
                    hintText.setEncodeText(R.string.listview_header_hint_ready);
                }
                break;
            case 2:
                hintText.setEncodeText(R.string.listview_header_hint_loading);
                break;
            case 3:
                hintText.setEncodeText(R.string.listview_header_hint_done);
            default:
        }

        this.state = state;
    }

    public void setArrowImageView(int resId) {
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, because negative layout heights are read as the
        // MATCH_PARENT or WRAP_CONTENT constants rather than as sizes.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }
}
