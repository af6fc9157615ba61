package injury.partly.lawyer.urban;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A deposit's payment order crosses to the payment and result screens in an Intent: every field arrives as sent. */
@RunWith(RobolectricTestRunner.class)
public class NakedSignificanceTest {

    @Test
    public void thePaymentOrderArrivesWhole() {
        NakedSignificance.Data sent = new NakedSignificance.Data("enc", "sig", "m1", "https://pay.invalid/submit", "P-9", "2024-05-06");
        sent.type = 3;
        sent.isMatchAmount = true;

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sent, 0);
        parcel.setDataPosition(0);
        NakedSignificance.Data got = parcel.readParcelable(NakedSignificance.Data.class.getClassLoader());
        parcel.recycle();

        assertEquals("enc", got.getEncryptedText());
        assertEquals("sig", got.getSignedText());
        assertEquals("m1", got.getMerchantId());
        assertEquals("https://pay.invalid/submit", got.getSubmitURL());
        assertEquals("P-9", got.getPaymentOrderNo());
        assertEquals("2024-05-06", got.getPaymentCreateDate());
        assertEquals(3, got.getType());
        assertEquals(true, got.isMatchAmount);
    }
}
