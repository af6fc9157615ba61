package callbacks;

import app.dialog.ActionDialog;

/**
 * Callback for a dialog.
 */
public interface DialogListener {
    /**
     * Called with the dialog.
     *
     * @param dialog The dialog.
     */
    void onAction(ActionDialog dialog);
}
