/*
 * Builds a two-button confirmation dialog on top of app.dialog.ActionDialog, plus ready-made
 * dialogs for clearing the cache, exiting, logging out, network trouble and login. The static
 * factories funnel into create or createWithEllipsis. These store the title and content, set a
 * button only for a non-empty label, pad the dialog to a 280 dp width and record it in the shared
 * static instance. onContentInflated copies the stored fields into the inflated view, so title,
 * content, gravity, singleLine and showCloseIcon take effect only if set before it runs. Clicks
 * reach the DialogClickListener as view ids, which callers compare with R.id.action_btn_pos.
 */
package dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.MainApplication;
import bus.RxBus;
import cache.ActivityCache;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import screen.ScreenUtil;
import app.session.BaseApiClient;
import app.settings3.SettingsController;
import app.ui.DialogClickListener;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.on.style.keep.EdgeFlame;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import sdk.bridge.SdkBridge;

import java.util.Timer;
import java.util.TimerTask;

public class ActionDialog extends app.dialog.ActionDialog {

    /**
     * Left empty unless a non-empty title is passed in; an empty title hides the title view and
     * divider in onContentInflated.
     */
    public String title = "";
    public String content = "";
    /**
     * Applied to the content text view when the view is inflated.
     */
    public int gravity = Gravity.CENTER;
    /**
     * When true, content is capped at 4 lines and title at 1 line, both ellipsized at the end;
     * only createWithEllipsis sets it.
     */
    public boolean singleLine = false;

    /**
     * 是否显示右边的关闭Icon按钮
     */
    public boolean showCloseIcon = false;

    /**
     * {@link #showCheckView }
     */
    public TextView checkView;

    public ActionDialog(Context context) {
        super(context);
    }

    /**
     * Returns the dialog without showing it. On the positive button it releases SdkBridge, shows a
     * toast if the activity is non-null, and sets two configuration flags to false.
     */
    public static ActionDialog showCacheClearDialog(final BaseActivity activity) {
        ActionDialog dialog = showSimple(activity,
                MainApplication.getAppString(R.string.system_cache_dialog_content),
                new DialogClickListener() {
                    @Override
                    public void onClick(int id) {
                        if (id == R.id.action_btn_pos) {
                            SdkBridge.getInstance().release();
                            if (null != activity) {
                                activity.showToastPopWindow(MainApplication.getAppString(R.string.system_cache_success_msg));
                            }
                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                        }
                    }
                });
        instance = dialog;
        return dialog;
    }

    /**
     * Returns the dialog unshown. The positive button stops the engine, then shuts down after a
     * delay.
     */
    public static ActionDialog showExitDialog(final Activity activity) {
        ActionDialog dialog = showSimple(activity,
                MainApplication.getAppString(R.string.exit_dialog_content),
                new DialogClickListener() {
                    @Override
                    public void onClick(int id) {
                        if (id == R.id.action_btn_pos) {
                            SdkBridge.getInstance().stopEngine();
                            // Timer runs its task on a background thread after 200 ms, hence the
                            // hop back through runOnUiThread before touching activities.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HeMexican.instance().unsubscribe();
                                            MainApplication.getApp().shotDownBackground(activity);
                                            // While EdgeFlame reports a download in progress,
                                            // activities are finished but the process is kept.
                                            // Otherwise the EdgeFlame service is stopped if
                                            // running, activities are popped and the process is
                                            // killed.
                                            if (EdgeFlame.downloadInProgress) {
                                                AppActivities.getSingleton().finishAllActivities();
                                                AppActivities.getSingleton().popAllActivityExceptOne(null);
                                            } else {
                                                if (EdgeFlame.serviceRunning) {
                                                    MainApplication.getApp().stopService(new Intent(MainApplication.getApp(), EdgeFlame.class));
                                                }
                                                AppActivities.getSingleton().popAllActivityExceptOne(null);
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        }
                                    });
                                }
                            }, 200);
                        }
                    }
                });
        instance = dialog;
        return dialog;
    }

    /**
     * Logs out, then either finishes the current activity and returns to the main fragment, or
     * posts a true bus event when caching is disabled.
     */
    public static ActionDialog showQuitDialog(final Activity activity) {
        ActionDialog dialog = showSimple(activity,
                MainApplication.getAppString(R.string.exit_dialog_title_quit),
                new DialogClickListener() {
                    @Override
                    public void onClick(int id) {
                        if (id == R.id.action_btn_pos) {
                            BaseApiClient.logout(activity, false);
                            // Looked up from ActivityCache by class simple name plus
                            // HeMexican.mainNum before finishing; it may be null, which the posted
                            // runnable checks.
                            final DocumentMeterActivity documentActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            if (AppConfig.getInstance().isCacheEnabled()) {
                                activity.finish();
                                // Posting to the main looper runs showMainFragment after finish()
                                // has been requested.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (documentActivity != null) {
                                            documentActivity.showMainFragment();
                                        }
                                    }
                                });
                            } else {
                                RxBus.getInstance().post(PairDecoder.decodePair("", ""), true);
                            }
                        }
                    }
                });
        instance = dialog;
        return dialog;
    }

    /**
     * Shown immediately. The positive button opens the network screen, and every other id,
     * including the close icon's, runs the storage check.
     */
    public static void showNetworkDialog(final BaseActivity activity, String key) {
       ActionDialog dialog = ActionDialog.create(activity, "", key, MainApplication.getAppString(R.string.app_network_btn4), MainApplication.getAppString(R.string.dialog_to_btn_contact_2), new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.action_btn_pos) {
                    ActivityManager.showNetworkActivity(activity);
                } else {
                    new SettingsController().proceedWithStorageCheck(activity);
                }
            }
        });
        dialog.show();
    }

    /**
     * A resource id of 0 becomes an empty string, which create treats as absent, so that text or
     * button label is not set.
     */
    public static ActionDialog showWithResources(final Activity activity, int contentId, int positiveId, int negativeId, DialogClickListener clickListener) {

        String content = contentId != 0 ? MainApplication.getAppString(contentId) : "";
        String positive = positiveId != 0 ? MainApplication.getAppString(positiveId) : "";
        String negetive = negativeId != 0 ? MainApplication.getAppString(negativeId) : "";

        return create(activity, "", content, positive, negetive, clickListener);
    }

    /**
     * Null or empty arguments leave the defaults untouched. The side padding centres a 280 dp
     * dialog, e.g. a 1080 px screen at density 3.0 gives a width of 840 px and padding (1080 -
     * 840) / 2 = 120 px per side.
     */
    public static ActionDialog create(Activity activity, String title, String content, String positive, String negative, DialogClickListener clickListener) {

        ActionDialog dialog = new ActionDialog(activity);
        dialog.layoutResId = R.layout.dialog_action_content;
        if (clickListener != null) {
            dialog.setClickListener(clickListener);
        }
        if (title != null && !title.equals("")) {
            dialog.title = title;
        }
        if (content != null && !"".equals(content)) {
            dialog.content = content;
        }
        if (positive != null && !"".equals(positive)) {
            dialog.setPositive(positive, true);
        }
        if (negative != null && !"".equals(negative)) {
            dialog.setNegative(negative, true);
        }
        int screenWidth = ScreenUtil.getInstance().getScreenWidth(activity);
        int dialogWith = (int) (280.0f * ScreenUtil.getInstance().getDensity(activity));
        int padLr = (screenWidth - dialogWith) / 2;
        dialog.setPadding2(padLr, 0, padLr, 0);
        instance = dialog;
        return dialog;
    }

    /**
     * Same steps as create, with singleLine stored first so onContentInflated can ellipsize title
     * and content.
     */
    public static ActionDialog createWithEllipsis(Activity activity, boolean singleLine, String title, String content, String positive, String negative, DialogClickListener clickListener) {

        ActionDialog dialog = new ActionDialog(activity);
        dialog.layoutResId = R.layout.dialog_action_content;
        dialog.singleLine = singleLine;
        if (clickListener != null) {
            dialog.setClickListener(clickListener);
        }
        if (title != null && !title.equals("")) {
            dialog.title = title;
        }
        if (content != null && !"".equals(content)) {
            dialog.content = content;
        }
        if (positive != null && !"".equals(positive)) {
            dialog.setPositive(positive, true);
        }
        if (negative != null && !"".equals(negative)) {
            dialog.setNegative(negative, true);
        }
        int screenWidth = ScreenUtil.getInstance().getScreenWidth(activity);
        int dialogWith = (int) (280.0f * ScreenUtil.getInstance().getDensity(activity));
        int padLr = (screenWidth - dialogWith) / 2;
        dialog.setPadding2(padLr, 0, padLr, 0);
        instance = dialog;
        return dialog;
    }

    /**
     * Stored in instance and shown immediately; only the positive button acts, running the storage
     * check.
     */
    public static void showLoginDialog(final Activity activity, String key) {
        instance = create(activity, "", key, MainApplication.getAppString(R.string.dialog_to_btn_contact_2), MainApplication.getAppString(R.string.brand_login), new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.action_btn_pos) {
                    new SettingsController().proceedWithStorageCheck(activity);
                }
            }
        });
        instance.show();
    }

    /**
     * Content, title and close icon are null-checked for their text and visibility. divider_view,
     * both buttons and the close icon's click listener are used directly, so the layout must
     * provide them.
     */
    @Override
    public void onContentInflated(View view) {
        TextView tv_content = view.findViewById(R.id.dialog_content_text);
        TextView tv_title = view.findViewById(R.id.dialog_title);
        ImageView icon_view_close = view.findViewById(R.id.icon_view_close);

        View divider_view = view.findViewById(R.id.divider_view);

        checkView = view.findViewById(R.id.tv_action_check);

        if (tv_content != null) {
            tv_content.setText(content);
            tv_content.setGravity(gravity);
            if (singleLine) {
                tv_content.setMaxLines(4);
                tv_content.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        //如果title为空, 隐藏
        if (tv_title != null) {
            if (title != null && title.length() > 0) {
                tv_title.setText(title);
                if (singleLine) {
                    tv_title.setLines(1);
                    tv_title.setEllipsize(TextUtils.TruncateAt.END);
                }
                tv_title.setVisibility(View.VISIBLE);
                if (content != null && content.length() > 0) {
                    divider_view.setVisibility(View.VISIBLE);
                } else {
                    divider_view.setVisibility(View.GONE);
                }
            } else {
                tv_title.setVisibility(View.GONE);
                divider_view.setVisibility(View.GONE);
            }
        }

        if (icon_view_close != null) {
            icon_view_close.setVisibility(showCloseIcon? View.VISIBLE:View.GONE);
        }

        // Both buttons route to this dialog's own click handling from the base class.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // 右上角关闭
        icon_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(R.id.icon_view_close);
                dismiss();
            }
        });
    }

    @Override
    public void initContent() {
        // Defaults used when the dialog is built through the constructor: the action layout with
        // both buttons shown.
        this.layoutResId = R.layout.dialog_action_content;
        this.showPositive = true;
        this.showNegative = true;
    }


    /**
     * checkView is assigned in onContentInflated, so this works only after the view has been
     * inflated.
     */
    public TextView showCheckView() {
        checkView.setVisibility(View.VISIBLE);
        return checkView;
    }

    /**
     * Passes empty button labels, so create leaves both buttons' labels as they were.
     */
    public static ActionDialog showSimple(Activity activity, String key, DialogClickListener clickListener) {
        return create(activity, "", key, "", "", clickListener);
    }

    public static ActionDialog showWithTitle(Activity activity, String title, String content, DialogClickListener clickListener) {
        return create(activity, title, content, "", "", clickListener);
    }

    /** 是否显示右边的关闭Icon按钮
     * @param showOrHide true: 显示     false:不显示
     */
    public void setShowClose(boolean showOrHide){
        // Read in onContentInflated, so it must be called before the dialog's view is inflated.
        showCloseIcon = showOrHide;
    }
}
