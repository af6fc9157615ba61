/*
 * Serves as the common base for the app's screens. onCreate either restarts the whole app from its
 * launch activity or runs a fixed setup sequence that ends in the subclass hooks getLayoutView,
 * initLayoutView and initViewData. The lifecycle callbacks log, report pages to analytics and
 * notify LifecycleDispatcher. onDestroy tears down the dialogs, sound pool, RxBus subscriptions
 * and activity-stack entry that an instance created. showFragment swaps fragments by hiding the
 * previous one and tracking the current one in fields. Order results go through showOrderTips or
 * showOrderFailDialog; both require hasOrderDialog, and showOrderTips also plays a sound through
 * SoundLoadListener.
 */
package injury.transform.instrument.mass;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import blue.capture.toy.financial.MechanismRouteActivity;

import com.base.act.ComWelcomeActivity;
import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.base.common.TipsDialog;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.libs.base.AppActivities;
import com.libs.base.PermissionUtil;
import com.umeng.analytics.MobclickAgent;

import dialog.BottomResultFailDialog;

import app.config.ReportCallback;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.ago.meaning.CounterVisible;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

import coupon2.CouponDialog;

import app.MainApplication;
import app.account2.AccountApi;
import app.activity.ActivityTaskUtils;
import app.base.BaseFragment;
import app.callback.ItemSelectListener;
import app.dialog.ActionDialog;
import app.log2.Logger;
import app.math.NumberUtils;
import app.notify2.NotifyPopup;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.screen.ScreenAdapter;
import app.toast.PopupToast;
import app.ui.DialogClickListener;
import app.ui.LoadingDialog;
import app.ui.popup.PopupHelper;
import callbacks.DialogListener;
import app.json.JsonUtils;
import util.StringUtils;
import bus.RxBus;
import click.ClickGuard;
import app.dialog4.CommonFixDialog;
import cache.ActivityCache;
import lifecycle.LifecycleDispatcher;
import sdk.bridge.SdkBridge;
import util.text.TextFormatUtils;
import codec.StringDecoder;
import db.PopWindow;

/**
 * Subclasses supply the layout and two init hooks. onClick is empty, so a subclass that registers
 * itself as a click listener gets no behaviour unless it overrides it.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public FragmentActivity mContext;
    public String TAG = StringDecoder.decode("", "");
    public PermissionUtil mAccessStoragePermission;
    /**
     * Used by showFragment both to look up an existing fragment and to tag a newly added one. It
     * starts empty and nothing in this class changes it.
     */
    public String mCurrentTag = "";
    public CounterVisible mTitleBar = null;
    public CompositeDisposable mCompositeDisposable;
    /**
     * Holds the bundle given to onCreate, so the argument-less init hooks can read it later. It is
     * null on a fresh start.
     */
    public  Bundle savedInstanceState;
    /**
     * True from onResume until onStop, so it stays true while the screen is only paused.
     * quoteServerNotice sends a quote only while it is true.
     */
    public boolean isResumed = false;
    // Fragment管理
    public FragmentManager mFragmentManager = null;
    public FragmentTransaction mFragmentTransaction = null;
    public BaseFragment mCurrentFragment = null;
    public PopupToast toast = null;
    /**
     * Both order dialogs return at once while this is false. It starts false and nothing here sets
     * it, so a subclass must turn it on.
     */
    public boolean hasOrderDialog = false;
    public NotifyPopup pointPopWindow;
    public PopWindow popWindow;
    public Gson gson = new Gson();
    /**
     * When true, a touch-down outside the focused EditText hides the soft keyboard.
     * setDealTouchEvent toggles it.
     */
    public boolean isDealTouchEvent = true;
    /**
     * dialogNew holds the order-success dialog and is cleared by its dismiss listener. onDestroy
     * dismisses both dialogs if still set.
     */
    public TipsDialog dialogNew = null,dialogWarn=null;
    public CouponDialog popTradeWindow = null;
    /**
     * This resource is inflated in onCreate. It needs R.id.common_title_bar for mTitleBar to be
     * non-null, and R.id.contentFragment if showFragment is used.
     */
    public abstract int getLayoutView();

    /**
     * Runs from requestPermission after the RxBus registration and after setContentView, so the
     * layout's views already exist.
     */
    public abstract void initLayoutView();

    /**
     * Runs immediately after initLayoutView.
     */
    public abstract void initViewData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(TAG,StringDecoder.decode("", ""));
        // A welcome screen launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT logs the incoming action
        // and scheme, then finishes before any setup. None of the fields set below are initialised
        // in that case.
        if(this instanceof ComWelcomeActivity){
            int flags = getIntent().getFlags();
            if((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
                Logger.error(StringDecoder.decode("", ""));


                // Brought to front again: close this extra welcome instance.
                Intent intent = getIntent();
                String action=intent.getAction();
                Uri uri=intent.getData();
                if(uri!=null) {
                    String secheme=uri.getScheme();
                    Logger.logInfo(TAG, StringDecoder.decode("", "")+action+ StringDecoder.decode("", "")+secheme);
                }
                finish();
                return;
            }
        }
        // Only the else branch clears startFlag. The first screen created while it is set
        // therefore decides the outcome: the welcome screen proceeds and resets the flag, while
        // any other screen restarts the launch activity as a new task and kills the process, so
        // nothing below runs.
        if (MainApplication.getApp().startFlag && !(this instanceof ComWelcomeActivity)) {
            Logger.logInfo(TAG,StringDecoder.decode("", "")+ this.getClass().getSimpleName());
            final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            final ComponentName componentName = intent.getComponent();
            final Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(mainIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
            //退出整个应用程序
            System.exit(0);
        } else {
            mContext = this;
            MainApplication.getApp().startFlag = false;
            this.savedInstanceState = savedInstanceState;
            // The order matters. Theme, orientation hook, language, window-parameter hook and
            // screen adaptation all come before setContentView, so the layout is inflated with
            // them in place. The title bar lookup and immersion bar need the content view to
            // exist.
            MainApplication.getApp().setThemeMode(BaseActivity.this);
            setScreenOrien();
            GTConfig.instance().configureLanguage(BaseActivity.this);
            setActivityParam();
            ScreenAdapter.adaptScreen(this.getApplication(), BaseActivity.this);
            setContentView(getLayoutView());
            // This is null when the layout has no common_title_bar.
            mTitleBar = findViewById(R.id.common_title_bar);
            initImmersionBar();
            Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());

            mFragmentManager = getSupportFragmentManager();
            // Adds this instance to the shared activity stack. Both finish and onDestroy remove it
            // again.
            AppActivities.getSingleton().pushActivity(this);
            requestPermission(null);


        }
    }

    @Override
    public void onDestroy() {
        try {
            ImmersionBar.with(this).destroy();
            super.onDestroy();
            Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());
            if (mCompositeDisposable != null) {
                // clear disposes every subscription added through bindSubscription and leaves the
                // container usable. finish calls it too, so repeating it here has no further
                // effect.
                mCompositeDisposable.clear();
            }
            if (mFragmentManager != null) {
                mFragmentManager = null;
            }
            if (this.mFragmentTransaction != null) {
                this.mFragmentTransaction = null;
            }
            if (dialogNew != null) {
                this.dialogNew.dismiss();
                this.dialogNew = null;
            }
            if (dialogWarn != null) {
                this.dialogWarn.dismiss();
                this.dialogWarn = null;
            }
            if (mBottomCommonResultFailDialog != null) {
                this.mBottomCommonResultFailDialog.dismiss();
                this.mBottomCommonResultFailDialog = null;
            }
            // Frees the pool that playSound creates lazily, which exists only if a sound was ever
            // played here.
            if (mSoundPool != null) {
                mSoundPool.release();
            }
            // The loading, action and popup instances are shared globally. Each is dismissed only
            // when its owner activity exists and is not finishing.
            if (LoadingDialog.getCurrent() != null && LoadingDialog.getCurrent().getOwnerActivity() != null && !LoadingDialog.getCurrent().getOwnerActivity().isFinishing()) {
                LoadingDialog.getCurrent().dismiss();
            }
            if (ActionDialog.getInstance() != null && ActionDialog.getInstance().getOwnerActivity() != null && !ActionDialog.getInstance().getOwnerActivity().isFinishing()) {
                ActionDialog.getInstance().dismiss();
            }
            if (PopupHelper.getCurrentInstance()!=null && PopupHelper.getCurrentInstance().activity != null && !PopupHelper.getCurrentInstance().activity.isFinishing()) {
                PopupHelper.getCurrentInstance().dismiss();
            }
            // finish also pops the instance. This call covers activities destroyed without finish
            // being called.
            AppActivities.getSingleton().popActivity(this);
            hiddenNotificationWindow();
            //关闭popwin
            if (this.toast != null) {
                this.toast.dismiss();
                this.toast = null;
            }
            hideLoading();
        }catch (Exception e){

        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * An empty hook called after the language is configured and before screen adaptation and
     * setContentView.
     */
    public void setActivityParam() {

    }

    /**
     * An empty hook called right after the theme is applied and before the layout is set.
     */
    public void setScreenOrien() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());
        // Page end and pause pair with the page start and resume calls in onResume. They are keyed
        // by the concrete class name, so each screen is reported separately.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        LifecycleDispatcher.getInstance().notifyActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());
        // A stored flag, defaulting to false, decides whether the screen stays on. It is re-read
        // on every resume, so a change takes effect the next time any screen resumes.
        if(GTConfig.instance().getBooleanValue(StringDecoder.decode("", ""),false)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        isResumed = true;
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        LifecycleDispatcher.getInstance().notifyActivityResumed(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());
        isResumed = false;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logError(TAG,StringDecoder.decode("", "")+getClass().getSimpleName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to a PermissionUtil that a subclass stored. Nothing in this class
        // assigns the field.
        if (mAccessStoragePermission != null) {
            mAccessStoragePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Adds fmt only when nothing is registered under mCurrentTag and fmt is not yet added. It then
     * hides the previously shown fragment and shows fmt. commitAllowingStateLoss lets the switch
     * happen even after onSaveInstanceState, where a plain commit throws.
     */
    public void showFragment(BaseFragment fmt) {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // If any fragment already sits under mCurrentTag, fmt is not added. Switching between
        // several fragments therefore needs a distinct mCurrentTag for each one before the call.
        if (mFragmentManager.findFragmentByTag(mCurrentTag) == null && !fmt.isAdded()) {
            try {
                // An IllegalStateException from add is swallowed, so the hide, show and commit
                // below still run.
                mFragmentTransaction.add(R.id.contentFragment, fmt, mCurrentTag);
            } catch (IllegalStateException e) {
            }
        }
        if (mCurrentFragment != null) {
            mFragmentTransaction.hide(mCurrentFragment);
        }
        mFragmentTransaction.show(fmt);
        mFragmentTransaction.commitAllowingStateLoss();
        // Recorded after the commit, so the next call hides this fragment.
        mCurrentFragment = fmt;
    }

    /**
     * A public method taking a View, which is the signature an XML android:onClick handler needs.
     */
    public void FinishActivity(View v) {
        finish();
    }

    public void initImmersionBar() {
        // The welcome screen keeps its own status bar. Every other screen gets a coloured status
        // bar with dark icons and keyboard-aware layout adjustment.
        if(!(this instanceof ComWelcomeActivity)) {
            Log.i(TAG,StringDecoder.decode("", "")+this);
            ImmersionBar.with(this)
                    .statusBarColor(R.color.color_e)     //状态栏颜色，不写默认透明色
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .init();
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; edges count as outside because the comparisons are strict. Example: a field at left
     * 100 and top 200 that is 300 wide and 50 high spans x 100–400 and y 200–250, so a tap at
     * (150, 260) returns true and a tap at (150, 220) returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    /**
     * dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, so a gesture that starts inside the field keeps the
        // keyboard. The event always reaches super, so the touched view still receives it.
        if (isDealTouchEvent) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否处理dispatchTouchEvent中的事件
     */
    public void setDealTouchEvent(boolean isDealTouchEvent) {
        this.isDealTouchEvent = isDealTouchEvent;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(IBinder token) {
        if (token != null) {
            // The returned service is cast to InputMethodManager. The null check on token above
            // skips the call when the focused view has no window.
            InputMethodManager im = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Logs the type and one string from the bundle, so the bundle must be non-null. After one
     * second it refreshes the fragment of the given activity, but only if that activity is a
     * MechanismRouteActivity. new Handler() binds to the calling thread's Looper, so the caller
     * must be on a thread that has one.
     */
    public void getNoticWran(final BaseActivity activity, Bundle bundle, int type) {
        Logger.logInfo(TAG,type + StringDecoder.decode("", "")+bundle.getString(StringDecoder.decode("", "")));
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof MechanismRouteActivity) {
                    ((MechanismRouteActivity) activity).refreshFragment();

                }
            }
        }, 1000);

    }


    /**
     * 是否为主线程
     *
     * @return true为主线程，false为子线程
     */
    public boolean isMainThread() {
        // Compares loopers rather than threads. A background thread without a Looper gets null
        // here and returns false.
        return Looper.getMainLooper() == Looper.myLooper();


    }


    /**
     * Subscribes to two boolean bus events delivered on the main thread and tracks both in
     * mCompositeDisposable, so finish and onDestroy dispose them. Each handler catches and prints
     * its exceptions, so an error inside a handler never reaches RxJava, which would otherwise end
     * that subscription.
     */
    public void registerRxBus() {
        bindSubscription(RxBus.getInstance().observeEvent(StringDecoder.decode("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean visit) throws Exception {
                        try {
                            quoteServerNotice(visit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        bindSubscription(RxBus.getInstance().observeEvent(StringDecoder.decode("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean visit) throws Exception {
                        try {
                            tradeServerNotice(visit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * A quote request goes out only when the account is not a guest, the event reports a
     * connection, the screen is resumed and a product flag is set. For example, a reconnect while
     * this screen is stopped sends nothing from here.
     */
    public void quoteServerNotice(Boolean connect) {
        if(GTConfig.instance().getAccountType()!= GTConfig.ACC_TYPE_GUEST) {
            Logger.error(getClass().getSimpleName() + StringDecoder.decode("", "") + connect);
            if (connect && isResumed && ProductManager.getInstance().isFlagged(StringDecoder.decode("", ""))) {
                Logger.error(getClass().getSimpleName() + StringDecoder.decode("", "") + connect);
                onSendQuote();
            }
        }

    }



    public void tradeServerNotice(Boolean connect) {
        GTConfig.instance().getAccountType();


    }

    /**
     * Clears the four cached popup-message fields and stores zero for two message counters. It
     * then posts TRUE on one bus event and FALSE on another so subscribers can update.
     */
    public void resetMessageCount() {
        GTConfig.instance().popMsgId = "";
        GTConfig.instance().popTitle = "";
        GTConfig.instance().popContent = "";
        GTConfig.instance().popUrl = "";
        GTConfig.instance().saveMyMessage(StringDecoder.decode("", ""), 0);
        GTConfig.instance().saveMyMessage(StringDecoder.decode("", ""), 0);
        RxBus.getInstance().post(StringDecoder.decode("", ""), Boolean.TRUE);
        RxBus.getInstance().post(StringDecoder.decode("", ""), Boolean.FALSE);
    }




    /**
     * 订阅rxBus事件
     */
    public void bindSubscription(Disposable subscription) {
        // The container is created on first use. After finish clears it, it still accepts new
        // subscriptions, and they are tracked as before.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    /**
     * onCreate calls this once with null, and the callback is not used here. This is where the bus
     * registration and both init hooks run, in that order, so an override must call super or do
     * that work itself.
     */
    public void requestPermission(PermissionUtil.PermissionCallback callback) {
        registerRxBus();
        initLayoutView();
        initViewData();
    }


    public void onSendQuote() {
        // Submits the product ids merged with category 0 through SdkBridge. quoteServerNotice
        // calls it when the connection conditions hold.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));
    }



    @Override
    public void onClick(View view) {

    }

    /**
     * Runs as soon as finish is requested, so the activity leaves the stack and its bus
     * subscriptions stop before onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        Logger.logError(TAG,StringDecoder.decode("", "") + getClass().getSimpleName());
        AppActivities.getSingleton().popActivity(this);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }

    }

    /**
     * The popup is created and set up once per activity. Later notifications reuse it until
     * hiddenNotificationWindow dismisses and drops it.
     */
    public void showNotification(String title, String content, String url) {
        if (pointPopWindow == null) {
            pointPopWindow = new NotifyPopup();
            pointPopWindow.setupPopup(this, null);
        }
        pointPopWindow.showNotification(this,  title,  content,  url);

    }


    public void hiddenNotificationWindow() {
        if (pointPopWindow != null) {
            pointPopWindow.dismiss();
            pointPopWindow = null;
        }
    }

    /**
     * ClickGuard.isAllowed decides per content string whether anything is shown. A toast that is
     * not cancelled is reused with the new text; otherwise a new one is built on the application
     * context.
     */
    public void showToastPopWindow(final String content) {
        if (ClickGuard.isAllowed(content)) {
            if (this.toast != null && !toast.cancelled) {
                toast.setMessage(content);
            } else {
                this.toast = new PopupToast(MainApplication.getApp(), content);
            }
            this.toast.show();
        }


    }


    /**
     * Created by showLoading and dismissed and cleared by hideLoading, which onDestroy also calls.
     */
    public LoadingDialog mProgress;

    public void hideLoading() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * A new non-cancelable dialog is created only when none exists or the current one is not
     * showing. Repeated calls while one is visible keep that dialog.
     */
    public void showLoading() {
        if (mProgress == null || !mProgress.isShowing()) {
            mProgress = LoadingDialog.createWithTitle(this, "", "");
            mProgress.setCancelable(false);
        }
    }

    public void showLoading(String msg) {
        if (mProgress == null || !mProgress.isShowing()) {
            mProgress = LoadingDialog.createWithTitle(this, "",msg);
            mProgress.setCancelable(false);
        }
    }


    public CommonFixDialog mCommonFixDialog = null;

    /**
     * Clears mHasTryOrder first, so backToTrade does nothing until another trial order sets it.
     * The dialog is built once on the top stack activity, which must be a BaseActivity or the cast
     * throws. Once the dialog shows, its task is marked done, and backToTrade never calls this
     * again.
     */
    private void showNoteDialog1() {
        //只显示一次后续没操作跳过了就不再显示
       GTConfig.instance().mHasTryOrder=false;
        if (mCommonFixDialog == null) {
            String msg = MainApplication.getAppString(R.string.dialog_coupon2_title1);
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.event_view_title3));
            builder.setMessage(msg);
            builder.setButtonText(MainApplication.getAppString(R.string.dialog_coupon2_btn4));
            BaseActivity activity= (BaseActivity) AppActivities.getSingleton().currentActivity();
            if(activity!=null) {
                mCommonFixDialog = builder.build(activity);
            }


        }
        if (mCommonFixDialog != null) {
            mCommonFixDialog.show();
            ActivityTaskUtils.markTaskDone(StringDecoder.decode("", ""));
        }
    }


    /**
     * Acts only after a trial order. A balance below 10 with a prior deposit starts a settings
     * fetch that may show the coupon popup. A balance of 10 or more shows the note dialog unless
     * its task is already done. Example: "9.5" parses to 9.5, which is below 10, so the coupon
     * path runs if mHasDeposit is set; "12" takes the note-dialog path.
     */
    public void backToTrade() {
        if (GTConfig.instance().mHasTryOrder) {
          //判断余额小于10
            String balance = ProductManager.getInstance().currentItem.getString(StringDecoder.decode("", ""));
            float b = StringUtils.parseFloatSafe(balance);
            if(b<10f) {
                if (GTConfig.instance().mHasDeposit) {
                    final AccountApi api = new AccountApi(this);
                    // The settings request starts inside onIndexChanged, so it runs only after
                    // AccountApi reports an index change through this listener.
                    api.enqueueListener(new ItemSelectListener() {

                        @Override
                        public void onItemSelected(int i, String s) {

                        }

                        @Override
                        public void onIndexChanged(int code) {
                            api.fetchSettings2(new ReportCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    String path = (String) result;
                                    // The coupon popup appears only when the result is valid JSON,
                                    // one field equals the expected value, and a named array fills
                                    // MediaQueue with at least one entry. Any parse exception is
                                    // swallowed, and no popup is shown.
                                    if (JsonUtils.isValid(path)) {
                                        try {
                                            MediaQueue array2 = new MediaQueue();
                                            JSONObject jsonObject2 = new JSONObject(path);
                                            if (jsonObject2.optString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {

                                                if(jsonObject2.optJSONArray(StringDecoder.decode("", ""))!=null) {

                                                    JsonUtils.fillFromJsonArray(array2, jsonObject2
                                                            .optJSONArray(StringDecoder.decode("", "")));
                                                    if (array2.size() > 0) {
                                                        showAd2CouponPop(array2);



                                                    }
                                                }

                                            }
                                        } catch (Exception ex) {

                                        }
                                    }

                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {

                                }
                            });




                        }
                    });
                }
            }else {
                    //已经显示过了不再显示
                if (!ActivityTaskUtils.isTaskDone(StringDecoder.decode("", ""))) {
                    showNoteDialog1();
                }

            }

        }
    }

    /**
     * Clears mHasTryOrder so this flow does not repeat. It then shows the coupon dialog on the top
     * activity, but only if that activity exists and is not finishing. The dialog is created and
     * given its cancel settings once, gets fresh data on every call, and is shown only if not
     * already visible.
     */
    private void showAd2CouponPop(MediaQueue array2) {
        GTConfig.instance().mHasTryOrder=false;
        BaseActivity activity= (BaseActivity) AppActivities.getSingleton().currentActivity();
        if( activity!=null&&!activity.isFinishing()) {

            if (popTradeWindow == null) {

                popTradeWindow = new CouponDialog(activity);

                popTradeWindow.setCancelable(false);
                popTradeWindow.setCanceledOnTouchOutside(true);
            }
            popTradeWindow.bindData(array2);
            if(!popTradeWindow.isShowing()){
                popTradeWindow.show();

            }


        }

    }

    /**
     * 获取下单成功提示
     */
    private boolean getOrderTips(ParamMap params, TipsDialog.Builder builder) {
        // Fills the builder's title, message and buttons from integer values read from params. It
        // returns true for created orders (types 2 and 4, or any unlisted type) and false for
        // closes (16, 32, 64 and 160). Example: type 32 gets the close-success title, the
        // stop-earnings hint and two buttons, returns false, and then receives a profit line.
        StringBuilder msg = new StringBuilder();
        boolean isCreate = false;
        String name = ProductManager.getInstance().getDisplayName(params);
        if (params.getInt(StringDecoder.decode("", ""))  == 2 || params.getInt(StringDecoder.decode("", ""))  == 4) {
            builder.setTitle(MainApplication.getAppString(R.string.order_type_create_suc));
            msg.append(name);
            if (params.getInt(StringDecoder.decode("", ""))  == 2) {
                msg.append(MainApplication.getAppString(R.string.order_hint_limit_trade));
            } else if (params.getInt(StringDecoder.decode("", ""))  == 4) {
                msg.append(MainApplication.getAppString(R.string.order_hint_stop_trade));
            }
            isCreate = true;
            builder.setButton1Text(MainApplication.getAppString(R.string.order_result_to_order));
        } else if (params.getInt(StringDecoder.decode("", ""))  == 16) {
            builder.setTitle(MainApplication.getAppString(R.string.order_type_close_suc));
            msg.append(name);
            msg.append(MainApplication.getAppString(R.string.order_hint_losses_closing));
            builder.setButton1Text(MainApplication.getAppString(R.string.order_result_profit));
            builder.setButton2Text(MainApplication.getAppString(R.string.order_result_to_close));
        } else if (params.getInt(StringDecoder.decode("", ""))  == 32) {


            builder.setTitle(MainApplication.getAppString(R.string.order_type_close_suc));
            msg.append(name);
            msg.append(MainApplication.getAppString(R.string.order_hint_stop_earnings_closing));
            builder.setButton1Text(MainApplication.getAppString(R.string.order_result_profit));
            builder.setButton2Text(MainApplication.getAppString(R.string.order_result_to_close));

        } else if (params.getInt(StringDecoder.decode("", ""))  == 64 || params.getInt(StringDecoder.decode("", ""))  == 160) {
            //平仓
            builder.setTitle(MainApplication.getAppString(R.string.order_type_close_suc2));
            msg.append(name);
            msg.append(MainApplication.getAppString(R.string.order_hint_position_closing));
            builder.setButton1Text(MainApplication.getAppString(R.string.order_result_profit));
            builder.setButton2Text(MainApplication.getAppString(R.string.order_result_to_close));
        } else {
            // An unlisted type gets no title or buttons but counts as created, so no profit line
            // is added.
            isCreate = true;
        }

        // The lot text and one further value are appended to every variant, after the
        // type-specific text.
        msg.append(MainApplication.getAppString(R.string.order_hint_lot, params.getString(StringDecoder.decode("", ""))));
        msg.append(StringDecoder.decode("", "") + params.getString(StringDecoder.decode("", "")));
        params.logAll();
        builder.setMessage(msg);
        // Only close results show profit. The two values are summed, formatted to two decimals and
        // passed to TextFormatUtils.prependIfOne with the sum's sign. Example: 12.5 and -2.25 give
        // 10.25 with sign 1.
        if (!isCreate) {
            String sl = params.getString(StringDecoder.decode("", ""));
            String sr = params.getString(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(sl) || !TextUtils.isEmpty(sr)) {
                double profit = NumberUtils.addDouble(Double.valueOf(sl), Double.valueOf(sr));
                int min = NumberUtils.signum(profit);

                builder.setProfitText(TextFormatUtils.prependIfOne(NumberUtils.formatDigits(profit, 2),min));
            }
        }

        return isCreate;
    }


    /**
     * Created by playSound, read by PlaySoundTask when a load completes, and released in
     * onDestroy.
     */
    public SoundPool mSoundPool;

    /**
     * Sound and vibration each depend on their own stored flag, both defaulting to true. The pool
     * is built once and allows two simultaneous streams.
     */
    private void playSound(Context context) {
        if (GTConfig.instance().getBooleanValue(StringDecoder.decode("", ""), true)) {
            if (mSoundPool == null) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(2);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                mSoundPool = builder.build();
            }

            AudioManager am = (AudioManager) context.getSystemService(StringDecoder.decode("", ""));
            float audioMaxVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The volume is the current music volume as a fraction of its maximum. For example,
            // level 6 of 15 plays at 0.4 on both channels.
            float volume = audioMaxVolume / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            int soundId = mSoundPool.load(context, R.raw.dingdong1, 1);
            // The sound is reloaded on every call, and the listener is replaced each time.
            // Whichever sample finishes loading, the current listener plays its own soundId.
            mSoundPool.setOnLoadCompleteListener(new SoundLoadListener(this, soundId, volume));
        }

        if (GTConfig.instance().getBooleanValue(StringDecoder.decode("", ""), true)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode("", ""));
            if (vibrator.hasVibrator()) {
                // The pattern waits 100 ms, vibrates 400, waits 100 and vibrates 400. A repeat
                // index of -1 plays it once.
                long[] pattern = new long[]{100, 400, 100, 400};
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    public BottomResultFailDialog mBottomCommonResultFailDialog;

    /**
     * show order error dialog
     */
    public void showOrderFailDialog() {
        if (mBottomCommonResultFailDialog != null && mBottomCommonResultFailDialog.isShowing()) {
            return;
        }
        if (!hasOrderDialog) {
            return;
        }
        final ParamMap params = new ParamMap();
        // regType grades the account: 0 for guest, 1 without authentication, 2 without a deposit,
        // 3 otherwise. The click handler captures it when the dialog is built.
        int regType2 = 0;
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            regType2 = 0;
        } else if (!GTConfig.instance().isHasAuth) {
            regType2 = 1;
        } else if (!GTConfig.instance().mHasDeposit) {
            regType2 = 2;
        } else {
            regType2 = 3;
        }
        final int regType = regType2;
        params.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        params.putInt(StringDecoder.decode("", ""), regType);
        params.putInt(StringDecoder.decode("", ""), 39);

        if (mBottomCommonResultFailDialog == null) {
            mBottomCommonResultFailDialog = new BottomResultFailDialog(this, params, new DialogClickListener() {
                @Override
                public void onClick(int viewId) {
                    switch (viewId) {
                        case R.id.icon_view_close:
                        case R.id.tv_dialog_btn1:
                            //关闭
                            break;
                        case R.id.tv_dialog_btn2:
                            if (params.getInt(StringDecoder.decode("", "")) ==  39) {
                                // For this dialog type, accounts still needing authentication or a
                                // deposit open ActivityManager.showActivityIndex. Guests and
                                // complete accounts switch a tab on the cached main
                                // DocumentMeterActivity and leave with result 120. In both cases,
                                // a DocumentMeterActivity itself stays open.
                                if (regType == 1 || regType == 2) {
                                    ActivityManager.showActivityIndex(mContext);
                                    if (!(BaseActivity.this instanceof DocumentMeterActivity)) {
                                        finish();
                                    }
                                } else {

                                    // The cache key is the class simple name joined with
                                    // HeMexican.mainNum. The lookup can return null, which the
                                    // check below handles.
                                    DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                                    if (activity != null) {
                                        activity.switchTab(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                    }
                                    if (!(BaseActivity.this instanceof DocumentMeterActivity)) {
                                        setResult(120);
                                        finish();
                                    }
                                }
                            }
                            break;
                    }

                }
            });
        }

        mBottomCommonResultFailDialog.show();
        // The listener is set after show and nulls the field on dismiss. The next call therefore
        // builds a new dialog with a freshly computed regType.
        mBottomCommonResultFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mBottomCommonResultFailDialog != null) {
                    mBottomCommonResultFailDialog = null;
                }
            }
        });

    }

    /**
     * Shows the dialog built by getOrderTips and then plays the sound and vibration with the given
     * activity as context. Button 1 switches the main screen's tab, with the tab chosen by
     * isOrderCreated. Button 2 switches a tab only for close results. Both buttons then pop every
     * activity except DocumentMeterActivity.
     */
    public void showOrderTips(final BaseActivity activity, final ParamMap params) {
        if (dialogNew != null && dialogNew.isShowing()) {
            return;
        }
        if (!hasOrderDialog) {
            return;
        }
        final TipsDialog.Builder builder = new TipsDialog.Builder();

        builder.setIconRes(R.mipmap.theme_dialog_success);
        builder.setGravity(Gravity.CENTER);

        final boolean isOrderCreated = getOrderTips(params, builder);
        // A new dialog is built on each call. The early return above is what prevents two from
        // showing at once.
        dialogNew = builder.build(this);
        dialogNew.setDismissListener(new DialogListener() {
            @Override
            public void onAction(ActionDialog action) {
                if (dialogNew != null) {
                    dialogNew = null;
                }
            }
        });
        dialogNew.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int btnOK) {
                if (btnOK == R.id.tv_dialog_btn1) {
                    dialogNew.dismiss();
                    DocumentMeterActivity activity2 = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (isOrderCreated) {
                        if (activity2 != null) {
                            activity2.switchTab(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        }
                    } else {
                        if (activity2 != null) {
                            activity2.switchTab(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        }
                    }
                    AppActivities.getSingleton().popAllActivityExceptOne(DocumentMeterActivity.class.getSimpleName());
                } else if (btnOK == R.id.tv_dialog_btn2) {
                    dialogNew.dismiss();
                    DocumentMeterActivity activity2 = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (!isOrderCreated) {
                        if (activity2 != null) {
                            activity2.switchTab(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        }
                    }
                    AppActivities.getSingleton().popAllActivityExceptOne(DocumentMeterActivity.class.getSimpleName());
                }
            }
        });

        dialogNew.show();
        playSound(activity);

    }

}
