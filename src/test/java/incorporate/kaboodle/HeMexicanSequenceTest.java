package incorporate.kaboodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import bus.RxBus;

/**
 * The engine's answer to a trade request (7000) is matched to the request by the sequence the form took
 * (curSeq, addSeqList): the result goes out and that sequence is closed; other open requests stay.
 */
@RunWith(RobolectricTestRunner.class)
public class HeMexicanSequenceTest {

    @Test
    public void answerClosesOnlyItsOwnSequence() {
        HeMexican engineCallback = HeMexican.instance();
        int first = HeMexican.curSeq++;
        int second = HeMexican.curSeq++;
        engineCallback.addSeqList(first + "", "31");
        engineCallback.addSeqList(second + "", "31");
        List<Bundle> results = new ArrayList<>();
        RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class).subscribe(results::add);

        String answer = "{\"\":\"filled\"}";
        engineCallback.onServerResponse(7000, second, 5, answer.length(), answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(engineCallback.seqList.containsKey(second + ""));
        assertTrue(engineCallback.seqList.containsKey(first + ""));
        assertEquals(1, results.size());
        // the Bundle's keys are hidden too, so it keeps its last value, the result (a ParamMap, which keeps no value
        // under the hidden key: the answer's data is not in it)
        assertTrue(results.get(0).getParcelable(PairDecoder.decode("", "")) instanceof ParamMap);
    }

    /** An answer for a sequence that is not open (never registered, or closed already) still goes out. */
    @Test
    public void answerForASequenceNotOpenStillGoesOut() {
        HeMexican engineCallback = HeMexican.instance();
        int notOpen = HeMexican.curSeq++;
        List<Bundle> results = new ArrayList<>();
        RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class).subscribe(results::add);

        String answer = "{\"\":\"filled\"}";
        engineCallback.onServerResponse(7000, notOpen, 5, answer.length(), answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
    }
}
