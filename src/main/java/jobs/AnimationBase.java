/*
 * Holds what one viewport move needs: the target x and y, the ZoomHelper, the ChartTransformer and
 * the view, all final and fixed at construction.
 */
package jobs;

import android.view.View;

import chart.viewport.ZoomHelper;
import transformer.ChartTransformer;

/**
 * 视口移动任务的基类: 记下目标数值 (x, y), 由子类在 run 中换成像素再移动视口
 */
public abstract class AnimationBase implements Runnable {

    /**
     * A two-slot buffer for one point, kept for the task's whole life.
     */
    public final float[] pts = new float[2];
    public final ZoomHelper zoomHelper;
    public final float x;
    public final float y;
    public final ChartTransformer transformer;
    public final View view;

    public AnimationBase(ZoomHelper zoomHelper, float x, float y, ChartTransformer transformer, View view) {
        this.zoomHelper = zoomHelper;
        this.x = x;
        this.y = y;
        this.transformer = transformer;
        this.view = view;
    }
}
