/*
 * Keeps a content rectangle, which is the view size minus four margins, and a transformation
 * matrix whose scale and translation are clamped after each update. updateMatrix copies a caller's
 * matrix into the internal one and runs constrainMatrix. The clamped values are written back to
 * the caller's matrix and also cached in scaleX, scaleY, transX and transY, which the canScale and
 * isScale queries read. Each scale-limit setter reconstrains the internal matrix at once. The
 * overscroll setters store pixels but do not reconstrain, so their effect waits for the next
 * constrain call.
 */
package chart.viewport;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import chartutil.ChartUtils;

/**
 * Holds the content rectangle inside the view and keeps the touch matrix's
 * scale and translation within the configured limits.
 */

public class ZoomHelper {

    /**
     * Internal matrix; scaledMatrix and translateBy start from copies of it, and updateMatrix
     * overwrites it.
     */
    public final Matrix matrix = new Matrix();

    /**
     * Scratch buffer refilled on every constrainMatrix call; after a call it holds the constrained
     * values.
     */
    public final float[] matrixValues = new float[9];
    public RectF contentRect = new RectF();
    public float viewWidth = 0f;
    public float viewHeight = 0f;
    /**
     * Lower scale limit for the Y axis only; the X axis uses minScaleX.
     */
    public float minScale = 1f;
    /**
     * Float.MAX_VALUE means no upper limit; setMaxScaleX maps 0 to the same value for X.
     */
    public float maxScaleY = Float.MAX_VALUE;
    public float minScaleX = 1f;
    public float maxScaleX = Float.MAX_VALUE;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float transX = 0f;
    public float transY = 0f;
    /**
     * Overscroll allowances in pixels, set through the dp-converting setters.
     */
    public float overScrollX = 0f;
    public float overScrollY = 0f;

    /**
     * Constrain the matrix a bit. We're only interested in
     * any movement within the viewport.
     */
    public void constrainMatrix(Matrix matrix, RectF contentRect) {

        matrix.getValues(matrixValues);
        float currentTransX = matrixValues[Matrix.MTRANS_X];
        float currentScaleX = matrixValues[Matrix.MSCALE_X];
        float currentTransY = matrixValues[Matrix.MTRANS_Y];
        float currentScaleY = matrixValues[Matrix.MSCALE_Y];

        // Each axis is clamped to its [min, max] pair: with minScaleX 1 and maxScaleX 5, a scale
        // of 7 becomes 5 and 0.5 becomes 1.
        scaleX = Math.min(Math.max(minScaleX, currentScaleX), maxScaleX);
        scaleY = Math.min(Math.max(minScale, currentScaleY), maxScaleY);

        // With a null rect both sizes stay 0, so translation may move only within the overscroll
        // band.
        float contentWidth = 0f, contentHeight = 0f;
        if (contentRect != null) {
            contentWidth = contentRect.width();
            contentHeight = contentRect.height();
        }

        // X translation is limited to [-(width*(scaleX-1)) - overScrollX, overScrollX]. With width
        // 1000, scaleX 2 and no overscroll the range is [-1000, 0], so -1200 becomes -1000 and 50
        // becomes 0.
        transX = Math.min(Math.max(currentTransX, -(contentWidth * (scaleX - 1f)) - this.overScrollX), this.overScrollX);
        // Y uses the opposite sign, [-overScrollY, height*(scaleY-1) + overScrollY]. With height
        // 500, scaleY 1.5 and no overscroll the range is [0, 250].
        transY = Math.max(Math.min(currentTransY, (contentHeight * (scaleY - 1f) + this.overScrollY)), -this.overScrollY);

        matrixValues[Matrix.MTRANS_X] = transX;
        matrixValues[Matrix.MSCALE_X] = scaleX;
        matrixValues[Matrix.MTRANS_Y] = transY;
        matrixValues[Matrix.MSCALE_Y] = scaleY;
        // Only the four scale and translation entries are replaced; skew and perspective entries
        // are written back as they were read.
        matrix.setValues(matrixValues);
    }

    /**
     * Copies the given matrix into the internal one, constrains it and writes the result back
     */
    public Matrix updateMatrix(Matrix originalMatrix, View view, boolean refresh) {
        // The caller's matrix is both input and output: its values are constrained in the internal
        // matrix, copied back, and the same object is returned.
        matrix.set(originalMatrix);
        constrainMatrix(matrix, contentRect);
        if (refresh) view.invalidate();
        originalMatrix.set(matrix);
        return originalMatrix;
    }

    /**
     * Gaps are read before the size changes, so each margin keeps its pixel size. An old width of
     * 1000 with rect.right 950 gives a gap of 50; a new width of 800 then puts right at 750.
     */
    public void setViewSize(float width, float height) {
        float left = getLeftPosition();
        float top = getTopPosition();
        float right = getRightGap();
        float bottom = getBottomGap();
        this.viewHeight = height;
        this.viewWidth = width;
        updateRect(left, top, right, bottom);
    }

    public void setMaxScaleX(float maxScane) {
        // A maximum of 0 means unlimited.
        this.maxScaleX = maxScane == 0f ? Float.MAX_VALUE : maxScane;
        constrainMatrix(matrix, contentRect);
    }

    /**
     * Set the horizontal zoom limits; a minimum below 1 becomes 1, a maximum of 0 means no limit.
     */
    public void setScaleLimits(float minScane, float maxScane) {
        // Both limits are stored before one reconstrain, so the matrix is clamped only against the
        // new pair.
        maxScane = maxScane == 0f ? Float.MAX_VALUE : maxScane;
        minScane = minScane < 1f ? 1f : minScane;
        this.minScaleX = minScane;
        this.maxScaleX = maxScane;
        constrainMatrix(matrix, contentRect);
    }

    /**
     * Floors the X minimum at 1 and reclamps the internal matrix right away.
     */
    public void setMinScaleX(float minScane) {
        minScane = minScane < 1f ? 1f : minScane;
        this.minScaleX = minScane;
        constrainMatrix(matrix, contentRect);
    }

    /**
     * Sets the Y-axis minimum, floored at 1, and reclamps.
     */
    public void setMinScale(float minScale) {
        minScale = minScale < 1f ? 1f : minScale;
        this.minScale = minScale;
        constrainMatrix(matrix, contentRect);
    }

    /**
     * The result is a new matrix and is not clamped; passing it to updateMatrix applies the
     * limits.
     */
    public Matrix scaledMatrix(float scaleX, float scaleY, float focusX, float focusY) {
        Matrix matrix = new Matrix();
        matrix.set(this.matrix);
        matrix.postScale(scaleX, scaleY, focusX, focusY);
        return matrix;
    }

    public void translateBy(float[] point, View view) {
        Matrix matrix = new Matrix();
        matrix.set(this.matrix);
        // Shifts so the given point lands on the content rect's top-left corner. Point (300, 200)
        // with rect left 50 and top 20 gives a post-translate of (-250, -180), which is then
        // clamped and the view is invalidated.
        matrix.postTranslate(-(point[0] - getLeftPosition()), -(point[1] - getTopPosition()));
        updateMatrix(matrix, view, true);
    }

    // getter functions for contentRect
    public float getLeftPosition() {
        return contentRect.left;
    }

    public float getRightGap() {
        return viewWidth - contentRect.right;
    }

    public boolean isRight(float viewportRight) {
        // The int cast truncates to two decimals toward zero: 123.456 becomes 123.45 before the
        // comparison with contentRect.right.
        float roundedViewportRight = (int) (viewportRight * 100f) / 100f;
        return contentRect.right >= roundedViewportRight;
    }

    public boolean isLeft(float viewportLeft) {
        return contentRect.left <= viewportLeft;
    }

    public boolean isTop(float viewportTop) {
        return contentRect.top <= viewportTop;
    }

    public boolean isBottom(float viewportBottom) {
        // Same two-decimal truncation as isRight, compared with contentRect.bottom.
        float roundedViewportBottom = (int) (viewportBottom * 100f) / 100f;
        return contentRect.bottom >= roundedViewportBottom;
    }

    /**
     * One value is passed to both checks, so this is true when it lies between contentRect.top and
     * contentRect.bottom, using the truncated value on the bottom side.
     */
    public boolean isAtVerticalLimit(float viewportBottom) {
        return isTop(viewportBottom) && isBottom(viewportBottom);
    }

    /**
     * True when the value lies between contentRect.left and contentRect.right, using the truncated
     * value on the right side.
     */
    public boolean isAtHorizontalLimit(float viewportRight) {
        return isLeft(viewportRight) && isRight(viewportRight);
    }

    public boolean isAtEdges(float viewportRight, float viewportBottom) {
        return isAtHorizontalLimit(viewportRight) && isAtVerticalLimit(viewportBottom);
    }

    public float getTopPosition() {
        return contentRect.top;
    }

    public float getBottomGap() {
        return viewHeight - contentRect.bottom;
    }

    /**
     * Margins are distances from each view edge: width 1000 with a right margin of 50 puts right
     * at 950.
     */
    public void updateRect(float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        contentRect.set(leftMargin, topMargin, viewWidth - rightMargin, viewHeight - bottomMargin);
    }

    public void setOverScrollX(float overScrollX) {
        // The value is converted to pixels through ChartUtils and first applies at the next
        // constrainMatrix call.
        this.overScrollX = ChartUtils.convertDpToPixel(overScrollX);
    }

    public void setOverScrollY(float overScrollY) {
        this.overScrollY = ChartUtils.convertDpToPixel(overScrollY);
    }

    /**
     * Reads the scale cached by the last constrainMatrix call, not the live matrix.
     */
    public boolean canScaleUpX() {
        return scaleX < maxScaleX;
    }

    public boolean canScaleUpY() {
        return scaleY < maxScaleY;
    }

    public boolean canScaleDownX() {
        return scaleX > minScaleX;
    }

    public boolean canScaleDownY() {
        return scaleY > minScale;
    }

    public float getBottom() {
        return contentRect.bottom;
    }

    public float getHeight() {
        return contentRect.height();
    }

    public float getLeft() {
        return contentRect.left;
    }

    public float getRight() {
        return contentRect.right;
    }

    public float getTop() {
        return contentRect.top;
    }

    public float getWidth() {
        return contentRect.width();
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public PointF getCenter() {
        return new PointF(contentRect.centerX(), contentRect.centerY());
    }

    /**
     * Returns the live rect, not a copy, so changing it changes this helper's bounds.
     */
    public RectF getRect() {
        return contentRect;
    }

    /**
     * The live internal matrix; changes made by a caller bypass the clamping.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * False until setViewSize has stored positive width and height.
     */
    public boolean hasSize() {
        return viewHeight > 0 && viewWidth > 0;
    }

    public boolean hasNoOverScroll() {
        return overScrollX <= 0 && overScrollY <= 0;
    }

    public boolean isAtMinScale() {
        return isScaleXAtMin() && isScaleYAtMin();
    }

    /**
     * Because the setters floor minScaleX at 1, this is true only when minScaleX is exactly 1 and
     * scaleX is at most 1.
     */
    public boolean isScaleXAtMin() {
        return !(scaleX > minScaleX) && !(minScaleX > 1f);
    }

    public boolean isScaleYAtMin() {
        return !(scaleY > minScale) && !(minScale > 1f);
    }
}
