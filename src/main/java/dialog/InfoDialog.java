package dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.MainApplication;
import hyh.ph.bn.R;

/**
 * A title and a message, closed by its one button.
 */
public class InfoDialog extends AlertDialog {

    public InfoDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, MainApplication.getAppString(R.string.btn_ok), (dialog, which) -> dismiss());
    }
}
