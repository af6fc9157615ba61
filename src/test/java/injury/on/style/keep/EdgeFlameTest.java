package injury.on.style.keep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.crypto.PairDecoder;
import cache.ActivityCache;

/** The upgrade download service, started with the file's address and the key of the screen's progress handler. */
@RunWith(RobolectricTestRunner.class)
public class EdgeFlameTest {

    /** A download that fails (nothing answers at the address) leaves the next start free to download again. */
    @Test
    public void aFailedDownloadLetsTheNextStartDownloadAgain() throws Exception {
        // the address and the handler's key are read under the one hidden extra name, so the address is the key
        String url = "http://127.0.0.1:1/app.apk";
        List<Integer> steps = new ArrayList<>();
        ActivityCache.put(url, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                steps.add(msg.what);
            }
        });
        ServiceController<EdgeFlame> service = Robolectric.buildService(EdgeFlame.class,
                new Intent().putExtra(PairDecoder.decodePair("", ""), url)).create();

        service.startCommand(0, 1);
        waitFor(() -> steps.size() == 2 && service.get().progressHandler == null);   // started, failed, handler let go
        service.startCommand(0, 2);
        waitFor(() -> steps.size() == 4);

        assertEquals(Arrays.asList(0, 2, 0, 2), steps);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
