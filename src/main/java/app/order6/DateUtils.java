/*
 * Static helpers for date ranges, date formatting, a login check and debouncing of refreshes and
 * clicks. The two debounce checks each share a static timestamp across all callers, so every call
 * both tests the gap since the previous call and records the current time.
 */
package app.order6;

import android.text.TextUtils;
import android.util.Log;

import app.crypto.PairDecoder;
import app.log2.Logger;

import com.base.common.GTConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static final String TAG = PairDecoder.decodePair("", "");

    public static DecimalFormat decimalFormat = new DecimalFormat();

    public static double lastAmount= 0d;
    public static double lastRatio = 0d;
    public static double lastBalance = 0d;
    public static long lastRefreshTime = 0;
    public static long refreshIntervalMs = 500; // 定义刷新间隔为500毫秒

    public static long lastClickTime = 0; // 记录最后一次点击的时间
    public static long clickIntervalMs = 1000; // 定义点击间隔为1000毫秒

    /**
     * Midnight today shifted back three calendar months; a day the target month lacks is clamped,
     * e.g. 31 May gives 28 or 29 February.
     */
    public static Date getStartDateThreeMonthsAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 设置时间为00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // 返回3个月前的日期
        calendar.add(Calendar.MONTH, -3);
        return calendar.getTime();
    }

    // 定义日期格式化方法
    public static String formatDateByRange(int type) {
        // Starts from today's midnight, then type 1 keeps today, 2 goes back six days so today is
        // the seventh, 3 goes back one month, 4 moves to 1 January of this year, and any other
        // value falls through to today.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(PairDecoder.decodePair("", ""));

        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        if(type == 1){
            // 今天
            cal.add(Calendar.DATE, 0);
        }else if(type == 2){
            // 近7日
            cal.add(Calendar.DATE, -6);
        }else if(type == 3){
            // 近1个月
            cal.add(Calendar.MONTH, -1);
        }else if(type == 4){
            // 今年1月1日
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, Calendar.JANUARY);
        }
        return sdf.format(cal.getTime());
    }

    public static String formatDate(Date date) {
        Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + date.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat(PairDecoder.decodePair("", ""));//格式化时间
        return sdf.format(date);
    }

    /**
     * True when called again within refreshIntervalMs of the previous call; lastRefreshTime is
     * updated on every call, even when the result is true. Example: previous call at 10,000 ms,
     * now 10,300 gives 300, under 500, so true.
     */
    public static boolean checkRefreshInterval() {
        long now = System.currentTimeMillis();
        Logger.info(PairDecoder.decodePair("", "") + now);
        long refreshInterval = now - lastRefreshTime;
        lastRefreshTime = System.currentTimeMillis();
        Logger.info(PairDecoder.decodePair("", "") + lastRefreshTime);
        // A zero gap (same millisecond) or a negative gap after a clock change gives false, as
        // does the first call, whose gap from 0 is huge.
        return refreshInterval > 0 && refreshInterval < refreshIntervalMs;
    }

    /**
     * Same debounce as checkRefreshInterval but with lastClickTime and a 1000 ms window.
     */
    public static boolean checkClickInterval() {
        long now = System.currentTimeMillis();
        Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + now);

        Logger.info(PairDecoder.decodePair("", "") + now);
        long clickInterval = now - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + clickInterval);

        return clickInterval > 0 && clickInterval < clickIntervalMs;
    }


    /**
     * Logged in requires both a non-guest account type and a non-empty current name; failing
     * either gives false.
     */
    public static boolean isAccountLoggedIn() {
        Logger.logInfo(TAG,PairDecoder.decodePair("", "")+ GTConfig.instance().getAccountType()+PairDecoder.decodePair("", "")+ GTConfig.instance().mCurName);
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST
                || TextUtils.isEmpty(GTConfig.instance().mCurName)) {
            //没有登入
            return false;
        } else {
            return true;
        }

    }


}
