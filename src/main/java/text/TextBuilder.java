/*
 * Builds styled text by appending coloured runs and then making appended text clickable. All calls
 * share one SpannableStringBuilder, so build and getText return the live builder. Later appends or
 * clear therefore change what callers already hold.
 */
package text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.DialogClickListener;

/**
 * 拼接带颜色、可点击的文字
 */
public class TextBuilder {

    public final SpannableStringBuilder text = new SpannableStringBuilder();

    /**
     * 追加一段指定颜色的文字
     */
    public TextBuilder append(String part, int color) {
        int start = text.length();
        text.append(part);
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto text appended later.
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TextBuilder appendColor(String part, int color) {
        return append(part, color);
    }

    /**
     * 让已追加的最后一段 part 可点击, 点击时回调 listener.onBtnClick(起始位置)
     */
    public TextBuilder appendClick(String part, final DialogClickListener listener) {
        // This searches the whole text for the last match, so part must already have been
        // appended. If part is not found, nothing becomes clickable.
        final int start = text.toString().lastIndexOf(part);
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Passes the start offset of the run, for example 6 for part "Terms" in "Agree
                    // Terms".
                    listener.onBtnClick(start);
                }
            }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return text;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public void clear() {
        text.clear();
        // Empties the text and removes its styling so that the builder can be reused.
        text.clearSpans();
    }
}
