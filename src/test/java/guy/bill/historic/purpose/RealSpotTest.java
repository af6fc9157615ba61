package guy.bill.historic.purpose;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screens' code and e-mail inputs. */
@RunWith(RobolectricTestRunner.class)
public class RealSpotTest {

    /** Spaces and line breaks typed or pasted into a filtered input are dropped, the rest kept in order. */
    @Test
    public void filteredInputDropsWhitespace() {
        RealSpot input = new RealSpot(RuntimeEnvironment.getApplication());
        input.setTextFilter();

        input.setText(" 12 34\n");
        input.getText().insert(2, "5 6");

        assertEquals("125634", input.getText().toString());
    }
}
