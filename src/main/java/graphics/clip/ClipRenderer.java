/*
 * Fills a path with a color and draws a drawable clipped to a path on an Android canvas.
 * isClipSupported checks the SDK level reported by ChartUtils, and both drawing methods branch on
 * it: fillPath falls back to painting the path with the inherited fillPaint, while
 * drawClippedDrawable throws when clipping is unavailable.
 */
package graphics.clip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import app.anim.AnimScaleState;
import chartutil.ChartUtils;
import app.crypto.PairDecoder;
import app.render.GridLineRenderer;
import chart.viewport.ZoomHelper;

abstract public class ClipRenderer extends GridLineRenderer {
    public void fillPath(Canvas canvas, Path path, int color, int opacity) {
        // 添加透明度
        color = (color & 0x00ffffff) | (opacity << 24);
        if (isClipSupported()) {
            // The save/restore pair limits the clip to this one fill, so later drawing on the
            // canvas is not clipped.
            canvas.save();
            canvas.clipPath(path);
            canvas.drawColor(color);
            canvas.restore();
        } else {
            // fillPaint is shared with the rest of the renderer, so its style and color are saved
            // here and put back after the draw.
            Paint.Style style = fillPaint.getStyle();
            int oldColor = fillPaint.getColor();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(color);
            canvas.drawPath(path, fillPaint);
            fillPaint.setColor(oldColor);
            fillPaint.setStyle(style);
        }
    }

    public void drawClippedDrawable(Canvas canvas, Path clippingPath, Drawable drawable) {
        if (!isClipSupported()) {
            throw new RuntimeException(PairDecoder.decodePair("", "") + ChartUtils.getSdkVersion() + PairDecoder.decodePair("", ""));
        }
        canvas.save();
        canvas.clipPath(clippingPath);
        // The drawable covers the whole zoomHelper viewport, truncated to ints, and the clip then
        // limits what actually shows.
        drawable.setBounds((int) zoomHelper.getLeft(), (int) zoomHelper.getTop(), (int) zoomHelper.getRight(), (int) zoomHelper.getBottom());
        drawable.draw(canvas);
        canvas.restore();
    }

    public ClipRenderer(AnimScaleState animState, ZoomHelper zoom) {
        super(animState, zoom);
    }

    public final boolean isClipSupported() {
        // Path clipping is used only from API level 18 upward.
        return ChartUtils.getSdkVersion() >= 18;
    }
}
