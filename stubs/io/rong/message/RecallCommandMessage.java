/*
 * Stand-in for the RongCloud IM message types (io.rong.message), which are not served: a recall command (RC:RcCmd), which
 * comes from another member through a server; none comes without one.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RecallCommandMessage extends MessageContent {

    private boolean delete;

    RecallCommandMessage() {
        super("RC:RcCmd");
    }

    public boolean isDelete() {
        return delete;
    }
}
