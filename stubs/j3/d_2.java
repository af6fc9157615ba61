/*
 * Stand-in for the date-change callback of the obfuscated outside time picker (see h3.a_2): a(Date) is told each date
 * the wheels come to.
 */
package j3;

import java.util.Date;

public interface d_2 {
    void a(Date date);
}
