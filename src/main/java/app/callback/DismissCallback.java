/*
 * Callback with one method, fired when something is dismissed.
 */
package app.callback;

public interface DismissCallback {
    void onDismiss();
}
