/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: the outcomes of a connect.
 */
package io.rong.imlib;

public interface IRongCoreEnum {

    enum ConnectionErrorCode {
        RC_CONNECT_TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }
}
