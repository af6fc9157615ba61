package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: how a received message came.
 */
public class ReceivedProfile {
}
