/*
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: the result of an alias or tag
 * call, as JPushInterface hands it to the app's receiver.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {

    private final int sequence;
    private final int errorCode;

    JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
