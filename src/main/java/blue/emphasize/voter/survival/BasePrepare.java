/*
 * A text view that always reports itself as focused and passes only gains of view or window focus
 * to its superclass, so focus-driven scrolling keeps running.
 */
package blue.emphasize.voter.survival;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 在TextView上面包有跑马灯效果的类
 */
public class BasePrepare extends androidx.appcompat.widget.AppCompatTextView {

	public BasePrepare(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BasePrepare(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePrepare(Context context) {
		super(context);
	}

	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// A loss of focus is dropped here and never reaches the superclass.
		if (focused)
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}


	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		// Window focus follows the same rule as view focus.
		if (focused)
			super.onWindowFocusChanged(focused);
	}

}
