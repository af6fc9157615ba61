/*
 * Shows the order screen as a sheet that slides up from the bottom of the window rather than as a
 * full-screen page. onCreate binds the views, wires the close strip to toggle the sheet, locks
 * portrait except on API 26, applies transparent bars, builds the BottomSheetBehavior and pads the
 * content above the navigation bar. onStart then shrinks the window to the screen height minus the
 * close strip and pins it to the bottom. sheetBehavior and the closeImage icon are kept in step:
 * expanded shows the close icon, collapsed shows the open icon, and reaching the hidden state
 * finishes the activity.
 */
package visit.memory.mention.belief;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.barlibrary.ImmersionBar;

import hyh.ph.bn.R;

import injury.inside.sound.emotional.FolkSeriouslyActivity;

import screen.ScreenUtil;
import app.util.DeviceUtils;
import ui.keyboard.KeyboardWatcher;

public class PrivateRootActivity extends FolkSeriouslyActivity {

    public View closeLayout;
    public ImageView closeImage;
    public BottomSheetBehavior sheetBehavior;
    /**
     * Simple name of the runtime class, so a subclass sees its own name here.
     */
    public String className = this.getClass().getSimpleName();
    public View clickView;
    public RelativeLayout contentLayout;

    public ImageView demoImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = findViewById(R.id.content_layout);
        closeImage = findViewById(R.id.close_image);
        closeLayout = findViewById(R.id.close_layout);
        demoImage = findViewById(R.id.demo_image_view);
        clickView = findViewById(R.id.view_id);
        // Tapping the view_id view dismisses the screen through onDismiss. This view is used
        // without a null check, so the layout must contain it or onCreate throws.
        clickView.setOnClickListener((view)->{
            onCloseClicked(view);
        });
        hasOrderDialog = false;
        // The toggle is wired only when both close views exist. The listener reads sheetBehavior
        // at click time, so wiring it before initBottomSheet has run still works.
        if(closeLayout!=null && closeImage !=null){
            closeImage.setImageResource(R.mipmap.liou_trade_close);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exceptions raised while toggling are caught and dropped, so a tap does not
                    // crash the screen.
                    try{
                        if(sheetBehavior!=null){
                            // Switches between the two stable states and swaps the icon at once;
                            // the sheet callback sets the same icon again when the state change
                            // lands.
                            if(sheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                closeImage.setImageResource(R.mipmap.liou_trade_open);
                            }else{
                                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                closeImage.setImageResource(R.mipmap.liou_trade_close);
                            }
                        }
                    }catch(Exception e){

                    }
                }
            });
        }
        // On API 26 the requested orientation is left as declared, and onStart likewise skips the
        // window animation on that release.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initImmersionBar();

        initBottomSheet();
        // Bottom padding equal to the navigation bar height keeps the content above that bar,
        // which initImmersionBar has made transparent.
        int navigationHeight = ScreenUtil.getInstance().getNavigationBarHeight(this);
        if(contentLayout!=null){
            contentLayout.setPadding(0,0,0,navigationHeight);
        }
        initKeyboardListener();
    }



    /**
     * Hides the sheet, which makes the sheet callback finish the activity. It also schedules
     * finish() 200 ms later, so the screen still closes when there is no sheet.
     */
    public void onDismiss(View view) {
        if(sheetBehavior!=null){
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrivateRootActivity.this.finish();
            }
        }, 200);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The window height is the screen height minus the close strip's height: a 2000 px screen
        // with a 120 px strip gives a 1880 px window, which the gravity below pins to the bottom.
        int closeHeight = ScreenUtil.getInstance().getViewHeight(closeLayout);
        int screenHeight = ScreenUtil.getInstance().getScreenHeight(this);
        int rootHeight = screenHeight - closeHeight;

        DeviceUtils.getScreenSize(getWindow());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, rootHeight);
        getWindow().setGravity(Gravity.BOTTOM);
        // A transparent window background leaves only the views themselves drawn, so whatever lies
        // behind shows through around the sheet.
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            getWindow().setWindowAnimations(R.style.BottomAnimation);
        }

    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_dialog_order_create;
    }

    public void initData() {

    }


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    public void closePage(int identity) {
        this.finish();
    }



    /**
     * Returns early when the layout has no bottom_sheet view, which leaves sheetBehavior null; the
     * click handler and onDismiss both check for that.
     */
    public final void initBottomSheet() {
        NestedScrollView  bottomSheet = findViewById(R.id.bottom_sheet);
        if (bottomSheet == null) {
            return;
        }
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        int screenHeight = ScreenUtil.getInstance().getScreenHeight(this);
        // The peek height is half the screen by integer division, so 1921 px gives 960 px; the
        // trailing multiply by one leaves it unchanged.
        int dialogHeight = screenHeight /2 *1 ;
        sheetBehavior.setPeekHeight(dialogHeight);
        // The sheet opens fully expanded; collapsing drops it to the half-screen peek height.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the sheet, by a drag or by onDismiss, finishes the activity and plays the
                // bottom slide animations. The other two branches keep the close image in step
                // with the state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    PrivateRootActivity.this.finish();
                    overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
                }else if(newState ==BottomSheetBehavior.STATE_EXPANDED){
                    if(closeImage !=null){
                        closeImage.setImageResource(R.mipmap.liou_trade_close);
                    }
                }else if(newState ==BottomSheetBehavior.STATE_COLLAPSED){
                    if(closeImage !=null){
                        closeImage.setImageResource(R.mipmap.liou_trade_open);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    private void onCloseClicked(View view){
        onDismiss(view);
    }

    public final void initKeyboardListener(){
        KeyboardWatcher.attach(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if(contentLayout!=null){
                }

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
            }
        });
    }
}
