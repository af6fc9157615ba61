/*
 * Custom View that paints a three-part quote row each time it is drawn: on the left, a bold short
 * name above the full name, with an optional circular badge holding positionNumber; in the middle,
 * the average price centred in a fixed-width slot with highPriceText below it; on the right, a
 * filled rounded box holding ratePrice in white, an optional arrow bitmap, and lowPriceText below
 * it. Callers set the public string fields through the setters, pick an arrow with setRaiseOrDown,
 * then call refresh. draw recomputes the whole layout from those fields on every pass. One shared
 * Paint is mutated step by step, so each block sets its own color, size and boldness before
 * drawing.
 */
package very.japanese.wait.decision;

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
import app.crypto.PairDecoder;
import app.quote.image.AssetBitmapLoader;
import app.recycler.DensityUtil;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

import screen.ScreenUtil;

public class TreatyCover extends View {
    /**
     * Shared by every draw step and never reset between them, so whatever the last step sets, such
     * as FILL style in drawRateBlock, carries into the next step and the next frame.
     */
    public Paint paint;

    public String productName;   // 产品名称
    public String productSubName;   // 产品简称
    public String ratePrice;
    public String avgPrice;
    public String avgColor;
    public String ratePriceColor;
    public String positionNumber;
    public String highPriceText;
    public String lowPriceText;

    public Bitmap fallArrowDown;
    public Bitmap fallArrowUp;
    public Bitmap raiseArrowUp;
    public Bitmap raiseArrowDown;
    /**
     * Written only by setRaiseOrDown. When it is null, drawRateBlock skips the arrow.
     */
    public Bitmap arrowBitmap; //箭头

    /**
     * Read by drawProductInfo and drawPriceBlock to choose colors, and written through setEnable.
     */
    public int colorMode = 0;

    /**
     * This constructor sets the text defaults and the paint but leaves all four arrow bitmaps
     * null, so any setRaiseOrDown choice leaves arrowBitmap null and no arrow is drawn.
     */
    public TreatyCover(Context context) {
        super(context);
        // Each default comes from PairDecoder. positionNumber, avgColor and ratePriceColor are
        // later compared with the same decoded value to tell whether a caller has set them.
        productName = PairDecoder.decodePair("", "");
        productSubName = PairDecoder.decodePair("", "");
        ratePrice = PairDecoder.decodePair("", "");
        avgPrice = PairDecoder.decodePair("", "");
        avgColor = PairDecoder.decodePair("", "");
        ratePriceColor = PairDecoder.decodePair("", "");
        positionNumber = PairDecoder.decodePair("", "");
        highPriceText = PairDecoder.decodePair("", "");
        lowPriceText = PairDecoder.decodePair("", "");
        // colorMode 0 默认， 1 自定义
        colorMode = 0;

        // Must run before any draw, because every draw method dereferences paint.
        initPaint();
    }

    public TreatyCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        productName = PairDecoder.decodePair("", "");
        productSubName = PairDecoder.decodePair("", "");
        ratePrice = PairDecoder.decodePair("", "");
        avgPrice = PairDecoder.decodePair("", "");
        avgColor = PairDecoder.decodePair("", "");
        ratePriceColor = PairDecoder.decodePair("", "");
        positionNumber = PairDecoder.decodePair("", "");
        highPriceText = PairDecoder.decodePair("", "");
        lowPriceText = PairDecoder.decodePair("", "");
        // colorMode 0 默认， 1 自定义
        colorMode = 0;

        initPaint();

        // The arrow size is 7dp converted to pixels, for example 21 at a density of 3. The raise
        // and fall pairs load the same two assets, so the two pairs only differ by the box color
        // behind them.
        int w = (int) (7 * ScreenUtil.getInstance().getDensity(MainApplication.getApp()));
        raiseArrowDown = AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), MilkStraight.arrow_white_down, w);
        raiseArrowUp = AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), MilkStraight.arrow_white_up, w);
        fallArrowDown = AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), MilkStraight.arrow_white_down, w);
        fallArrowUp = AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), MilkStraight.arrow_white_up, w);
    }

    /**
     * The setters only store values and never invalidate, so callers must call this after updating
     * them to get a redraw.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Declared final so that subclasses cannot change it while the constructors call it. Each call
     * replaces paint and drops any earlier settings.
     */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the background first, so the blocks drawn after it land on top.
        super.draw(canvas);

        int w = getWidth(); // 可用宽度范围
        int h = getHeight();    // 可用高度范围

        drawProductInfo(canvas, h);
        drawPriceBlock(canvas, w, h);
        drawRateBlock(canvas, w, h);
        drawExtra(canvas);
    }

    // 画产品信息块  名称和代码
    public final void drawProductInfo(Canvas canvas, int h) {
        // gap is the left margin and the spacing around the badge. splitLine separates the
        // short-name line from the full-name line.
        float gap = DensityUtil.dp2px(getContext(), 2);
        float splitLine = DensityUtil.dp2px(getContext(), 10);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 16));

        if (colorMode == 0) {
            paint.setColor(android.graphics.Color.parseColor(PairDecoder.decodePair("", "")));
        } else {
            paint.setColor(android.graphics.Color.parseColor(PairDecoder.decodePair("", "")));
        }
        paint.setFakeBoldText(true);
        Rect rect = new Rect();
        // The bounds measured here at 16sp bold are reused later to place the badge just past the
        // end of the short name.
        paint.getTextBounds(productSubName, 0, productSubName.length(), rect);

        // Centres two lines of the short-name height. For example, h=120 and height=40 give
        // (120-80)>>1=20, plus 40, so the baseline is 60; the text is then drawn 5dp higher.
        float textY = ((h - rect.height() * 2) >> 1) + rect.height();
        canvas.drawText(productSubName, gap, textY - DensityUtil.dp2px(getContext(), 5), paint);

        paint.setFakeBoldText(false);

        paint.setColor(android.graphics.Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize(DensityUtil.sp2px(getContext(), 13));

        Rect rect2 = new Rect();
        paint.getTextBounds(productName, 0, productName.length(), rect2);
        // The full name's baseline sits splitLine plus its own measured height below textY.
        canvas.drawText(productName, gap, textY + splitLine + rect2.height(), paint);


        // The badge is drawn only when positionNumber differs from its default decoded value.
        if (!positionNumber.equals(PairDecoder.decodePair("", ""))) {
            // Raising textY by 3dp shifts the badge centre up a little.
            textY = textY - DensityUtil.dp2px(getContext(), 3);
            paint.setColor(android.graphics.Color.parseColor(PairDecoder.decodePair("", "")));


            int radius = DensityUtil.dp2px(getContext(), 9);
            // The circle's left edge sits one gap after the short name. For example, gap=4,
            // width=100 and radius=18 give cx=126, so the left edge is at 108 = 4+100+4.
            float cx = gap + rect.width() + radius + gap;
            float cy = textY - (rect.height() >> 1);
            canvas.drawCircle(cx, cy, radius, paint);

            // 数字画在圆心处
            paint.setTextSize(DensityUtil.sp2px(getContext(), 14));
            paint.setColor(android.graphics.Color.parseColor(PairDecoder.decodePair("", "")));
            paint.setFakeBoldText(false);
            Rect numberRect = new Rect();
            paint.getTextBounds(positionNumber, 0, positionNumber.length(), numberRect);
            // Subtracting half the number's width and adding half its height centres the glyph
            // bounds on (cx, cy).
            canvas.drawText(positionNumber, gap + rect.width() + radius + gap - (numberRect.width() >> 1), cy + (numberRect.height() >> 1), paint);

        }
    }

    // 画中间的价格块
    public final void drawPriceBlock(Canvas canvas, int w, int h) {
        // The integer division runs before the *1.0, so the fraction is dropped. For example,
        // w=1080 gives 176040/375 = 469.
        float x = (float) (w * 163 / 375 * 1.0);
        float blockWidth = DensityUtil.dp2px(getContext(), 90);
        // Both font sizes are sp values converted when they are applied.
        float fontSize = 13;
        float lineSpace = DensityUtil.dp2px(getContext(), 19);
        float topSpace = DensityUtil.dp2px(getContext(), 12);
        float bigFontSize = 18;
        float blockHeight = DensityUtil.dp2px(getContext(), 30);

        // If avgColor is still the default, the color is color_chart_a. Otherwise colorMode 0
        // gives color_chart_c, and any other mode parses avgColor, which throws
        // IllegalArgumentException if the string is not a valid color.
        if (!avgColor.equals(PairDecoder.decodePair("", ""))) {
            if (colorMode == 0) {
                paint.setColor(getContext().getResources().getColor(R.color.color_chart_c));
            } else {
                paint.setColor(android.graphics.Color.parseColor(avgColor));
            }
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_a));
        }

        // rectf is never drawn; only its height is used for vertical centring.
        RectF rectf = new RectF(x, topSpace, x + blockWidth, topSpace + blockHeight);
        paint.setTextSize((float) DensityUtil.sp2px(getContext(), bigFontSize));

        paint.setFakeBoldText(true);
        String avgPriceRms = avgPrice;

        Rect rect = new Rect();

        paint.getTextBounds(avgPriceRms, 0, avgPriceRms.length(), rect);

        float twidth = rect.right - rect.left;
        float theight = rect.height();
        float tx = x + (blockWidth - twidth) / 2;
        // tx centres the text across blockWidth, and ty centres its bounds vertically. For
        // example, topSpace=36, height=90 and theight=50 give 36+20+50=106.
        float ty = topSpace + (rectf.height() - theight) / 2 + theight;

        canvas.drawText(avgPriceRms, tx, ty, paint);

        paint.setFakeBoldText(false);

        paint.setColor(android.graphics.Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize((float) DensityUtil.sp2px(getContext(), fontSize));


        Rect rect1 = new Rect();
        paint.getTextBounds(highPriceText, 0, highPriceText.length(), rect1);

        // The label starts 7sp left of the price text, with its baseline 19dp below the block's
        // bottom.
        canvas.drawText(highPriceText, tx - DensityUtil.sp2px(getContext(), 7), topSpace + blockHeight + lineSpace, paint);
    }

    // 画右边块
    public final void drawRateBlock(Canvas canvas, int w, int h) {
        // Same truncating integer math as the price block. For example, w=1080 gives 290520/375 =
        // 774.
        float x = (float) (w * 269 / 375 * 1.0);
        float topSpace = DensityUtil.dp2px(getContext(), 12);
        float lineSpace = DensityUtil.dp2px(getContext(), 19);
        float blockWidth = DensityUtil.dp2px(getContext(), 90);
        float topFontSize = 13;
        float bigFontSize = 18;
        float blockHeight = DensityUtil.dp2px(getContext(), 30);

        RectF rf = new RectF(x, topSpace, x + blockWidth, topSpace + blockHeight);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // If ratePriceColor is still the default, color_chart_b is used; otherwise the string is
        // parsed, and parseColor throws on an invalid value. The corner radius 8 is in raw pixels,
        // not dp.
        if (!ratePriceColor.equals(PairDecoder.decodePair("", ""))) {
            paint.setColor(android.graphics.Color.parseColor(ratePriceColor));
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.color_chart_b));
        }
        canvas.drawRoundRect(rf, 8, 8, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize((float) DensityUtil.sp2px(getContext(), bigFontSize));
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        String ratePriceStr = ratePrice;

        Rect rect = new Rect();
        paint.getTextBounds(ratePriceStr, 0, ratePriceStr.length(), rect);

        float textWidthForRatePrice = rect.right - rect.left;

        float tx = x + (blockWidth - textWidthForRatePrice) / 2;

        float theight = rect.height();
        float ty = topSpace + (rf.height() - theight) / 2 + theight;

        // The rate text is drawn 4dp left of its centred tx.
        canvas.drawText(ratePriceStr, tx - DensityUtil.dp2px(getContext(), 4), ty, paint);

        if (arrowBitmap != null) {
            float top = (rf.height() - arrowBitmap.getHeight()) / 2;
            // The arrow x is measured from the unshifted tx, so it lands 5px plus 4dp past the
            // text's right edge. It is centred vertically inside the box.
            canvas.drawBitmap(arrowBitmap, tx + rect.right + 5, top + topSpace, null);
        }

        paint.setFakeBoldText(false);

        paint.setColor(android.graphics.Color.parseColor(PairDecoder.decodePair("", "")));
        paint.setTextSize((float) DensityUtil.sp2px(getContext(), topFontSize));

        Rect rect1 = new Rect();
        paint.getTextBounds(lowPriceText, 0, lowPriceText.length(), rect1);
        canvas.drawText(lowPriceText, tx - DensityUtil.sp2px(getContext(), 7), topSpace + blockHeight + lineSpace, paint);
    }

    public final void drawExtra(Canvas canvas) {

    }


    // 涨跌方向：1 raiseArrowUp，2 fallArrowUp，3 fallArrowDown，4 raiseArrowDown
    public void setRaiseOrDown(int direction) {
        // Any value outside 1 to 4 leaves arrowBitmap unchanged, so an earlier arrow stays in
        // place. Nothing is redrawn until refresh is called.
        switch (direction) {
            case 1:
                arrowBitmap = raiseArrowUp;
                break;
            case 2:
                arrowBitmap = fallArrowUp;
                break;
            case 3:
                arrowBitmap = fallArrowDown;
                break;
            case 4:
                arrowBitmap = raiseArrowDown;
                break;
            default:
                break;
        }
    }

    /**
     * None of the text setters may receive null, because draw calls length() or equals() on these
     * fields.
     */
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

    public void setAvgColor(String avgColor) {
        this.avgColor = avgColor;
    }

    public void setRatePriceColor(String ratePriceColor) {
        this.ratePriceColor = ratePriceColor;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public void setHighPriceText(String highPriceText) {
        this.highPriceText = highPriceText;
    }

    public void setLowPriceText(String lowPriceText) {
        this.lowPriceText = lowPriceText;
    }

    /**
     * Stores colorMode; a value of 0 selects the default colors in the product and price blocks.
     */
    public void setEnable(int colorMode) {
        this.colorMode = colorMode;
    }
}
