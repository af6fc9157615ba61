/*
 * Receives the position and ParamMap entry of a tapped account row.
 */
package ui.listener;

import app.params.ParamMap;

public interface AccountSelectListener {
    void onAccountSelected(int position, ParamMap item);
}
