/*
 * Callback interface with one method that receives a RectF.
 */
package rect;

import android.graphics.RectF;

public interface RectCallback {

    void onRectReady(RectF sRect);
}
