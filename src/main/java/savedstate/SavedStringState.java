/*
 * Holds a SparseArray of strings keyed by int, exposed through a plain getter and a setter that
 * store the given reference.
 */
package savedstate;

import android.util.SparseArray;

public class SavedStringState extends axis.AxisStyle {
    public SparseArray<String> stringArray;

    public SparseArray<String> getStringArray() {
        return stringArray;
    }

    public void setStringArray(SparseArray<String> stringArray) {
        this.stringArray = stringArray;
    }
}
