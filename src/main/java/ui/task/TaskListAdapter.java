/*
 * Drives a RecyclerView list of tasks: binds each ParamMap from a MediaQueue into a row, turns a
 * row's action button into navigation or a server submit, and, when asked, redraws every row once
 * a second. A java.util.Timer fires on its own thread and only posts message 14 to a Handler, so
 * the redraw itself runs on the Handler's Looper thread. Each redraw passes the row's ParamMap as
 * a payload to bindItemPayloads, which in display mode 1 updates only the time text.
 * startRefreshTimer begins the ticks, cancelRefreshTask pauses them, and releaseResources ends
 * them for good, after which the timer, task and handler are all null.
 */
package ui.task;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.AccountApi;

import app.ui.DialogClickListener;

import adapter.BaseRecyclerAdapter;

import app.MainApplication;

import cache.ActivityCache;

import click.ClickGuard;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;
import app.config.ReportCallback;

import app.crypto.PairDecoder;

import dialog.InfoDialog;

import bus.RxBus;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.params.ParamMap;

import app.queue.MediaQueue;

import app.activity.ActivityTaskUtils;

import very.gear.examine.extremely.AsPhoneActivity;

/**
 * Two layouts share one adapter: display mode 1 shows time text, hides the icon and progress bar,
 * and sends clicks to handleLimitedTaskAction; any other mode shows progress and sends clicks to
 * handleTaskAction.
 */
public class TaskListAdapter extends BaseRecyclerAdapter {

    /**
     * Held as a Context but cast to Activity or BaseActivity by nearly every action method, so it
     * must be a BaseActivity for those paths to work.
     */
    public Context context;
    /**
     * Set once by the constructor; read while binding, on clicks and on payload updates to choose
     * the layout and the click handler.
     */
    public int displayMode = 1;

    /**
     * Backing data for all row lookups; updateTasks empties it and refills it in place, so the
     * field itself is never replaced.
     */
    public MediaQueue taskList = new MediaQueue();
    /**
     * Shared by every refresh task; startRefreshTimer schedules on it only while it is non-null.
     */
    public Timer refreshTimer = new Timer();
    /**
     * Built without an explicit Looper, so the Handler takes the Looper of the thread that builds
     * the adapter, and notifyAllItemsChanged runs there rather than on the Timer thread.
     */
    public Handler refreshHandler = new Handler(new WeakReference<>(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Only what == 14 is handled; every message is still reported as handled by returning
            // true.
            switch (msg.what) {
                case 14:
                    notifyAllItemsChanged();
                    break;
            }
            return true;
        }
    }).get());
    /**
     * The current repeating task; a cancelled TimerTask cannot be scheduled again, so
     * startRefreshTimer always makes a new one.
     */
    public TimerTask refreshTask;
    /**
     * Told the display mode after every valid action click, once the mode-specific handler has
     * returned.
     */
    public DialogClickListener clickListener;

    /**
     * The Activity is passed both to the base adapter and to the context field, so later casts to
     * Activity depend on this argument's type.
     */
    public TaskListAdapter(Activity context, RecyclerView recyclerView, int mode) {
        super(context, recyclerView);
        this.context = context;
        displayMode = mode;
    }

    public void setClickListener(DialogClickListener listener) {
        clickListener = listener;
    }

    /**
     * Calling this again cancels the earlier task before making a new one, so at most one task
     * from this method keeps ticking on the shared timer. Once releaseResources has nulled the
     * timer, a task is still made but not scheduled.
     */
    @Override
    public void startRefreshTimer() {
        // Stops the old task's ticks; without this, each call would add another one-second redraw.
        if (refreshTask != null) {
            refreshTask.cancel();
        }

        // Runs on the Timer thread, so it only sends message 14 and leaves view work to the
        // Handler.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                refreshHandler.sendEmptyMessage(14);
            }
        };

        // First tick after one second, then one every second: 1000 ms delay and 1000 ms period.
        if (refreshTimer != null) {
            long delay = 1000; // 1 second
            refreshTimer.schedule(refreshTask, delay, delay);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_activity_task;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new TaskViewHolder(view);
    }

    /**
     * Rows whose position has no item are left unbound; otherwise the row gets the tags that the
     * click path relies on, then bindTaskView fills it.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ParamMap taskItem = getTaskItem(position);
        TaskViewHolder taskHolder = (TaskViewHolder) holder;
        
        if (taskItem != null) {
            // onActionClick reads this tag back to find its item, so a recycled view always
            // carries the position of its latest bind.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.task_time, taskHolder);
            bindTaskView(holder, position);
        }
    }

    /**
     * Ids equal positions, so an item that moves in the list gets a new id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null queue counts as an empty list, as in getTaskItem.
        return taskList != null ? taskList.size() : 0;
    }

    /**
     * Finds every child view once in the constructor, disables the SeekBar so it only shows
     * progress, and routes action-button taps to onActionClick.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView title, subtitle, point, status, actionButton, timeText;
        public SeekBar progressBar;
        public View divider;

        public TaskViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.task_icon);
            title = (TextView) itemView.findViewById(R.id.task_title);
            subtitle = (TextView) itemView.findViewById(R.id.task_title2);
            point = (TextView) itemView.findViewById(R.id.task_point);
            status = (TextView) itemView.findViewById(R.id.task_statu);
            actionButton = (TextView) itemView.findViewById(R.id.task_statu_btn);
            progressBar = (SeekBar) itemView.findViewById(R.id.task_view_seek);
            divider = itemView.findViewById(R.id.divide);
            timeText = (TextView) itemView.findViewById(R.id.task_time);
            
            // Set progress bar to non-interactive
            progressBar.setEnabled(false);
            
            // Set click listener
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClick(v);
                }
            });
        }

        /**
         * Quick repeat taps are dropped by ClickGuard; a position with no item does nothing and
         * does not notify the listener.
         */
        public void onActionClick(View view) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            
            // The position comes from the tag set in bindItem, not from the holder's adapter
            // position.
            int position = (Integer) itemView.getTag();
            ParamMap taskItem = getTaskItem(position);
            
            if (taskItem != null) {
                // Mode 1 has a smaller tag table and no register path for guests; the two handlers
                // differ in exactly those ways.
                if (displayMode == 1) {
                    handleLimitedTaskAction(position, taskItem);
                } else {
                    handleTaskAction(position, taskItem);
                }
                if (clickListener != null) {
                    clickListener.onClick(displayMode);
                }
            }
        }

        /**
         * Guests go to register (tag 2) or to login with request code 202. Status 1 routes by tag,
         * then sets result 311 and finishes the host Activity. Status 2 submits the task with its
         * tag as the id. Any other status does nothing.
         */
        public final void handleTaskAction(int position, ParamMap taskItem) {
            int taskStatus;
            // A one-element array; only the deposit-dialog tags clear it, so the host Activity
            // stays open behind that dialog.
            final boolean[] shouldFinishActivity = {true};
            final int taskTag = taskItem.getInt(PairDecoder.decodePair("", ""));
            
            // Login is checked before status, so a guest never reaches navigation or submit.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) { // User not logged in
                if (taskTag == 2) {
                    ActivityManager.showRegister((BaseActivity) context, "");
                } else {
                    ActivityManager.toLoginResult((BaseActivity) context, 202, 2);
                }
                return;
            }
            
            // Status 1 leads to navigation and status 2 to submitting; bindTaskView gives these
            // two values their own button labels.
            taskStatus = taskItem.getInt(PairDecoder.decodePair("", ""));
            if (taskStatus == 1) {
                switch (taskTag) {
                    case 4:
                    case 8:
                        openWebPage(taskTag);
                        break;
                    case 51:
                        String activityId = PairDecoder.decodePair("", "");
                        forwardTaskTag(activityId);
                        break;
                    case 6:
                    case 14:
                    case 59:
                    case 60:
                        // Tags 6, 14, 59 and 60 keep the host open; every other tag in this
                        // switch, and any tag it does not list, still leads to finish().
                        shouldFinishActivity[0] = false;
                        showDepositDialog();
                        break;
                    case 3:
                    case 7:
                        openKycPage();
                        break;
                    case 5:
                    case 50:
                        forwardCompletion();
                        break;
                    case 9:
                    case 20:
                        forwardTaskCode(2);
                        break;
                    case 10:
                    case 19:
                        forwardTaskCode(4);
                        break;
                    case 12:
                    case 21:
                        forwardTaskCode(5);
                        break;
                    case 13:
                    case 15:
                    case 22:
                        forwardTaskCode(6);
                        break;
                    case 11:
                    case 23:
                        forwardTaskCode(7);
                        break;
                    case 16:
                        openWarnPage();
                        break;
                    case 24:
                    case 25:
                    case 52:
                    case 58:
                    case 61:
                    case 62:
                        forwardTaskCode(16);
                        break;
                    case 17:
                        openQuoteAdd();
                        break;
                    case 18:
                    case 54:
                        openActiveFriends();
                        break;
                    case 53:
                        forwardTaskSkip();
                        break;
                    case 26:
                        openEmailSettings();
                        break;
                    case 27:
                        copyAndOpenLink();
                        break;
                    case 55:
                        openPhoneActivity(PairDecoder.decodePair("", ""));
                        break;
                    case 56:
                    case 57:
                        forwardTaskResult(taskTag);
                        break;
                    case 72:
                        openPhoneActivityFromMain();
                        break;
                }
                
                // Runs after the switch for every status-1 tap, so a tag with no case still closes
                // the host with result code 311.
                if (shouldFinishActivity[0]) {
                    ((Activity) context).setResult(311);
                    ((Activity) context).finish();
                }
            } else if (taskStatus == 2) {
                // Status 2 reaches submitTask with the task's tag as the id; the null check is
                // made on the cast context.
                final BaseActivity baseActivity = (BaseActivity) context;
                if (baseActivity != null) {
                    submitTask(position, taskItem, taskTag);
                }
            }
        }

        /**
         * Limited counterpart of handleTaskAction: guests always go to login, tag 9 opens the
         * deposit dialog without finishing, and tag 10 switches the main tab with code 16. For
         * status 2, the id comes from a separate item field instead of the tag.
         */
        public final void handleLimitedTaskAction(int position, ParamMap taskItem) {
            int taskStatus;
            final boolean[] shouldFinishActivity = {true};
            final int taskTag = taskItem.getInt(PairDecoder.decodePair("", ""));
            
            // No register branch here: every guest goes to login with request code 202.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) { // User not logged in
                ActivityManager.toLoginResult((BaseActivity) context, 202, 2);
                return;
            }
            
            // As in handleTaskAction, status 1 navigates and then finishes, unless tag 9 cleared
            // the flag.
            taskStatus = taskItem.getInt(PairDecoder.decodePair("", ""));
            if (taskStatus == 1) {
                switch (taskTag) {
                    case 9:
                        shouldFinishActivity[0] = false;
                        showDepositDialog();
                        break;
                    case 10:
                        forwardTaskCode(16);
                        break;
                }
                
                if (shouldFinishActivity[0]) {
                    ((Activity) context).setResult(311);
                    ((Activity) context).finish();
                }
            } else if (taskStatus == 2) {
                // In this mode the id sent to the server is read from its own field;
                // handleTaskAction sends the tag instead.
                final int taskId = taskItem.getInt(PairDecoder.decodePair("", ""));
                final BaseActivity baseActivity = (BaseActivity) context;
                if (baseActivity != null) {
                    submitTask(position, taskItem, taskId);
                }
            }
        }

        /**
         * Shows the loading view, then queryRecord reports back on one of two callbacks, and each
         * callback hides the loading view first. The position and item are copied into finals so
         * the callback can update that row once the reply arrives.
         */
        public final void submitTask(int position, ParamMap taskItem, int taskId) {
            final int itemPosition = position;
            final ParamMap item = taskItem;
            AccountApi accountApi = new AccountApi(context);
            // Shown before the request, so both onSuccess and onFailure must hide it.
            showLoadingDialog();
            accountApi.queryRecord(taskId, new ReportCallback() {
                @Override
                public void onSuccess(Object data) {
                    String jsonString = (String) data;
                    hideLoadingDialog();
                    // Replies that fail JSON validation, lack the checked field or throw
                    // JSONException leave the item and row unchanged, with no message shown.
                    if (JsonUtils.isJsonValid(jsonString)) {
                        try {
                            JSONObject jsonData = new JSONObject(jsonString);
                            // Only a non-null value under this key marks success; a missing or
                            // JSON-null field is ignored.
                            if (!jsonData.isNull(PairDecoder.decodePair("", ""))) {
                                // Writing 3 into the item's own status turns its button into the
                                // status-3 look on the rebind that notifyItemChanged triggers.
                                item.putInt(PairDecoder.decodePair("", ""), 3);
                                notifyItemChanged(itemPosition);
                                // Other listeners get the raw reply string through RxBus, under a
                                // decoded event key.
                                RxBus.getInstance().post(PairDecoder.decodePair("", ""), jsonString);
                                showInfoDialog(
                                        item.getString(PairDecoder.decodePair("", "")), 
                                        item.getString(PairDecoder.decodePair("", "")));
                            }
                        } catch (JSONException e) {
                        }
                    }
                }

                // No retry; the user sees a fixed error string taken from app resources.
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideLoadingDialog();
                    ((BaseActivity) context).showToastPopWindow(
                            MainApplication.getAppString(R.string.activity_index_task_tips1_error)
                    );
                }
            });
        }

        /**
         * Casts context to BaseActivity, so a context of any other type fails here.
         */
        public final void hideLoadingDialog() {
            if (context != null) {
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.hideLoading();
            }
        }

        /**
         * Launches AsPhoneActivity from the cached main activity, passing a decoded extra with
         * value 2, then calls requestTaskOnce with task code 55. The url argument is not read.
         */
        public final void openPhoneActivity(String url) {
            DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.getActivity(
                    DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            Intent intent = new Intent(mainActivity, AsPhoneActivity.class);
            intent.putExtra(PairDecoder.decodePair("", ""), 2);
            mainActivity.startActivity(intent);
            // Runs right after the launch, tagged with this method's task code 55.
            ActivityTaskUtils.requestTaskOnce((Activity) context,
                    PairDecoder.decodePair("", ""), 55);
        }

        /**
         * Every main-activity helper below fetches it from ActivityCache using the
         * DocumentMeterActivity simple name plus HeMexican.mainNum as the key, and does nothing
         * when it is absent.
         */
        public final void openPhoneActivityFromMain() {
            DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.getActivity(
                    DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (mainActivity != null) {
                mainActivity.switchTab(PairDecoder.decodePair("", ""),
                        PairDecoder.decodePair("", ""));
            }
        }

        /**
         * Tag 56 and tag 57 each switch to their own decoded tab.
         */
        public final void forwardTaskResult(int taskId) {
            DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.getActivity(
                    DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (mainActivity != null) {
                if (taskId == 56) {
                    mainActivity.switchTab(PairDecoder.decodePair("", ""),
                            PairDecoder.decodePair("", ""));
                } else {
                    mainActivity.switchTab(PairDecoder.decodePair("", ""),
                            PairDecoder.decodePair("", ""));
                }
            }
        }

        /**
         * Switches to a decoded tab with an empty second argument, then opens the main activity's
         * drawer.
         */
        public final void forwardCompletion() {
            DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.getActivity(
                    DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (mainActivity != null) {
                mainActivity.switchTab(PairDecoder.decodePair("", ""), "");
                mainActivity.openDrawer();
            }
        }

        public final void forwardTaskTag(String url) {
            DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.getActivity(
                    DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (mainActivity != null) {
                mainActivity.switchTab(PairDecoder.decodePair("", ""), "");
            }
        }

        /**
         * The code is passed to switchTab as a decimal string: code 16 becomes "16".
         */
        public final void forwardTaskCode(int code) {
            DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.getActivity(
                    DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (mainActivity != null) {
                mainActivity.switchTab(PairDecoder.decodePair("", ""), code + "");
            }
        }

        /**
         * Builds the ParamMap for the web page: tag 4 and tag 8 each put in their own decoded
         * value, then every call adds the url, a true flag and one more decoded value before
         * opening the web page.
         */
        public final void openWebPage(int taskTag) {
            ParamMap paramMap = new ParamMap();
            String url = PairDecoder.decodePair("", "");
            
            if (taskTag == 4) {
                paramMap.putString(PairDecoder.decodePair("", ""), 
                        PairDecoder.decodePair("", ""));
            } else {
                paramMap.putString(PairDecoder.decodePair("", ""), 
                        PairDecoder.decodePair("", ""));
            }
            
            // The url is decoded once, before the branch, so both tags share it.
            paramMap.putString(PairDecoder.decodePair("", ""), url);
            paramMap.putBoolean(PairDecoder.decodePair("", ""), true);
            paramMap.putString(PairDecoder.decodePair("", ""), 
                    PairDecoder.decodePair("", ""));
            
            ActivityManager.showWebPageActivity((Activity) context, paramMap);
        }

        public final void forwardTaskSkip() {
            DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.getActivity(
                    DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (mainActivity != null) {
                mainActivity.switchTab(PairDecoder.decodePair("", ""), "");
            }
        }

        /**
         * Copies the configured URL to the clipboard, shows a toast, opens a VIEW-style intent on
         * a template with that URL put in, and requests task 27 once.
         */
        public final void copyAndOpenLink() {
            String defaultUrl = AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", ""));
            // Every match of the decoded token in the decoded template is replaced with the
            // configured URL; a missing config key gives optString's empty string.
            String externalUrl = PairDecoder.decodePair("", "").replace(PairDecoder.decodePair("", ""), defaultUrl);
            
            // The clipboard is set before the try block, so it is set even when opening the link
            // fails.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                    PairDecoder.decodePair("", ""));
            ClipData clip = ClipData.newPlainText(null, defaultUrl);
            clipboard.setPrimaryClip(clip);
            
            // If any step here throws, including a missing app to handle the intent, the error
            // toast replaces the rest and requestTaskOnce is skipped.
            try {
                ((BaseActivity) context).showToastPopWindow(
                        MainApplication.getAppString(R.string.activity_index_task27_tips1));
                Intent intent = new Intent(PairDecoder.decodePair("", ""),
                        Uri.parse(externalUrl));
                context.startActivity(intent);
                ActivityTaskUtils.requestTaskOnce((Activity) context, 
                        PairDecoder.decodePair("", ""), 27);
            } catch (Exception e) {
                ((BaseActivity) context).showToastPopWindow(
                        MainApplication.getAppString(R.string.activity_index_task27_tips1_error));
            }
        }

        public final void openEmailSettings() {
            ActivityManager.gotoUserEmailActivity((BaseActivity) context, "", 10);
        }

        public final void openActiveFriends() {
            ActivityManager.goToActiveFriends((Activity) context, false);
        }

        public final void openWarnPage() {
            ActivityManager.gotoWarnActivity((Activity) context, false, 0, 0, null);
        }

        public final void openKycPage() {
            ActivityManager.toKycActivity((Activity) context);
        }

        public final void openQuoteAdd() {
            ActivityManager.showQuoteSelfAddActivity((Activity) context);
        }

        /**
         * Amount 0.0 and flag true are passed straight through; the action handlers do not finish
         * the host Activity after this call.
         */
        public final void showDepositDialog() {
            ActivityManager.showDeposit2(context, 0.0, true);
        }

        public final void showLoadingDialog() {
            if (context != null) {
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.showLoading();
            }
        }

        public final void showInfoDialog(String title, String message) {
            InfoDialog dialog = new InfoDialog(context, title, message);
            dialog.show();
        }
    }

    /**
     * Only the first payload is used, cast to ParamMap, and only display mode 1 reacts; in other
     * modes a payload bind changes nothing.
     */
    @Override
    public void bindItemPayloads(RecyclerView.ViewHolder holder, List payloads) {
        ParamMap taskItem = (ParamMap) payloads.get(0);
        if (taskItem != null && displayMode == 1) {
            bindTaskDescription(holder, taskItem);
        }
    }

    /**
     * Stops the ticks but keeps the timer, so startRefreshTimer can start a fresh task later.
     */
    public void cancelRefreshTask() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so the timer is also nulled. The timer is cancelled
     * only while a task exists. Because the handler ends null, a task still running would have
     * nothing to post to.
     */
    public void releaseResources() {
        if (refreshTimer != null && refreshTask != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Cancels and drops the task, which startRefreshTimer would otherwise cancel on its next
        // call.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        // Drops any queued message 14 so no redraw runs after release.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    /**
     * Returns null for a null queue or any out-of-range position, for example -1 or size();
     * callers treat null as no row.
     */
    public ParamMap getTaskItem(int position) {
        return (taskList != null && position >= 0 && position < taskList.size()) ?
                taskList.getItem(position) : null;
    }

    /**
     * One payload notify per non-null item, carrying that item, so the payload path rebinds only
     * the time text instead of the whole row.
     */
    public void notifyAllItemsChanged() {
        for (int i = 0; i < taskList.size(); i++) {
            ParamMap taskItem = taskList.getItem(i);
            if (taskItem != null) {
                notifyItemChanged(i, taskItem);
            }
        }
    }

    /**
     * Contents are replaced in place, so references to taskList stay valid; no notify call is made
     * here.
     */
    public void updateTasks(MediaQueue newTaskList) {
        taskList.reset();
        taskList.merge(newTaskList);
    }

    /**
     * Fills the row from the item: icon by a decoded int key, texts, the point string, the
     * divider, the status button, the progress percentage with a coloured span, and then the
     * mode-specific parts.
     */
    public final void bindTaskView(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskHolder = (TaskViewHolder) holder;
        ParamMap taskItem = getTaskItem(position);
        
        if (taskItem != null) {
            Bitmap taskIcon = ActivityTaskUtils.getTaskBitmap(
                    taskItem.getInt(PairDecoder.decodePair("", "")));
            taskHolder.icon.setImageBitmap(taskIcon);
            taskHolder.title.setText(taskItem.getString(PairDecoder.decodePair("", "")));
            taskHolder.subtitle.setText(taskItem.getString(PairDecoder.decodePair("", "")));
            taskHolder.point.setText(MainApplication.getAppString(R.string.activity_index_task_unit,
                    taskItem.getString(PairDecoder.decodePair("", ""))));
            
            // The divider is hidden only on the last row: with 5 items, position 4.
            if (position == getItemCount() - 1) {
                taskHolder.divider.setVisibility(View.GONE);
            } else {
                taskHolder.divider.setVisibility(View.VISIBLE);
            }
            
            // Statuses 1 to 5 each get a label; 3, 4 and 5 share one background. Any other value
            // leaves the button as the recycled view last had it.
            int taskStatus = taskItem.getInt(PairDecoder.decodePair("", ""));
            if (taskStatus == 1) {
                taskHolder.actionButton.setBackgroundResource(R.mipmap.activity_task_statu1);
                taskHolder.actionButton.setText(MainApplication.getAppString(R.string.activity_index_task_btn1));
            } else if (taskStatus == 2) {
                taskHolder.actionButton.setBackgroundResource(R.mipmap.activity_task_statu2);
                taskHolder.actionButton.setText(MainApplication.getAppString(R.string.activity_index_task_btn2));
            } else if (taskStatus == 3) {
                taskHolder.actionButton.setBackgroundResource(R.mipmap.activity_task_statu3);
                taskHolder.actionButton.setText(MainApplication.getAppString(R.string.activity_index_task_btn3));
            } else if (taskStatus == 4) {
                taskHolder.actionButton.setBackgroundResource(R.mipmap.activity_task_statu3);
                taskHolder.actionButton.setText(MainApplication.getAppString(R.string.activity_index_task_btn4));
            } else if (taskStatus == 5) {
                taskHolder.actionButton.setBackgroundResource(R.mipmap.activity_task_statu3);
                taskHolder.actionButton.setText(MainApplication.getAppString(R.string.activity_index_task_btn5));
            }
            
            // Both values are numeric strings; the first acts as the target and the second as the
            // amount done.
            String currentContent = taskItem.getString(PairDecoder.decodePair("", ""));
            String completedContent = taskItem.getString(PairDecoder.decodePair("", ""));
            String percentageString;
            
            // Empty strings, or a done value equal to a decoded sentinel, give progress 0 and a
            // decoded fallback text.
            if (!TextUtils.isEmpty(currentContent) && !TextUtils.isEmpty(completedContent) && 
                    !completedContent.equals(PairDecoder.decodePair("", ""))) {
                // Equal strings give exactly 100, with no division, so matching values always show
                // full progress.
                if (completedContent.equals(currentContent)) {
                    taskHolder.progressBar.setProgress(100);
                    percentageString = PairDecoder.decodePair("", "");
                } else {
                    // The done value is scaled by 100 and truncated first: "3" becomes 300.
                    int percentage = (int) (Double.parseDouble(completedContent) * 100);
                    // Then divided by the target and truncated again: 300 / 10.0 = 30, so the bar
                    // shows 30 and the text is 30 plus a decoded suffix.
                    percentage = (int) (percentage / Double.parseDouble(currentContent));
                    taskHolder.progressBar.setProgress(percentage);
                    percentageString = percentage + PairDecoder.decodePair("", "");
                }
            } else {
                taskHolder.progressBar.setProgress(0);
                percentageString = PairDecoder.decodePair("", "");
            }
            
            String statusText = MainApplication.getAppString(R.string.activity_index_task_statu, percentageString);
            SpannableString spannableString = new SpannableString(statusText);
            // Stays 0 if the percentage text is not found in the formatted string, so the span
            // then covers the start of the text.
            int startIndex = 0;
            
            // The colour span covers the first place the percentage text appears in the formatted
            // status string.
            if (statusText.contains("" + percentageString)) {
                startIndex = statusText.indexOf("" + percentageString);
            }
            
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", "")));
            // INCLUSIVE_EXCLUSIVE: text typed at the span's start takes the colour, and text added
            // at its end does not.
            spannableString.setSpan(colorSpan, startIndex, startIndex + percentageString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            taskHolder.status.setText(spannableString);
            
            // Mode 1 shows the time text instead of the bar and icon and fills it now; later ticks
            // refresh only the time through the payload path.
            if (displayMode == 1) {
                taskHolder.progressBar.setVisibility(View.GONE);
                taskHolder.timeText.setVisibility(View.VISIBLE);
                taskHolder.icon.setVisibility(View.GONE);
                bindTaskDescription(taskHolder, taskItem);
            } else {
                taskHolder.progressBar.setVisibility(View.VISIBLE);
                taskHolder.timeText.setVisibility(View.GONE);
                taskHolder.icon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used both on a full bind and on each one-second payload tick in mode 1, so it must only
     * touch the time text.
     */
    public final void bindTaskDescription(RecyclerView.ViewHolder holder, ParamMap taskItem) {
        TaskViewHolder taskHolder = (TaskViewHolder) holder;
        // The remaining-time string is formatted by ActivityTaskUtils, then has two decoded
        // substitutions applied in order before display.
        String formattedText = ActivityTaskUtils.formatRemainingTime(taskItem.getString(
                PairDecoder.decodePair("", "")));
        formattedText = formattedText.replace(PairDecoder.decodePair("", ""),
                PairDecoder.decodePair("", ""));
        formattedText = formattedText.replace(PairDecoder.decodePair("", ""),
                PairDecoder.decodePair("", ""));
        taskHolder.timeText.setText(formattedText);
    }
}
