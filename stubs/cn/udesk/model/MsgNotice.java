/*
 * Stand-in for the Udesk customer-service SDK (cn.udesk), which is not served: the notice of a new message from
 * an agent; without a customer-service server no agent writes.
 */
package cn.udesk.model;

public class MsgNotice {
}
