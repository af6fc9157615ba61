/*
 * Subclasses the ZXing embedded CaptureActivity so the barcode scanner runs inside this app's own
 * layout, with a localized hint as the status text.
 */
package injury.on.tube.jew;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.MainApplication;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

public class DepositScanActivity extends CaptureActivity {


    public DecoratedBarcodeView barcodeView;
    public String secretText = PairDecoder.decodePair("", "");

    /**
     * CaptureActivity calls this to build its screen and then drives scanning through the returned
     * view, so it must return the view taken from the layout.
     */
    @Override
    public DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_depo_draw_scan);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setStatusText(MainApplication.getAppString(R.string.depo_ut_draw_tips6));

        return barcodeView;
    }
}
