/*
 * Single-method callback delivering one typed result.
 */
package app.config;

public interface Callback2<T> {
    public void onResult(T result) ;
}
