/*
 * Custom View that draws a price panel directly on the canvas. The top row holds a bold sub-name,
 * a name and an optional circled number, and below it sit two rounded price boxes, each with a
 * caption underneath. Callers set the public string fields through setters and then call refresh,
 * whose invalidation makes draw repaint from the current values. All three drawing steps share one
 * Paint, so each step sets its own text size, color and bold flag before drawing. The enable flag
 * chooses between the default resource colors and the parsed color strings.
 */
package visit.shortly.square;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.crypto.PairDecoder;

import app.recycler.DensityUtil;

import hyh.ph.bn.R;

/**
 * 价格面板
 * 绘制品种名称、买入/卖出价及最高/最低价等信息
 */
public class RunAffair extends View {

    /**
     * Shared by every draw step; initPaint creates it with anti-aliasing from both constructors.
     */
    public Paint paint;

    public String productName = PairDecoder.decodePair("", "");
    public String productSubName = PairDecoder.decodePair("", "");

    public String sellPrice = PairDecoder.decodePair("", "");
    public String buyPrice = PairDecoder.decodePair("", "");

    /**
     * These colors are passed to Color.parseColor when enable is nonzero and the field differs
     * from its decoded default; an unparseable string makes parseColor throw
     * IllegalArgumentException.
     */
    public String sellPriceColor = PairDecoder.decodePair("", "");
    public String buyPriceColor = PairDecoder.decodePair("", "");

    /**
     * The circle and number are drawn only when this differs from the decoded default.
     */
    public String positionNumber= PairDecoder.decodePair("", "");

    public String percent = PairDecoder.decodePair("", "");
    public String percentColor = PairDecoder.decodePair("", "");
    // 最高价文字
    public String highPriceText = PairDecoder.decodePair("", "");
    // 最低价文字
    public String lowPriceText = PairDecoder.decodePair("", "");
    // 为 0 时买卖价背景使用默认颜色
    public int enable = 0;

    public RunAffair(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RunAffair(Context context) {
        super(context);
        initPaint();
    }

    /**
     * The setters only store values, so this invalidation is what schedules a repaint.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * super.draw runs first, so the view's own background sits under the panel. Widths come from
     * getWidth(), so the price boxes scale with the view.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        drawProductHeader(canvas, height);
        drawBuyPrice(canvas, width, height);
        drawSellPrice(canvas, width, height);
    }

    //上方部分
    public final void drawProductHeader(Canvas canvas, int height){
        DensityUtil.dip2px(getContext(), 10.0F);
        // Left inset of the header row, 2 dp.
        int startX = DensityUtil.dip2px(getContext(), 2.0F);

        //画品种副名称
        paint.setTextSize(DensityUtil.sp2px(getContext(), 15.0F));
        // enable alone picks between the two sub-name colors.
        if (enable == 0) {
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else {
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        }
        paint.setFakeBoldText(true);

        Rect subNameBounds = new Rect();
        // The sub-name is measured so the name can start after it. At density 2, with startX 4 px
        // and a sub-name 40 px wide, the name starts at 4 + 40 + 10 = 54 px.
        paint.getTextBounds(productSubName, 0, productSubName.length(), subNameBounds);
        // Shared text baseline of the header row, 24 dp from the top.
        int y = DensityUtil.dip2px(getContext(), 24.0F);
        canvas.drawText(productSubName, startX, y, paint);
        paint.setFakeBoldText(false);

        //画品种名称
        int x = startX + subNameBounds.width() + DensityUtil.dip2px(getContext(), 5.0F);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.sp2px(getContext(), 12.0F));
        Rect nameBounds = new Rect();
        paint.getTextBounds(productName, 0, productName.length(), nameBounds);
        canvas.drawText(productName, x, y, paint);

        //画圆
        if (!positionNumber.equals(PairDecoder.decodePair("", ""))) {
            // The circle center moves 3 dp down and then up by half the sub-name height to line up
            // with the text. At density 2, with text widths 40 and 30 px, the radius is 18 and x =
            // 20 + 40 + 30 + 18 = 108 px.
            y = y + DensityUtil.dip2px(getContext(), 3.0F);
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
            int radius = DensityUtil.dip2px(getContext(), 9.0F);
            x = DensityUtil.dip2px(getContext(), 10.0F)
                    + subNameBounds.width() + nameBounds.width() + radius;
            canvas.drawCircle(x, y - (subNameBounds.height()>>1), radius, paint);
            paint.setTextSize(DensityUtil.sp2px(getContext(), 14.0F));
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
            paint.setFakeBoldText(false);
            Rect numberBounds = new Rect();
            paint.getTextBounds(positionNumber, 0, positionNumber.length(), numberBounds);
            // Shifting left by half the number's width and down by half its height centers the
            // number inside the circle.
            canvas.drawText(positionNumber,
                    x - (numberBounds.width()>>1),
                    y - (subNameBounds.height()>>1) + (numberBounds.height()>>1),
                    paint);
        }
    }

    //底部右边的部分
    public final void drawBuyPrice(Canvas canvas, int width, int height) {
        // Integer arithmetic runs before conversion to float, so a 750 px width gives left = 750 *
        // 263 / 375 = 526. The box is 96 dp wide, starts 34 dp down and is 25 dp tall.
        float left = width * 263 / 375;
        float top = DensityUtil.dip2px(getContext(), 34.0F);

        float space = DensityUtil.dip2px(getContext(), 17.0F);
        float bWidth = DensityUtil.dip2px(getContext(), 96.0F);
        float right = left + bWidth;
        float bottom = top + DensityUtil.dip2px(getContext(), 25.0F);
        RectF rect = new RectF(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // A color equal to the decoded default falls back to color_chart_b. Otherwise enable 0
        // uses color_chart_c, and any other value parses buyPriceColor.
        if (!buyPriceColor.equals(PairDecoder.decodePair("", ""))) {
            if (enable == 0) {
                paint.setColor(getContext().getResources().getColor(R.color.color_chart_c));
            } else {
                paint.setColor(Color.parseColor(buyPriceColor));
            }
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_b));
        }

        // The corner radius is 8 raw pixels, not scaled by density.
        canvas.drawRoundRect(rect, 8, 8, paint);

        //画文字
        paint.setTextSize(DensityUtil.sp2px(getContext(), 16.0F));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);

        String price = buyPrice;

        Rect priceBounds = new Rect();
        paint.getTextBounds(price, 0, price.length(), priceBounds);
        float fontWidth = priceBounds.right - priceBounds.left;
        // Centers the text horizontally in the box. The baseline is top + (boxHeight - textHeight)
        // / 2 + textHeight, so a 50 px box with 20 px text gives top + 35.
        float px = left + (bWidth - fontWidth) / 2.0f;
        canvas.drawText(price, px, top+(rect.height() - priceBounds.height())/2 + priceBounds.height() , paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.sp2px(getContext(), 12.0F));

        Rect lowPriceBounds = new Rect();
        paint.getTextBounds(lowPriceText, 0, lowPriceText.length(), lowPriceBounds);
        // The caption sits under the buy box, with its baseline 17 dp below the box bottom and
        // shifted 7 sp left of the price text.
        canvas.drawText(lowPriceText, px - DensityUtil.sp2px(getContext(), 7.0F),
                bottom + space, paint);

    }

//底部左边的部分
    public final void drawSellPrice(Canvas canvas, int width, int height) {
        // Same geometry as the buy box, anchored at 145/375 of the width. At 750 px the box starts
        // at 290, and at density 2 it ends at 482, leaving a gap before the buy box at 526.
        float left = width * 145 / 375;
        int bWidth = DensityUtil.dip2px(getContext(), 96.0F);
        int space = DensityUtil.dip2px(getContext(), 17.0F);

        float top = DensityUtil.dip2px(getContext(), 34.0F);
        float right = left + bWidth;
        float bottom = top + DensityUtil.dip2px(getContext(), 25.0F);

        // Mirrors the buy box's color rule, but the fallback is color_chart_a.
        if (!sellPriceColor.equals(PairDecoder.decodePair("", ""))) {
            if (enable == 0) {
                paint.setColor(getContext().getResources().getColor(R.color.color_chart_c));
            } else {
                paint.setColor(Color.parseColor(sellPriceColor));
            }
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_a));
        }

        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rect, 8, 8, paint);

        //画文字
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtil.sp2px(getContext(), 16.0F));
        paint.setFakeBoldText(true);
        String price = sellPrice;
        Rect priceBounds = new Rect();
        paint.getTextBounds(price, 0, price.length(), priceBounds);
        float textWidth = priceBounds.right - priceBounds.left;
        float px = left + (bWidth - textWidth) / 2.0f;
        canvas.drawText(price, px, top+(rect.height() - priceBounds.height())/2 + priceBounds.height(), paint);

        //画最高价文字
        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.sp2px(getContext(), 12.0F));

        Rect highPriceBounds = new Rect();
        paint.getTextBounds(highPriceText, 0, highPriceText.length(), highPriceBounds);
        // The caption uses the same offsets as under the buy box: 17 dp below and 7 sp left of the
        // price.
        canvas.drawText(highPriceText, px - DensityUtil.sp2px(getContext(), 7.0F),
                bottom + space, paint);
    }

    /**
     * Both constructors call this, so paint exists before the first draw.
     */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    //----------------------------------------------------------------------------------
    public void setProductName(String productName) {
        // Like every setter here, this only assigns the field; call refresh for the change to
        // appear.
        this.productName = productName;
    }

    public void setProductSubName(String productSubName) {
        this.productSubName = productSubName;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setSellPriceColor(String sellPriceColor) {
        this.sellPriceColor = sellPriceColor;
    }

    public void setBuyPriceColor(String buyPriceColor) {
        this.buyPriceColor = buyPriceColor;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setPercentColor(String percentColor) {
        this.percentColor = percentColor;
    }

    public void setHighPriceText(String highPriceText) {
        this.highPriceText = highPriceText;
    }

    public void setLowPriceText(String lowPriceText) {
        this.lowPriceText = lowPriceText;
    }

    public void setEnable(int enable) {
        // Any nonzero value switches the sub-name color and lets the price boxes use their parsed
        // color strings.
        this.enable = enable;
    }
}
