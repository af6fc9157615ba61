/*
 * Dims the whole layer with a translucent black mask except for one rectangle, so a single control
 * underneath shows through. setView moves that rectangle and redraws, and a click anywhere on the
 * layer goes to the given listener.
 */
package very.gear.friendly;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.DialogClickListener;

/**
 * 引导浮层: 遮暗整个区域, 只留出被介绍的控件; 点击浮层回调监听
 */
public class HighlightLayout extends FrameLayout {

    /**
     * ARGB colour: alpha 0x99 (153 of 255, about 60% opaque) over black.
     */
    public static final int MASK_COLOR = 0x99000000;

    public final Paint maskPaint = new Paint();
    public final RectF highlightRect = new RectF();

    public HighlightLayout(Context context) {
        this(context, null);
    }

    public HighlightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(MASK_COLOR);
        // FrameLayout skips onDraw by default, so without this the mask would never be painted.
        setWillNotDraw(false);
    }

    /**
     * 留出控件 view 的区域, x、y 为它在本浮层中的位置
     */
    public void setView(View view, int x, int y) {
        // Reads the view's current size, so the view must already be laid out. For example, a
        // 200x100 view at (100, 300) leaves the hole (100, 300)-(300, 400).
        highlightRect.set(x, y, x + view.getWidth(), y + view.getHeight());
        invalidate();
    }

    public void setClickListener(DialogClickListener listener) {
        // The id passed on is this layer's own id, since the click lands on the layer itself.
        setOnClickListener(v -> listener.onClick(v.getId()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Four bands are drawn around the hole instead of one full rect, which leaves the hole
        // unpainted. The top and bottom bands span the full width, and the left and right bands
        // fill the space between them. Before setView the rect is all zero, so the bottom band
        // covers the whole layer.
        canvas.drawRect(0, 0, width, highlightRect.top, maskPaint);
        canvas.drawRect(0, highlightRect.bottom, width, height, maskPaint);
        canvas.drawRect(0, highlightRect.top, highlightRect.left, highlightRect.bottom, maskPaint);
        canvas.drawRect(highlightRect.right, highlightRect.top, width, highlightRect.bottom, maskPaint);
    }
}
