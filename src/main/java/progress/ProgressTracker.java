/*
 * Tracks bytes moved by a transfer and reports throttled percentages to subclass hooks. start runs
 * onStart and then resets every counter, so setTotalBytes must be called after start; until
 * totalBytes is at least 1, addProgress ignores input. Each addProgress call adds bytes,
 * recomputes a rounded-up percent and calls onProgress only when the percent changed and more than
 * 200 ms have passed since the last report, with completion reported without the time limit.
 * onFail and onStop are left to subclasses and are not called here.
 */
package progress;

import app.crypto.PairDecoder;
import app.log2.Logger;

public abstract class ProgressTracker {
    /**
     * This field, state, elapsedTime and baseTime are only reset in this class, never otherwise
     * read or written.
     */
    public long startTime = -1;
    public volatile int state = -1;
    public long elapsedTime = 0;
    public long baseTime = 0;

    /** 上次报告时间。 */
    public long lastReportTime = -1;

    /** 上次报告的百分比。 */
    public volatile int lastPercent = -1;

    /** 当前已完成的字节数。 */
    public long downloadedBytes = 0;

    /** 需要完成的总字节数。 */
    public long totalBytes = 0;

    public final void start(){
        onStart();
        // The reset runs after onStart, so any totals set inside onStart are zeroed.
        resetProgress();
    }

    public final void resetProgress(){
        lastReportTime = -1;
        lastPercent = -1;
        downloadedBytes = 0;
        totalBytes = 0;
        startTime = -1;
        state = -1;
        elapsedTime = 0;
        baseTime = 0;
    }

    public abstract void onStart();

    public abstract void onFail(String msg);

    public abstract void onProgress(int percent, long downloadedBytes, long totalBytes);

    public abstract void onStop();

    /**
     * 增加进度。
     * @param bytes 增加的字节数。
     */
    public final void addProgress(long bytes){
        // Progress is ignored until a positive total is set and for zero or negative increments.
        if (totalBytes < 1 || bytes < 1){
            return;
        }
        downloadedBytes += bytes;
        if (downloadedBytes > totalBytes) {
            // An overrun pushes the total 1 MiB past the count, e.g. total 100 and count 150 gives
            // a total of 1048726.
            totalBytes = downloadedBytes + 1024 * 1024;
        }
        // Float division rounded up, e.g. 250000 of 1000000 gives 25, and 1 of 1000 gives 1 rather
        // than 0.
        int percent = (int) Math.ceil((float)downloadedBytes / totalBytes * 100);
        if (percent == lastPercent && downloadedBytes != totalBytes){
            return;
        }
        // Stored before the time check, so a percent held back by throttling is not reported on a
        // later call with the same percent.
        lastPercent = percent;
        long now = System.currentTimeMillis();
        // 节流进度报告，限制频率。
        if (downloadedBytes != totalBytes && lastReportTime >= 0 && now - lastReportTime <= 200){
            return;
        }
        lastReportTime = now;
        Logger.info(PairDecoder.decodePair("", "") + lastPercent + PairDecoder.decodePair("", "") + downloadedBytes + PairDecoder.decodePair("", "") + totalBytes + PairDecoder.decodePair("", ""));
        onProgress(lastPercent, downloadedBytes, totalBytes);
    }

    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
