/*
 * Draws one quote row on a canvas: product text with an optional round badge on the left, then two
 * rounded price boxes whose x positions scale with the view width, each with a smaller caption
 * beneath. Callers set string values through the setters, which only store them, then call
 * refresh() so the framework runs draw(). draw() paints the product info, the buy box, the sell
 * box and drawExtra in that order. All steps share one Paint, and each sets the color, size and
 * bold flag it needs before drawing, so a new step must do the same rather than rely on what came
 * before.
 */
package visit.player.both;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.crypto.PairDecoder;
import hyh.ph.bn.R;
import app.recycler.DensityUtil;

public class GuaranteeWe extends View {
    /**
     * Every string field must stay non-null: the draw methods call length() on each text they
     * measure and equals() on the color strings.
     */
    public String positionNumber = PairDecoder.decodePair("", "");
    public String productName = PairDecoder.decodePair("", "");
    public String productSubName = PairDecoder.decodePair("", "");
    public String buyPrice = PairDecoder.decodePair("", "");
    public String sellPrice = PairDecoder.decodePair("", "");
    /**
     * When it differs from the decoded default and enable is nonzero, this string goes to
     * Color.parseColor, so it must then be a form that method accepts or drawing throws
     * IllegalArgumentException.
     */
    public String buyPriceColor = PairDecoder.decodePair("", "");
    public String sellPriceColor = PairDecoder.decodePair("", "");
    public String highPriceText = PairDecoder.decodePair("", "");
    public String lowPriceText = PairDecoder.decodePair("", "");
    public String percent = PairDecoder.decodePair("", "");
    public String percentColor = PairDecoder.decodePair("", "");
    /**
     * Zero replaces a set box color with color_chart_c in both price boxes, and also selects which
     * of two decoded colors the product sub-name uses.
     */
    public int enable = 0;
    /**
     * Shared by every draw step and created once with anti-aliasing; both constructors reach it
     * through initPaint.
     */
    public Paint paint;

    public GuaranteeWe(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GuaranteeWe(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The setters only assign fields, so call this after a batch of them for the new values to
     * appear in the next draw pass.
     */
    public void refresh() {
        invalidate();
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public void setProductSubName(String productSubName) {
        this.productSubName = productSubName;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setBuyPriceColor(String buyPriceColor) {
        this.buyPriceColor = buyPriceColor;
    }

    public void setSellPriceColor(String sellPriceColor) {
        this.sellPriceColor = sellPriceColor;
    }

    public void setHighPriceText(String highPriceText) {
        this.highPriceText = highPriceText;
    }

    public void setLowPriceText(String lowPriceText) {
        this.lowPriceText = lowPriceText;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setPercentColor(String percentColor) {
        this.percentColor = percentColor;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Paints the buy box 12dp from the top, 90dp by 30dp, with buyPrice centered in white 19sp and
     * lowPriceText in 13sp below it.
     */
    public final void drawBuyBlock(Canvas canvas, int width, int height) {
        // The product and division run in int arithmetic, so the x is truncated before conversion;
        // for a width of 1080 it is 1080*269/375 = 774.
        float buyStartX = (float) (width * 269 / 375 * 1.0);
        float buyStartY = DensityUtil.dp(getContext(), 12);
        float radiusLeftX = DensityUtil.dp(getContext(), 19);
        float rectWidth = DensityUtil.dp(getContext(), 90);
        float rectHeight = DensityUtil.dp(getContext(), 30);
        float buyEndX = buyStartX + rectWidth;
        float buyEndY = rectHeight + buyStartY;
        RectF rectF = new RectF(buyStartX, buyStartY, buyEndX, buyEndY);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // A buy color that differs from the decoded default is used as given only when enable is
        // nonzero; enable zero swaps in color_chart_c, and the default string falls back to
        // color_chart_b.
        if (!buyPriceColor.equals(PairDecoder.decodePair("", ""))) {
            if (enable == 0) {
                paint.setColor(getContext().getResources().getColor(R.color.color_chart_c));
            } else {
                paint.setColor(Color.parseColor(buyPriceColor));
            }
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_b));
        }
        canvas.drawRoundRect(rectF, 8f, 8f, paint);
        paint.setTextSize(DensityUtil.sp(getContext(), 19));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(false);
        Rect backRect = new Rect();
        // Centers the price from its measured bounds: x adds half the spare width, and the
        // baseline puts the text height midway in the box; for a 30px box, a 14px text height and
        // a top of 12, the baseline is 12 + 8 + 14 = 34.
        paint.getTextBounds(buyPrice, 0, buyPrice.length(), backRect);
        int tW = backRect.right - backRect.left;
        float tTop = buyStartX + (rectWidth - tW) / 2;
        float tTopHeight = buyStartY + (rectF.height() - backRect.height()) / 2 + backRect.height();
        canvas.drawText(buyPrice, tTop, tTopHeight, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.sp(getContext(), 13));
        Rect lAchieveRect = new Rect();
        paint.getTextBounds(lowPriceText, 0, lowPriceText.length(), lAchieveRect);
        // The caption starts 7sp left of the price's x, and its baseline sits 19dp below the box
        // bottom.
        canvas.drawText(lowPriceText, tTop - DensityUtil.sp(getContext(), 7), buyEndY + radiusLeftX, paint);
    }

    public final void drawExtra(Canvas canvas) {
    }

    /**
     * Overrides draw rather than onDraw and calls super first, so the normal background is painted
     * beneath the row; later calls paint over earlier ones where they overlap.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        drawProductInfo(canvas, height);
        drawBuyBlock(canvas, width, height);
        drawSellBlock(canvas, width, height);
        drawExtra(canvas);
    }

    public final void drawSellBlock(Canvas canvas, int width, int height) {
        // Same scaling as the buy box but at 160/375 of the width, so in a 375px view the sell box
        // starts at x 160 and the buy box at 269.
        float sellStartX = (float) (width * 160 / 375 * 1.0);
        float rectWidth = DensityUtil.dp(getContext(), 90);
        float radiusRightX = DensityUtil.dp(getContext(), 19);
        float sellStartY = DensityUtil.dp(getContext(), 12);
        float rectHeight = DensityUtil.dp(getContext(), 30);
        float sellEndX = sellStartX + rectWidth;
        float sellEndY = rectHeight + sellStartY;
        // Same color rule as the buy box, except that the default string falls back to
        // color_chart_a.
        if (!sellPriceColor.equals(PairDecoder.decodePair("", ""))) {
            if (enable == 0) {
                paint.setColor(getContext().getResources().getColor(R.color.color_chart_c));
            } else {
                paint.setColor(Color.parseColor(sellPriceColor));
            }
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_a));
        }
        RectF rectF = new RectF(sellStartX, sellStartY, sellEndX, sellEndY);
        // Draws with the FILL style, the only style this view ever sets on the shared paint.
        canvas.drawRoundRect(rectF, 8f, 8f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtil.sp(getContext(), 19));
        paint.setFakeBoldText(false);
        Rect lImRect = new Rect();
        paint.getTextBounds(sellPrice, 0, sellPrice.length(), lImRect);
        int lImWidth = lImRect.right - lImRect.left;
        float lImCTop = sellStartX + (rectWidth - lImWidth) / 2;
        float lImCBottom = sellStartY + (rectF.height() - lImRect.height()) / 2 + lImRect.height();
        canvas.drawText(sellPrice, lImCTop, lImCBottom, paint);
        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.sp(getContext(), 13));
        Rect lAchieveRect = new Rect();
        paint.getTextBounds(highPriceText, 0, highPriceText.length(), lAchieveRect);
        canvas.drawText(highPriceText, lImCTop - DensityUtil.sp(getContext(), 7), sellEndY + radiusRightX, paint);
    }

    /**
     * Draws productSubName bold in 17sp at the left margin and productName in 13sp on a second
     * line; when positionNumber differs from the decoded default, it also draws a filled circle
     * after the first line with the number centered in it.
     */
    public final void drawProductInfo(Canvas canvas, int height) {
        float centerLineMarginTop = DensityUtil.dp(getContext(), 10);
        float textMarginLeft = DensityUtil.dp(getContext(), 2);
        paint.setTextSize(DensityUtil.sp(getContext(), 17));
        if (enable == 0) {
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else {
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        }
        paint.setFakeBoldText(true);
        Rect lImRect = new Rect();
        paint.getTextBounds(productSubName, 0, productSubName.length(), lImRect);
        // Baseline of the first line so that two lines of this height are vertically centred
        float lImBottom = (height - lImRect.height() * 2 >> 1) + lImRect.height();
        // With a height of 100 and a text height of 20, the centered baseline is (100 - 40 >> 1) +
        // 20 = 50, and the first line is drawn 5dp above it.
        canvas.drawText(productSubName, textMarginLeft, lImBottom - DensityUtil.dp(getContext(), 5), paint);
        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.sp(getContext(), 13));
        Rect pNRect = new Rect();
        paint.getTextBounds(productName, 0, productName.length(), pNRect);
        // The second line's baseline is its own text height plus 10dp below the centered baseline,
        // not below the raised first line.
        canvas.drawText(productName, textMarginLeft, pNRect.height() + lImBottom + centerLineMarginTop, paint);
        if (!positionNumber.equals(PairDecoder.decodePair("", ""))) {
            float pABaseY = lImBottom - DensityUtil.dp(getContext(), 3);
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
            int pBR = DensityUtil.dp(getContext(), 9);
            // The circle's center x is the sub-name width plus 2dp, then one 9dp radius, then
            // another 2dp; its y is half the sub-name height above a point 3dp over the centered
            // baseline.
            float pABaseX = lImRect.width() + textMarginLeft;
            float radius = pBR;
            canvas.drawCircle(pABaseX + radius + textMarginLeft, pABaseY - (lImRect.height() >> 1), radius, paint);
            paint.setTextSize(DensityUtil.sp(getContext(), 14));
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
            paint.setFakeBoldText(false);
            Rect lRRect = new Rect();
            paint.getTextBounds(positionNumber, 0, positionNumber.length(), lRRect);
            // The number is centered on the circle by moving left half its width and down half its
            // height from the same center used by drawCircle.
            canvas.drawText(positionNumber, lImRect.width() + textMarginLeft + radius + textMarginLeft - (lRRect.width() >> 1),
                    pABaseY - (lImRect.height() >> 1) + (lRRect.height() >> 1), paint);
        }
    }
}
