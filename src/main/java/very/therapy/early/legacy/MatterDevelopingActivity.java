/*
 * Runs an activity-centre screen with a header for points, level and check-in count, a
 * seven-column weekly check-in grid, and three task tabs, each backed by a fragment.
 * initLayoutView binds views and creates the shared queues, then takes one of two paths. Guest
 * accounts get default data and then loadUserInfoFromServer. Other accounts register a listener on
 * the presenter whose onIndexChanged runs loadTaskData. Both paths refill the shared queues and
 * userInfoParams, then call refreshAll, which redraws the header and grid and picks a tab through
 * selectTab. RxBus events and onActivityResult later feed partial updates through
 * handleUserInfoJson and loadUserInfo.
 */
package very.therapy.early.legacy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.gyf.barlibrary.ImmersionBar;

import app.account2.AccountApi;
import app.activity.ActivityTaskUtils;
import app.api.ApiClient;
import app.callback.ItemSelectListener;
import app.callback2.BindCallback;
import app.checkin.ActivityCheckinDialog;
import app.config.AddressConfigManager;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.dialog.ActionDialog;
import app.log2.Logger;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.task.TaskListFragment;
import app.task2.TaskDayFragment;
import app.tips.TipsDialog;
import app.ui.DialogClickListener;
import app.ui.task.TaskTabFragment;
import app.weekly.ActivityWeekAdapter;
import state.AppState;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.roof.sleep.decline.PrimaryCrowd;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtils;
import util.StringUtils;
import bus.RxBus;
import click.ClickGuard;
import screen.ScreenUtil;
import app.MainApplication;
import app.ui.dialog.RuleDialog;

/**
 * 活动中心
 */
public class MatterDevelopingActivity extends BaseActivity
{
    /**
     * Scrolling container; it receives the title height from adjustStatusBarHeight and reports
     * top, shown and hidden states that recolour the title bar.
     */
    public PrimaryCrowd scrollLayout;
    public View statusBarView;
    public View statusBarSpacer;
    public View titleLayout;
    public ImageView titleLeftButton;
    public TextView appTitle;
    public TextView rightTitle;

    /**
     * Kept in a field so the global-layout callback in showGuideTip can unregister itself after
     * its first run.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public TextView userPoints;
    public TextView userPointsUsd;
    public TextView userPointsValue;
    public TextView userTypeLevel;
    public ImageView userLevelIcon;
    public TextView userCheckValue;
    public RecyclerView weekRecycleView;

    public View animLayout;
    public AcidHowever errorLayout;
    public View activityContentLayout;
    /**
     * Replaced with a new adapter on every setupWeekList call, so it always holds the latest
     * weekList.
     */
    public ActivityWeekAdapter weekAdapter;

    public TextView taskDayTitle;
    public TextView taskPageTitle;
    public TextView taskTimeTitle;
    public View timeLayout;
    public View taskTimeTips;

    /**
     * Built at most once; while it is non-null, a later layout pass in showGuideTip will not
     * create another popup.
     */
    public TipsDialog guidePopup;

    /**
     * Fragment fields are refreshed from the FragmentManager by tag each time their tab is shown;
     * dayFragment also receives live list updates in handleUserInfoJson.
     */
    public TaskTabFragment dayFragment;
    public TaskListFragment timeFragment;
    public TaskDayFragment taskFragment;

    /**
     * Null until showRewardDialog first runs; refreshAll shows the guide tip straight away only
     * while it is still null, otherwise the tip waits for this dialog's cancel callback.
     */
    public ActivityCheckinDialog rewardDialog;

    /**
     * Header data filled by loadUserInfo, handleUserInfoJson and loadTaskData; refreshPoints,
     * refreshCheckCount, openExchange and showEmailDialog read it. The guest path replaces the
     * empty map with defaults.
     */
    public ParamMap userInfoParams;
    /**
     * Second detail map, filled only by loadTaskData (or guest defaults) and read by
     * refreshAmounts.
     */
    public ParamMap userInfo;

    // 当前等级
    public int levelId;
    // 签到奖励记录
    public MediaQueue rewardList;
    // 周签到列表
    public MediaQueue weekList;
    /**
     * dayList and timeList back TaskTabFragment, pageList backs TaskDayFragment, and weekRecords
     * backs TaskListFragment; a non-empty weekRecords also makes the time tab visible in
     * refreshAll.
     */
    public MediaQueue dayList;
    public MediaQueue timeList;
    public MediaQueue pageList;
    public MediaQueue weekRecords;

    /**
     * Created in initLayoutView; loadUserInfo and loadTaskData check it for null, so nothing is
     * requested before initialisation.
     */
    public AccountApi presenter;
    /**
     * Written only by loadTaskData and shown by refreshCheckCount; handleUserInfoJson does not
     * change it.
     */
    public int checkCount = 0;
    /**
     * Exchange rate kept as text; refreshPoints divides points by it and openExchange passes it to
     * the exchange screen.
     */
    public String usdRate = PairDecoder.decodePair("", "");
    /**
     * Empty until loadActivityConfig succeeds; showRule uses emptiness to decide between fetching
     * the value and opening the dialog.
     */
    public String ruleUrl = "";

    /**
     * Reached from the page-title branch of selectTab. It sets mCurrentTag first so the
     * early-return checks there see this tab as current, then reuses an existing fragment with
     * that tag or builds one from levelId and the day and time queues.
     */
    public void showDayFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        dayFragment = (TaskTabFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (dayFragment == null) {
            // levelId goes in as text, so a level of 3 becomes "3".
            dayFragment = TaskTabFragment.newInstance(levelId+"", dayList, timeList);
        }
        showFragment(dayFragment);
    }

    /**
     * Reached from the time-title branch of selectTab; shows the record list built from
     * weekRecords, reusing a tagged fragment when one exists.
     */
    public void showTimeFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        timeFragment = (TaskListFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (timeFragment == null) {
            timeFragment = TaskListFragment.newInstance(weekRecords);
        }
        showFragment(timeFragment);
    }

    /**
     * Re-queries account data after a returning screen (see onActivityResult) and refreshes only
     * the header. On success the body must be valid JSON with a data object. Failures are ignored,
     * so the header keeps its previous values.
     */
    public final void loadUserInfo() {
        if (presenter != null) {
            presenter.queryAccountInfo(new ReportCallback() {
                @Override
                public void onSuccess(Object _responseBody) {
                    String body = (String)_responseBody;
                    Logger.error(PairDecoder.decodePair("", "")+body);
                    if (!JsonUtils.isValidJson(body)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.isNull(PairDecoder.decodePair("", ""))) {
                            return;
                        }
                        JSONObject dataObject = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));
                        // getDouble throws JSONException when the rate is missing or not numeric,
                        // which skips the user-info update below and lands in the catch.
                        double exchangeRate = dataObject.getDouble(PairDecoder.decodePair("", ""));
                        usdRate = NumberUtils.formatDigits(exchangeRate, 0);
                        if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            JSONObject userInfo = dataObject.optJSONObject(PairDecoder.decodePair("", ""));
                            JsonUtils.fillParams(userInfoParams, userInfo);
                            // refreshCheckCount runs before refreshPoints so levelId is current;
                            // both read the map just filled.
                            refreshCheckCount();
                            refreshPoints();
                        }
                    } catch (JSONException e) {
                        // malformed responses are ignored
                    }
                }

                @Override
                public void onFailure(String _errorCode, String _errorMsg) { }
            });
        }
    }

    /**
     * Falls back to a default level when no user data exists, then opens the exchange screen with
     * the level and the current usdRate text.
     */
    public void openExchange() {
        String level = PairDecoder.decodePair("", "");
        if (userInfoParams != null) {
            level = userInfoParams.getString(PairDecoder.decodePair("", ""));
        }
        ActivityManager.showActivityExchange(MatterDevelopingActivity.this, level, usdRate);
    }

    /**
     * Opens the rule dialog lazily. With no URL yet, it shows loading and calls
     * loadActivityConfig(true), whose success path stores ruleUrl and calls back into this method
     * to open the dialog.
     */
    public void showRule() {
        if (ruleUrl == null || TextUtils.isEmpty(ruleUrl)) {
            showLoading();
            loadActivityConfig(true);
        } else {
            ruleDialog = new RuleDialog(this, null, ruleUrl);
            ruleDialog.show();
        }
    }

    /**
     * Binds every view and click target before any data load, because the callbacks started at the
     * end of this method write into these views.
     */
    @Override
    public void initLayoutView() {
        statusBarView = findViewById(R.id.statu_view_height);
        statusBarSpacer = findViewById(R.id.statu_view_height1);

        scrollLayout = findViewById(R.id.scroll_layout);
        titleLayout = findViewById(R.id.title_layout);
        titleLeftButton = findViewById(R.id.title_left_btn);
        appTitle = findViewById(R.id.app_title);
        rightTitle = findViewById(R.id.right_title);

        userPoints = findViewById(R.id.user_points);
        userPointsUsd = findViewById(R.id.user_points_usd);
        userPointsValue= findViewById(R.id.user_points_value);
        userTypeLevel = findViewById(R.id.user_type_level);
        userLevelIcon = findViewById(R.id.user_level_icon);
        userCheckValue = findViewById(R.id.user_check_value);
        weekRecycleView = findViewById(R.id.week_recycle_view);

        animLayout = findViewById(R.id.animLayout);
        errorLayout = findViewById(R.id.error_layout);
        activityContentLayout = findViewById(R.id.activity_content_layout);

        taskDayTitle = findViewById(R.id.task_day_title);
        taskPageTitle = findViewById(R.id.task_page_title);
        taskTimeTitle = findViewById(R.id.task_time_title);

        // The luke views are declared further down but bound here with the rest; refreshPoints and
        // refreshAmounts need them non-null.
        lukeTips = findViewById(R.id.tv_index_luke_tips);
        lukeTitle= findViewById(R.id.tv_index_luke_title);
        lukeDes= findViewById(R.id.tv_index_luke_des);

        timeLayout = findViewById(R.id.time_layout);

        taskTimeTips = findViewById(R.id.task_time_tips);

        titleLeftButton.setOnClickListener(this);

        rightTitle.setOnClickListener(this);
        findViewById(R.id.user_type_rule).setOnClickListener(this);
        findViewById(R.id.user_btn).setOnClickListener(this);
        // The error layout's own button routes back into onClick as the retry branch.
        errorLayout.setClickListener(this);

        findViewById(R.id.rl_index_cash).setOnClickListener(this);
        findViewById(R.id.rl_index_luke_draw).setOnClickListener(this);

        taskDayTitle.setOnClickListener(this);
        taskPageTitle.setOnClickListener(this);
        taskTimeTitle.setOnClickListener(this);

        // Must run after statusBarView, statusBarSpacer and scrollLayout are bound, since it sizes
        // the first two and feeds the result into the third.
        adjustStatusBarHeight();

        // The medium typeface is optional; when GTConfig has none, the default font stays.
        if (GTConfig.instance().typefaceMedium != null)
        {
            userPoints.setTypeface(GTConfig.instance().typefaceMedium);
            userPointsValue.setTypeface(GTConfig.instance().typefaceMedium);
            userTypeLevel.setTypeface(GTConfig.instance().typefaceMedium);
        }

        // Three scroll states switch the title between a transparent bar with light icons, a solid
        // bar with dark icons, and a bar whose colour comes from a parsed colour string.
        scrollLayout.setOnScrollChangeListener(new PrimaryCrowd.ScrollListener() {
            @Override
            public void onTop() {
                titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                titleLeftButton.setImageResource(R.mipmap.a_nav_back_white);
                appTitle.setTextColor(getResources().getColor(R.color.color_e));
                rightTitle.setTextColor(getResources().getColor(R.color.color_e));
            }

            @Override
            public void onTitleShown() {
                titleLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
                titleLeftButton.setImageResource(R.mipmap.a_nav_back);

                appTitle.setTextColor(getResources().getColor(R.color.color_nav_font));
                rightTitle.setTextColor(getResources().getColor(R.color.color_nav_font));
            }

            @Override
            public void onTitleHidden() {
                titleLayout.setBackgroundColor(Color.parseColor(PairDecoder.decodePair("", "")));
                titleLeftButton.setImageResource(R.mipmap.a_nav_back_white);

                appTitle.setTextColor(getResources().getColor(R.color.color_e));
                rightTitle.setTextColor(getResources().getColor(R.color.color_e));
            }
        });

        // Every queue exists before either load path runs, so refresh methods and fragments never
        // see a null list.
        userInfoParams = new ParamMap();
        userInfo = new ParamMap();
        rewardList = new MediaQueue();
        weekList = new MediaQueue();
        dayList = new MediaQueue();
        timeList = new MediaQueue();
        pageList = new MediaQueue();
        weekRecords = new MediaQueue();
        presenter = new AccountApi(this);
        // Guests never call the account endpoints here: they get default maps, an empty week
        // status and preset task items, and only the user-list request runs.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            userInfoParams = ActivityTaskUtils.createDefaultParams();
            userInfo = ActivityTaskUtils.createDefaultParams2();

            ActivityTaskUtils.fillWeekStatus(weekList, new JSONArray());
            ActivityTaskUtils.addConfigItems(dayList);
            ActivityTaskUtils.addConfigItemsB(timeList);
            ActivityTaskUtils.addConfigItemsC(pageList);

            loadUserInfoFromServer();
        } else {
            // For other accounts, onItemSelected swaps the loading animation for the error layout,
            // and onIndexChanged triggers the full task load.
            presenter.enqueueListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(int indexId, String value) {
                    animLayout.setVisibility(View.GONE);
                    errorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
                    errorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onIndexChanged(int indexId) {
                    loadTaskData();
                }
            });
        }
        // Prefetches the rule URL silently (false suppresses toasts and the dialog), so a later
        // tap on the rule button can open it directly.
        loadActivityConfig(false);
    }

    /**
     * Switches tab styling and the visible fragment. Each branch returns early when mCurrentTag
     * already names its fragment, so repeated taps and refreshAll calls do not rebuild the same
     * view. The day title shows TaskDayFragment built from pageList, the time title shows
     * TaskListFragment, and the page title shows TaskTabFragment built from dayList and timeList.
     */
    public final void selectTab(int tabId) {
        if (tabId == R.id.task_day_title) {
            // 日任务
            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                return;
            }
            taskDayTitle.setTextColor(mContext.getResources().getColor(R.color.color_b));
            taskPageTitle.setTextColor(mContext.getResources().getColor(R.color.color_80666666));
            taskTimeTitle.setTextColor(mContext.getResources().getColor(R.color.color_80666666));
            // Each title's bottom drawable acts as an underline: the selected mipmap marks the
            // active tab and the other two get the unselected one.
            taskDayTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_select);
            taskPageTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_unselect);
            taskTimeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_unselect);
            showTaskFragment();
        } else if (tabId == R.id.task_time_title) {
            // 时段任务
            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                return;
            }
            taskTimeTitle.setTextColor(mContext.getResources().getColor(R.color.color_b));
            taskPageTitle.setTextColor(mContext.getResources().getColor(R.color.color_80666666));
            taskDayTitle.setTextColor(mContext.getResources().getColor(R.color.color_80666666));
            taskTimeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_select);
            taskPageTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_unselect);
            taskDayTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_unselect);
            showTimeFragment();
        } else {
            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                return;
            }

            // 页面任务
            taskTimeTitle.setTextColor(mContext.getResources().getColor(R.color.color_80666666));
            taskDayTitle.setTextColor(mContext.getResources().getColor(R.color.color_80666666));
            taskPageTitle.setTextColor(mContext.getResources().getColor(R.color.color_b));
            taskTimeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_unselect);
            taskDayTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_unselect);
            taskPageTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.iu_activity_day_select);
            showDayFragment();
        }
    }

    /**
     * Handles string events from RxBus. The payload needs a data object and a type field. One type
     * refreshes the points header only. The other also refreshes level and check-in text and can
     * replace task lists and push them into the day-tab fragment. Invalid or malformed JSON
     * returns without changes.
     */
    public final void handleUserInfoJson(String json) {
        Logger.error(PairDecoder.decodePair("", "")+json);
        if (!JsonUtils.isValidJson(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.isNull(PairDecoder.decodePair("", ""))) {
                return;
            }
            JSONObject dataObject = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));
            if (dataObject.isNull(PairDecoder.decodePair("", ""))) {
                return;
            }
            String fileType = dataObject.optString(PairDecoder.decodePair("", ""));
            if (fileType.equals(PairDecoder.decodePair("", ""))) {
                // 用户信息
                if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                    JSONObject userInfo = dataObject.optJSONObject(PairDecoder.decodePair("", ""));
                    JsonUtils.fillParams(userInfoParams, userInfo);
                    refreshPoints();
                }
            } else if (fileType.equals(PairDecoder.decodePair("", ""))) {
                // 更新任务
                if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                    JSONObject userInfo = dataObject.optJSONObject(PairDecoder.decodePair("", ""));
                    JsonUtils.fillParams(userInfoParams, userInfo);
                    refreshCheckCount();
                    refreshPoints();
                }
                // The page and time lists are replaced only inside this block, so an event that
                // carries them without the day list leaves all three unchanged.
                if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                    dayList.reset();
                    JsonUtils.fillQueue(dayList, dataObject.optJSONArray(PairDecoder.decodePair("", "")));
                    if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                        pageList.reset();
                        JsonUtils.fillQueue(pageList, dataObject.optJSONArray(PairDecoder.decodePair("", "")));
                    }
                    if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                        timeList.reset();
                        JsonUtils.fillQueue(timeList, dataObject.optJSONArray(PairDecoder.decodePair("", "")));
                    }
                    // Only a fragment already created receives the new lists; a fragment built
                    // later takes them from the queues in showDayFragment.
                    if (dayFragment != null) {
                        dayFragment.loadTasks(levelId, dayList, timeList);
                    }
                }
            }
        } catch (JSONException e) {
            // malformed events are ignored
        }
    }

    /**
     * Guest load path. Success replaces weekRecords with the returned entity and shows the
     * content. Failure still runs refreshAll so the default guest data is drawn, then shows the
     * error layout instead of the content.
     */
    public final void loadUserInfoFromServer() {
        presenter.fetchUserList(this, new ReportCallback() {
            @Override
            public void onSuccess(Object _entity) {
                weekRecords.reset();
                JsonUtils.fillQueue(weekRecords, _entity);
                refreshAll();
                animLayout.setVisibility(View.GONE);
                activityContentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String _errorCode, String _errorMsg) {
                refreshAll();
                animLayout.setVisibility(View.GONE);
                errorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Full load for signed-in accounts. It parses the settings response, replaces each queue or
     * map only when its key is present (absent keys keep earlier data), redraws through
     * refreshAll, and then chooses between the reward dialog and the email prompt. A network
     * failure shows the error layout.
     */
    public final void loadTaskData() {
        if (presenter != null) {
            presenter.fetchSettings(new ReportCallback() {
                @Override
                public void onSuccess(Object _responseBody) {
                    String body = (String)_responseBody;
                    Logger.error(PairDecoder.decodePair("", "")+body);
                    if (!JsonUtils.isValidJson(body)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.isNull(PairDecoder.decodePair("", ""))) {
                            return;
                        }
                        JSONObject dataObject = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));
                        checkCount = dataObject.optInt(PairDecoder.decodePair("", ""));
                        // A missing or non-numeric rate throws here, so none of the lists below
                        // are refreshed and the content stays hidden behind the animation.
                        double exchangeRate = dataObject.getDouble(PairDecoder.decodePair("", ""));
                        usdRate = NumberUtils.formatDigits(exchangeRate, 0);
                        if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            JSONObject userInfo = dataObject.optJSONObject(PairDecoder.decodePair("", ""));
                            JsonUtils.fillParams(userInfoParams, userInfo);
                        }
                        if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            JSONObject userDetail = dataObject.optJSONObject(PairDecoder.decodePair("", ""));
                            JsonUtils.fillParams(userInfo, userDetail);
                        }
                        if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            weekList.reset();
                            ActivityTaskUtils.fillWeekStatus(weekList, dataObject.optJSONArray(PairDecoder.decodePair("", "")));
                        }
                        if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            dayList.reset();
                            JsonUtils.fillQueue(dayList, dataObject.optJSONArray(PairDecoder.decodePair("", "")));
                        }
                        if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            pageList.reset();
                            JsonUtils.fillQueue(pageList, dataObject.optJSONArray(PairDecoder.decodePair("", "")));
                        }
                        if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            weekRecords.reset();
                            JsonUtils.fillQueue(weekRecords, dataObject.optJSONArray(PairDecoder.decodePair("", "")));
                        }
                        if (!dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            timeList.reset();
                            JsonUtils.fillQueue(timeList, dataObject.optJSONArray(PairDecoder.decodePair("", "")));
                        }
                        // refreshAll must run before the dialog checks: showEmailDialog reads the
                        // USD text that refreshPoints writes, and refreshAll's guide-tip decision
                        // depends on rewardDialog still being null.
                        refreshAll();
                        animLayout.setVisibility(View.GONE);
                        activityContentLayout.setVisibility(View.VISIBLE);

                        // Three checks in turn: a missing or false top-level flag, a missing
                        // reward object, or a missing or false inner flag each end in the email
                        // prompt. Only when all three pass are rewards queued and the check-in
                        // dialog shown, so the two dialogs never both open from one response.
                        if (dataObject.isNull(PairDecoder.decodePair("", ""))
                                || !dataObject.getBoolean(PairDecoder.decodePair("", ""))) {
                            showEmailDialog();
                            return;
                        }
                        if (dataObject.isNull(PairDecoder.decodePair("", ""))) {
                            showEmailDialog();
                            return;
                        }
                        JSONObject rewardObject = dataObject.getJSONObject(PairDecoder.decodePair("", ""));
                        if (rewardObject.isNull(PairDecoder.decodePair("", ""))
                                || !rewardObject.getBoolean(PairDecoder.decodePair("", ""))) {
                            showEmailDialog();
                            return;
                        }
                        JsonUtils.fillQueue(rewardList, rewardObject.optJSONArray(PairDecoder.decodePair("","")));
                        rewardList.dump();
                        showRewardDialog();
                    } catch (JSONException e) {
                        // malformed responses are ignored
                    }
                }

                @Override
                public void onFailure(String _errorCode, String _errorMsg) {
                    animLayout.setVisibility(View.GONE);
                    errorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Either request code 107 or result code 311 reloads account data, even when the other value
     * does not match. Otherwise result code 200 or 10 closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 107 || resultCode == 311) {
            Logger.error(PairDecoder.decodePair("", "")+resultCode);
            loadUserInfo();
        } else if (resultCode == 200 || resultCode == 10) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.title_left_btn) {

            finish();
        } else if (view.getId() == R.id.right_title) {
            // 活动记录
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                ActivityManager.toLoginResult(this, 202, 2);
            } else {
                ActivityManager.toHistoryActivity(this, 5);
            }
        } else if (view.getId() == R.id.user_btn) {
            // 兑换彩金
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                ActivityManager.toLoginResult(this, 202, 2);
            } else {
                openExchange();
            }
        } else if (view.getId() == R.id.user_type_rule) {
            // 规则
            showRule();
        } else if (view.getId() == R.id.net_error_btn) {
            animLayout.setVisibility(View.VISIBLE);
            activityContentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);

            presenter.enqueueListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(int indexId, String value) {
                    animLayout.setVisibility(View.GONE);
                    errorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
                    errorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onIndexChanged(int indexId) {
                    loadTaskData();
                }
            });
        } else if (view.getId() == R.id.rl_index_cash) {
            // 彩金
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                ActivityManager.toLoginResult(this, 202, 2);
            } else {
                // Both web entries build a three-entry parameter map for the web page screen; they
                // differ only in the URL and title values.
                ParamMap params = new ParamMap();
                String url = PairDecoder.decodePair("", "");
                params.putString(PairDecoder.decodePair("", ""), url);
                params.putString(PairDecoder.decodePair("", ""), "");
                params.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                ActivityManager.showWebPageActivity(mContext, params);
            }
        } else if (view.getId() == R.id.rl_index_luke_draw) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                ActivityManager.toLoginResult(this, 202, 2);
            } else {
                ParamMap params = new ParamMap();
                String url = PairDecoder.decodePair("", "");
                params.putString(PairDecoder.decodePair("", ""), url);
                params.putString(PairDecoder.decodePair("", ""), "");
                params.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                ActivityManager.showWebPageActivity(mContext, params);
            }
        } else if (view.getId() == R.id.task_day_title || view.getId() == R.id.task_page_title
                || view.getId() == R.id.task_time_title) {
            // 选项卡
            selectTab(view.getId());
        }
    }

    /**
     * Set only by showRule; kept so onDestroy can close it.
     */
    public RuleDialog ruleDialog;
    /**
     * Closes any dialog still showing so no dialog window outlives the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        }
    }

    /**
     * Fetches the group's media section and stores the first item's URL in ruleUrl. _showDialog is
     * true only for the user-triggered path from showRule: then success reopens showRule and
     * failure shows a toast. Loading is hidden on every outcome. The outer catch covers exceptions
     * thrown before the request starts, such as a null configJson.
     */
    public final void loadActivityConfig(boolean _showDialog) {
        try {
            int groupId = AppConfig.getInstance().configJson.optInt(PairDecoder.decodePair("", ""));
            ApiClient mClient = new ApiClient();
            mClient.queryCarbon(this, groupId, new ReportCallback() {
                @Override
                public void onSuccess(Object data) {
                    hideLoading();
                    try {
                        MediaQueue mediaSection = (MediaQueue)data;
                        // An empty section leaves ruleUrl unchanged, so a later tap on the rule
                        // button triggers another fetch.
                        if (mediaSection != null && mediaSection.getItem(0) != null) {
                            ParamMap mediaItem = mediaSection.getItem(0);
                            ruleUrl = mediaItem.getString(PairDecoder.decodePair("", ""));
                            if (_showDialog) {
                                showRule();
                            }
                        }
                    } catch (Exception e) {}
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                    if (_showDialog) {
                        showToastPopWindow(MainApplication.getAppString(R.string.activity_index_task_tips1_error2));
                    }
                    hideLoading();
                }
            });
        } catch (Exception e) {
            if (_showDialog) {
                showToastPopWindow(MainApplication.getAppString(R.string.activity_index_task_tips1_error2));
            }
            hideLoading();
        }
    }

    /**
     * Writes the luke title and description from userInfo, and only when userInfo is non-null and
     * its isNotEmpty() returns false.
     */
    public final void refreshAmounts() {
        if (userInfo != null && !userInfo.isNotEmpty()) {
            lukeTitle.setText(userInfo.getString(PairDecoder.decodePair("", "")));
            lukeDes.setText(userInfo.getString(PairDecoder.decodePair("", "")));
        }
    }

    /**
     * Fills the points header from userInfoParams and chooses the luke tip text. USD is points
     * divided by the rate with two digits; for example points "500" and rate "5" give 100. The tip
     * depends on the cash flag: 0 gives the first string, 1 with day 3 puts "3" into the day
     * string, 1 with day 0 uses a fixed string, and any other value gives the third string.
     */
    public final void refreshPoints() {
        if (userInfoParams != null) {
            // 金额
            String points = userInfoParams.getString(PairDecoder.decodePair("", ""));
            userPoints.setText(points);
            userPointsValue.setText(userInfoParams.getString(PairDecoder.decodePair("", "")));
            // USD
            if (StringUtils.matchesPattern(points) || StringUtils.matchesCompiledPattern(usdRate)) {
                float usd = StringUtils.parseFloatSafe(points) / StringUtils.parseFloatSafe(usdRate);
                userPointsUsd.setText(MainApplication.getAppString(R.string.activity_index_points_usd, NumberUtils.formatFloatDigits(usd, 2)));
            }

            int day = userInfoParams.getInt(PairDecoder.decodePair("", ""));
            int cash = userInfoParams.getInt(PairDecoder.decodePair("", ""));
            if (cash == 0) {
                lukeTips.setText(MainApplication.getAppString(R.string.activity_index_luke_tips0));
            } else if (cash == 1) {
                if (day > 0) {
                    lukeTips.setText(MainApplication.getAppString(R.string.activity_index_luke_tips, day+""));
                } else {
                    lukeTips.setText(PairDecoder.decodePair("", ""));
                }
            } else {
                lukeTips.setText(MainApplication.getAppString(R.string.activity_index_luke_tips2));
            }
        }
    }

    /**
     * The luke views are bound in initLayoutView and written by refreshPoints and refreshAmounts.
     */
    public TextView lukeTips;
    public TextView lukeTitle;
    public TextView lukeDes;

    /**
     * Two event streams, both delivered on the main thread and handed to bindSubscription. String
     * events go through handleUserInfoJson. Bundle events retry the load by clicking the error
     * button, but only while the error layout is visible. Exceptions are printed so one bad event
     * does not end the subscription.
     */
    @Override
    public void registerRxBus() {
        Disposable disposable = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        try {
                            handleUserInfoJson(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        bindSubscription(disposable);

        Disposable switchConfig = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                                onClick(errorLayout.errorButton);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        bindSubscription(switchConfig);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_activity_index;
    }

    /**
     * Light status-bar icons over a transparent bar suit the dark header drawn behind it.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(mContext)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init();
    }

    @Override
    public void initViewData() {

    }

    /**
     * Reads levelId from userInfoParams, so it must run before anything that passes levelId on. It
     * then shows the level name, the check-in count in bold colour, and the level icon. For
     * checkCount 12 the count text is "12"; if the formatted sentence contains "12" starting at
     * index 4, the spans cover 4 to 6. If the count is not found, the spans cover the first
     * characters of the sentence.
     */
    public final void refreshCheckCount() {
        if (userInfoParams != null) {
            // 用户等级
            levelId = userInfoParams.getInt(PairDecoder.decodePair("", ""));
            userTypeLevel.setText(ActivityTaskUtils.getLevelName(levelId));

            // 累计签到X天
            String text = checkCount+"";
            String showText = MainApplication.getAppString(R.string.activity_index_check_title, text);
            SpannableString spannableString = new SpannableString(showText);
            int start = 0;
            if (showText.contains(text)) {
                start = showText.indexOf(text);
            }

            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), start, (start + text.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, (start + text.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            userCheckValue.setText(spannableString);

            // 等级图标
            int iconId = ActivityTaskUtils.getLevelIcon(levelId);
            userLevelIcon.setImageResource(iconId);
        }
    }

    /**
     * Sizes both status-bar views from ScreenUtil, then gives the scroll layout a title height of
     * the spacer height plus 88 dp in pixels. For example, density 3 adds 264, so a spacer of 72
     * gives 336.
     */
    public final void adjustStatusBarHeight() {
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = ScreenUtil.getInstance().getViewHeight(statusBarView);
        statusBarView.setLayoutParams(lp);
        lp = statusBarSpacer.getLayoutParams();
        lp.height = ScreenUtil.getInstance().getViewHeight(statusBarSpacer);
        statusBarSpacer.setLayoutParams(lp);
        int variance = (int)(88* ScreenUtil.getInstance().getDensity(this));
        scrollLayout.setTitleHeight(lp.height + variance);
    }

    /**
     * Redraws everything from the current fields in order: level and check-in text, points, luke
     * text, then the week grid. It picks the time tab when weekRecords has entries and the day tab
     * otherwise. The guide tip is shown here only if no reward dialog exists yet.
     */
    public final void refreshAll() {
        refreshCheckCount();
        refreshPoints();
        refreshAmounts();
        setupWeekList();

        if (weekRecords.size() > 0) {
            timeLayout.setVisibility(View.VISIBLE);
            selectTab(taskTimeTitle.getId());
        } else {
            timeLayout.setVisibility(View.GONE);
            selectTab(taskDayTitle.getId());
        }

        if (rewardDialog == null) {
            showGuideTip();
        }
    }

    /**
     * Seven columns, one per weekday; a new adapter is attached on each call so the grid always
     * shows the current weekList.
     */
    public final void setupWeekList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        weekRecycleView.setLayoutManager(layoutManager);
        weekAdapter = new ActivityWeekAdapter(this);
        weekRecycleView.setAdapter(weekAdapter);
        weekAdapter.setData(weekList);
    }

    /**
     * Builds the dialog once with the rewardList of that moment; later calls reshow the same
     * instance. Its cancel callback runs showGuideTip, so the guide waits until the rewards are
     * dismissed.
     */
    public final void showRewardDialog() {
        if (rewardDialog == null) {
            rewardDialog = new ActivityCheckinDialog(this, rewardList);
            rewardDialog.setCancelListener(new BindCallback() {
                @Override
                public void onBind(ActionDialog dialog) {
                    showGuideTip();
                }
            });
        }
        rewardDialog.show();
    }

    /**
     * Reached from the day-title branch of selectTab; shows the fragment built from pageList,
     * reusing a tagged fragment when one exists.
     */
    public void showTaskFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        taskFragment = (TaskDayFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (taskFragment == null) {
            taskFragment = TaskDayFragment.newInstance(pageList);
        }
        showFragment(taskFragment);
    }

    public com.base.common.TipsDialog emailDialog;
    /**
     * Asks the user to add an email, but only when AppState.mode is not 2 and points exceed 100:
     * "150" prompts, "100" does not. The message reuses the USD header text with one substring
     * removed, so refreshPoints must have run first. The button closes the dialog and opens the
     * email screen with code 10.
     */
    public final void showEmailDialog() {
        if (AppState.mode != 2) {
            if (userInfoParams != null) {
                String points = userInfoParams.getString(PairDecoder.decodePair("", ""));
                float limit = NumberUtils.parseFloat(points);
                if (limit > 100) {
                    String text = userPointsUsd.getText().toString().replace(PairDecoder.decodePair("", ""), "");
                    com.base.common.TipsDialog.Builder tipBuilder = new com.base.common.TipsDialog.Builder();
                    tipBuilder.setIconRes(R.mipmap.theme_dialog_comfirm);
                    tipBuilder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
                    tipBuilder.setMessage(MainApplication.getAppString(R.string.kyc_userinfo_email_tips3, text));
                    tipBuilder.setButton1Text(MainApplication.getAppString(R.string.kyc_userinfo_btn3));
                    emailDialog = tipBuilder.build(this);
                    emailDialog.setClickListener(new DialogClickListener() {
                        @Override
                        public void onClick(int _layoutId) {
                            if (_layoutId == R.id.tv_dialog_btn1) {
                                emailDialog.dismiss();
                                ActivityManager.gotoUserEmailActivity(MatterDevelopingActivity.this, "", 10);
                            }
                        }
                    });
                    emailDialog.show();
                }
            }
        }
    }

    /**
     * Shows the one-time tip next to the time-tab hint. It stops if the stored flag is already set
     * or weekRecords is empty, because the time layout is hidden then. The popup is built in a
     * global-layout callback so the anchor has a measured position; it sets the flag and the
     * callback removes itself after its first run.
     */
    public void showGuideTip() {
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            return;
        }
        if (weekRecords.size() < 1) {
            return;
        }

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (guidePopup == null) {
                    guidePopup = new TipsDialog(mContext);
                    guidePopup.showAnchored(taskTimeTips, MainApplication.getAppString(R.string.tips_title_to_activity));
                    guidePopup.show();
                    GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                }
                taskTimeTips.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
        taskTimeTips.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
