package very.therapy.virtually.employ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import account.ui.ChartConfig;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.queue.MediaQueue;
import util.StringUtils;
import app.recycler.DensityUtil;

import hyh.ph.bn.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PepperEstablish extends View {
    public Paint paint;

    public float leftPadding = 0;
    public float bottomPadding = 0;
    public float labelGap = 0;
    public float rightPadding = 0;
    public float strokeWidth = 0;

    public MediaQueue dataSet;

    public PepperEstablish(Context context) {
        super(context);
        initPaint();
    }

    public PepperEstablish(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
        paint.setColor(getContext().getResources().getColor(R.color.color_h));
        paint.setFakeBoldText(true);
        leftPadding = DensityUtil.dp2px(getContext(), 25);
        bottomPadding = DensityUtil.dp2px(getContext(), 18);
        labelGap = DensityUtil.dp2px(getContext(), 15);
        rightPadding = DensityUtil.dp2px(getContext(), 25);
        strokeWidth = DensityUtil.dp2px(getContext(), 1);
    }

    public void refresh() {
        invalidate();
    }

    public void setDataItemResult(MediaQueue dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (dataSet == null || dataSet.size() < 1) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // 先绘制线
        drawAxes(canvas, width, height);
        // 绘制Y轴刻度
        drawYLabels(canvas, width, height);
        // 绘制趋势曲线和散点
        drawTrend(canvas, width, height);
    }

    public final String formatDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
            SimpleDateFormat outputPattern = new SimpleDateFormat(PairDecoder.decodePair("", ""));
            return outputPattern.format(date);
        } catch (Exception e) {

        }
        return dateString;
    }

    public final void drawAxes(Canvas canvas, int width, int height) {
        if (ChartConfig.nightMode) {
            paint.setColor(getContext().getResources().getColor(R.color.color_night_2A374C));
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_line_F2F2F2));
        }
        paint.setStrokeWidth(strokeWidth);
        // 画y轴
        canvas.drawLine(leftPadding, 0, leftPadding, height - bottomPadding, paint);
        // 画x轴
        canvas.drawLine(leftPadding, height - bottomPadding, width, height - bottomPadding, paint);
    }

    public final void drawYLabels(Canvas canvas, int width, int height) {
        float yLabelGap = (height - bottomPadding) / 10;
        if (ChartConfig.nightMode) {
            paint.setColor(getContext().getResources().getColor(R.color.color_night_657186));
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_999999));
        }

        for (int i = 1; i <= 10; i++) {
            canvas.drawText((100 - i * 10) + "", 0, i * yLabelGap, paint);
        }
    }

    public final void drawTrend(Canvas canvas, int width, int height) {
        int size = dataSet.size() - 1;
        float highLowWidth = width - (leftPadding + labelGap) - rightPadding;
        float xGap = highLowWidth / size;
        float yValGap = (height - bottomPadding) / 100f;
        float pointRadius = DensityUtil.dp2px(getContext(), 4);
        for (int i = size; i >= 0; i--) {
            ParamMap item = dataSet.getItem(i);
            if (item != null) {
                String date = item.getString(PairDecoder.decodePair("", "")) ;
                String dateStr = formatDate(date);
                float xPoint = leftPadding + labelGap + (size - i) * xGap;
                if (ChartConfig.nightMode) {
                    paint.setColor(getContext().getResources().getColor(R.color.color_night_657186));
                } else {
                    paint.setColor(getContext().getResources().getColor(R.color.color_999999));
                }
                Rect rect = new Rect();
                paint.getTextBounds(dateStr, 0, dateStr.length(), rect);
                float halfTextWidth = rect.width() / 2;
                canvas.drawText(dateStr, xPoint, height - strokeWidth, paint);
                String val = item.getString(PairDecoder.decodePair("", "")) ;
                float curY = (height - bottomPadding) - StringUtils.parseFloatSafe(val) * yValGap;
                float pointX = halfTextWidth + xPoint;
                float maxHeight = height - bottomPadding - pointRadius;
                // 限制圆点在图表区域内
                float pointY;
                if (curY < pointRadius) {
                    pointY = pointRadius;
                } else if (curY > maxHeight) {
                    pointY = maxHeight;
                } else {
                    pointY = curY;
                }
                paint.setColor(getContext().getResources().getColor(R.color.color_k));
                canvas.drawCircle(pointX, pointY, pointRadius, paint);
                if (i - 1 >= 0) {
                    ParamMap item1 = dataSet.getItem(i - 1);
                    if (item1 != null) {
                        String val1 = item1.getString(PairDecoder.decodePair("", ""));
                        float curX1 = leftPadding + labelGap + (size - (i - 1)) * xGap;
                        float curY1 = (height - bottomPadding) - StringUtils.parseFloatSafe(val1) * yValGap;
                        paint.setStrokeWidth(strokeWidth);
                        canvas.drawLine(pointX, pointY, curX1 + halfTextWidth, curY1, paint);
                    }
                }
            }
        }
    }
}
