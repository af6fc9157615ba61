/*
 * Declares a callback that receives an ActionDialog when it is bound.
 */
package app.callback2;

import app.dialog.ActionDialog;

public interface BindCallback {
    void onBind(ActionDialog dialog);
}
