/*
 * An input field built on ReplySlice that can drop whitespace from typed or pasted text, and that
 * draws its text bold while selected unless hasSelectBold is off.
 */
package guy.bill.historic.purpose;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import map.grandfather.involve.fruit.ReplySlice;

/**
 * 输入框: 编码提示, 可过滤空白字符, 选中时文字加粗
 */
public class RealSpot extends ReplySlice {

    /**
     * Read on each setSelected call, so a change takes effect at the next selection change, not at
     * once.
     */
    public boolean hasSelectBold = true;

    public RealSpot(Context context) {
        super(context);
    }

    public RealSpot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealSpot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 过滤输入中的空格与换行
    public void setTextFilter() {
        // Replaces any filters already set. The filter keeps only the non-whitespace chars of the
        // incoming range; e.g. "a b\n" becomes "ab".
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (!Character.isWhitespace(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            // Null accepts the incoming text unchanged when nothing was dropped; otherwise the
            // kept chars replace it.
            return kept.length() == end - start ? null : kept;
        }});
    }

    public void setHasSelectBold(boolean hasSelectBold) {
        this.hasSelectBold = hasSelectBold;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Fake bold thickens the current typeface; invalidate redraws so the change shows at once.
        getPaint().setFakeBoldText(hasSelectBold && selected);
        invalidate();
    }
}
