/*
 * Draws a stacked list of horizontal percentage bars, one row per item in a MediaQueue. Each row
 * shows a formatted date on the left, a rounded track with a filled part proportional to the
 * item's percentage, the percentage text, and an amount aligned to the right. setDataItemResult
 * only stores the data, so refresh (invalidate) must be called to redraw. draw skips everything
 * when the queue is null or empty. One Paint is shared by every drawing step, so its color is set
 * again before each shape or label.
 */
package injury.transform.pc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.params.ParamMap;

import app.queue.MediaQueue;

import app.crypto.PairDecoder;

import app.recycler.DensityUtil;

import util.StringUtils;

import hyh.ph.bn.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import account.ui.ChartConfig;

public class OntoExtent extends View
{

    public Paint paint;

    public MediaQueue dataItemResult;

    //每个条形的高度
    public float rowHeight = 0;


    public OntoExtent(Context context)
    {
        super(context);
        initPaint();
    }

    public OntoExtent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public void refresh()
    {
        invalidate();
    }

    /**
     * Storing the data does not trigger a redraw; call refresh afterwards.
     */
    public void setDataItemResult(MediaQueue dataItemResult)
    {
        this.dataItemResult = dataItemResult;
    }

    /**
     * 表格部分
     *
     * @param canvas
     */
    public final void drawBars(Canvas canvas, int width, int height)
    {
        //计算每个条形之间的距离
        int leftWidth = DensityUtil.dip2px(getContext(), 90);
        // The left 90dp column holds the date and percentage labels, and this right margin holds
        // the amount text; the bar track fills the space between them.
        int rightWidth = DensityUtil.dip2px(getContext(), 45);
        // itemNum is the index of the last item, so the loop below draws size() rows.
        int itemNum = (dataItemResult.size() - 1);
        // The rows are spread so the first starts at the top and the last ends at the bottom edge.
        // For example, a 300px height, a 60px rowHeight and 5 items gives itemNum 4 and dis 60. A
        // single item gives dis 0 and is drawn at the top.
        float dis = itemNum > 0 ? (height - rowHeight) / itemNum : 0;
        // barWidth is the pixel width of one percent. A 595px track gives 5.95px per percent, so a
        // percentage of 40 fills 238px.
        float barWidth = (width - leftWidth - rightWidth) / 100f;
        float radius = DensityUtil.dip2px(getContext(), 2);

        for(int i = 0; i <= itemNum; i++)
        {
            ParamMap item = dataItemResult.getItem(i);
            // Null items are skipped, which leaves an empty slot at their row position.
            if(item != null)
            {
                float startY = dis * i;
                String percent = item.getString(PairDecoder.decodePair("", ""));
                float curBarWidth = StringUtils.parseFloatSafe(percent) * barWidth;

                paint.setColor(getContext().getResources().getColor(R.color.color_chart_ratio_color2));
                // The full-width track is drawn first and the filled part after it, so the fill
                // paints over the track.
                canvas.drawRoundRect(leftWidth, startY, width - rightWidth, startY + rowHeight, radius, radius, paint);
                paint.setColor(getContext().getResources().getColor(R.color.color_chart_ratio_color1));
                canvas.drawRoundRect(leftWidth, startY, leftWidth + curBarWidth, startY + rowHeight, radius, radius, paint);

                // The percentage label starts 50dp from the left, inside the left label column.
                int value1 = DensityUtil.dip2px(getContext(), 50);

                paint.setColor(getContext().getResources().getColor(R.color.color_k));
                Rect rect = new Rect();
                String text = percent + PairDecoder.decodePair("", "");
                paint.getTextBounds(text, 0, text.length(), rect);

                // offy centers the text vertically in the row. With a 60px row and 30px-high text,
                // offy is 15, so the baseline sits at startY + 45.
                float offy = (rowHeight - rect.height()) / 2;
                canvas.drawText(text, value1, startY + (rect.height() + offy), paint);

                String currentAmount = item.getString(PairDecoder.decodePair("", ""));
                if(ChartConfig.nightMode)
                {
                    paint.setColor(getContext().getResources().getColor(R.color.color_e));
                }
                else
                {
                    paint.setColor(getContext().getResources().getColor(R.color.color_b));
                }

                Rect rect2 = new Rect();
                String text2 = currentAmount + PairDecoder.decodePair("", "");
                paint.getTextBounds(text2, 0, text2.length(), rect2);
                // The amount is right-aligned 1dp from the view's edge. It reuses the first
                // label's bounds for its baseline, so all three labels in a row share one line.
                canvas.drawText(text2, width - (rect2.width() + DensityUtil.dip2px(getContext(), 1)), startY + (rect.height() + offy), paint);


                if(ChartConfig.nightMode)
                    paint.setColor(getContext().getResources().getColor(R.color.color_night_657186));
                else
                    paint.setColor(getContext().getResources().getColor(R.color.color_999999));
                String date = item.getString(PairDecoder.decodePair("", ""));
                // The date is drawn at x = 0, to the left of the percentage label.
                date = formatDate(date);
                canvas.drawText(date, 0, startY + (rect.height() + offy), paint);
            }
        }

    }

    /**
     * Parses the date with one decoded pattern and re-formats it with a second. Any failure,
     * including a null input, returns the input unchanged.
     */
    public final String formatDate(String date)
    {
        SimpleDateFormat format = new SimpleDateFormat(PairDecoder.decodePair("", ""));
        try
        {
            Date date2 = format.parse(date);
            format = new SimpleDateFormat(PairDecoder.decodePair("", ""));
            return format.format(date2);
        }
        catch(Exception e)
        {
            return date;
        }
    }


    public final void initPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        paint.setColor(getContext().getResources().getColor(R.color.color_h));
        paint.setFakeBoldText(false);
        // rowHeight sets both the bar thickness and the row-spacing calculation in drawBars.
        rowHeight = DensityUtil.dip2px(getContext(), 20);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        // With no data, only the default view drawing happens.
        if(dataItemResult == null || dataItemResult.size() < 1)
            return;

        int width = getWidth();
        int height = getHeight();

        drawBars(canvas, width, height);
    }

}
