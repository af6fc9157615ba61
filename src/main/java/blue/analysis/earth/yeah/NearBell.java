/*
 * Custom View that paints one product row. The left side shows a sub-name and name, with an
 * optional circled position number. The average price and a high-price caption sit at 163/375 of
 * the width, and a rounded rate pill with a direction arrow and a low-price caption sits at
 * 269/375. Callers set the string fields and the arrow through the setters and then call redraw(),
 * because no setter invalidates the view. Every draw step shares one Paint and sets its own text
 * size, colour and bold flag first, so each step must not rely on the previous step's paint state.
 * The arrow bitmaps are loaded only by the two-argument constructor.
 */
package blue.analysis.earth.yeah;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.MainApplication;

import app.quote.image.AssetBitmapLoader;

import app.recycler.DensityUtil;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

import screen.ScreenUtil;

import app.crypto.PairDecoder;

public class NearBell extends View {
    /**
     * All text fields start from decoded constants and must stay non-null, since draw() measures
     * each with getTextBounds.
     */
    public String productName = PairDecoder.decodePair("", "");
    public String productSubName = PairDecoder.decodePair("", "");
    public String ratePrice = PairDecoder.decodePair("", "");
    public String avgPrice = PairDecoder.decodePair("", "");
    public String avgPriceColor = PairDecoder.decodePair("", "");
    public String ratePriceColor = PairDecoder.decodePair("", "");
    public String positionNumber = PairDecoder.decodePair("", "");
    public Bitmap arrowBitmap;
    public Paint paint;
    public String highPriceText = PairDecoder.decodePair("", "");
    public String lowPriceText = PairDecoder.decodePair("", "");
    public Bitmap downArrowIconOne;
    public Bitmap upArrowIconOne;
    public Bitmap downArrowIconTwo;
    public Bitmap upArrowIconTwo;
    /**
     * 0 selects the alternate colours in drawProductInfo and drawPriceBlock; any other value
     * selects the normal ones.
     */
    public int enable = 0;//0失效

    public NearBell(Context context) {
        super(context);
        initPaint();
    }

    public NearBell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        // 初始化图标
        int iconHeight = (int) (7 * ScreenUtil.getInstance().getDensity(MainApplication.getApp()));
        downArrowIconOne = AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), MilkStraight.arrow_white_down, iconHeight);
        upArrowIconOne = AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), MilkStraight.arrow_white_up, iconHeight);

        // The "Two" pair comes from the same asset names as the "One" pair; setRaiseOrDown picks
        // between the pairs.
        downArrowIconTwo = AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), MilkStraight.arrow_white_down, iconHeight);
        upArrowIconTwo = AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), MilkStraight.arrow_white_up, iconHeight);
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSubName(String productSubName) {
        this.productSubName = productSubName;
    }

    public void setRatePrice(String ratePrice) {
        this.ratePrice = ratePrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setAvgColor(String avgPriceColor) {
        this.avgPriceColor = avgPriceColor;

    }

    public void setRatePriceColor(String ratePriceColor) {
        this.ratePriceColor = ratePriceColor;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }


    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        // The base View is drawn first, so the background ends up beneath the custom content.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        // 绘制商品名和顺势标识
        drawProductInfo(canvas, height);
        // 绘制平均价
        drawPriceBlock(canvas, width, height);
        // 绘制百分比
        drawRatePill(canvas, width, height);
        //绘制遮罩
        drawOverlay(canvas);

    }

    public final void drawProductInfo(Canvas canvas, int height) {
        // xOffset (10 dp) serves as the vertical gap between sub-name and name, and xOffsetM (2
        // dp) serves as the left inset.
        int xOffset = DensityUtil.dpToPx(getContext(), 10);
        int xOffsetM = DensityUtil.dpToPx(getContext(), 2);

        paint.setTextSize(DensityUtil.spToPx(getContext(), 15));
        if (enable == 0) {
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else {
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));

        }
        paint.setFakeBoldText(true);
        Rect bounds = new Rect();
        paint.getTextBounds(productSubName, 0, productSubName.length(), bounds);
        int textHeight = bounds.height();
        // The shift binds after the subtraction, so the baseline is (height − 2·textHeight)/2 +
        // textHeight, e.g. height 100 and textHeight 20 give 30 + 20 = 50, roughly the vertical
        // centre.
        int textY = (height - textHeight * 2 >> 1) + bounds.height();
        canvas.drawText(productSubName, xOffsetM + 0, textY - DensityUtil.dpToPx(getContext(), 5), paint);
        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.spToPx(getContext(), 12));
        Rect nameBounds = new Rect();
        paint.getTextBounds(productName, 0, productName.length(), nameBounds);
        // The name baseline sits one name-height plus 10 dp below the sub-name baseline.
        canvas.drawText(productName, xOffsetM, textY + nameBounds.height() + xOffset, paint);
        // The badge is drawn only when positionNumber differs from the decoded default.
        if (!positionNumber.equals(PairDecoder.decodePair("", ""))) {
            int realY = textY - DensityUtil.dpToPx(getContext(), 3);
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
            int circleRadius = DensityUtil.dpToPx(getContext(), 9);
            // The circle centre is placed right after the sub-name: sub-name width + 2 dp + radius
            // + 2 dp. Vertically it is half a text height above the raised baseline.
            canvas.drawCircle(bounds.width() + xOffsetM + circleRadius + xOffsetM, realY - (textHeight >> 1), circleRadius, paint);
            paint.setTextSize(DensityUtil.spToPx(getContext(), 14));
            paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
            paint.setFakeBoldText(false);
            Rect bounds1 = new Rect();
            paint.getTextBounds(positionNumber, 0, positionNumber.length(), bounds1);
            int textWidth = bounds1.width();
            int textX = bounds.width() + xOffsetM + circleRadius + xOffsetM;
            // Adding half the number's height to the circle centre y and subtracting half its
            // width from the centre x roughly centres the digits in the circle.
            int textY1 = realY - (textHeight >> 1) + (bounds1.height() >> 1);
            canvas.drawText(positionNumber, textX - (textWidth >> 1), textY1, paint);
        }
    }

    public final void drawPriceBlock(Canvas canvas, int width, int height) {

        // Integer division truncates before the double conversion, e.g. width 1080 gives
        // 163·1080/375 = 469.
        float rectWidth = (float) (163 * width / 375 * 1.0);
        // In this method rectHeight (80 dp) is the box width, rectWidth_margin (12 dp) is its top
        // and rectHeight_r (24 dp) is its height; only rectF's height is used, and no rectangle is
        // painted.
        float rectHeight = DensityUtil.dpToPx(getContext(), 80);
        float rectHeight_margin = DensityUtil.dpToPx(getContext(), 16);
        float rectWidth_margin = DensityUtil.dpToPx(getContext(), 12);
        float rectHeight_r = DensityUtil.dpToPx(getContext(), 24);
        // If a custom colour is set, enable 0 uses color_chart_c and other values use the parsed
        // custom colour; with no custom colour, color_chart_a is used. An unparsable colour string
        // makes Color.parseColor throw.
        if (!avgPriceColor.equals(PairDecoder.decodePair("", ""))) {
            if (enable == 0) {
                paint.setColor(getContext().getResources().getColor(R.color.color_chart_c));
            } else {
                paint.setColor(Color.parseColor(avgPriceColor));
            }
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_a));
        }
        RectF rectF = new RectF(rectWidth, rectWidth_margin, rectWidth + rectHeight, rectHeight_r + rectWidth_margin);

        paint.setTextSize(DensityUtil.spToPx(getContext(), 16));
        paint.setFakeBoldText(true);

        // 在矩形中央绘制平均价Text
        String avgPriceStr = avgPrice;
        Rect avgPriceBounds = new Rect(); // 计算文本尺寸
        paint.getTextBounds(avgPriceStr, 0, avgPriceStr.length(), avgPriceBounds);
        // Centres the price horizontally in the 80 dp area, e.g. left 163, area 240 px and text
        // 100 px give x = 163 + 70 = 233.
        float textX = rectWidth + (rectHeight - (avgPriceBounds.right - avgPriceBounds.left)) / 2;
        // The baseline is the top edge plus half the leftover height plus the text height, so the
        // glyph box is vertically centred in the 24 dp area.
        float textY = rectWidth_margin + (rectF.height() - avgPriceBounds.height()) / 2 + avgPriceBounds.height();
        canvas.drawText(avgPriceStr, textX, textY, paint);

        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.spToPx(getContext(), 12));
        Rect bounds = new Rect();
        paint.getTextBounds(highPriceText, 0, highPriceText.length(), bounds);
        // The caption starts 7 sp left of the price text, with its baseline 16 dp below the bottom
        // of the price area.
        canvas.drawText(highPriceText, textX - DensityUtil.spToPx(getContext(), 7f), rectHeight_r + rectWidth_margin + rectHeight_margin, paint);
    }

    public final void drawRatePill(Canvas canvas, int width, int height) {

        float rectWidth = (float) (269 * width / 375 * 1.0);
        float rectHeight = DensityUtil.dpToPx(getContext(), 12);
        float rectHeight_margin = DensityUtil.dpToPx(getContext(), 16);
        float rectWidth1 = DensityUtil.dpToPx(getContext(), 80);
        float rectWidth_r123 = DensityUtil.dpToPx(getContext(), 24);


        // The pill spans 80 dp wide and 24 dp tall; its top is at rectHeight (12 dp).
        RectF rectF = new RectF(rectWidth, rectHeight, rectWidth + rectWidth1, rectHeight + rectWidth_r123);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // When no rate colour is set, the pill uses color_chart_b.
        if (!ratePriceColor.equals(PairDecoder.decodePair("", ""))) {
            paint.setColor(Color.parseColor(ratePriceColor));
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_b));

        }
        // The corner radius of 8 is in pixels, not dp, so the pill looks rounder on low-density
        // screens.
        canvas.drawRoundRect(rectF, 8, 8, paint);
        // Draw the rate text with an arrow
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtil.spToPx(getContext(), 16));
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);

        // Measure the rate text
        String ratePriceStr = ratePrice;
        Rect rateBounds = new Rect();
        paint.getTextBounds(ratePriceStr, 0, ratePriceStr.length(), rateBounds);
        float textX = rectWidth + (rectWidth1 - (rateBounds.right - rateBounds.left)) / 2;
        float textY = rectHeight + (rectF.height() - rateBounds.height()) / 2 + rateBounds.height();

        // Draw the rate text
        canvas.drawText(ratePriceStr, textX - DensityUtil.dpToPx(getContext(), 4), textY, paint);

        // Draw the arrow icon
        if (arrowBitmap != null) {
            // Calculate the position for the arrow icon
            float arrowX = textX + rateBounds.right + 5; // Add some padding (5) after the text
            // The arrow's x is computed from the unshifted textX plus the text's right bound plus
            // 5 px, and its top centres the bitmap in the pill's height.
            float arrowY = rectHeight + (rectF.height() - arrowBitmap.getHeight()) / 2;
            canvas.drawBitmap(arrowBitmap, arrowX, arrowY, null);
        }


        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.spToPx(getContext(), 12));
        Rect bounds = new Rect();
        paint.getTextBounds(lowPriceText, 0, lowPriceText.length(), bounds);
        // The low-price caption mirrors the high-price caption, sitting 16 dp below the pill.
        canvas.drawText(lowPriceText, textX - DensityUtil.spToPx(getContext(), 7f), rectHeight + rectWidth_r123 + rectHeight_margin, paint);
    }

    public final void drawOverlay(Canvas canvas) {
        // 在这里添加绘制遮罩的逻辑
    }

    public void setHighPriceText(String highPriceText) {
        this.highPriceText = highPriceText;
    }

    public void setLowPriceText(String lowPriceText) {
        this.lowPriceText = lowPriceText;
    }

    public void setRaiseOrDown(int raiseOrDown) {
        // 4 and 3 pick a down arrow and 2 and 1 an up arrow from the two pairs; other values leave
        // the current arrow unchanged. With the one-argument constructor the icons are null, so no
        // arrow is drawn.
        switch (raiseOrDown) {
            case 4:
                arrowBitmap = downArrowIconOne; // 下
                break;
            case 3:
                arrowBitmap = downArrowIconTwo; // 下
                break;
            case 2:
                arrowBitmap = upArrowIconTwo; // 上
                break;
            case 1:
                arrowBitmap = upArrowIconOne; // 上
                break;
        }
    }

    /**
     * 重绘
     */
    public void redraw() {
        // Schedules draw() to run again; this is needed after any setter call for the change to
        // appear.
        invalidate();
    }

}
