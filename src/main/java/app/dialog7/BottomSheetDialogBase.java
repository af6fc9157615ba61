/*
 * Base for bottom-anchored dialogs that host a subclass layout inside a BottomSheetBehavior sheet.
 * The context constructor runs bindViews, then setupWindow, then initContentView. That order lets
 * a subclass set contentLayoutRes and contentPadding in bindViews before they are read, and
 * receive its inflated layout through onContentInflated. Dragging the sheet down dismisses the
 * dialog. dismiss fires dismissCallback before the platform dismissal and dismissListener after
 * it.
 */
package app.dialog7;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.callback2.BindCallback;
import app.ui.DialogClickListener;
import callbacks.DialogListener;
import screen.ScreenUtil;

import hyh.ph.bn.R;

public abstract class BottomSheetDialogBase extends Dialog
{
	public FragmentActivity activity;
	public BottomSheetBehavior behavior;
	
	public int contentLayoutRes = 0;
	public Rect contentPadding = null;
	public ViewStub contentStub = null;
	public View layoutView = null;
	
    public DialogClickListener callback = null;
    
    public BindCallback dismissCallback = null;
    
    public DialogListener dismissListener = null;
    
    public BottomSheetDialogBase(@NonNull Context context) 
    {
        super(context, R.style.BottomAnimDialogStyle);
        // Requires a FragmentActivity context; show() checks this field, and setupWindow passes it
        // to dpToPx.
        this.activity = (FragmentActivity)context;
        
        bindViews();
        setupWindow();
        initContentView();
    }
    
    /**
     * Runs none of the setup and leaves activity null, so show() does nothing unless activity is
     * filled in later.
     */
    public BottomSheetDialogBase(Context context, int themeResId)
    {
        super(context, themeResId);
    }
	
    @Override
    public void dismiss() 
    {
    	// dismissCallback fires before the window goes away, and dismissListener fires after it.
    	if (dismissCallback != null) 
    	{
        	dismissCallback.onBind(null);
    	}
    	
        super.dismiss();
        if (dismissListener != null) 
        {
        	dismissListener.onAction(null);
        }
    }
  
    public abstract void bindViews();
    
    public abstract void onContentInflated(View parentView);
    
    public void onPreShow() 
    {
    	
    }
    
    public void initContentView() 
    {
		LayoutInflater inflater = getLayoutInflater();
		if (inflater != null)
		{
			View view = inflater.inflate(R.layout.dialog_action_bottom, null, false);
			if (contentPadding != null) 
			{
				view.setPadding(contentPadding.left, contentPadding.top, contentPadding.right, contentPadding.bottom);
			}
			// Stores layoutView and attaches the sheet behavior in one step; show() attaches it
			// again from this field.
			setupBehavior(layoutView = view.findViewById(R.id.dialog_layout));
			contentStub = (ViewStub)view.findViewById(R.id.action_content);
			// The stub is inflated only when a subclass set a layout resource; otherwise
			// onContentInflated is never called.
			if (contentLayoutRes != 0 && contentStub != null) 
			{
				contentStub.setLayoutResource(contentLayoutRes);
				onContentInflated(contentStub.inflate());
			}
			addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
    }
    
    public void setupBehavior(View layoutView) 
    {
    	if (layoutView == null) 
    	{
    		return;
    	}
    	
    	behavior = BottomSheetBehavior.from(layoutView);
    	// With a peek height of 0, a collapsed sheet cannot be seen, so the callback below treats
    	// the collapsed state as a dismissal.
    	behavior.setPeekHeight(0);
    	behavior.setHideable(true);
    	behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    	behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {
					
					@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) 
			{
            	// with a peek height of 0, a collapsed sheet is no longer visible
            	if (newState == BottomSheetBehavior.STATE_COLLAPSED) 
            	{
                	dismiss();
            	}
					}
					
					@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) 
			{
					
					}
				});
    }
    
    public void setupWindow() 
    {
		Window window = getWindow();
		if (window != null) 
		{
			window.setGravity(Gravity.BOTTOM);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			wl.y = ScreenUtil.getInstance().dpToPx(0.0F, activity);
			window.setAttributes(wl);
			// The window animation is applied on every API level except 26.
			if (Build.VERSION.SDK_INT != 26)
			{
				getWindow().setWindowAnimations(R.style.BottomAnimation);
			}
		}
    }
    
    public BottomSheetDialogBase setDismissCallback(DialogListener callback)
    {
    	this.dismissListener = callback;
    	return this;
    }
    
	@Override
	public void show() 
	{
		try 
		{
			if (activity != null && !activity.isFinishing()) 
			{
				// Reattaches the behavior on every show, so a sheet hidden by an earlier drag
				// opens expanded again.
				setupBehavior(layoutView);
				onPreShow();
				super.show();
			}
		} 
		catch (Exception e) 
		{
			dismiss();
		}
		
	}
}
