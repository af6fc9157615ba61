/*
 * Abstract chart view with an x axis and left and right y axes. Setting data or resizing runs
 * notifyDataSetChanged, which refreshes data and axis ranges, computes y-axis labels, then sizes
 * the content area and rebuilds both transformers' matrices; onDraw then draws axes, grid, series,
 * overlay, labels, legend and description in a fixed order. Touch goes to a TouchHandler, and one
 * highlights array is shared by touch, highlight and drawing code. The series renderer stays null
 * until assigned, and every draw step using it is skipped while it is.
 */
package dust.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.util.List;

import absence.wheel.dirty.overlook.AnyoneBorrow;
import app.anim.AnimScaleState;
import app.chart.animation.PointAnimator;
import app.chart.anim.ViewMoveTask;
import app.chart.data3.ChartDataSetBase;
import app.chart.element.ChartElement;
import app.measure.WeightedCount;
import axis.AxisStyle;
import axis.ChartAxis;
import chart.ChartRenderer;
import chart.data.CandleData;
import chart.data.DataPoint;
import chart.highlight.ChartHighlighter;
import chart.view.ChartView;
import chart.view.VisibleRangeChart;
import chart.viewport.ZoomHelper;
import chartutil.ChartUtils;
import gesture.ChartGestureListener;
import provider.ChartProvider;
import renderer.BaseAxisRenderer;
import selection.ValueSelectedListener;
import touch.TouchHandler;
import transformer.ChartTransformer;
import xaxis.XAxis;

/**
 * 带横轴和左右纵轴的图表视图: 由数据算出各轴的范围, 按内容区大小准备数值与像素的换算, 依次画出轴、数据、高亮和标签,
 * 并处理拖动、缩放和点击高亮
 */
public abstract class TemporaryPan<T extends ChartDataSetBase<?>> extends AnyoneBorrow
        implements VisibleRangeChart, ChartProvider {

    /** 图例: 每个数据集一个色块和它的标签 */
    public static class Legend {
        /**
         * Read only by onDraw; turning it off skips drawLegend entirely.
         */
        public boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * lineData and chartData are always assigned together here, by setData and clear, so they hold
     * the same object.
     */
    public T lineData;
    public T chartData;

    public final ZoomHelper viewport = new ZoomHelper();
    /**
     * An alias of viewport, the same ZoomHelper instance, so changes through either name are
     * shared.
     */
    public final ZoomHelper viewPortHandler = viewport;
    /**
     * Its listener redraws on every animation frame, and getMarkerPosition multiplies y values by
     * its y scale.
     */
    public AnimScaleState animator;
    /**
     * init does not create a series renderer, so this stays null until a subclass or caller
     * assigns one.
     */
    public ChartRenderer renderer;
    public ChartHighlighter<?> highlighter;
    public TouchHandler touchHandler;

    /**
     * Current highlights; null means none, and hasHighlights looks only at element 0.
     */
    public DataPoint[] highlights;

    public AxisStyle xAxis;
    public ChartAxis axisLeft;
    public ChartAxis axisRight;
    /**
     * Both transformers share the viewport but hold separate value matrices, because each y axis
     * has its own range and minimum.
     */
    public ChartTransformer transformerLeft;
    public ChartTransformer transformerRight;
    public app.chart.renderer.ChartRenderer axisRendererLeft;
    public app.chart.renderer.ChartRenderer axisRendererRight;
    public BaseAxisRenderer xAxisRenderer;

    /** 横轴的数值范围 */
    public float xChartMin = 0f;
    public float xChartMax = 0f;
    /**
     * deltaX is the x span used by the value matrices; prepareAxis sets it from the label count,
     * so 30 labels give 29.
     */
    public float deltaX = 1f;

    public boolean markersEnabled = true;
    public boolean highlightEnabled = true;
    public boolean touchEnabled = true;
    public boolean dragEnabled = true;
    public boolean scaleEnabled = true;
    public boolean scaleYEnabled = true;
    public boolean pinchZoom = false;
    public boolean doubleTapToZoomEnabled = true;
    public boolean dragDecelerationEnabled = true;
    /**
     * Share of drag speed kept per step; setDragDecelerationFrictionCoef keeps it within 0 to
     * 0.999.
     */
    public float dragDecelerationFrictionCoef = 0.9f;
    /**
     * When true, onDraw refits the y ranges to the visible x range on every frame.
     */
    public boolean autoScaleMinMaxEnabled = false;
    public boolean drawLastGridLine = true;
    public int maxVisibleCount = 100;
    public boolean logEnabled = false;

    public boolean drawBorders = false;
    public Paint borderPaint;

    /** 内容区四周的留白, 单位 px; customViewPortOffsets 时固定不变 */
    public float minOffset = ChartUtils.convertDpToPixel(15f);
    public float extraBottomOffset = 0f;
    public float extraRightOffset = 0f;
    /**
     * When true, calculateOffsets keeps the content rect set by setViewPortOffsets and only
     * rebuilds the matrices.
     */
    public boolean customViewPortOffsets = false;

    public String description = "";
    public String noDataText = "";
    public Paint infoPaint;
    public final Legend legend = new Legend();
    public DecimalFormat valueFormat;

    public ValueSelectedListener selectionListener;
    public ChartGestureListener gestureListener;

    public TemporaryPan(Context context) {
        super(context);
        // Every constructor ends in init, so axes, transformers and renderers exist before the
        // first size change or setData.
        init();
    }

    public TemporaryPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemporaryPan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 建立轴、换算器和轴渲染器; 子类可在这之后换成自己的
     */
    public void init() {
        // Clearing the will-not-draw flag makes sure onDraw is called for this view.
        setWillNotDraw(false);
        animator = new AnimScaleState(animation -> postInvalidate());

        xAxis = new XAxis();
        axisLeft = new ChartAxis(ChartAxis.AxisDependency.LEFT);
        axisRight = new ChartAxis(ChartAxis.AxisDependency.RIGHT);
        // Both transformers are bound to the same viewport, so zooming and panning move both y
        // axes together.
        transformerLeft = new ChartTransformer(viewport);
        transformerRight = new ChartTransformer(viewport);
        axisRendererLeft = new app.chart.renderer.ChartRenderer(viewport, axisLeft, transformerLeft);
        axisRendererRight = new app.chart.renderer.ChartRenderer(viewport, axisRight, transformerRight);
        // The x-axis renderer uses the left transformer, so x labels follow the left axis's
        // matrix.
        xAxisRenderer = new BaseAxisRenderer(viewport, xAxis, transformerLeft);
        highlighter = new ChartHighlighter<ChartView>(this);
        touchHandler = new TouchHandler(this);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(ChartUtils.convertDpToPixel(1f));

        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // infoPaint draws both the no-data text and the description; onDraw switches it to right
        // alignment for the description and back to center.
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(ChartUtils.convertDpToPixel(12f));
    }

    // ------------------------------------------------------------ data

    public void setData(T data) {
        lineData = data;
        chartData = data;
        // Old highlights are dropped because their indexes refer to the previous data.
        highlights = null;
        // With null data only a redraw happens, and onDraw then shows noDataText.
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    @Override
    public T getData() {
        return lineData;
    }

    @Override
    public CandleData getLineData() {
        return lineData;
    }

    public void clear() {
        lineData = null;
        chartData = null;
        highlights = null;
        invalidate();
    }

    public boolean hasValues() {
        // Counts entries, not x labels, so data with labels but no entries reports no values.
        return lineData != null && lineData.getEntryCount() > 0;
    }

    public int getXValCount() {
        return lineData == null ? 0 : lineData.getXValCount();
    }

    /**
     * 数据变了: 重算数据与各轴的范围、纵轴标签和内容区
     */
    public void notifyDataSetChanged() {
        // Without data there are no ranges to compute, so the call does nothing.
        if (lineData == null) return;
        // Data minimums and maximums are refreshed first, because prepareAxis reads them.
        lineData.notifyDataChanged();
        prepareAxis();
        // Labels are computed after prepareAxis, since they depend on the new axis minimum and
        // maximum, and before calculateOffsets, which measures them to size the margins.
        axisRendererLeft.computeAxisValues(axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());
        axisRendererRight.computeAxisValues(axisRight.getAxisMinimum(), axisRight.getAxisMaximum());
        // x labels are the data's x values as given, one per index.
        xAxisRenderer.values = lineData.getXVals();
        calculateOffsets();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * 横轴从 0 到最后一个标签, 左右纵轴按各自数据集的范围
     */
    public void prepareAxis() {
        xChartMin = 0f;
        // The x range spans label indexes: 30 labels give max 29 and deltaX 29, one label gives
        // deltaX 0, and no labels give max -1 and deltaX 1.
        xChartMax = lineData.getXValCount() - 1;
        deltaX = Math.abs(xChartMax - xChartMin);
        xAxis.axisRange = deltaX;
        // Each y axis is fitted only to the data sets bound to that side.
        axisLeft.calculate(lineData.getYMin(ChartAxis.AxisDependency.LEFT), lineData.getYMax(ChartAxis.AxisDependency.LEFT));
        axisRight.calculate(lineData.getYMin(ChartAxis.AxisDependency.RIGHT), lineData.getYMax(ChartAxis.AxisDependency.RIGHT));
    }

    // ------------------------------------------------------------ content area and transformers

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The viewport gets the new size before offsets are computed, because the content rect is
        // derived from it.
        viewport.setViewSize(w, h);
        if (lineData != null) {
            notifyDataSetChanged();
        } else {
            // Without data the margins are still recomputed, so the content rect fits the new
            // size.
            calculateOffsets();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 留出纵轴外侧标签、横轴标签和额外留白的位置, 再按新的内容区准备换算
     */
    public void calculateOffsets() {
        // With custom offsets the margins stay fixed and only the matrices below are rebuilt.
        if (!customViewPortOffsets) {
            float left = 0f;
            float right = 0f;
            float top = 0f;
            float bottom = 0f;

            // Only labels drawn outside the chart need a margin; inside labels take no room.
            if (axisLeft.isEnabled() && axisLeft.isDrawLabels()
                    && axisLeft.getLabelPosition() == ChartAxis.LabelPosition.OUTSIDE_CHART) {
                left += requiredLabelWidth(axisRendererLeft);
            }
            if (axisRight.isEnabled() && axisRight.isDrawLabels()
                    && axisRight.getLabelPosition() == ChartAxis.LabelPosition.OUTSIDE_CHART) {
                right += requiredLabelWidth(axisRendererRight);
            }
            if (xAxis.isEnabled() && xAxis.isDrawLabels()) {
                // x labels need their height plus 5dp, added at the top or the bottom depending on
                // the axis position.
                float height = xAxisRenderer.getLabelHeight() + ChartUtils.convertDpToPixel(5f);
                if (xAxis.position == XAxis.XAxisPosition.TOP) {
                    top += height;
                } else {
                    bottom += height;
                }
            }
            // Extra offsets are added on top of the label space, so 40px of labels plus 10px extra
            // gives 50px at the bottom.
            bottom += extraBottomOffset;
            right += extraRightOffset;

            // Each side is at least minOffset: with minOffset 45px, left labels needing 30px still
            // get 45px, while labels needing 60px get 60px.
            viewport.updateRect(Math.max(minOffset, left), Math.max(minOffset, top),
                    Math.max(minOffset, right), Math.max(minOffset, bottom));
        }
        // Both matrices are rebuilt after every change to the content rect, offsets first and
        // values second, as setViewPortOffsets does too.
        prepareOffsetMatrices();
        prepareValueMatrices();
    }

    /**
     * 纵轴最长标签的宽度加两侧留白
     */
    public float requiredLabelWidth(app.chart.renderer.ChartRenderer axisRenderer) {
        ChartAxis axis = axisRenderer.axis;
        // The paint takes the axis's text size and typeface first, so the measured widths match
        // the drawn labels.
        axisRenderer.labelPaint.setTextSize(axis.getTextSize());
        axisRenderer.labelPaint.setTypeface(axis.getTypeface());
        int widest = 0;
        // entryCount is the number of labels from computeAxisValues, so the labels must be
        // computed before this is measured.
        for (int i = 0; i < axis.entryCount; i++) {
            widest = Math.max(widest, ChartUtils.calcTextWidth(axisRenderer.labelPaint, axis.getFormattedLabel(i)));
        }
        // Adds 5dp on each side: a widest label of 80px with 5dp equal to 10px gives 100px.
        return widest + ChartUtils.convertDpToPixel(5f) * 2f;
    }

    public void prepareOffsetMatrices() {
        // Each offset matrix follows its own axis's reversed flag, so one side can be inverted
        // alone.
        transformerLeft.prepareMatrix(axisLeft.isReversed());
        transformerRight.prepareMatrix(axisRight.isReversed());
    }

    public void prepareValueMatrices() {
        // Both map x from xChartMin over deltaX, so an index lands at the same pixel on either
        // side, while y uses each axis's own minimum and range.
        transformerRight.prepareMatrixValuePx(xChartMin, deltaX, axisRight.axisRange, axisRight.getAxisMinimum());
        transformerLeft.prepareMatrixValuePx(xChartMin, deltaX, axisLeft.axisRange, axisLeft.getAxisMinimum());
    }

    /**
     * 视图上的点换到缩放平移所在的坐标: 原点在内容区左下角
     */
    public PointF toContentPoint(float x, float y) {
        // Subtracting the bottom rather than the top puts y = 0 on the content area's bottom edge,
        // so points above it get negative y.
        return new PointF(x - viewport.getLeft(), y - viewport.getBottom());
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        // Setting the flag makes later size changes and data updates keep these offsets instead of
        // recomputing them.
        customViewPortOffsets = true;
        viewport.updateRect(left, top, right, bottom);
        prepareOffsetMatrices();
        prepareValueMatrices();
    }

    public void setMinOffset(float minOffset) {
        // Stored in pixels from a dp value, and takes effect at the next calculateOffsets, not
        // immediately.
        this.minOffset = ChartUtils.convertDpToPixel(minOffset);
    }

    public void setExtraBottomOffset(float offset) {
        // Stored in pixels from a dp value and applied at the next calculateOffsets.
        extraBottomOffset = ChartUtils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        // Stored in pixels from a dp value and applied at the next calculateOffsets.
        extraRightOffset = ChartUtils.convertDpToPixel(offset);
    }

    // ------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without data only noDataText is drawn, centered in the view, and the method returns.
        if (lineData == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }

        // Start time for the optional draw-time log at the end.
        long start = System.currentTimeMillis();

        // Label spacing is recomputed from the current x zoom before the renderer narrows its
        // visible range with it.
        applyXAxisDefaults();
        if (renderer != null) {
            renderer.updateVisibleRange(this, xAxisRenderer.labelModulus);
        }

        // With auto-scale the y ranges and value matrices follow the visible x range, so panning
        // to flatter data tightens the y axis; margins are not recomputed and keep their earlier
        // label widths.
        if (autoScaleMinMaxEnabled) {
            lineData.calcMinMax(getLowestVisibleXIndex(), getHighestVisibleXIndex());
            prepareAxis();
            prepareValueMatrices();
        }
        // Labels are recomputed every frame, so they match ranges changed by auto-scale.
        axisRendererLeft.computeAxisValues(axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());
        axisRendererRight.computeAxisValues(axisRight.getAxisMinimum(), axisRight.getAxisMaximum());

        if (drawBorders) {
            canvas.drawRect(viewport.getRect(), borderPaint);
        }

        // Axis lines and grid lines are drawn before the clip, so they are not limited to the
        // content rect.
        xAxisRenderer.renderAxisLine(canvas);
        axisRendererLeft.drawAxisLine(canvas);
        axisRendererRight.drawAxisLine(canvas);
        axisRendererLeft.drawGridLines(canvas);
        axisRendererRight.drawGridLines(canvas);

        // Background, grid, limit lines and series are clipped to the content rect, so zoomed or
        // panned data stays out of the margins; restoreToCount removes just this clip.
        int clip = canvas.save();
        canvas.clipRect(viewport.getRect());
        if (renderer != null) {
            renderer.drawBackground(canvas);
            renderer.drawGrid(canvas);
        }
        axisRendererLeft.drawLimitLines(canvas);
        axisRendererRight.drawLimitLines(canvas);
        // drawSeries is called only while at least one highlight exists, and it receives the
        // highlights.
        if (renderer != null && valuesToHighlight()) {
            renderer.drawSeries(canvas, highlights);
        }
        canvas.restoreToCount(clip);

        // The overlay is drawn after the clip is removed, so it can reach into the margins.
        if (renderer != null) {
            renderer.drawOverlay(canvas);
        }

        // Label style is applied before the x labels are drawn 5dp outside the content rect, with
        // a different anchor point for the top and bottom positions.
        xAxisRenderer.applyLabelStyle();
        if (xAxis.position == XAxis.XAxisPosition.TOP) {
            xAxisRenderer.renderAxisLabels(canvas, viewport.getTop() - ChartUtils.convertDpToPixel(5f), new PointF(0.5f, 1f));
        } else {
            xAxisRenderer.renderAxisLabels(canvas, viewport.getBottom() + ChartUtils.convertDpToPixel(5f), new PointF(0.5f, 0f));
        }
        axisRendererLeft.drawAxisLabels(canvas);
        axisRendererRight.drawAxisLabels(canvas);

        if (legend.enabled) {
            drawLegend(canvas);
        }
        // Does nothing in this class; subclasses draw their markers here.
        drawMarkers(canvas);
        if (description != null && !description.isEmpty()) {
            // Alignment is switched to right only for the description and then restored, because
            // the no-data text relies on center alignment.
            infoPaint.setTextAlign(Paint.Align.RIGHT);
            // The description sits 10px in from the right and bottom gaps of the content area.
            canvas.drawText(description, getWidth() - viewport.getRightGap() - 10f, getHeight() - viewport.getBottomGap() - 10f, infoPaint);
            infoPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (logEnabled) {
            Log.i(getClass().getSimpleName(), (System.currentTimeMillis() - start) + " ms");
        }
    }

    /**
     * 横轴标签间隔: 按横向缩放算出; 子类可改为固定间隔
     */
    public void applyXAxisDefaults() {
        // Default label spacing comes from the horizontal zoom; subclasses may replace it with a
        // fixed interval.
        xAxisRenderer.computeLabelModulus(viewport.getScaleX());
    }

    /**
     * 内容区左上角逐个画出数据集的颜色和标签
     */
    public void drawLegend(Canvas canvas) {
        float size = ChartUtils.convertDpToPixel(8f);
        float x = viewport.getLeft() + size;
        float y = viewport.getTop() + size;
        // A new Paint is made on each call; text uses the x axis's size and color.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(xAxis.textSize);
        for (Object o : lineData.getDataSets()) {
            ChartElement<?> set = (ChartElement<?>) o;
            paint.setColor(set.getColor());
            canvas.drawRect(x, y, x + size, y + size, paint);
            // After each color box the cursor moves 1.5 boxes, and a label adds its width plus 2
            // boxes; at 16px boxes that is 24px and 32px.
            x += size * 1.5f;
            if (set.getLabel() != null) {
                paint.setColor(xAxis.textColor);
                canvas.drawText(set.getLabel(), x, y + size, paint);
                x += paint.measureText(set.getLabel()) + size * 2f;
            }
        }
    }

    /**
     * 高亮处的标记; 本类没有标记视图, 由子类画出
     */
    public void drawMarkers(Canvas canvas) {
    }

    // ------------------------------------------------------------ visible range

    /**
     * 内容区左边对应的横轴下标 (向上取整)
     */
    @Override
    public int getLowestVisibleXIndex() {
        float[] pts = new float[]{viewport.getLeft(), viewport.getBottom()};
        transformerLeft.pixelsToValue(pts);
        // The left edge is converted to an x value and then +1 is truncated: 2.3 gives 3, 2.0 also
        // gives 3, and any value at or below 0 gives 0.
        return pts[0] <= 0 ? 0 : (int) (pts[0] + 1f);
    }

    /**
     * 内容区右边对应的横轴下标, 不超过最后一个
     */
    @Override
    public int getHighestVisibleXIndex() {
        float[] pts = new float[]{viewport.getRight(), viewport.getBottom()};
        transformerLeft.pixelsToValue(pts);
        int count = getXValCount();
        // The right edge value is truncated and capped at the last index: 7.8 gives 7, and with 10
        // labels 10.2 gives 9.
        return pts[0] >= count ? count - 1 : (int) pts[0];
    }

    @Override
    public float getXChartMax() {
        return xChartMax;
    }

    @Override
    public float getYChartMin() {
        // The smaller of the two y-axis minimums.
        return Math.min(axisLeft.getAxisMinimum(), axisRight.getAxisMinimum());
    }

    @Override
    public float getYChartMax() {
        // The larger of the two y-axis maximums.
        return Math.max(axisLeft.getAxisMaximum(), axisRight.getAxisMaximum());
    }

    @Override
    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    @Override
    public boolean isInverted(ChartAxis.AxisDependency axis) {
        return getAxis(axis).isReversed();
    }

    public ChartAxis getAxis(ChartAxis.AxisDependency axis) {
        // Any dependency other than LEFT maps to the right axis.
        return axis == ChartAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    @Override
    public ChartTransformer getTransformer(ChartAxis.AxisDependency axis) {
        return axis == ChartAxis.AxisDependency.LEFT ? transformerLeft : transformerRight;
    }

    /**
     * 视口横向的缩放倍数
     */
    @Override
    public float getScaleX() {
        // viewport can be null only while the superclass constructor runs, before field
        // initializers; 1 is returned then.
        return viewport == null ? 1f : viewport.getScaleX();
    }

    /**
     * 让横轴下标 xIndex 成为内容区左边
     */
    public void moveViewToX(float xIndex) {
        Runnable job = new ViewMoveTask(viewport, xIndex, 0f, transformerLeft, this);
        // Before layout the viewport has no size, so the move is posted to the view's message
        // queue to run later.
        if (viewport.hasSize()) {
            job.run();
        } else {
            post(job);
        }
    }

    /**
     * 在 duration 毫秒内把视口移到横轴下标 xIndex、纵轴数值 yValue 处
     */
    public void moveViewToAnimated(float xIndex, float yValue, ChartAxis.AxisDependency axis, long duration) {
        float[] bounds = new float[]{viewport.getLeft(), viewport.getTop()};
        getTransformer(axis).pixelsToValue(bounds);
        // yInView is the y span visible at the current y zoom; a range of 100 at scale 2 shows 50,
        // so the target passed is yValue + 25.
        float yInView = getAxis(axis).axisRange / viewport.getScaleY();
        new PointAnimator(viewport, xIndex, yValue + yInView / 2f, getTransformer(axis), this,
                bounds[0], bounds[1], duration).run();
    }

    @Override
    public void computeScroll() {
        // Lets the touch handler advance any ongoing fling each time the view computes its scroll.
        if (touchHandler != null) touchHandler.computeScroll();
    }

    // ------------------------------------------------------------ highlight

    @Override
    public void highlightValues(DataPoint[] highs) {
        highlights = highs;
        // The array is kept as given, without checking its points against the data.
        invalidate();
    }

    public void setHighlights(DataPoint[] highs) {
        highlightValues(highs);
    }

    /**
     * 只高亮一个点; null 或数据中没有它时清除高亮
     */
    public void highlightValue(DataPoint high) {
        // The point must resolve to an entry in the current data; otherwise the highlights are
        // cleared.
        if (high == null || lineData == null || lineData.getEntryForHighlight(high) == null) {
            highlights = null;
        } else {
            highlights = new DataPoint[]{high};
        }
        invalidate();
    }

    public boolean hasHighlights() {
        // A non-empty array whose first element is null counts as no highlight.
        return highlights != null && highlights.length > 0 && highlights[0] != null;
    }

    public boolean valuesToHighlight() {
        return hasHighlights();
    }

    public DataPoint[] getHighlighted() {
        return highlights;
    }

    /**
     * 触摸处的高亮; toggle 时再点同一点取消高亮。通知选中监听
     */
    public void highlightTouch(float x, float y, boolean toggle) {
        if (lineData == null) return;
        DataPoint h = highlighter.getHighlight(x, y);
        DataPoint last = hasHighlights() ? highlights[0] : null;
        // A miss always clears; with toggle, touching the point already highlighted, same index
        // and same y, clears it too, and the listener hears of nothing selected.
        if (h == null || (toggle && last != null && last.getIndex() == h.getIndex() && last.getY() == h.getY())) {
            highlights = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            highlights = new DataPoint[]{h};
            if (selectionListener != null) {
                // The listener gets the entry found for the point, the point's y and the point
                // itself.
                selectionListener.onValueSelected(lineData.getEntryForHighlight(h), h.getY(), h);
            }
        }
        invalidate();
    }

    /**
     * 高亮条目在视图上的像素位置 {x, y}
     */
    public float[] getMarkerPosition(WeightedCount e, DataPoint highlight) {
        ChartAxis.AxisDependency axis = ChartAxis.AxisDependency.LEFT;
        // highlight.getY() is used as the data set index to pick the axis; without data or a
        // matching set the left axis is used.
        Object set = lineData == null ? null : lineData.getDataSetByIndex(highlight.getY());
        if (set != null) axis = ((ChartElement<?>) set).getAxisDependency();
        // The y value is scaled by the animator, so markers follow a running animation: weight 80
        // at scale 0.5 plots at 40.
        float[] pts = new float[]{e.getCount(), e.getWeight() * animator.getScaleY()};
        getTransformer(axis).pointValuesToPixel(pts);
        return pts;
    }

    public float[] getHighlightPosition(WeightedCount e, DataPoint highlight) {
        return getMarkerPosition(e, highlight);
    }

    // ------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without data or with touch disabled leaves the event to other handlers.
        if (touchHandler == null || lineData == null || !touchEnabled) return false;
        return touchHandler.onTouch(this, event);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
        // Turning scale on or off sets y scaling too; call setScaleYEnabled afterwards to make
        // them differ.
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDecelerationEnabled = enabled;
    }

    /**
     * 每帧保留的速度比例, 限制在 [0, 0.999]
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        if (coef < 0f) coef = 0f;
        // Values at or above 1 become 0.999 so speed always decays: 1.2 gives 0.999 and -0.5 gives
        // 0.
        if (coef >= 1f) coef = 0.999f;
        dragDecelerationFrictionCoef = coef;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMaxEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(ValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(ChartGestureListener listener) {
        gestureListener = listener;
    }

    // ------------------------------------------------------------ appearance

    public AxisStyle getXAxis() {
        return xAxis;
    }

    public ChartAxis getAxisLeft() {
        return axisLeft;
    }

    public ChartAxis getAxisRight() {
        return axisRight;
    }

    @Override
    public ZoomHelper getViewPortHandler() {
        return viewport;
    }

    public app.chart.renderer.ChartRenderer getRendererLeftYAxis() {
        return axisRendererLeft;
    }

    public app.chart.renderer.ChartRenderer getRendererRightYAxis() {
        return axisRendererRight;
    }

    public void setRendererRightYAxis(app.chart.renderer.ChartRenderer axisRenderer) {
        // Only the right y-axis renderer can be replaced; notifyDataSetChanged and onDraw use the
        // new one from then on.
        axisRendererRight = axisRenderer;
    }

    public boolean isDrawLastGridLine() {
        return drawLastGridLine;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    /**
     * 边框宽度, 单位 dp
     */
    public void setBorderWidth(float width) {
        // The width is given in dp and stored on the paint in pixels.
        borderPaint.setStrokeWidth(ChartUtils.convertDpToPixel(width));
    }

    public void setDescription(String description) {
        // null becomes empty, which onDraw treats as no description.
        this.description = description == null ? "" : description;
    }

    public void setNoDataText(String text) {
        // null is allowed, and then nothing is drawn when there is no data.
        noDataText = text;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setValueFormat(DecimalFormat format) {
        valueFormat = format;
    }
}
