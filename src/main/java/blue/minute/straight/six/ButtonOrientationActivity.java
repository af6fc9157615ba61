/*
 * Displays an event passed as a ParamMap extra on the launching intent. initLayoutView reads that
 * extra, picks the screen title by comparing one of its string fields, and binds the view fields.
 * initViewData then fills those views, so it depends on initLayoutView having run first. The same
 * comparison decides whether three content blocks are shown, or only the first one under a
 * replacement heading.
 */
package blue.minute.straight.six;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.MainApplication;
import common.ClickHandler;
import app.crypto.PairDecoder;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;
import app.params.ParamMap;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;

public class ButtonOrientationActivity extends BaseActivity {
    public TextView content1;
    public TextView content2;
    public TextView content3;

    public TextView title1;
    public TextView title2;
    public TextView title3;
    public TextView rateTitle;
    public TextView time;
    public TextView timeContent;

    public ParamMap event;

    @Override
    public void initLayoutView() {
        // The extra is kept in a field so initViewData can read the remaining values from it.
        event = getIntent().getParcelableExtra(PairDecoder.decodePair("", ""));
        String lang = event.getString(PairDecoder.decodePair("", ""));

        // A matching string gives the plain event title, and anything else gives the alternate
        // one.
        if (lang.equals(PairDecoder.decodePair("", ""))) {
            mTitleBar.setAppTitle(MainApplication.getAppString(R.string.event_view_title));
        } else {
            mTitleBar.setAppTitle(MainApplication.getAppString(R.string.event_view_event_title));
        }

        content1 = findViewById(R.id.tv_content1);
        content2 = findViewById(R.id.tv_content2);
        content3 = findViewById(R.id.tv_content3);

        title1 = findViewById(R.id.tv_title1);
        title2 = findViewById(R.id.tv_title2);
        title3 = findViewById(R.id.tv_title3);

        time = findViewById(R.id.tv_time);
        timeContent = findViewById(R.id.tv_time_content);

        rateTitle = findViewById(R.id.tv_title4_rate);
    }

    @Override
    public void initViewData() {
        // Without an event, the views keep whatever the layout gave them.
        if (event == null) {
            return;
        }

        long expiredMillis = event.getLong(PairDecoder.decodePair("", ""));
        // Dividing by 1000 passes seconds, so 1,700,000 ms becomes 1,700, and integer division
        // drops any remainder.
        timeContent.setText(TimeFormatter.getInstance().formatMonthDay(expiredMillis / 1000L));

        int rate = event.getInt(PairDecoder.decodePair("", ""));

        String ratePrefix = PairDecoder.decodePair("", "");

        // Highlight the first (2 * rate - 1) characters of the rating text: none for no rating, at most the whole text
        SpannableString ss = new SpannableString(ratePrefix);
        // For example, with a 9-character text, rate 3 colours 5 characters, rate 0 gives -1
        // clamped to 0, and rate 7 gives 13 clamped to 9.
        ss.setSpan(new ForegroundColorSpan(ThemeColorManager.getInstance().highlightColor), 0, Math.max(0, Math.min(2 * rate - 1, ratePrefix.length())), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        rateTitle.setText(ss);

        String lang = event.getString(PairDecoder.decodePair("", ""));
        // Repeats the title comparison so the content layout matches the title chosen in
        // initLayoutView.
        if (lang.equals(PairDecoder.decodePair("", ""))) {
            content1.setText(event.getString(PairDecoder.decodePair("", "")));

            content2.setText(event.getString(PairDecoder.decodePair("", "")));
            content3.setText(event.getString(PairDecoder.decodePair("", "")));
        } else {
            content1.setText(event.getString(PairDecoder.decodePair("", "")));

            title1.setText(MainApplication.getAppString(R.string.event_view_title4));

            title1.setVisibility(View.VISIBLE);

            // Only the first title and content remain visible, and the other blocks collapse and
            // take no space.
            title2.setVisibility(View.GONE);
            title3.setVisibility(View.GONE);

            content2.setVisibility(View.GONE);
            content3.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_home_event_detail;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, and every click goes to the same handler.
        ClickHandler.handleClick();
    }


}
