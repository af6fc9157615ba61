/*
 * Holds a SpannableStringBuilder and four span objects built in the constructor: title, subtitle
 * and body AbsoluteSizeSpans plus one SuperscriptSpan. A static table of Rgb presets is shared by
 * every instance.
 */
package app.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;

/**
 * SPAN样式处理器
 * 持有SpannableStringBuilder及字体大小、上标样式
 */
public class SpanStyler {
    public Context mContext;
    public SpannableStringBuilder mBuilder;
    /**
     * A fixed nine-entry array, and Rgb stores each int exactly as given, with no clamping to a
     * channel range.
     */
    public static final Rgb[] CARD_BG_COLOR_PRESETS = {
            new Rgb(0xFFFF, 0xFFFF, 0xFFFF),
            new Rgb(0xFFFFFFFF, 0xFFFF, 0xFFFF),
            new Rgb(0xFFFFFFFE, 0xFFFFFFFF, 0xFFFF),
            new Rgb(0xFFFFFFFD, 0xFFFFFFFE, 0xFFFFFFFF),
            new Rgb(0xFFFFFFFE, 0xFFFFFFFF, 0xFFFF),
            new Rgb(0xFFFFFFFD, 0xFFFFFFFE, 0xFFFFFFFF),

            new Rgb(0xFFFFFFFD, 0xFFFFFFFE, 0xFFFFFFFF),
            new Rgb(0xFFFFFFFD, 0xFFFFFFFE, 0xFFFFFFFF),
            new Rgb(0xFFFFFFFD, 0xFFFFFFFE, 0xFFFFFFFF),
    };
    public AbsoluteSizeSpan mBodySizeSpan;
    public AbsoluteSizeSpan mTitleSizeSpan;
    public AbsoluteSizeSpan mSubtitleSizeSpan;
    public SuperscriptSpan mSuperscriptSpan;

    public SpanStyler(Context context) {
        mContext = context;
        // The true flag makes 22 a dip value, so the rendered size scales with screen density; all
        // three size spans use the same 22.
        mTitleSizeSpan = new AbsoluteSizeSpan((22), true);
        mSubtitleSizeSpan = new AbsoluteSizeSpan((22), true);
        mBodySizeSpan = new AbsoluteSizeSpan((22), true);
        mSuperscriptSpan = new SuperscriptSpan();
        mBuilder = new SpannableStringBuilder();
        mBuilder.clear();
    }

    public static class Rgb {
        public final int r;
        public final int g;
        public final int b;

        public Rgb(int r, int g, int b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }
}
