/*
 * Gesture listener for one source chart that copies the source viewport matrix onto each visible
 * linked chart, so zoom and pan stay identical across them. Every gesture callback, taps included,
 * runs the same sync. At gesture end it syncs once more and then calls highlightValues(null) on
 * every linked chart and on the source.
 */
package chart4;

import absence.wheel.dirty.overlook.AnyoneBorrow;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import gesture.ChartGestureListener;

import touch.TouchHandler;

public class ChartSyncListener implements ChartGestureListener {
    /**
     * Chart whose matrix is the reference; it is never written to here.
     */
    public AnyoneBorrow sourceChart;
    /**
     * Charts that receive the copied matrix; the source should not be listed here as well.
     */
    public AnyoneBorrow[] linkedCharts;

    public ChartSyncListener(AnyoneBorrow sourceChart, AnyoneBorrow[] linkedCharts) {
        this.sourceChart = sourceChart;
        this.linkedCharts = linkedCharts;
    }

    @Override
    public void onGestureEnd(MotionEvent me, TouchHandler.Gesture lastPerformedGesture) {
        // The sync runs before highlightValues(null), so the charts already line up when the
        // highlight calls run.
        syncMatrices();
        // This loop variable hides the field of the same name, so the real source chart's
        // highlightValues call comes after the loop.
        for (AnyoneBorrow sourceChart : linkedCharts) {
            sourceChart.highlightValues(null);
        }
        sourceChart.highlightValues(null);
    }

    public void syncMatrices(){
        // Both arrays are reused for every linked chart; dstMatrixValues is fully rewritten on
        // each pass.
        float[] srcMatrixValues = new float[9];
        float[] dstMatrixValues = new float[9];

        // 获取源图表的缩放和平移矩阵
        Matrix sourceMatrix = sourceChart.getViewPortHandler().getMatrix();
        sourceMatrix.getValues(srcMatrixValues);

        for (AnyoneBorrow chart : linkedCharts) {
            // Hidden charts are skipped and keep their old viewport until a gesture arrives while
            // they are visible.
            if (chart.getVisibility() != View.VISIBLE) {
                continue;
            }

            // 获取目标图表的缩放和平移矩阵
            Matrix dstMatrix = chart.getViewPortHandler().getMatrix();
            dstMatrix.getValues(dstMatrixValues);

            // 将源图表的缩放级别和平移同步到目标图表
            dstMatrixValues[0] = srcMatrixValues[0]; // 缩放级别
            // Every one of the nine entries is copied, scale and translation alike, so the target
            // matrix ends up an exact copy of the source.
            dstMatrixValues[1] = srcMatrixValues[1];
            dstMatrixValues[2] = srcMatrixValues[2];
            dstMatrixValues[3] = srcMatrixValues[3];
            dstMatrixValues[4] = srcMatrixValues[4];
            dstMatrixValues[5] = srcMatrixValues[5];
            dstMatrixValues[6] = srcMatrixValues[6];
            dstMatrixValues[7] = srcMatrixValues[7];
            dstMatrixValues[8] = srcMatrixValues[8];

            // 应用缩放和平移矩阵到目标图表视图
            dstMatrix.setValues(dstMatrixValues);
            // Passes the modified matrix back through the target chart's own viewport handler
            // together with the chart.
            chart.getViewPortHandler().updateMatrix(dstMatrix, chart, true);
        }

    }
    /**
     * Each of the remaining callbacks syncs on every event, so linked charts follow continuously
     * during a pinch or drag.
     */
    @Override
    public void onScaleChanged(MotionEvent me, float scaleX, float scaleY) {
        syncMatrices();
    }

    @Override
    public void onFlingChanged(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        syncMatrices();
    }

    @Override
    public void onSingleTap(MotionEvent me) {
        syncMatrices();
    }

    @Override
    public void onDoubleTap(MotionEvent me) {
        syncMatrices();
    }

    @Override
    public void onTranslateChanged(MotionEvent me, float dX, float dY) {
        syncMatrices();
    }

    @Override
    public void onGestureStart(MotionEvent me, TouchHandler.Gesture lastPerformedGesture) {
        syncMatrices();
    }

}
