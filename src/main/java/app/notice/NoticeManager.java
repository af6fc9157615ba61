/*
 * Fetches notices for a type, decides whether and which one to show, and presents it in one of
 * five dialogs held as fields, each reused across calls. requestNotice is the entry point: it
 * skips while any of those dialogs is showing, checks the rate limit stored per tag, queries the
 * server and passes the JSON to showNotices. Guided types first look for a pending item (flag 3),
 * whose details are fetched through AccountApi and shown as a list via parseAndShow and
 * showListOnUi. Otherwise dispatchNotices rotates through the items using an index saved per tag.
 * Showing a notice records the event, saves the item and the next index, and logs the action; the
 * must-look dialog's positive button leads to handleAction, which routes by action code and
 * account type.
 */
package app.notice;

import android.app.Activity;
import android.util.Log;

import app.MainApplication;
import app.account.AccountActionHandler;
import app.account2.AccountApi;
import app.api.ApiClient;
import app.banner.BannerDialog;
import cache.ActivityCache;
import app.chart3.AdsDialog;
import app.config.ReportCallback;
import constants.Constants;
import app.coupon2.CouponDialog;
import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.log2.Logger;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.ratelimit.RateLimiter;
import app.settings3.SettingsController;
import app.ui.DialogClickListener;
import ui.presenter.BasePresenter;

import dialog2.ActionDialog;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.partly.couch.lung.ServeDeath;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager extends BasePresenter {

    /**
     * Non-empty string values collected by loadTags, in item order with duplicates kept; cleared
     * at the start of each loadTags call.
     */
    public List<String> tags = new ArrayList<>();
    /**
     * Replaced wholesale by loadTags with the TYPE_TAGS items of the last JSON passed to it.
     */
    public MediaQueue noticeList = new MediaQueue();
    /**
     * Each dialog field stays null until its show method first runs and is then reused;
     * isAnyDialogShowing treats a null field as not showing.
     */
    public AdsDialog popupDialog = null;
    /**
     * Unlike the others, alertDialog is rebuilt on every showMustLookDialog call and set back to
     * null when either of its buttons is clicked.
     */
    public ActionDialog alertDialog = null;
    public BannerDialog bannerDialog = null;
    public CouponDialog sheetDialog = null;
    public coupon.CouponDialog promptDialog = null;

    /**
     * The stored activity is used to build dialogs, to gate showPopupOnUi and showListOnUi, and to
     * log actions.
     */
    public NoticeManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaced each time showPendingPopup finds a pending item; ActionCallback.onIndexChanged
     * reads it to query details, so it must be set before that callback fires.
     */
    public AccountApi guideDialog;

    public void showMustLookDialog(ParamMap map) {
        // The top activity, not the stored one, hosts this dialog; the cast throws
        // ClassCastException if the top activity is not a BaseActivity.
        final BaseActivity curActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        // Title and content text come from two string fields of the map, and the button labels are
        // must_look and btn_close. The dialog is built before the activity checks below, so the
        // field is replaced even when nothing is shown.
        alertDialog = ActionDialog.createWithEllipsis(curActivity, true, map.getString(PairDecoder.decodePair("", "")), map.getString(PairDecoder.decodePair("", "")),
                MainApplication.getAppString(R.string.must_look), MainApplication.getAppString(R.string.btn_close), new DialogClickListener() {
                    @Override
                    public void onClick(int buttonId) {
                        // Either button dismisses the dialog and clears the field so that the next
                        // call builds a fresh one; only the positive button runs the item's
                        // action, and any exception is swallowed.
                        try {
                            alertDialog.dismiss();
                            if (alertDialog != null) {
                                alertDialog = null;
                            }
                            if (buttonId == R.id.action_btn_pos) {
                                handleAction(curActivity, map);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
        if (curActivity == null || curActivity.isFinishing())
            return;
        // Shown only on a DocumentMeterActivity, and not while this dialog is already visible.
        if (!alertDialog.isShowing() && curActivity instanceof DocumentMeterActivity) {
            alertDialog.show();
        }
    }

    public final void showBannerDialog(MediaQueue barsList) {
        // The first call creates and configures the dialog; later calls reuse the same instance.
        if (bannerDialog == null) {
            bannerDialog = new BannerDialog(activity);
            bannerDialog.setCancelable(false);
            bannerDialog.setCanceledOnTouchOutside(true);
        }
        // Banners are set before the visibility checks, so a hidden dialog still holds the latest
        // list.
        bannerDialog.setBanners(barsList, this);
        BaseActivity curActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (curActivity == null || curActivity.isFinishing())
            return;
        if (!bannerDialog.isShowing() && curActivity instanceof DocumentMeterActivity) {
            // Shown only while the activity's current tag equals one key; with any other tag the
            // call changes the banners but shows nothing.
            if (curActivity.mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                bannerDialog.show();
            }
        }
    }

    public final boolean showPendingPopup(String json, int type, String tag) {
        // Returns false at once when the JSON holds no items of this type.
        MediaQueue pendingPopup = JsonUtils.collectArraysByType(json, type);
        if (pendingPopup.size() < 1) {
            return false;
        } else {
            int index = 0;
            boolean found = false;
            // Takes the first item whose int flag equals 3, skipping null items. Example: flags
            // [1, 3, 3] give index 1.
            for (int i = 0; i < pendingPopup.size(); ++i) {
                ParamMap item = pendingPopup.getItem(i);
                if (item != null && item.getInt(PairDecoder.decodePair("", "")) == 3) {
                    index = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                // The detail key differs between TYPE_GUIDED and any other type that reaches here;
                // showNotices sends only TYPE_GUIDED and TYPE_GUIDED_ALT.
                String detailKey = type == Constants.TYPE_GUIDED ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", "");
                ParamMap target = pendingPopup.getItem(index);
                // A new AccountApi replaces guideDialog, and the ActionCallback keeps the item,
                // JSON, type, tag and index so that either of its events can continue the flow.
                guideDialog = new AccountApi(activity);
                guideDialog.enqueueListener(new ActionCallback(this, detailKey, target, json, type, tag, index));
            }
            // true tells showNotices that the pending path has taken over, so no rotation happens
            // on this call.
            return found;
        }
    }

    public final void dispatchNotices(String json, int type, String tag, boolean excludePending) {
        MediaQueue noticeData = JsonUtils.collectArraysByType(json, type);
        if (noticeData.size() < 1) {
            return;
        }
        MediaQueue filtered = new MediaQueue();
        // With excludePending, items flagged 3 are dropped, so the fallback after a pending item
        // shows only non-pending notices.
        if (excludePending) {
            for (int i = 0; i < noticeData.size(); ++i) {
                ParamMap item = noticeData.getItem(i);
                if (item.getInt(PairDecoder.decodePair("", "")) != 3) {
                    filtered.add(item);
                }
            }
        } else {
            filtered.merge(noticeData);
        }
        // Nothing is shown when every item was pending.
        if (filtered.size() < 1) {
            return;
        }
        // The stored value is the position to show next, written by showPopupOnUi as position + 1;
        // 0 is the default when nothing is stored for the tag.
        int position = GTConfig.instance().getIntValue(tag, 0);
        Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + tag + PairDecoder.decodePair("", "") + position);
        // With no stored position, rotation starts at the first item whose boolean field is true
        // and whose flag is not 3, or at 0 if none matches. Example: booleans [false, true, true]
        // pick position 1, and 2 is saved.
        if (position == 0) {
            position = 0;
            int i = 0;

            while (true) {
                if (i < filtered.size()) {
                    ParamMap item = filtered.getItem(i);
                    Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + i + PairDecoder.decodePair("", "") + item.getBoolean(PairDecoder.decodePair("", "")));
                    if (item.getBoolean(PairDecoder.decodePair("", "")) && item.getInt(PairDecoder.decodePair("", "")) != 3) {
                        position = i;
                        break;
                    }

                    ++i;
                    continue;
                }

                break;
            }
        } else {
            // A stored position past the end wraps to 0. Example: with 3 items, stored 2 shows
            // item 2 and saves 3; the next call sees 3, shows item 0 and saves 1.
            if (position >= filtered.size()) {
                position = 0;
            }
        }
        ParamMap toShow = filtered.getItem(position);
        // Passing position + 1 makes the next call show the following item.
        showPopupOnUi(toShow, tag, position + 1);
    }

    public void handleAction(Activity activity, ParamMap map) {
        // An empty action code means the map carries a URL instead of an in-app action.
        String actionCode = map.getString(PairDecoder.decodePair("", ""));
        if (actionCode.equals("")) {
            String url = map.getString(PairDecoder.decodePair("", ""));
            // A null or empty URL opens nothing but still reaches the action log at the end.
            if (url != null && !"".equals(url)) {
                // URLs containing either marker lead to the friends screen for real accounts and
                // for other non-demo types; demo accounts instead start AccountActionHandler
                // action 1.
                if (url.contains(PairDecoder.decodePair("", "")) || url.contains(PairDecoder.decodePair("", ""))) {
                    if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL) {
                        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                            (new AccountActionHandler(activity)).startAction(1, PairDecoder.decodePair("", ""));
                        } else {
                            ActivityManager.goToActiveFriends(activity, false);
                        }

                        // Only non-real accounts return here, so on this path their action is not
                        // logged; real accounts fall through to the log.
                        return;
                    }
                    ActivityManager.goToActiveFriends(activity, false);
                } else {
                    // Any other URL opens the web page activity with five parameters: two fixed
                    // values, a string from the map, an empty string and the URL itself.
                    ParamMap webParams = new ParamMap();
                    webParams.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    webParams.putString(PairDecoder.decodePair("", ""), map.getString(PairDecoder.decodePair("", "")));
                    webParams.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    webParams.putString(PairDecoder.decodePair("", ""), "");
                    webParams.putString(PairDecoder.decodePair("", ""), url);
                    ActivityManager.showWebPageActivity(activity, webParams);
                }
            }
        } else {
            // The hashCode narrows the candidates and equals confirms the match, because distinct
            // strings can share a hash. A code that matches no case leaves -1, so no action runs,
            // but the log below still happens.
            byte actionIndex = -1;
            switch (actionCode.hashCode()) {
                case 49:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 0;
                    }
                    break;
                case 50:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 1;
                    }
                    break;
                case 51:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 2;
                    }
                    break;
                case 52:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 3;
                    }
                    break;
                case 53:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 4;
                    }
                    break;
                case 54:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 5;
                    }
                    break;
                case 55:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 6;
                    }
                    break;
                case 56:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 7;
                    }
                    break;
                case 57:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 8;
                    }
                    break;
                case 1567:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 13;
                    }
                    break;
                case 1568:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 9;
                    }
                    break;
                case 1570:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 10;
                    }
                    break;
                case 1571:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 11;
                    }
                    break;
                case 1572:
                    if (actionCode.equals(PairDecoder.decodePair("", ""))) {
                        actionIndex = 12;
                    }
            }
            // Cases 2, 3, 7, 12 and 13 gate by account type: guests go to login (toLoginResult
            // with 200 and 1), demo accounts to AccountActionHandler action 1, and all others to
            // the target screen.
            switch (actionIndex) {
                case 0:
                    // Cases 0 and 1 act only for guests; other account types get nothing but the
                    // log.
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.showRegister(activity, PairDecoder.decodePair("", ""));
                    }
                    break;
                case 1:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.toLoginResult(activity, 200, 1);
                    }
                    break;
                case 2:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.toLoginResult(activity, 200, 1);
                    } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        (new AccountActionHandler(activity)).startAction(1, PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.gotoUserInfoEditActivity(activity, 1, 10);
                    }
                    break;
                case 3:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.toLoginResult(activity, 200, 1);
                    } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        (new AccountActionHandler(activity)).startAction(1, PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.showDeposit(activity, 0.0D);
                    }
                    break;
                case 4: {
                    // The main activity is looked up in ActivityCache by class simple name plus
                    // HeMexican.mainNum; if it is not cached, no tab switch happens.
                    DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (mainActivity != null) {
                        mainActivity.switchTab(PairDecoder.decodePair("", ""), "");
                    }
                    break;
                }
                case 5:
                    ActivityManager.gotoBulletinListActivity(activity);
                    break;
                case 6: {
                    DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (mainActivity != null) {
                        mainActivity.switchTab(PairDecoder.decodePair("", ""), "");
                    }
                    break;
                }
                case 7:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.toLoginResult(activity, 200, 1);
                    } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        (new AccountActionHandler(activity)).startAction(1, PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.showToDraw(activity, null, null);
                    }
                    break;
                case 8:
                    // Case 8 sends demo accounts to AccountActionHandler and every other type,
                    // guests included, to the activity index.
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        (new AccountActionHandler(activity)).startAction(1, PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.showActivityIndex(activity);
                    }
                    break;
                case 9: {
                    DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (mainActivity != null) {
                        mainActivity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    break;
                }
                case 10: {
                    DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (mainActivity != null) {
                        mainActivity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    break;
                }
                // Case 11 runs for every account type.
                case 11:
                    (new SettingsController()).checkStorageAndProceed(activity, false);
                    break;
                case 12:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.toLoginResult(activity, 200, 1);
                    } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        (new AccountActionHandler(activity)).startAction(1, PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.ShowAccountGradeActivity(activity);
                    }
                    break;
                case 13:
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.toLoginResult(activity, 200, 1);
                    } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        (new AccountActionHandler(activity)).startAction(1, PairDecoder.decodePair("", ""));
                    } else {
                        // This cast requires the passed activity to be a BaseActivity; the loading
                        // indicator stays up until one of the callbacks hides it.
                        final BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.showLoading();
                        (new AccountApi(activity)).fetchConfig(0, new ReportCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // Loading is hidden before parsing, so a parse error still clears
                                // it and then shows the network error toast.
                                baseActivity.hideLoading();

                                try {
                                    ServeDeath risk = gson.fromJson(result.toString(), ServeDeath.class);
                                    // With a stored result the result screen opens; otherwise the
                                    // assessment guide opens.
                                    if (risk.getData().hasResult()) {
                                        ActivityManager.showRiskResult(activity, risk.getData().getResult());
                                    } else {
                                        ActivityManager.showRiskAssessmentGuide(activity, false);
                                    }
                                } catch (Exception e) {
                                    baseActivity.showToastPopWindow(MainApplication.getAppString(R.string.no_network_error3));
                                }

                            }

                            @Override
                            public void onFailure(String code, String message) {
                                baseActivity.showToastPopWindow(MainApplication.getAppString(R.string.no_network_error3));
                                baseActivity.hideLoading();
                            }
                        });
                    }
            }
        }


        // Reached by every path except the early return above; the log uses the manager's own
        // activity, not the parameter.
        int actionType = map.getInt(PairDecoder.decodePair("", ""));
        ApiClient apiClient = new ApiClient();
        apiClient.logUserAction(this.activity, actionType, PairDecoder.decodePair("", ""));
    }

    public void loadTags(String json) {
        // Each call starts over, so tags and noticeList reflect only this JSON.
        tags.clear();
        noticeList = JsonUtils.collectArraysByType(json, Constants.TYPE_TAGS);
        if (noticeList.size() > 0) {
            for (int i = 0; i < noticeList.size(); ++i) {
                // Items whose string field is null or empty are skipped.
                if (noticeList.getItem(i).getString(PairDecoder.decodePair("", "")) != null && noticeList.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0) {
                    tags.add(noticeList.getItem(i).getString(PairDecoder.decodePair("", "")));
                }
            }
        }
    }

    public void showNotices(String json, int type, String tag) {
        MediaQueue notices = JsonUtils.collectArraysByType(json, type);
        if (notices.size() < 1) {
            return;
        }
        // Guided types try the pending path first and fall back to rotation only when no item has
        // flag 3.
        if (type == Constants.TYPE_GUIDED || type == Constants.TYPE_GUIDED_ALT) {
            if (showPendingPopup(json, type, tag))
                return;
        }
        dispatchNotices(json, type, tag, false);
    }

    public final boolean isDisplayDue(ParamMap map, String tagName) {
        // A null map never counts as due.
        if (map == null) {
            return false;
        } else {
            String interval = map.getString(PairDecoder.decodePair("", ""));
            // With no usable interval, a fixed 2-hour window applies. The result is the negation
            // of RateLimiter.allowWithin for that window and tag.
            if (interval == null || interval.equals("") || interval.equals(PairDecoder.decodePair("", ""))) {
                return !RateLimiter.allowWithin(TimeUnit.HOURS, 2L, tagName);
            } else {
                String unit = map.getString(PairDecoder.decodePair("", ""));
                // A non-numeric interval makes parseInt throw NumberFormatException; shouldShow
                // catches only JSONException, so the exception leaves requestNotice.
                int value = Integer.parseInt(interval);
                // The logged check always uses minutes, whatever the unit.
                Logger.error(PairDecoder.decodePair("", "") + interval + PairDecoder.decodePair("", "") + value + PairDecoder.decodePair("", "") + RateLimiter.allowWithin(TimeUnit.MINUTES, (long) value, tagName));
                // One unit value selects minutes and any other selects hours. Example: interval 30
                // with the minutes unit checks a 30-minute window for the tag.
                if (unit.equals(PairDecoder.decodePair("", ""))) {
                    return !RateLimiter.allowWithin(TimeUnit.MINUTES, (long) value, tagName);
                } else {
                    return !RateLimiter.allowWithin(TimeUnit.HOURS, (long) value, tagName);
                }
            }
        }
    }

    public final boolean shouldShow(String savedConfig, String tag) {
        // Config that isJson rejects, or that fails to parse, always allows showing; only valid
        // JSON goes through the rate-limit check.
        if (JsonUtils.isJson(savedConfig)) {
            ParamMap map = new ParamMap();

            try {
                JsonUtils.fillMap(map, new JSONObject(savedConfig));
                return isDisplayDue(map, tag);
            } catch (JSONException e) {
                return true;
            }
        } else {
            return true;
        }
    }

    public final boolean isAnyDialogShowing() {
        // Covers all five dialog fields, so requestNotice skips while any notice dialog is open.
        return sheetDialog != null && sheetDialog.isShowing() || bannerDialog != null && bannerDialog.isShowing() || promptDialog != null && promptDialog.isShowing() || popupDialog != null && popupDialog.isShowing() || alertDialog != null && alertDialog.isShowing();
    }

    public final void parseAndShow(ParamMap item, String json, int type, String tag, String response, int index) {
        // A non-JSON response is dropped without any fallback, and any later JSON or display error
        // is swallowed, so nothing is shown.
        if (JsonUtils.isJson(response)) {
            try {
                MediaQueue queue = new MediaQueue();
                JSONObject root = new JSONObject(response);
                // Only a response whose status field equals the expected value and that carries a
                // data object is used; otherwise nothing is shown and no rotation happens.
                if (root.optString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                    if (root.optJSONObject(PairDecoder.decodePair("", "")) != null) {
                        JSONObject data = root.optJSONObject(PairDecoder.decodePair("", ""));
                        // The queue header gets one string from data, and the array under data
                        // fills the queue items.
                        queue.header.putString(PairDecoder.decodePair("", ""), data.optString(PairDecoder.decodePair("", "")));
                        JsonUtils.fillQueue(queue, data.optJSONArray(PairDecoder.decodePair("", "")));
                        // A non-empty list is shown as a list dialog; an empty one falls back to
                        // rotating the non-pending notices.
                        if (queue.size() > 0) {
                            showListOnUi(queue, item, type, tag, index);
                        } else {
                            dispatchNotices(json, type, tag, true);
                        }
                    }
                }
            } catch (Exception ignored) {
            }

        }
    }

    public void requestNotice(int type) {
        // Nothing is requested while any notice dialog is open.
        if (isAnyDialogShowing()) {
        } else {
            // The tag keys both the rate-limit record and the stored values for this type.
            String tag = Constants.configKey(type);
            Logger.error(PairDecoder.decodePair("", "") + tag);
            // The string stored under the tag plus a suffix key decides, via shouldShow, whether
            // to query now.
            final String savedConfig = GTConfig.instance().getStringValue(tag + PairDecoder.decodePair("", ""));
            Logger.error(PairDecoder.decodePair("", "") + tag + PairDecoder.decodePair("", "") + savedConfig);
            if (shouldShow(savedConfig, tag)) {
                ApiClient clientHelper = new ApiClient();
                // The type is sent as a decimal string.
                clientHelper.queryBySource(activity, type + "", new ReportCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A non-String result or any display error is swallowed, and failures are
                        // ignored, so a failed query shows nothing.
                        try {
                            String json = (String) result;
                            showNotices(json, type, tag);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
            }
        }
    }

    // 在UI线程上显示对话框
    public final void showPopupOnUi(final ParamMap param, final String tag, final int index) {
        // 检查param是否为空
        if (param == null) {
            return;
        }

        // 检查activity是否为空
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 检查activity是否已经恢复
        if (!((BaseActivity) activity).isResumed) {
            // The cast requires the stored activity to be a BaseActivity; when the activity is not
            // resumed, the notice is skipped and no event is recorded.
            return;
        }

        // 在UI线程上执行对话框显示
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 记录访问
                    RateLimiter.recordEvent(tag);
                    Logger.error(PairDecoder.decodePair("", "") + tag);
                    // The once key, the item JSON and the index are all written before the dialog
                    // is built, so an exception later in this block still leaves them saved.
                    GTConfig.instance().saveOnceKey(tag);

                    // 保存配置信息
                    GTConfig.instance().setStringValue(tag + PairDecoder.decodePair("", ""), param.toJson());
                    Logger.error(PairDecoder.decodePair("", "") + tag + PairDecoder.decodePair("", "") + param.toJson());
                    // index is the position plus one from dispatchNotices, read back there as the
                    // next position.
                    GTConfig.instance().setIntValue(tag, index);

                    // A flag of 1 shows the AdsDialog popup; any other value shows the must-look
                    // dialog.
                    if (param.getInt(PairDecoder.decodePair("", "")) == 1) {
                        callShowPopup(NoticeManager.this, param);
                    } else {
                        showMustLookDialog(param);
                    }

                    // The action is logged whichever dialog was chosen.
                    int actionId = param.getInt(PairDecoder.decodePair("", ""));
                    // 创建客户端帮助对象
                    ApiClient clientHelper = new ApiClient();
                    clientHelper.logUserAction(NoticeManager.this.activity, actionId, PairDecoder.decodePair("", ""));

                } catch (Exception ignored) {
                }

            }
        });
    }

    /**
     * 在UI上显示消息列表
     *
     * @param queue 要显示的消息队列
     * @param param 消息参数映射
     * @param type  通知类型
     * @param tag   消息标签
     * @param index 消息索引
     */
    public final void showListOnUi(final MediaQueue queue, final ParamMap param, final int type, final String tag, final int index) {
        // 如果消息队列为空，直接返回
        if (queue == null) {
            return;
        }

        // 如果当前活动为空或者已经结束，直接返回
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 如果当前活动已经恢复，执行以下操作
        if (((BaseActivity) activity).isResumed) {
            // 使用runOnUiThread方法确保在主线程执行
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same records as showPopupOnUi are written, but index here is the pending
                    // item's own position, which dispatchNotices next reads as its position.
                    try {
                        // 记录事件
                        RateLimiter.recordEvent(tag);
                        // 记录日志
                        Logger.error(PairDecoder.decodePair("", "") + tag);
                        // 保存数据
                        GTConfig.instance().saveOnceKey(tag);
                        // 保存字符串值
                        GTConfig.instance().setStringValue(tag + PairDecoder.decodePair("", ""), param.toJson());
                        // 记录日志
                        Logger.error(PairDecoder.decodePair("", "") + tag + PairDecoder.decodePair("", "") + param.toJson());
                        // 保存整数值
                        GTConfig.instance().setIntValue(tag, index);
                        // 获取消息队列中的第一个消息
                        ParamMap coupon = queue.getItem(0);
                        // 如果第一个消息不为空
                        if (coupon != null) {
                            // The first item's type string picks the dialog: sheet, banner, or the
                            // prompt dialog in one of two modes; an unmatched type shows nothing,
                            // but the action is still logged.
                            if (coupon.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                                callShowSheet(NoticeManager.this, queue);
                            } else if (coupon.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                                callShowBanner(NoticeManager.this, queue);
                            } else if (coupon.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                                callShowPrompt(NoticeManager.this, queue, PairDecoder.decodePair("", ""));
                            } else if (coupon.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                                callShowPrompt(NoticeManager.this, queue, PairDecoder.decodePair("", ""));
                            }
                            // Unlike showPopupOnUi, a null first item skips the action log.
                            int actionId = param.getInt(PairDecoder.decodePair("", ""));
                            // 创建客户端助手
                            ApiClient clientHelper = new ApiClient();
                            clientHelper.logUserAction(NoticeManager.this.activity, actionId, PairDecoder.decodePair("", ""));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    public final void showSheet(MediaQueue queue) {
        if (sheetDialog == null) {
            sheetDialog = new CouponDialog(activity);
            sheetDialog.setCancelable(false);
            sheetDialog.setCanceledOnTouchOutside(true);
        }
        // show(queue, this) runs before any check; the plain show() below runs only on a live
        // DocumentMeterActivity whose current tag matches one key, and only when the dialog is not
        // already showing.
        sheetDialog.show(queue, this);
        BaseActivity topActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (topActivity == null || topActivity.isFinishing())
            return;
        if (!(topActivity.mCurrentTag.equals(PairDecoder.decodePair("", "")))) {
            return;
        }
        if (!sheetDialog.isShowing() && topActivity instanceof DocumentMeterActivity) {
            sheetDialog.show();
        }
    }

    // 显示弹窗
    public final void showPopup(ParamMap item) {
        if (this.popupDialog == null) {
            this.popupDialog = new AdsDialog(this.activity);
            this.popupDialog.setCancelable(false);
            this.popupDialog.setCanceledOnTouchOutside(true);
        }

        // Unlike the sheet, banner and prompt dialogs, this one does not check the activity's
        // current tag.
        this.popupDialog.showAd(item, this);
        BaseActivity topActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            if (!this.popupDialog.isShowing() && topActivity instanceof DocumentMeterActivity) {
                this.popupDialog.show();
            }

        }
    }

    public final void showPrompt(MediaQueue queue, String mode) {
        if (promptDialog == null) {
            promptDialog = new coupon.CouponDialog(activity);
            promptDialog.setCancelable(false);
            promptDialog.setCanceledOnTouchOutside(true);
        }
        // mode comes from showListOnUi and tells the two prompt variants apart.
        promptDialog.setCoupon(queue, mode, this);
        BaseActivity topActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (topActivity == null || topActivity.isFinishing())
            return;
        if (promptDialog.isShowing() || !(topActivity instanceof DocumentMeterActivity)) {
            return;
        }
        if (topActivity.mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
            promptDialog.show();
        }
    }

    /**
     * These static helpers forward to the instance methods; the callbacks and UI runnables use
     * them to reach the manager.
     */
    public static void callParseAndShow(NoticeManager manager, ParamMap item, String json, int type, String tag, String response, int index) {
        manager.parseAndShow(item, json, type, tag, response, index);
    }

    public static void callDispatchNotices(NoticeManager manager, String json, int type, String tag, boolean excludePending) {
        manager.dispatchNotices(json, type, tag, excludePending);
    }

    public static void callShowPopup(NoticeManager manager, ParamMap item) {
        manager.showPopup(item);
    }

    public static void callShowSheet(NoticeManager manager, MediaQueue queue) {
        manager.showSheet(queue);
    }

    public static void callShowBanner(NoticeManager manager, MediaQueue queue) {
        manager.showBannerDialog(queue);
    }

    public static void callShowPrompt(NoticeManager manager, MediaQueue queue, String mode) {
        manager.showPrompt(queue, mode);
    }
}
