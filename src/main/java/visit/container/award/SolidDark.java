/*
 * Draws a price line chart from the portions list, mapping each entry's marketPrice between
 * minPrice and maxPrice onto the view height minus topMargin. Callers set portions, maxPrice and
 * minPrice directly and choose colours through setTextPaintColor. draw picks the line colour and
 * background for colorMode, then drawChart joins consecutive points with segments and shades the
 * strip between each segment and the top edge.
 */
package visit.container.award;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.recycler.DensityUtil;

import dust.emphasize.survival.israeli.PortionAttach;

import hyh.ph.bn.R;

import java.util.ArrayList;

/**
 * 类描述：价格折线图
 */
public class SolidDark extends View {

    /**
     * 线段画笔
     */
    public Paint linePaint;

    /**
     * 闭合区域画笔
     */
    public Paint fillPaint;
    /**
     * 上边距
     */
    public float topMargin = 0;
    /**
     * 描边粗细
     */
    public float strokeWidth = 0;
    /**
     * 数值精度
     */
    public int precision = 0;

    public int styleIndex = 0;

    /**
     * 最高价
     */
    public float maxPrice = 0;

    /**
     * 最低价
     */
    public float minPrice = 0;

    /**
     * 颜色样式，决定线条颜色与背景
     */
    public int colorMode = 0;

    public static String dataKey = PairDecoder.decodePair("", "");
    /**
     * Chart entries in drawing order; when the list is null or empty nothing is drawn, and null
     * elements are skipped.
     */
    public ArrayList<PortionAttach> portions = null;


    /**
     * 设置画笔颜色
     */
    public void setTextPaintColor(int styleMode, int precision, int styleIndex) {
        // invalidate makes draw run again, so the new mode and precision take effect on the next
        // frame.
        this.colorMode = styleMode;
        this.precision = precision;
        this.styleIndex = styleIndex;
        invalidate();
    }


    public SolidDark(Context context) {
        super(context);
        initPaints();
    }

    public SolidDark(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        //上边距
        topMargin = DensityUtil.dp2px(getContext(), 18.0F);
        // 描边粗细
        strokeWidth = DensityUtil.dp2px(getContext(), 1.0F);
        //线条画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both paints are created once here; after this, draw only changes linePaint's colour.
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.FILL);
        //闭合区域画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getContext().getResources().getColor(R.color.color_e));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Returns before any colouring, so an empty chart keeps whatever background it already
        // had.
        if (null == portions || portions.size() < 1) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // Modes 1 and 4 share one colour and background, and modes 2 and 3 share another. Any
        // other value leaves the previous line colour and background in place.
        switch (colorMode) {
            case 0: //默认
                linePaint.setColor(getContext().getResources().getColor(R.color.color_chart_c));
                setBackgroundResource(R.drawable.quote_kline_bg3);
                break;
            case 1:
                linePaint.setColor(getContext().getResources().getColor(R.color.color_quote_line2));
                setBackgroundResource(R.drawable.quote_kline_bg2);
                break;
            case 3:
            case 2:
                linePaint.setColor(getContext().getResources().getColor(R.color.color_quote_line1));
                setBackgroundResource(R.drawable.quote_kline_bg1);
                break;
            case 4:
                linePaint.setColor(getContext().getResources().getColor(R.color.color_quote_line2));
                setBackgroundResource(R.drawable.quote_kline_bg2);
                break;
        }
        drawChart(canvas, width, height);
    }

    public final void drawChart(Canvas canvas, int width, int height) {
        int size = portions.size();
        // Points are spread over the full width: with width 300 and 4 portions, xWidth is 300 / 3
        // = 100, giving x = 0, 100, 200, 300. With height 118, a topMargin of 18 px, maxPrice 10
        // and minPrice 5, usefulHeight is 100 and pxOfPrice is 100 / 5 = 20. A close of 7 then
        // lands at y = 100 - 2 * 20 = 60, maxPrice at y = 0 and minPrice at y = 100, which leaves
        // topMargin pixels unused at the bottom.
        float xWidth = NumberUtils.roundFloat(2,(width - 0.0F) / (size - 1));
        float priceMaxAndMin = maxPrice - minPrice;
        float price = NumberUtils.roundFloat(precision,(priceMaxAndMin));
        float pxOfPrice = NumberUtils.roundFloat(2,(height - topMargin) / price);
        float usefulHeight = height - topMargin;
        for (int i = 0; i < size; i++) {
            PortionAttach portionAttach = portions.get(i);
            if (null == portionAttach) {
                continue;
            }
            float close = (float) (portionAttach.marketPrice);
            //当前点坐标
            float currentX = NumberUtils.roundFloat(2,0 + i * xWidth);
            float currentY = NumberUtils.roundFloat(2,usefulHeight - (close - minPrice) * pxOfPrice);
            //下个点的坐标
            int index2 = i + 1;
            if (index2 < size) {
                PortionAttach portionAttach2 = portions.get(index2);
                // A null next entry skips this segment, and a null current entry skips the segment
                // that starts there, so one null breaks the line on both sides.
                if (null == portionAttach2) {
                    continue;
                }
                float close2 = (float) portionAttach2.marketPrice;
                float nextY = usefulHeight - (close2 - minPrice) * pxOfPrice;
                float nextX = NumberUtils.roundFloat(2,0 + index2 * xWidth);
                nextY = NumberUtils.roundFloat(2,nextY);
                // The path runs from this point to one pixel past the next point, up to y = 0 and
                // back, shading the strip above the segment. Raising it by strokeWidth keeps the
                // fill off the line, and the extra pixel makes neighbouring strips overlap.
                Path path = new Path();
                float mStokeWidth = strokeWidth;
                path.moveTo(currentX, currentY - mStokeWidth);
                path.lineTo(nextX + 1, nextY - mStokeWidth);
                path.lineTo(nextX + 1, 0);
                path.lineTo(currentX, 0);
                path.lineTo(currentX, currentY - mStokeWidth);
                canvas.drawPath(path, fillPaint);
                // The line is drawn after the fill, so it stays on top of the shading.
                canvas.drawLine(currentX, currentY, nextX, nextY, linePaint);
            }

        }
    }
}
