/*
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: a notification from the push
 * server; none arrives without one.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
