/*
 * Stand-in for the time picker view of the obfuscated outside time picker, built by h3.a_2.a().
 */
package l3;

import android.app.Dialog;

public class b_2 extends a_2 {

    public b_2(Dialog dialog) {
        super(dialog);
    }
}
