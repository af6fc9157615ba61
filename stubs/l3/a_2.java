/*
 * Stand-in for the base picker view of the obfuscated outside time picker (see h3.a_2): the window the picker shows
 * in; t() shows it, f() dismisses it.
 */
package l3;

import android.app.Dialog;

public class a_2 {

    protected final Dialog dialog;

    protected a_2(Dialog dialog) {
        this.dialog = dialog;
    }

    public void t() {
        dialog.show();
    }

    public void f() {
        dialog.dismiss();
    }
}
