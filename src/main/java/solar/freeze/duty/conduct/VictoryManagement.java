/*
 * Base view that inflates a layout into itself, measures and lays it out at once, and then draws
 * it by hand onto any Canvas at a point shifted by offsets that subclasses supply. Subclasses fill
 * the view with bindItem before it is drawn.
 */
package solar.freeze.duty.conduct;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import chart.data.DataPoint;
import app.measure.WeightedCount;

abstract public class VictoryManagement extends RelativeLayout {
    public VictoryManagement(Context context, int layoutId) {
        super(context);
        setupLayoutResource(layoutId);
    }

    private void setupLayoutResource(int layoutId) {
        // Measuring and laying out at the view's natural size here lets draw work even though the
        // view is never attached to a window.
        View inflatedView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        inflatedView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflatedView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflatedView.layout(0, 0, inflatedView.getMeasuredWidth(), inflatedView.getMeasuredHeight());
    }

    public void drawAt(Canvas c, float xPos, float yPos) {
        // Subclass offsets are added to the point; for example, an offset of minus half the width
        // centers the view on xPos.
        float renderX = xPos + computeOffsetX(xPos);
        float renderY = yPos + computeOffsetY(yPos);
        c.translate(renderX, renderY);
        draw(c);
        // Translating back undoes the shift, so later drawing on the same canvas is not displaced.
        c.translate(-renderX, -renderY);
    }

    abstract public void bindItem(WeightedCount e, DataPoint h);

    abstract public int computeOffsetX(float xPos);

    abstract public int computeOffsetY(float yPos);
}
