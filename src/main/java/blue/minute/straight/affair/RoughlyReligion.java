/*
 * Draws a circular progress ring: a full circle in one color, then an arc in another whose sweep
 * is current over max of a full turn. onMeasure records the measured width in size, which onDraw
 * uses for both axes, and setCurrent asks for a redraw.
 */
package blue.minute.straight.affair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

public class RoughlyReligion extends View {
    public static final String TAG = PairDecoder.decodePair("", "");
    public float strokeWidth = 15;//线的宽度
    public RectF arcRect;//弧形的矩阵区域

    public Rect bounds;
    public int current = 1;//当前进度
    public int max = 100;//最大进度

    public float size;
    public Paint paint;

    public RoughlyReligion(Context context) {
        this(context, null);
    }

    public RoughlyReligion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoughlyReligion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);





        paint = new Paint();
        paint.setAntiAlias(true);//设置画笔为抗锯齿
        arcRect = new RectF();
        bounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(strokeWidth);//设置线宽
        paint.setColor(getResources().getColor(R.color.color_chart_a));//设置线的颜色

        //绘制外层大圆
        float centre = size / 2;//获取圆心的坐标
        // Inset by the stroke so the ring stays inside the view; with size 200 and stroke 15 the
        // centre is 100 and the radius 85.
        float radius = centre - strokeWidth;//半径
        canvas.drawCircle(centre, centre, radius, paint);

        //绘制弧形，展示当前进度
        paint.setColor(getResources().getColor(R.color.color_chart_b));//设置弧形的颜色

        // Same inset, 15 to 185 in the example, so the arc lies on the circle.
        arcRect.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);//设置矩阵
        // Integer math: current 25 of max 100 sweeps 9000 / 100 = 90 degrees, and a max of 0
        // throws on the division. Angle 90 is the bottom, since angles run clockwise from the
        // right.
        canvas.drawArc(arcRect, 90, 360 * current / max, false, paint);//绘制弧形（从90°开始）
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        size = getMeasuredWidth();
    }



    /**
     * 设置当前是第几个
     */
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    /**
     * 设置最大进度
     */
    public void setMax(int max) {
        // Takes effect on the next draw; unlike setCurrent it does not call invalidate.
        this.max = max;
    }

}
