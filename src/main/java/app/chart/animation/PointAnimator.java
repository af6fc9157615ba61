/*
 * Pans the chart toward a target value point: each animation update interpolates both coordinates,
 * converts them to pixels and has the zoom helper translate the view.
 */
package app.chart.animation;

import android.animation.ValueAnimator;
import android.view.View;

import animation.FloatAnimation;

import chart.viewport.ZoomHelper;

import transformer.ChartTransformer;

public class PointAnimator  extends FloatAnimation {
    public PointAnimator(ZoomHelper chart, float toX, float toY, ChartTransformer trans, View v,float currentX,float baseY, long duration) {
        super(chart,toX,toY,trans,v,currentX,baseY,duration);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //有實作ValueAnimator.AnimatorUpdateListener 當值改變會呼叫此函式
        //此函式用來重新算出目的地點的像素化座標 接著傳遞給 lineChart
        pts[0] = startValue + (x - startValue) * currentValue;
        pts[1] = endValue + (y - endValue) * currentValue;

        transformer.pointValuesToPixel(pts);
        zoomHelper.translateBy(pts, view);



    }
}
