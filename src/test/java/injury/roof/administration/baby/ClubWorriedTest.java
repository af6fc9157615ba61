package injury.roof.administration.baby;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start tips view (made in code or from XML): it holds one tips layout. */
@RunWith(RobolectricTestRunner.class)
public class ClubWorriedTest {

    @Test
    public void theTipsLayoutIsInflatedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(1, new ClubWorried(activity).getChildCount());
        assertEquals(1, new ClubWorried(activity, null).getChildCount());
    }
}
