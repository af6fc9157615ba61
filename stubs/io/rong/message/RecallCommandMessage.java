package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM message types (io.rong.message), which are not served: a recall command (RC:RcCmd), which
 * comes from another member through a server; none comes without one.
 */
public class RecallCommandMessage extends MessageContent {

    private boolean delete;

    RecallCommandMessage() {
        super("RC:RcCmd");
    }

    public boolean isDelete() {
        return delete;
    }
}
