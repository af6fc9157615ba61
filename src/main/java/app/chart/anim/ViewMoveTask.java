/*
 * Animation step that turns the stored x/y chart values into pixels through the transformer, then
 * has the zoom helper shift the viewport by that pixel point for the view.
 */
package app.chart.anim;

import android.view.View;

import jobs.AnimationBase;

import transformer.ChartTransformer;
import chart.viewport.ZoomHelper;

/**
 * 画布移动效果
 */
public class ViewMoveTask extends AnimationBase {

    @Override
    public void run() {
        pts[0] = x;
        pts[1] = y;

        transformer.pointValuesToPixel(pts);
        zoomHelper.translateBy(pts, view);
    }

    public ViewMoveTask(ZoomHelper viewPortHandler, float xValue, float yValue, ChartTransformer trans, View view) {
        super(viewPortHandler, xValue, yValue, trans, view);
    }
}
