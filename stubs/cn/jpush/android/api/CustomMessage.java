/*
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: a custom (pass-through) message
 * from the push server; none arrives without one.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;
}
