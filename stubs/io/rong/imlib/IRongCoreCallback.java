/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: the callback of a connect.
 */
package io.rong.imlib;

public interface IRongCoreCallback {

    abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(IRongCoreEnum.ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus status);
    }
}
