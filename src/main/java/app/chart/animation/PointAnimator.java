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
        points[0] = startValue + (targetX - startValue) * currentValue;
        points[1] = endValue + (targetY - endValue) * currentValue;

        core.pointValuesToPixel(points);
        lineChart.translateBy(points, view);



    }
}
