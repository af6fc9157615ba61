/*
 * Horizontal progress bar on a 0–100 scale. start shows it empty, setWebProgress shows and
 * advances it, and reaching 100 fills and hides it.
 */
package very.japanese.considerable.rid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 网页加载进度条: 开始加载时从零显示, 随页面进度前进, 加载完走满后隐藏
 */
public class EnglishClock extends ProgressBar {

    public EnglishClock(Context context) {
        this(context, null);
    }

    public EnglishClock(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Matches the percent scale that setWebProgress receives.
        setMax(100);
    }

    public void start() {
        resetProgress();
        setVisibility(View.VISIBLE);
    }

    public void startProgress() {
        start();
    }

    public void resetProgress() {
        setProgress(0);
    }

    public void setWebProgress(int progress) {
        // Shows the bar on every call, so a progress report that arrives after finishing makes it
        // visible again.
        setVisibility(View.VISIBLE);
        setProgress(progress);
        if (progress >= 100) {
            finishProgress();
        }
    }

    public void finishProgress() {
        setProgress(100);
        setVisibility(View.GONE);
    }

    public void complete() {
        finishProgress();
    }
}
