package transformer;

import android.graphics.Matrix;

import app.chart.style.ChartStyle;
import chart.viewport.ZoomHelper;
import geo.Point;
import range.RangeValue;

/**
 * 数值与像素的换算: 数值先经 valueMatrix 缩放到内容区大小, 再经视口的缩放平移矩阵, 最后经 matrix 移到内容区的位置
 */
public class ChartTransformer {

    /** 数值到像素的缩放 */
    public final Matrix valueMatrix = new Matrix();

    /** 内容区的偏移 (以及纵轴反转时的翻转) */
    public final Matrix matrix = new Matrix();

    public final ZoomHelper zoomHelper;

    public ChartTransformer(ZoomHelper zoomHelper) {
        this.zoomHelper = zoomHelper;
    }

    /**
     * 让 [xChartMin, xChartMin + deltaX] x [yChartMin, yChartMin + deltaY] 正好铺满内容区
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = zoomHelper.getWidth() / (deltaX == 0f ? 1f : deltaX);
        float scaleY = zoomHelper.getHeight() / (deltaY == 0f ? 1f : deltaY);
        if (Float.isInfinite(scaleX)) scaleX = 0f;
        if (Float.isInfinite(scaleY)) scaleY = 0f;

        valueMatrix.reset();
        valueMatrix.postTranslate(-xChartMin, -yChartMin);
        valueMatrix.postScale(scaleX, -scaleY);
    }

    /**
     * 内容区偏移; inverted 时纵轴上下翻转 (数值大的在下)
     */
    public void prepareMatrix(boolean inverted) {
        matrix.reset();
        if (!inverted) {
            matrix.postTranslate(zoomHelper.getLeftPosition(), zoomHelper.getViewHeight() - zoomHelper.getBottomGap());
        } else {
            matrix.setTranslate(zoomHelper.getLeftPosition(), -zoomHelper.getTopPosition());
            matrix.postScale(1f, -1f);
        }
    }

    /**
     * 把 {x, y, x, y, ...} 形式的数值原地换成像素
     */
    public void pointValuesToPixel(float[] pts) {
        valueMatrix.mapPoints(pts);
        zoomHelper.getMatrix().mapPoints(pts);
        matrix.mapPoints(pts);
    }

    public void valuesToPixels(float[] pts) {
        pointValuesToPixel(pts);
    }

    /**
     * 把 {x, y, ...} 形式的像素原地换成数值
     */
    public void pixelsToValue(float[] pixels) {
        Matrix inverse = new Matrix();

        matrix.invert(inverse);
        inverse.mapPoints(pixels);

        zoomHelper.getMatrix().invert(inverse);
        inverse.mapPoints(pixels);

        valueMatrix.invert(inverse);
        inverse.mapPoints(pixels);
    }

    /**
     * 像素 (x, y) 处的数值
     */
    public Point pixelToValue(float x, float y) {
        float[] pts = new float[]{x, y};
        pixelsToValue(pts);
        return new Point(pts[0], pts[1]);
    }

    /**
     * 蜡烛图从 from 到 to (不含) 的条目的最高价所在像素, {x, y, x, y, ...}; phaseX 只取动画进行到的部分
     */
    public float[] getPixelPoints(ChartStyle dataSet, float phaseX, float phaseY, int from, int to) {
        int count = (int) Math.ceil((to - from) * phaseX) * 2;
        if (count < 0) count = 0;
        float[] pts = new float[count];
        for (int j = 0; j < count; j += 2) {
            RangeValue e = dataSet.getEntryForIndex(j / 2 + from);
            if (e != null) {
                pts[j] = e.getCount();
                pts[j + 1] = e.getStart() * phaseY;
            }
        }
        pointValuesToPixel(pts);
        return pts;
    }
}
