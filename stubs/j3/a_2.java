/*
 * Stand-in for the custom-layout callback of the obfuscated outside time picker (see h3.a_2): a(View) is handed the
 * caller's own layout, inflated, so the caller can bind its views.
 */
package j3;

import android.view.View;

public interface a_2 {
    void a(View v);
}
