/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: the listener of the connection's
 * status.
 */
package io.rong.imlib;

public interface IRongCoreListener {

    interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED
        }

        void onChanged(ConnectionStatus status);
    }
}
