/*
 * Wraps another drawable and cuts the area of a path out of it, leaving that area transparent.
 * draw renders the wrapped drawable into an offscreen layer, then paints the path with CLEAR so
 * those pixels are erased when the layer is composited. The path starts as a fixed rectangle from
 * (100,100) to (200,200) in canvas pixels and can be replaced with setClipPath; a null or empty
 * path draws the content unchanged. Alpha, color filter and opacity are passed to the wrapped
 * drawable.
 */
package clip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ClipPathDrawable extends Drawable {

    public Paint clipPaint;
    public Path clipPath = new Path();
    public Drawable content;

    public ClipPathDrawable(Drawable drawable){
        this.content = drawable;

        clipPath.addRect(100f, 100f,200f, 200f, Path.Direction.CW);

        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Bounds are copied on every draw so the content follows this drawable's current bounds.
        content.setBounds(getBounds());
        if (clipPath == null || clipPath.isEmpty()) {
            content.draw(canvas);
            return;
        }

        // The layer makes CLEAR erase only the content drawn into it, not what is already on the
        // canvas underneath.
        int saveId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), clipPaint, Canvas.ALL_SAVE_FLAG);
        content.draw(canvas);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(clipPath, clipPaint);
        // The same paint is the layer paint in the next saveLayer; left in CLEAR mode, the whole
        // layer would be wiped when composited.
        clipPaint.setXfermode(null);
        canvas.restoreToCount(saveId);
    }

    @Override
    public int getOpacity() {
        return content.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        content.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        content.setColorFilter(colorFilter);
    }

    public void setClipPath(Path clipPath){
        this.clipPath = clipPath;
    }


}
