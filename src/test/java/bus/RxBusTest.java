package bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The bus the engine callbacks post on (network state, login, kick-out) and the screens listen to. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /** A sticky state reaches a screen that subscribes later; events under other keys or of other types do not. */
    @Test
    public void stickyStateReachesALateSubscriberAndOtherEventsAreFilteredOut() {
        RxBus bus = new RxBus();
        bus.postSticky("network", Boolean.FALSE);
        bus.post("login", Boolean.TRUE);

        List<Boolean> seen = new ArrayList<>();
        Disposable subscription = bus.observeStickyEvent("network", Boolean.class).subscribe(seen::add);
        List<Boolean> plain = new ArrayList<>();
        Disposable plainSubscription = bus.observeStickyEvent("login", Boolean.class).subscribe(plain::add);

        bus.post("network", "not a boolean");
        bus.post("login-other", Boolean.FALSE);
        bus.postSticky("network", Boolean.TRUE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(false, true), seen);
        assertEquals(new ArrayList<Boolean>(), plain); // a plain post is not kept for later subscribers
        subscription.dispose();
        plainSubscription.dispose();
    }
}
