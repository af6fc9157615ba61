/*
 * A ScrollView that, on each scroll change, tells an optional listener whether it now sits exactly
 * at the top or has moved away from it.
 */
package visit.present.reader.below;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

import app.crypto.PairDecoder;

public class RecallDrive extends ScrollView {
	public boolean scrollLocked = false;
	public boolean scrollEnabled = false;

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Nothing is logged or reported while no listener is set. With a listener, each change
		// fires exactly one of the two callbacks, and onScrollTop fires only when scrollY is
		// exactly 0.
		if (mOnScrollChangeListener != null) {
			Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + getScrollY());
			if (getScrollY() == 0) {
				mOnScrollChangeListener.onScrollTop();
			} else {
				mOnScrollChangeListener.onScrollAway();
			}
		}
	}

	public RecallDrive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecallDrive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecallDrive(Context context) {
		super(context);
	}

	/**
	 * Public, so callers can also assign it directly; setting it to null stops all callbacks.
	 */
	public OnScrollChangeListener mOnScrollChangeListener;

	public void setOnScrollChangeListener(OnScrollChangeListener listener) {
		mOnScrollChangeListener = listener;
	}

	public interface OnScrollChangeListener {
		void onScrollTop();

		void onScrollAway();
	}

}
