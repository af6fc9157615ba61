/*
 * Builds and shows a titled dialog with confirm and back buttons, their texts taken from app
 * strings, and returns it so the caller can keep or dismiss it.
 */
package dialog;

import android.app.Activity;

import app.MainApplication;
import app.dialog.ActionDialog;
import app.ui.DialogClickListener;
import hyh.ph.bn.R;

/**
 * Shows a question with a title: confirm or cancel.
 */
public class DialogHelper {

    public static ActionDialog showWithTitle(Activity activity, String title, String message, DialogClickListener listener) {
        ActionDialog dialog = dialog2.ActionDialog.create(activity, title, message, MainApplication.getAppString(R.string.btn_confirm2),
                MainApplication.getAppString(R.string.btn_back), listener);
        // The dialog is already showing when it is returned.
        dialog.show();
        return dialog;
    }
}
