/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: how a received message came.
 */
package io.rong.imlib.model;

public class ReceivedProfile {
}
