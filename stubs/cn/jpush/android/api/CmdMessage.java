/*
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: a command result of the push
 * connection; none arrives without a push server.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
