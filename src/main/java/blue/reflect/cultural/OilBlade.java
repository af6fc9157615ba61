/*
 * Shows a countdown as separate hour, minute and second text views, using one of four layouts
 * picked by the layoutType attribute. Inflation happens in the constructors, after readAttributes
 * when attributes are given. startCountDown replaces any running timer, hides the view for a
 * non-positive duration, and otherwise refreshes the three fields once per second. When the timer
 * ends, the registered listener is called with 0.
 */
package blue.reflect.cultural;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.crypto.PairDecoder;
import app.ui.DialogClickListener;

import hyh.ph.bn.R;

public class OilBlade extends RelativeLayout{
    public Context context;

    public CountDownTimer countDownTimer = null;

    public String label = PairDecoder.decodePair("", "");

    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;

    public TextView titleText;

    public LayoutInflater inflater;
    public View rootView;

    /**
     * Picks the layout in inflateLayout: 2, 3 and 4 have their own layouts and any other value
     * falls back to type 1. The one-argument constructor keeps 1, and readAttributes defaults to
     * 0, so both end on type 1.
     */
    public int layoutType = 1;

    public DialogClickListener clickListener;

    public OilBlade(Context context) {
        super(context);
        this.context = context;

        inflateLayout(context);
    }

    /**
     * A no-op when no timer exists; clearing the reference lets startCountDown always begin from a
     * clean state.
     */
    public void cancelTimer() {
        if(countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * Must run before inflateLayout, because the layout choice is read only at inflation time,
     * which is why the attribute constructors call it first.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownTimerView);

        layoutType = typedArray.getInt(R.styleable.CountDownTimerView_layoutType, 0);
    }

    /**
     * Inflates straight into this view (attachToRoot is true), so every layout variant needs views
     * with the same four ids, or the matching field stays null and later setText calls fail.
     */
    public final void inflateLayout(Context context) {
        inflater = LayoutInflater.from(context);

        if(layoutType == 2)
            rootView = inflater.inflate(R.layout.view_countdown_type_2, this, true);
        else if(layoutType == 3)
            rootView = inflater.inflate(R.layout.view_countdown_type_3, this, true);
        else if(layoutType == 4)
            rootView = inflater.inflate(R.layout.view_countdown_type_4, this, true);
        else
            rootView = inflater.inflate(R.layout.view_countdown_type_1, this, true);

        hourText = rootView.findViewById(R.id.tv_hour);
        minuteText = rootView.findViewById(R.id.tv_minute);
        secondText = rootView.findViewById(R.id.tv_second);

        titleText = rootView.findViewById(R.id.tv_title);
    }

    /**
     * A non-positive duration hides the view and starts no timer; otherwise the view is shown and
     * ticks every 1000 ms until the duration runs out.
     */
    public void startCountDown(long millis) {

        cancelTimer();

        if(millis <= 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                //Convert milliseconds into hour,minute and seconds
                int secondsLeft = (int) (millisUntilFinished / 1000);
                int seconds = secondsLeft % 60;
                int minutes = (secondsLeft/60) % 60;
                int hours = (secondsLeft/60)/60;

                secondText.setText(String.format(PairDecoder.decodePair("", ""), seconds));
                minuteText.setText(String.format(PairDecoder.decodePair("", ""), minutes));
                hourText.setText(String.format(PairDecoder.decodePair("", ""), hours));
            }

            @Override
            public void onFinish() {
                // The finished timer stays referenced in countDownTimer until cancelTimer or the
                // next startCountDown clears it.
                cancel();
                if(clickListener != null)
                    clickListener.onClick(0);
            }
        }.start();
    }

    public OilBlade(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        readAttributes(attrs);
        inflateLayout(context);
    }

    public OilBlade(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        readAttributes(attrs);
        inflateLayout(context);
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        // Needs titleText, which is only set by inflateLayout, so it works only on a constructed
        // view whose layout has tv_title.
        titleText.setText(title);
    }
}
