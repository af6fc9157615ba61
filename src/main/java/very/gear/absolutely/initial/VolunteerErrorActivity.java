/*
 * Settings screen for the floating on-top display. A checkbox turns it on or off, one row opens
 * FloatNumberDialog to pick a number, another opens the add screen, and a list shows entries
 * through QuoteEditAdapter. Each choice is written to PreferenceStore and posted on RxBus under
 * keys from PairDecoder, so subscribers can react. Turning the switch on either posts to a running
 * GenderRepresentationService or goes through requestFloatPermission. That method opens the
 * overlay permission screen or starts the service. Returning from any started activity refreshes
 * the list.
 */
package very.gear.absolutely.initial;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.base.common.ActivityManager;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;
import injury.transform.remove.constant.TraditionalAdapt;

import visit.shortly.sensitive.ally.GenderRepresentationService;

import app.order6.DateUtils;
import app.crypto.PairDecoder;
import app.MainApplication;
import app.quote.edit.QuoteEditAdapter;
import storage.PreferenceStore;
import bus.RxBus;
import dialog.FloatNumberDialog;

/**
 * 悬浮置顶设置界面
 */
public class VolunteerErrorActivity extends BaseActivity {
    public TextView numberText;//悬浮号码选择
    public CheckBox floatCheck;//悬浮置顶开关
    public TraditionalAdapt floatList;//悬浮置顶备选列表
    public QuoteEditAdapter floatAdapter;

    /**
     * Loaded from PreferenceStore in initLayoutView and shown in numberText; the dialog callback
     * replaces it.
     */
    public String floatNumber = PairDecoder.decodePair("", "");//悬浮号码
    public boolean floatEnabled = false;//悬浮置顶是否开启

    public TextView addText;

    public FloatNumberDialog numberDialog;

    /**
     * 检查是否有悬浮权限
     */
    public static boolean canDrawOverlay(Context context) {
        // 检查运行时权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; // API 23以下默认有权限
        }

        // From API 27 the system answer is used alone; API 23 to 26 fall back to a test window
        // when canDrawOverlays returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // 对于Android 8.1+，使用系统API
            return Settings.canDrawOverlays(context);
        }

        // 对于Android 8.0及以下
        if (Settings.canDrawOverlays(context)) {
            return true;
        }

        // 额外检查：尝试添加测试窗口
        try {
            // Fallback: a 0 by 0 window that takes no focus or touch is added and removed at once;
            // any exception, or a null service for the PairDecoder name, counts as no permission.
            WindowManager windowManager = (WindowManager) context.getSystemService(PairDecoder.decodePair("", ""));
            if (windowManager == null) {
                return false;
            }
            View testView = new View(context);
            WindowManager.LayoutParams params;
            // API 26 needs TYPE_APPLICATION_OVERLAY for overlay windows, while API 23 to 25 use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            } else {
                params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            }
            testView.setLayoutParams(params);
            windowManager.addView(testView, params);
            windowManager.removeView(testView);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs from the checkbox listener; when DateUtils.checkRefreshInterval() returns true it
     * returns at once and nothing is stored or posted.
     */
    public final void applyFloatSwitch(boolean isChecked) {
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        // Setting the state the box already has does not notify the listener again, so this does
        // not recurse.
        floatCheck.setChecked(isChecked);

        if (isChecked) {
            //已经开启了服务
            if (GenderRepresentationService.running) {
                // With the service already running, only the stored flag and a TRUE event are
                // needed.
                PreferenceStore.getInstance().putBoolean(PairDecoder.decodePair("", ""), true);
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), Boolean.TRUE);
            } else {
                //还没开启服务，去请求权限，或者直接开启服务
                requestFloatPermission();
            }
        } else {
            //关闭置顶
            PreferenceStore.getInstance().putBoolean(PairDecoder.decodePair("", ""), false);
            // Turning off checks neither permission nor service; it only stores false and posts
            // FALSE.
            RxBus.getInstance().post(PairDecoder.decodePair("", ""), Boolean.FALSE);
        }
    }

    public final void showNumberDialog() {
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        // A new dialog is built on each call, starting from the current number; the callback
        // updates the field, the label and the stored string, then posts an event.
        numberDialog = new FloatNumberDialog(this, "" + floatNumber, new FloatNumberDialog.OnNumberSelectedListener() {
            @Override
            public void onNumberSelected(int position, String number) {
                //选择号码的回调
                floatNumber = number;
                numberText.setText(number);
                PreferenceStore.getInstance().putString(PairDecoder.decodePair("", ""), number);
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), "");
            }
        });
        numberDialog.show();
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_app_float_setting;
    }

    @Override
    public void setActivityParam() {
        getIntent();
    }

    @Override
    public void initLayoutView() {
        // 初始化控件
        floatCheck = (CheckBox) findViewById(R.id.float_check);
        numberText = (TextView) findViewById(R.id.float_num_select);
        addText = (TextView) findViewById(R.id.float_add_select);
        floatList = (TraditionalAdapt) findViewById(R.id.lv_expandable);

        // 设置标题
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.float_setting_title));

        // 获取当前的悬浮置顶设置
        floatNumber = PreferenceStore.getInstance().getString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        floatEnabled = PreferenceStore.getInstance().getBoolean(PairDecoder.decodePair("", ""), false);

        // 设置悬浮置顶选中状态
        floatCheck.setChecked(floatEnabled);
        // Attached only after the saved state is applied, so the initial setChecked does not run
        // applyFloatSwitch, rewrite the preference or post events.
        floatCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyFloatSwitch(isChecked);
            }
        });

        numberText.setText("" + floatNumber);
        //选择置顶号码提示弹窗
        findViewById(R.id.float_num_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberDialog();
            }
        });

        findViewById(R.id.float_add_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same DateUtils.checkRefreshInterval() guard as the switch and the number row.
                if (DateUtils.checkRefreshInterval()) {
                    return;
                }
                //进入添加悬浮置顶界面
                ActivityManager.gotoFloatAddActivity(mContext);
            }
        });
    }

    @Override
    public void initViewData() {
        floatAdapter = new QuoteEditAdapter(this);

        floatList.setAdapter(floatAdapter);

        // Called after setAdapter so it works with the adapter's rows in place.
        floatList.setListViewHeightBasedOnChildren();
    }

    /**
     * 请求悬浮窗权限
     */
    public void requestFloatPermission() {
        // Without permission it shows a toast, opens the system screen for this package with
        // request code 1 and unchecks the box. That uncheck fires the listener, so
        // applyFloatSwitch(false) stores and posts the off state unless
        // DateUtils.checkRefreshInterval() stops it.
        if (!canDrawOverlay(this)) {
            Toast.makeText(this, PairDecoder.decodePair("", ""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(PairDecoder.decodePair("", ""), Uri.parse(PairDecoder.decodePair("", "") + getPackageName()));
            startActivityForResult(intent, 1);
            floatCheck.setChecked(false);
        } else {
            //已经有悬浮窗权限了
            floatCheck.setChecked(true);
            PreferenceStore.getInstance().putBoolean(PairDecoder.decodePair("", ""), true);
            //判断service是否还在运行
            if (GenderRepresentationService.serviceCreated) {
                // If the service object exists, it is told by event; otherwise it is started with
                // the application context.
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), Boolean.TRUE);
            } else {
                GenderRepresentationService.start(MainApplication.getApp());
            }
        }
    }

    /**
     * Any result, including the return from the permission screen, only refreshes the list; the
     * checkbox keeps the state requestFloatPermission left.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断适配器是否已创建
        if (floatAdapter != null) {
            //更新数据
            floatAdapter.refresh();
        }
    }
}
