/*
 * Builds a horizontal notice bar in code: a leading icon, a single-line marquee label that takes
 * the remaining width, and a trailing arrow icon. The bar starts hidden and showNotice sets the
 * text, starts the marquee and makes it visible. Taps on the arrow are passed on to whatever
 * listener was set with setOnClickCloseCallBack.
 */
package very.japanese.consume.responsible;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.crypto.PairDecoder;
import blue.emphasize.voter.survival.BasePrepare;

import hyh.ph.bn.R;

import screen.ScreenUtil;

/**
 * @Description 播报
 */
public class CombinationSpecifically extends LinearLayout {
	public final String cacheKey = PairDecoder.decodePair("", "");
	public Context context = null;
	public BasePrepare label;
	public boolean initialized = false;

	public CombinationSpecifically(Context context) {
		super(context);
		initViews(context);
	}

	public CombinationSpecifically(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Field initializers run before the constructor body, so initViews always runs after this null
	 * assignment and arrowIcon is never overwritten.
	 */
	public View.OnClickListener closeCallback = null;
	public ImageView arrowIcon;

	public final void initViews(Context context) {
		this.context = context;
		// Converts the density-independent sizes to pixels: 8 for side padding, 18 for both icons,
		// 5 for the label margins, and 40 for the minimum height below.
		int padding = ScreenUtil.getInstance().dp2px(8, getContext());
		int imgWH = ScreenUtil.getInstance().dp2px(18, getContext());
		int margini = ScreenUtil.getInstance().dp2px(5, getContext());

		// Hidden until showNotice is called.
		setVisibility(View.GONE);
		setGravity(Gravity.CENTER);
		setPadding(padding, 0, padding, 0);
		setOrientation(HORIZONTAL);
		setMinimumHeight(ScreenUtil.getInstance().dp2px(40, getContext()));

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.mipmap.a_anouncement);

		arrowIcon = new ImageView(context);
		arrowIcon.setImageResource(R.mipmap.jku_small_developright);
		// closeCallback is read at click time, so a listener set after construction still receives
		// the click.
		arrowIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeCallback != null)
					closeCallback.onClick(v);
			}
		});

		label = new BasePrepare(context);
		label.setTextColor(0xFF666666);
		label.setTextSize(14);
		label.setSingleLine(true);
		// A marquee only scrolls while the view is selected, which is why showNotice calls
		// setSelected(true); a repeat limit of -1 keeps it scrolling without end.
		label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		label.setMarqueeRepeatLimit(-1);
		label.setText("");

		addView(imageView, imgWH, imgWH);
		// Zero width with weight 1 gives the label all the width left between the two 18dp icons.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.f);
		params.setMargins(margini, margini, margini, margini);
		addView(label, params);
		addView(arrowIcon, imgWH, imgWH);
	}

	public void setOnClickCloseCallBack(View.OnClickListener callback) {
		closeCallback = callback;
	}

	public void showNotice(String notice) {
		label.setText(notice);
		label.setSelected(true);
		setVisibility(View.VISIBLE);
	}
}
