/*
 * Static helpers that record per-account activity task progress, report tasks to the server, and
 * build display data for an activity screen. Task state is one JSON object stored as a string in
 * GTConfig. The storage key for that string is mActivityTaskData, which clearTasks sets from the
 * current date and login phone, so it should run before the read and write helpers. The reporting
 * methods call AccountApi with a ReportCallback and mark a task done on success or on one
 * particular failure code. Other helpers format a countdown, fill a Monday-to-Sunday calendar, map
 * task ids and levels to images and names, and copy config arrays into MediaQueue instances.
 */
package app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.common.GTConfig;

import app.config.AppConfig;
import app.config.ReportCallback;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.MainApplication;
import app.account2.AccountApi;
import app.date.DateFormatter;
import app.json.JsonUtils;
import app.log2.Logger;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.quote.image.AssetBitmapLoader;
import app.crypto.PairDecoder;
import timeutil.TimeFormatter;

/**
 * 任务工具类
 */
public class ActivityTaskUtils {

    /**
     * Task keys decoded once, when the class loads; RECORDS_TASK_KEY is the one checked by
     * fetchRecordsIfNeeded.
     */
    public static final String RECORDS_TASK_KEY = PairDecoder.decodePair("", "");
    public static final String TASK_KEY_B = PairDecoder.decodePair("", "");
    public static final String TASK_KEY_C = PairDecoder.decodePair("", "");
    public static final String TASK_KEY_D = PairDecoder.decodePair("", "");
    public static final String TASK_KEY_E = PairDecoder.decodePair("", "");
    public static final String TASK_KEY_F = PairDecoder.decodePair("", "");
    public static final String TASK_KEY_G = PairDecoder.decodePair("", "");
    public static final String TASK_KEY_H = PairDecoder.decodePair("", "");

    // 计算剩余时间
    public static String formatRemainingTime(String data) {
        // Reformats the input date, parses it with a decoded pattern and builds a string of days,
        // hours, minutes and seconds left before it, or a fixed expired text if that moment has
        // passed.
        String time = "";
        data = DateFormatter.reformatDate(data);
        SimpleDateFormat sdf = new SimpleDateFormat(PairDecoder.decodePair("", ""));
        try {
            Date date = sdf.parse(data);
            long expire = date.getTime();
            long current = System.currentTimeMillis();

            if (expire > current) {
                long diff = expire - current;
                // Each unit subtracts the larger units already counted; for diff = 90,061,000 ms
                // this gives days 1, hours 25 - 24 = 1, minutes 1501 - 1440 - 60 = 1, seconds
                // 90061 - 86400 - 3600 - 60 = 1.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000 * 60 * 60)) - (days * 24);
                long minutes = ((diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60));
                long seconds = (diff / 1000 - days * 24 * 60 * 60 - (hours * 60 * 60) - (minutes * 60));

                if (days > 0) {
                    time = days + PairDecoder.decodePair("", "");
                }
                // Hours of 9 or less get a decoded prefix and larger values are appended bare.
                // Minutes and seconds prefix a decoded string in both branches.
                if (hours > 9) {
                    time += hours;
                } else {
                    time += (PairDecoder.decodePair("", "") + hours);
                }
                if (minutes > 9) {
                    time += PairDecoder.decodePair("", "") + minutes;
                } else {
                    time += PairDecoder.decodePair("", "") + minutes;
                }
                if (seconds > 9) {
                    time += PairDecoder.decodePair("", "") + seconds;
                } else {
                    time += PairDecoder.decodePair("", "") + seconds;
                }
            } else {
                // 已过期
                time = PairDecoder.decodePair("", "");
            }

            // This suffix is appended in both the remaining and the expired case.
            time += PairDecoder.decodePair("", "");
        } catch (Exception ignored) {
            // Any failure, such as an unparseable date, gives an empty string instead of a partial
            // result.
            return "";
        }
        return time;
    }

    // 上报任务状态
    public static void reportTaskStatus(Activity activity, String key, final int taskId, final String value) {
        // Reports a task and, on success, appends value to the record list under key. For task 52
        // a fixed completion key is marked once the accumulated record splits into at least three
        // parts.
        if (activity == null) {
            return;
        }

        AccountApi accountApi = new AccountApi(activity);
        accountApi.requestWithStatus(taskId, new ReportCallback() {

            @Override
            public void onSuccess(Object data) {
                // 回调成功
                String response = (String)data;
                Logger.error(PairDecoder.decodePair("", "") + taskId + PairDecoder.decodePair("", "") + response);

                // appendTaskRecord persists the new value and returns the whole separator-joined
                // string, so the count below includes earlier successful reports.
                String value2 = appendTaskRecord(key, value);
                if(value2.contains(PairDecoder.decodePair("", ""))){
                    String[] temps = value2.split(PairDecoder.decodePair("", ""));
                    // With two earlier values, the third success yields three parts and passes
                    // this check.
                    if(temps.length >= 3){
                        if(taskId == 52){
                            // 记录达到三条时标记完成
                            markTaskDone(PairDecoder.decodePair("", ""));
                        }
                    }
                }
            }

            // 回调失败
            @Override
            public void onFailure(String code, String msg) {
                Logger.error(PairDecoder.decodePair("", "") + code + PairDecoder.decodePair("", "") + msg);
                // For task 52, one specific error code is also treated as completion, so the task
                // is not reported again.
                if(taskId == 52){
                    if(code.equals(PairDecoder.decodePair("", ""))){
                        markTaskDone(PairDecoder.decodePair("", ""));
                    }
                }
            }
        });
    }

    // 任务类型一次执行
    public static void requestTaskOnce(Activity activity, String key, final int taskId){
        // Sends the request only when the task is not yet marked done. An empty key skips the
        // check and the marking, so such a task is requested on every call.
        boolean isDone = false;
        if (!TextUtils.isEmpty(key)) {
            isDone = isTaskDone(key);
        }
        if (!isDone) {
            // The activity is checked only after the done check, so a finished task returns early
            // even with a null activity.
            if (null == activity) {
                return;
            }
            AccountApi accountApi = new AccountApi(activity);
            accountApi.requestWithStatus(taskId, new ReportCallback() {

                @Override
                public void onSuccess(Object data) {
                    // 回调成功
                    String response = (String)data;
                    if (!TextUtils.isEmpty(key)) {
                        markTaskDone(key);
                    }
                    Logger.error(PairDecoder.decodePair("", "") + taskId + PairDecoder.decodePair("", "") + response);
                }

                // 回调失败
                @Override
                public void onFailure(String code, String msg) {
                    // One specific failure code also counts as done; other failures leave the task
                    // unmarked, so it is retried on the next call.
                    if (code.equals(PairDecoder.decodePair("", ""))) {
                        if (!TextUtils.isEmpty(key)) {
                            markTaskDone(key);
                        }
                    }
                }
            });
        }
    }

    // 按手机号记录完成状态的任务上报
    public static void requestCategoryOnce(Activity activity, String key, final int taskId){
        // Same flow as requestTaskOnce, but it calls requestCategory and keeps the done flag in
        // GTConfig's per-phone boolean store, not in the task JSON.
        boolean isDone = false;
        if (!TextUtils.isEmpty(key)) {
            isDone = GTConfig.instance().getBooleanByPhoneValue(key, false);
        }
        if (!isDone) {
            if (null == activity) {
                return;
            }
            AccountApi accountApi = new AccountApi(activity);
            accountApi.requestCategory(taskId, new ReportCallback() {

                @Override
                public void onSuccess(Object data) {
                    // 回调成功
                    String response = (String)data;
                    if (!TextUtils.isEmpty(key)) {
                        GTConfig.instance().setBooleanByPhoneValue(key, true);
                    }
                    Logger.error(PairDecoder.decodePair("", "") + taskId + PairDecoder.decodePair("", "") + response);
                }

                // 回调失败
                @Override
                public void onFailure(String code, String msg) {
                    if(code.equals(PairDecoder.decodePair("", ""))){
                        if (!TextUtils.isEmpty(key)) {
                            GTConfig.instance().setBooleanByPhoneValue(key, true);
                        }
                    }
                }
            });
        }
    }

    // 获取记录
    public static void fetchRecordsIfNeeded(Activity activity) {
        // Two flags guard the fetch: a per-phone boolean and a key in the task JSON. Both are set
        // together on success.
        boolean fetched = GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false);
        boolean isDone = isTaskDone(RECORDS_TASK_KEY);

        // Only demo accounts fetch, and only while either flag is still unset.
        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO && (!fetched || !isDone)){
            if (null == activity) {
                return;
            }

            AccountApi accountApi = new AccountApi(activity);

            accountApi.fetchRecords(new ReportCallback() {
                @Override
                public void onSuccess(Object data) {
                    // 回调成功
                    String response = (String)data;
                    GTConfig.instance().setBooleanByPhoneValue(PairDecoder.decodePair("", ""), true);
                    markTaskDone(PairDecoder.decodePair("", ""));

                    Logger.error(PairDecoder.decodePair("", "") + response);
                }

                // Failure sets nothing, so the fetch repeats on the next call.
                @Override
                public void onFailure(String code, String msg) {
                    // 失败
                }
            });
        }
    }

    // 判断任务是否完成
    public static boolean isTaskDone(String taskKey) {
        // Reads the task JSON under the current storage key. Returns false when it is empty, not
        // JSON, unparseable or lacks the key, otherwise optBoolean of the entry.
        String taskData = GTConfig.instance().getStringValue(GTConfig.instance().mActivityTaskData);
        try {
            if (!TextUtils.isEmpty(taskData)) {
                if (JsonUtils.isJson(taskData)) {
                    JSONObject jsonObject = new JSONObject(taskData);
                    return jsonObject.optBoolean(taskKey);
                }
            }
        } catch (JSONException ignored) {
        }
        return false;
    }

    /**
     * Like isTaskDone but returns the entry as a string. optString gives an empty string for a
     * missing key, and the fallback is empty too.
     */
    public static String getTaskValue(String taskKey) {
        String taskData = GTConfig.instance().getStringValue(GTConfig.instance().mActivityTaskData);
        try {
            if(!TextUtils.isEmpty(taskData)){
                if (JsonUtils.isJson(taskData)) {
                    JSONObject jsonObject = new JSONObject(taskData);
                    return jsonObject.optString(taskKey);
                }
            }
        } catch (JSONException ignored) {
        }
        return "";
    }


    // 默认参数
    public static ParamMap createDefaultParams(){
        // Four fixed entries under decoded keys, two int and two string; a new map is built on
        // every call.
        ParamMap p = new ParamMap();

        p.putInt(PairDecoder.decodePair("", ""), 0);
        p.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        p.putInt(PairDecoder.decodePair("", ""), 1);
        p.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));

        return p;
    }

    public static void addConfigItems(MediaQueue a) {
        // Copies the config array under a decoded key into the queue. A missing or empty array
        // leaves the queue unchanged.
        JSONArray jsonArray3 = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decodePair("", ""));
        if(jsonArray3 != null && jsonArray3.length() > 0){
            JsonUtils.addItems(a, jsonArray3);
        }
    }

    public static void addConfigItemsB(MediaQueue b) {
        // Same pattern as addConfigItems, reading the array under its own decoded key.
        JSONArray jsonArray3 = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decodePair("", ""));
        if(jsonArray3 != null && jsonArray3.length() > 0){
            JsonUtils.addItems(b, jsonArray3);
        }
    }

    public static void addConfigItemsC(MediaQueue c) {
        JSONArray jsonArray3 = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decodePair("", ""));
        if(jsonArray3 != null && jsonArray3.length() > 0){
            JsonUtils.addItems(c, jsonArray3);
        }
    }

    public static Bitmap getTaskBitmap(int tasikId) {
        // Maps task ids 1–27, 50–62 and 72 to asset paths.
        String path = "";
        switch(tasikId){
            case 1:
                path = MilkStraight.fdj_activity_task_item1;
                break;
            case 2:
                path = MilkStraight.fdj_activity_task_item2;
                break;
            case 3:
                path = MilkStraight.fdj_activity_task_item3;
                break;
            case 4:
                path = MilkStraight.fdj_activity_task_item4;
                break;
            case 5:
                path = MilkStraight.fdj_activity_task_item5;
                break;
            case 6:
                path = MilkStraight.fdj_activity_task_item6;
                break;
            case 7:
                path = MilkStraight.fdj_activity_task_item7;
                break;
            case 8:
                path = MilkStraight.fdj_activity_task_item8;
                break;
            case 9:
                path = MilkStraight.fdj_activity_task_item9;
                break;
            case 10:
                path = MilkStraight.fdj_activity_task_item10;
                break;
            case 11:
                path = MilkStraight.gtg_activity_task_item11;
                break;
            case 12:
                path = MilkStraight.gtg_activity_task_item12;
                break;
            case 13:
                path = MilkStraight.gtg_activity_task_item13;
                break;
            case 14:
                path = MilkStraight.gtg_activity_task_item14;
                break;
            case 15:
                path = MilkStraight.gtg_activity_task_item15;
                break;
            case 16:
                path = MilkStraight.gtg_activity_task_item16;
                break;
            case 17:
                path = MilkStraight.gtg_activity_task_item17;
                break;
            case 18:
                path = MilkStraight.gtg_activity_task_item18;
                break;
            case 19:
                path = MilkStraight.gtg_activity_task_item19;
                break;
            case 20:
                path = MilkStraight.gtg_activity_task_item20;
                break;
            case 21:
                path = MilkStraight.gtg_activity_task_item21;
                break;
            case 22:
                path = MilkStraight.gtg_activity_task_item22;
                break;
            case 23:
                path = MilkStraight.gtg_activity_task_item23;
                break;
            case 24:
                path = MilkStraight.gtg_activity_task_item24;
                break;
            case 25:
                path = MilkStraight.gtg_activity_task_item25;
                break;
            case 26:
                path = MilkStraight.gtg_activity_task_item26;
                break;
            case 27:
                path = MilkStraight.gtg_activity_task_item27;
                break;
            case 50:
                path = MilkStraight.gtg_activity_task_item50;
                break;
            case 51:
                path = MilkStraight.gtg_activity_task_item51;
                break;
            case 52:
                path = MilkStraight.gtg_activity_task_item52;
                break;
            case 53:
                path = MilkStraight.ouj_activity_task_item53;
                break;
            case 54:
                path = MilkStraight.ouj_activity_task_item54;
                break;
            case 55:
                path = MilkStraight.ouj_activity_task_item55;
                break;
            case 56:
                path = MilkStraight.ouj_activity_task_item56;
                break;
            case 57:
                path = MilkStraight.ouj_activity_task_item57;
                break;
            case 58:
                path = MilkStraight.ouj_activity_task_item58;
                break;
            case 59:
                path = MilkStraight.ouj_activity_task_item59;
                break;
            case 60:
                path = MilkStraight.ouj_activity_task_item60;
                break;
            case 61:
                path = MilkStraight.edf_activity_task_item61;
                break;
            case 62:
                path = MilkStraight.edf_activity_task_item62;
                break;
            case 72:
                path = MilkStraight.edf_activity_task_item72;
                break;
        }
        // Any other id leaves path as the initial empty string, which is still passed to the
        // loader.
        return AssetBitmapLoader.loadBitmap(MainApplication.getApp(), path);
    }

    public static int getLevelIcon(int level){
        // Levels 1 to 5 map to mipmap icons; any other level gives resource id 0.
        switch (level) {
            case 1:
                return R.mipmap.rt_activity_level_1;
            case 2:
                return R.mipmap.rt_activity_level_2;
            case 3:
                return R.mipmap.rt_activity_level_3;
            case 4:
                return R.mipmap.rt_activity_level_4;
            case 5:
                return R.mipmap.rt_activity_level_5;
            default:
                return 0;
        }
    }

    public static String getLevelName(int level) {
        // Levels outside 1 to 5 fall back to the level 1 name rather than to an empty string.
        switch (level) {
            case 1:
                return MainApplication.getAppString(R.string.activity_index_level_type1);
            case 2:
                return MainApplication.getAppString(R.string.activity_index_level_type2);
            case 3:
                return MainApplication.getAppString(R.string.activity_index_level_type3);
            case 4:
                return MainApplication.getAppString(R.string.activity_index_level_type4);
            case 5:
                return MainApplication.getAppString(R.string.activity_index_level_type5);
            default:
                return MainApplication.getAppString(R.string.activity_index_level_type1);
        }
    }


    // 默认参数
    public static ParamMap createDefaultParams2(){
        // Four fixed entries, three string and one int, under decoded keys.
        ParamMap p = new ParamMap();

        p.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        p.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        p.putInt(PairDecoder.decodePair("", ""), 1);
        p.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));

        return p;
    }

    public static void fillWeekStatus(MediaQueue a, JSONArray old) {
        // 当前日历实例
        Calendar calendar = Calendar.getInstance();
        // 今天是周几
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        // 当前时间戳
        long ct = calendar.getTimeInMillis();

        // Calendar numbers days from Sunday = 1 to Saturday = 7, so w - 2 is the number of days
        // back to Monday.
        Logger.error(PairDecoder.decodePair("", "") + w);

        // 开始时间
        long st = (ct - (w - 2) * 24 * 3600 * 1000);
        // Sunday would give w - 2 = -1, a day ahead, so it steps back six days to reach the
        // previous Monday; for Wednesday, w = 4, st is two days back.
        if(w == 1){
            st = (ct - 6 * 24 * 3600 * 1000);
        }
        // 从周一开始判断
        for(int i = 0;i < 7; i++){

            // Adds i whole days to the Monday timestamp, giving Monday through Sunday at the
            // current time of day.
            long time = st + i * 24 * 3600 * 1000;

            Calendar calendar1 = Calendar.getInstance();
            // 指定日历实例时间
            calendar1.setTimeInMillis(time);

            int dateOfMonth = calendar1.get(Calendar.DAY_OF_MONTH);

            ParamMap p = new ParamMap();
            p.putInt(PairDecoder.decodePair("", ""), dateOfMonth);
            // 星期 int 1到6代表周一到周六 0代表周0(即周日)
            p.putInt(PairDecoder.decodePair("", ""), calendar1.get(Calendar.DAY_OF_WEEK) - 1);
            // Starts each day with flag 0; the old-record loop below sets it to 1 on a match.
            p.putInt(PairDecoder.decodePair("", ""), 0);

            // Today is found by matching the weekday. It gets 1 unless the account is a guest, and
            // every other day gets 0.
            if(calendar1.get(Calendar.DAY_OF_WEEK) == w){
                // 当天
                if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    p.putInt(PairDecoder.decodePair("", ""), 0);
                }else {
                    p.putInt(PairDecoder.decodePair("", ""), 1);
                }
            }else{
                p.putInt(PairDecoder.decodePair("", ""), 0);
            }

            // Skips records that are not objects or whose time field is null. Dates that fail to
            // parse are skipped without stopping the loop.
            if(old != null && old.length() > 0){
                for (int j = 0; j < old.length(); j++) {
                    JSONObject jsonObject = old.optJSONObject(j);
                    if(null == jsonObject || jsonObject.isNull(PairDecoder.decodePair("", ""))){
                        continue;
                    }
                    String oldTime = jsonObject.optString(PairDecoder.decodePair("", ""));
                    // 比较记录日期与当前日期的天数
                    oldTime = DateFormatter.reformatDate(oldTime);
                    Logger.error(PairDecoder.decodePair("", "") + oldTime);
                    SimpleDateFormat sdf = new SimpleDateFormat(PairDecoder.decodePair("", ""));
                    try {
                        Date date = sdf.parse(oldTime);
                        Calendar calendarOld = Calendar.getInstance();
                        calendarOld.setTime(date);
                        // Matches by day of the month alone and stops at the first matching
                        // record.
                        if(dateOfMonth == calendarOld.get(Calendar.DAY_OF_MONTH)){
                            p.putInt(PairDecoder.decodePair("", ""), 1);
                            break;
                        }
                    } catch (ParseException ignored) {
                    }
                }
            }

            // Adds one map per day, so seven entries are appended on each call.
            a.add(p);
        }
    }

    public static void clearTasks() {
        // Changes the storage key rather than deleting data: the key becomes the formatted current
        // time, a decoded separator and the login phone. Later reads and writes then start from
        // whatever is stored under the new key.
        long currentTime = System.currentTimeMillis();
        String currentTimeStr = TimeFormatter.getInstance().formatDate(currentTime);
        GTConfig.instance().mActivityTaskData = (currentTimeStr + PairDecoder.decodePair("", "") + GTConfig.instance().mCurLoginPhone);

        Logger.error(PairDecoder.decodePair("", "") + GTConfig.instance().mActivityTaskData);
    }

    public static void markTaskDone(String taskKey) {
        // Read-modify-write of the whole task JSON, setting taskKey to true. Empty storage starts
        // a new object.
        String taskData = GTConfig.instance().getStringValue(GTConfig.instance().mActivityTaskData);
        try {
            JSONObject json = null;

            // Stored text that is not valid JSON throws here and is swallowed, so nothing is
            // written.
            if (TextUtils.isEmpty(taskData)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(taskData);
            }

            json.put(taskKey, true);

            GTConfig.instance().setStringValue(GTConfig.instance().mActivityTaskData, json.toString());
        } catch (JSONException ignored) {
        }
    }

    public static String appendTaskRecord(String taskKey, String value) {
        // Adds value to the entry for taskKey, creating it if absent, then saves and returns the
        // entry.
        String taskData = GTConfig.instance().getStringValue(GTConfig.instance().mActivityTaskData);
        try {
            JSONObject json = null;
            if (TextUtils.isEmpty(taskData)) {
                json = new JSONObject();
                json.put(taskKey, value);
            } else {
                json = new JSONObject(taskData);
                // An existing entry grows by a decoded separator plus value; "a" followed by "b"
                // becomes "a", separator, "b".
                if(json.has(taskKey)){
                    String v = json.optString(taskKey);
                    json.put(taskKey, v + PairDecoder.decodePair("", "") + value);
                }else{
                    json.put(taskKey, value);
                }
            }
            GTConfig.instance().setStringValue(GTConfig.instance().mActivityTaskData, json.toString());
            // Returns the joined string just saved; a JSON failure returns an empty string and
            // saves nothing.
            return json.optString(taskKey);
        } catch (JSONException ignored) {
            return "";
        }
    }
}
