/*
 * Shows a banner whose image and tap action depend on type, with an optional countdown. update
 * sets the type and time, and refresh cancels any running CountDownTimer, starts a new one for a
 * positive time, and picks the visibility and image. When the timer finishes, it calls refresh(0).
 * The close button sets closed, which keeps the banner invisible until update brings a different
 * type. Banner taps open the registration, KYC or deposit screens, or open a URL for demo
 * accounts, and these paths require the context to be an Activity.
 */
package very.therapy.effective.director;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.account.AccountActionHandler;

import click.ClickGuard;

import hyh.ph.bn.R;

import app.crypto.PairDecoder;

public class CloseSheet extends RelativeLayout implements View.OnClickListener {

    public View rootView;
    public LayoutInflater inflater;
    public ImageView bannerImage;
    public ImageView closeButton;

    /**
     * Holds the running countdown, or null. refresh always cancels it first, so two timers never
     * write to the same texts.
     */
    public CountDownTimer countDownTimer = null;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;

    /**
     * Set by the close button and cleared only when update receives a different type.
     */
    public boolean closed = false;

    public Context context;

    /**
     * banner 类型：-1 无，0 注册，1 KYC，2 入金
     */
    public int type = -1;
    /**
     * Holds the time texts and is shown only while a countdown with a positive time runs.
     */
    public LinearLayout timeLayout;

    public CloseSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public CloseSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public CloseSheet(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public final void init(Context context) {
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_home_banner, this, true);
        bannerImage = (ImageView) rootView.findViewById(R.id.iv_banner);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        timeLayout = rootView.findViewById(R.id.ll_time);
        hourText = (TextView) rootView.findViewById(R.id.tv_hour);
        minuteText = (TextView) rootView.findViewById(R.id.tv_minute);
        secondText = (TextView) rootView.findViewById(R.id.tv_second);
        bannerImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // type is still -1 at this point, so this call hides the time row and makes the banner
        // invisible.
        update(type, 0);
    }


    public void update(int type, long time) {
        // A new type reopens a banner the user closed, while repeating the same type keeps it
        // closed.
        if (this.type != type) {
            closed = false;
        }
        this.type = type;
        refresh(time);
    }


    public final void refresh(long time) {
        cancelCountDown();
        // A time of 0 or less stops the countdown. Any positive time restarts the countdown from
        // that value, ticking once per second.
        if (time <= 0) {
            timeLayout.setVisibility(GONE);
        } else {
            timeLayout.setVisibility(VISIBLE);
            countDownTimer = (new CountDownTimer(time, 1000) {
                @Override
                @SuppressLint("DefaultLocale")
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds into seconds, minutes and hours. For
                    // example, 3,725,000 ms gives yu 3725, so sec is 5; then yu is 62, so min is
                    // 2; then hour is 1. Hours are not wrapped at 24.
                    int yu = (int) (millisUntilFinished / 1000);
                    int sec = yu % 60;
                    yu /= 60;
                    int min = yu % 60;
                    yu /= 60;
                    int hour = yu;

                    secondText.setText(String.format(PairDecoder.decodePair("", ""), sec));
                    minuteText.setText(String.format(PairDecoder.decodePair("", ""), min));
                    hourText.setText(String.format(PairDecoder.decodePair("", ""), hour));

                }

                @Override
                public void onFinish() {
                    cancel();
                    // Reruns refresh with no time, which hides the time row and, for type 2,
                    // switches to the deposit image without the countdown.
                    refresh(0);
                }
            }).start();
        }


        // INVISIBLE rather than GONE keeps the banner's space in the layout. The type is read from
        // the field, so the image follows the latest update.
        if (closed) {
            super.setVisibility(INVISIBLE);
        } else {
            switch (type) {
                case 0:
                    super.setVisibility(VISIBLE);
                    bannerImage.setImageResource(R.mipmap.banner_main_register);
                    break;
                case 1:
                    super.setVisibility(VISIBLE);
                    bannerImage.setImageResource(R.mipmap.banner_main_kyc);
                    break;
                case 2:
                    super.setVisibility(VISIBLE);
                    // The deposit banner has two images, and the _count one is used only while a
                    // countdown runs.
                    if (time <= 0) {
                        bannerImage.setImageResource(R.mipmap.banner_main_deposit);
                    } else {
                        bannerImage.setImageResource(R.mipmap.banner_main_deposit_count);
                    }
                    break;
                default:
                    super.setVisibility(INVISIBLE);
                    break;
            }
        }

    }


    @Override
    public void onClick(View v) {
        if ( ClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Closing stops the countdown and hides the banner through refresh(0).
        if (id == R.id.iv_close) {
            closed = true;
            refresh(0);
            return;
        }

        if (id == R.id.iv_banner) {
            // Type -1, or any value other than 0 to 2, ignores the tap.
            switch (type) {
                case 0:
                    ActivityManager.showRegister((Activity) getContext(), "");
                    break;
                case 1:
                    // Demo accounts open a URL through openUrl, and other accounts go straight to
                    // the KYC screen; the deposit case below branches the same way.
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        openUrl(PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.toKycActivity((Activity) context);
                    }
                    break;
                case 2:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        openUrl(PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.showDeposit(context, 0.0);
                    }

                    break;
            }
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }


    public final void openUrl(String url) {
        // Passes action code 1 and the URL to AccountActionHandler, which requires the context to
        // be an Activity.
        new AccountActionHandler((Activity) context).startAction(1, url);
    }
}
