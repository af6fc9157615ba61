/*
 * Full-screen loading dialog with a spinner and an optional message. The static create methods
 * build a dialog, show it only when the context is an Activity that is not finishing, stretch its
 * window to the screen size without dimming, and record it in the static current field. Each show
 * starts a two-minute timer on the dialog's handler that dismisses it, and detaching from the
 * window cancels any pending timer.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import hyh.ph.bn.R;
import screen.ScreenUtil;

public class LoadingDialog extends Dialog {
	public static Drawable indeterminateDrawable;

	/**
	 * 最近创建的loading框
	 */
	public static LoadingDialog current;

	public static void dismissCurrent() {
		if (current != null) {
			current.dismiss();
			current = null;
		}
	}

	public ViewGroup frameLayout;

	public ProgressBar progressBar;

	public TextView messageView;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismiss();
		}
	};

	public View getView() {
		return frameLayout;
	}

	public LoadingDialog(Context context, boolean isDeepBackground) {
		super(context, R.style.dialog_loading_bar_no_frame);
		initView(isDeepBackground);
	}

	/**
	 * 显示一个loading框
	 */
	public static LoadingDialog createAndShow(Context context, CharSequence title, CharSequence message,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// A non-empty message selects the alternate layout, dialog_progress1, in initView.
		boolean isDeepBackground = message != null && !"".equals(message);
		LoadingDialog loadingDialog = new LoadingDialog(context, isDeepBackground);
		loadingDialog.setTitle(title);
		loadingDialog.setMessage(message);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setOnCancelListener(cancelListener);
		// The context must be an Activity here, since it is cast to one to check isFinishing.
		if (context != null && !((Activity) context).isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0; // 不设为暗色
		// Sizes come from ScreenUtil so the undimmed window covers the whole screen.
		lp.height = ScreenUtil.getInstance().getHeight(context);
		lp.width = ScreenUtil.getInstance().getWidth(context);
		window.setAttributes(lp);
		current = loadingDialog;
		return loadingDialog;
	}

	/**
	 * 显示常用的loading框
	 */
	public static LoadingDialog create(Context context) {
		return createWithTitle(context, null, null);
	}

	/**
	 * 显示常用的loading框
	 */
	public static LoadingDialog createWithTitle(Context context, CharSequence title, CharSequence message) {
		return LoadingDialog.createAndShow(context, title, message, false, null);
	}

	public static LoadingDialog getCurrent() {
		return current;
	}

	public final void initView(boolean isDeepBackground) {
		LayoutInflater inflater = getLayoutInflater();
		if (inflater == null) {
			return;
		}
		View v = inflater.inflate(R.layout.dialog_progress, null, false);
		if (isDeepBackground) {
			v = inflater.inflate(R.layout.dialog_progress1, null, false);
		}
		if (v == null) {
			return;
		}
		frameLayout = (ViewGroup) v.findViewById(R.id.loading_framelayout);
		progressBar = (ProgressBar) v.findViewById(R.id.loading_progress);
		messageView = (TextView) v.findViewById(R.id.loading_message);
		// The shared indeterminateDrawable replaces the spinner only on the default layout.
		if (!isDeepBackground && indeterminateDrawable != null) {
			progressBar.setIndeterminateDrawable(indeterminateDrawable);
		}
		// These defaults are overridden by createAndShow right after construction.
		setTitle(null);
		setCancelable(true);
		setOnCancelListener(null);
		addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void showNonCancelable(Activity act) {
		if (act != null) {
			LoadingDialog lbd = createWithTitle(act, "", "");
			lbd.setCancelable(false);
			LoadingDialog.current = lbd;
		}
	}

	@Override
	public void dismiss() {
		// Clears current on any instance, even one that is not the current dialog, and does so
		// before super.dismiss so it is reset even when the IllegalArgumentException is swallowed.
		current = null;
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// ignore
		}

	}

	public ViewGroup getFrameLayout() {
		return frameLayout;
	}

	public void setMessage(CharSequence message) {
		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending auto-dismiss message so it cannot fire after the dialog leaves its
		// window.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void show() {
		super.show();
		// dismiss automatically after two minutes
		handler.sendEmptyMessageDelayed(1, 2 * 60 * 1000);
	}
}
