package progress;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The download progress of the upgrade service. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTrackerTest {

    static class Recorder extends ProgressTracker {
        final List<Integer> percents = new ArrayList<>();

        @Override
        public void onStart() {
        }

        @Override
        public void onFail(String msg) {
        }

        @Override
        public void onProgress(int percent, long downloadedBytes, long totalBytes) {
            percents.add(percent);
        }

        @Override
        public void onStop() {
        }
    }

    /** Nothing before the size is known; a new percent at most every 200 ms, but always the end. */
    @Test
    public void reportsNewPercentsThrottledButAlwaysTheEnd() {
        Recorder tracker = new Recorder();
        tracker.start();
        tracker.addProgress(100);

        tracker.setTotalBytes(1000);
        tracker.addProgress(250);
        tracker.addProgress(1); // 26 %, within 200 ms of the last report
        tracker.addProgress(749);

        assertEquals(Arrays.asList(25, 100), tracker.percents);
    }

    /** More bytes than announced raise the total instead of passing 100 %. */
    @Test
    public void moreBytesThanAnnouncedRaiseTheTotal() {
        Recorder tracker = new Recorder();
        tracker.start();
        tracker.setTotalBytes(100);
        tracker.addProgress(150);

        assertEquals(150 + 1024 * 1024, tracker.totalBytes);
        assertEquals(Arrays.asList(1), tracker.percents);
    }
}
