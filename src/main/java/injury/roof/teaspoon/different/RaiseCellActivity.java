/*
 * Shows a cached launch advertisement full screen with a countdown skip label, then opens the main
 * tab or just closes. initViewData checks the cache file. If the file exists it loads the image,
 * records the launch time, wires the ad click and starts a countdown in whole seconds; if not, it
 * leaves at once. Each countdown tick reposts itself through the application handler every second.
 * The pending runnable is kept in skipRunnable so that skip, ad click and destroy can cancel it.
 */
package injury.roof.teaspoon.different;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog7.ImageUtils;
import app.launch.cache.LaunchCacheManager;
import app.MainApplication;
import app.params.ParamMap;

import blue.bone.award.soviet.ClinicalTasteActivity;

import com.base.common.ActivityManager;
import com.bumptech.glide.Glide;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.io.File;
import java.util.Locale;

import app.crypto.PairDecoder;

import theme.ThemeColorManager;

public class RaiseCellActivity extends BaseActivity {

    public final String key = PairDecoder.decodePair("", "");

    /**
     * Next pending countdown tick, or null once the countdown has ended or been cancelled.
     */
    public Runnable skipRunnable;
    public ImageView adImage;
    public TextView skipText;


    @Override
    public int getLayoutView() {
        return R.layout.activity_advertise;
    }

    /**
     * Formats the localized skip template with the count, then colors the leading characters with
     * the theme color and sets them to 15 dp, one character per digit. For 5 that is the first
     * character, for 10 the first two. The spans cover the number only when the formatted text
     * begins with it.
     */
    public final CharSequence buildSkipText(int secondsLeft) {
        String template = MainApplication.getAppString(R.string.advertise_skip);
        String text = String.format(Locale.getDefault(), template, secondsLeft);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeColorManager.getInstance().colorP);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        sb.setSpan(colorSpan, 0, String.valueOf(secondsLeft).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(sizeSpan, 0, String.valueOf(secondsLeft).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Shows the label for seconds. At zero or below it leaves; otherwise it schedules itself with
     * seconds minus one, one second later. Starting at 3 shows 3, 2, 1, 0 and leaves about three
     * seconds after the start.
     */
    public final void startCountdown(final int seconds) {
        skipText.setText(buildSkipText(seconds));
        if(seconds <= 0) {
            gotoMainTab();
        }else {
            skipRunnable = new Runnable() {
                @Override
                public void run() {
                    startCountdown(seconds - 1);
                }
            };
            // The handler belongs to the application, not to this activity, so a pending tick must
            // be removed explicitly; onDestroy, skip and ad click do so.
            MainApplication.getApp().getHandler().postDelayed(skipRunnable, 1000);
        }
    }

    /**
     * The image becomes clickable only when the cache holds a non-empty url; otherwise clicks on
     * it do nothing.
     */
    public final void setupAdClick() {
        final String adsId = LaunchCacheManager.getInstance().fileName;
        final String url = LaunchCacheManager.getInstance().url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown first so it cannot call gotoMainTab after the ad target has
                // been started.
                if (skipRunnable != null) {
                    MainApplication.getApp().getHandler().removeCallbacks(skipRunnable);
                    skipRunnable = null;
                }
                // Packs the url and the cached file name under fixed keys into a ParamMap for the
                // target activity.
                ParamMap map = new ParamMap();
                map.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                map.putString(PairDecoder.decodePair("", ""), url);
                map.putString(PairDecoder.decodePair("", ""), adsId);
                map.putBoolean(PairDecoder.decodePair("", ""), Boolean.TRUE);
                Intent intent = new Intent(RaiseCellActivity.this, ClinicalTasteActivity.class);
                intent.putExtra(PairDecoder.decodePair("", ""), map);
                intent.putExtra(PairDecoder.decodePair("", ""), getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false));
                intent.putExtra(PairDecoder.decodePair("", ""), true);
                // Forwards every extra this activity received. putExtras runs after the explicit
                // extras, so a received extra with the same key overwrites them.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void initLayoutView() {
        adImage = (ImageView) findViewById(R.id.iv_ad);
        skipText = (TextView) findViewById(R.id.tv_skip);
        // Cancels the pending tick but leaves skipRunnable set; gotoMainTab clears it.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipRunnable != null) {
                    MainApplication.getApp().getHandler().removeCallbacks(skipRunnable);
                }

                gotoMainTab();
            }
        });
    }

    /**
     * Empty override, so the back key neither closes nor skips the ad; the user leaves through the
     * countdown, skip or ad click.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initViewData() {
        File adFile = LaunchCacheManager.getInstance().getCacheFile();
        // The countdown starts from the interval divided by 1000 with truncation: 4500 ms gives 4
        // seconds, and under 1000 ms it shows 0 and leaves at once. A missing file skips the ad
        // screen entirely.
        if (adFile.exists()) {
            // Names with either of two suffixes are loaded through Glide; all other files are
            // decoded directly into a bitmap.
            if (adFile.getName().endsWith(PairDecoder.decodePair("", "")) || adFile.getName().endsWith(PairDecoder.decodePair("", ""))) {
                Glide.with(this).load(adFile).into(adImage);
            } else {
                Bitmap decodedBitmap = ImageUtils.decodeFile(adFile);
                adImage.setImageBitmap(decodedBitmap);
            }
            //记录广告广告启动时间
            LaunchCacheManager.getInstance().recordLaunchTime();
            //配置广告点击事件
            setupAdClick();
            //配置跳过按钮
            startCountdown((int) (LaunchCacheManager.getInstance().getIntervalMillis() / 1000));
        } else {
            gotoMainTab();
        }
    }

    /**
     * Clears skipRunnable, then only finishes when a boolean launch extra is true. Otherwise it
     * opens the main tab and finishes. When extras exist and an int extra equals 15, all extras go
     * to the main tab; otherwise it is opened with 0.
     */
    public final void gotoMainTab() {
        skipRunnable = null;
        if(getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false)) {
            finish();
            return;
        }
        if(getIntent().getExtras() != null && getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0) == 15) {
            ActivityManager.showMainTab(RaiseCellActivity.this, PairDecoder.decodePair("",
                    ""), getIntent().getExtras());
        } else {
            ActivityManager.showMainTab(RaiseCellActivity.this, PairDecoder.decodePair("",
                    ""), 0);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown cannot reach gotoMainTab after the activity is
        // gone.
        if (skipRunnable != null) {
            MainApplication.getApp().getHandler().removeCallbacks(skipRunnable);
            skipRunnable = null;
        }
    }

    @Override
    public void setActivityParam() {
        super.setActivityParam();
        // Transparent window background plus the fullscreen window flag, which hides the status
        // bar while the ad shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
