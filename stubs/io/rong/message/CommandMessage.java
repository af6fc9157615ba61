/*
 * Stand-in for the RongCloud IM message types (io.rong.message), which are not served: a command message (RC:CmdMsg), which
 * a server sends to the group; none comes without one.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {

    private String data;

    CommandMessage() {
        super("RC:CmdMsg");
    }

    public String getData() {
        return data;
    }
}
