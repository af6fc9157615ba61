/*
 * Callback that delivers a result value together with an index.
 */
package app.timechart;

public interface ValueIndexCallback<T> {
    void onResult(T t, int index);
}
