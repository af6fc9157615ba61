/*
 * Draws the text of a TextView subclass as a marquee. While scrolling is true, the text is drawn
 * by hand and moved by speed pixels on each frame in one of four directions, and invalidate keeps
 * the frames coming. Otherwise the text is drawn normally. onLayout records the text and the view
 * size and sets the start position for the current direction. direction must therefore be set
 * before layout, or the start offsets will not match the draw method.
 */
package blue.capture.it.consist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.crypto.PairDecoder;

/**
 * 滚动显示文字的TextView
 */
public class WhyUgly extends AppCompatTextView {
    public Paint paint = null;//画笔
    public float textWidth = 0;//文本宽度 右,左边滚动时需要
    public float textSize = 0;//字体大小 上,下边滚动时需要
    public int speed = 2;//控制滚动速度
    public float offsetX = 0;//文本绘制的x坐标
    public float offsetY = 0;//文本绘制的y坐标
    public int viewWidth = 0;// view的宽
    public int viewHeight = 0;//view的高
    public int textColor = 0;
    public String text = "";
    public boolean scrolling = false;
    /**
     * Chooses both the start position in onLayout and the draw method in onDraw. A value that
     * matches no branch sets no offsets and draws nothing while scrolling.
     */
    public String direction = PairDecoder.decodePair("", "");//滚动的方向

    public WhyUgly(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the TextView's own paint, so measureText and drawText use its font and size.
        paint = super.getPaint();
    }

    public WhyUgly(Context context) {
        super(context);
        paint = super.getPaint();
    }


    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        text = super.getText().toString();
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The horizontal cases start just off the right edge (viewWidth) or the left edge
        // (-textWidth). The baseline sits one text size below the top padding. The vertical cases
        // leave offsetX unchanged, which is 0 unless set earlier.
        if (direction.equals(PairDecoder.decodePair("", ""))) {
            textWidth = paint.measureText(text);
            offsetX = viewWidth;
            offsetY = getTextSize() + getPaddingTop();
        } else if (direction.equals(PairDecoder.decodePair("", ""))) {
            textWidth = paint.measureText(text);
            offsetX = -textWidth;
            offsetY = getTextSize() + getPaddingTop();
        } else if (direction.equals(PairDecoder.decodePair("", ""))) {
            textSize = getTextSize();
            offsetY = viewHeight + textSize;
        } else if (direction.equals(PairDecoder.decodePair("", ""))) {
            textSize = getTextSize();
            offsetY = 0;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (scrolling) {
            if (direction.equals(PairDecoder.decodePair("", ""))) {
                drawRightToLeft(canvas);
            } else if (direction.equals(PairDecoder.decodePair("", ""))) {
                drawLeftToRight(canvas);
            } else if (direction.equals(PairDecoder.decodePair("", ""))) {
                drawBottomToTop(canvas);
            } else if (direction.equals(PairDecoder.decodePair("", ""))) {
                drawTopToBottom(canvas);
            }
            // Invalidating from onDraw schedules the next frame, so the text keeps moving until
            // scrolling is cleared.
            invalidate();
        } else {
            super.onDraw(canvas);
        }
    }

    public final void drawRightToLeft(Canvas canvas) {
        canvas.drawText(text, 0, text.length(), offsetX, offsetY, paint);
        offsetX -= speed;
        // Example: with viewWidth 300, textWidth 120 and speed 2, x steps 300, 298 and so on down
        // to -120, then resets to 300. That is (300+120)/2 = 210 frames per pass.
        if (offsetX <= -textWidth) {
            offsetX = viewWidth;
        }
    }

    public final void drawLeftToRight(Canvas canvas) {
        canvas.drawText(text, 0, text.length(), offsetX, offsetY, paint);
        offsetX += speed;
        if (offsetX >= viewWidth) {
            offsetX = -textWidth;
        }
    }

    public final void drawBottomToTop(Canvas canvas) {
        canvas.drawText(text, 0, text.length(), offsetX, offsetY, paint);
        offsetY -= speed;
        // Once the baseline reaches the top, it restarts one text size below the bottom edge, so
        // the text enters again from below.
        if (offsetY <= 0) {
            offsetY = viewHeight + textSize;
        }
    }

    public final void drawTopToBottom(Canvas canvas) {
        canvas.drawText(text, 0, text.length(), offsetX, offsetY, paint);
        offsetY += speed;
        // Mirror of the upward case: past viewHeight + textSize, the baseline restarts at 0, just
        // above the top.
        if (offsetY >= viewHeight + textSize) {
            offsetY = 0;
        }
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }


    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
