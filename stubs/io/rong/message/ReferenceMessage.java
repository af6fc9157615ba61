/*
 * Stand-in for the RongCloud IM message types (io.rong.message), which are not served: a reply quoting another message
 * (RC:ReferenceMsg), which another member sends through a server; none comes without one.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ReferenceMessage extends MessageContent {

    private String editSendText;
    private MessageContent referenceContent;

    ReferenceMessage() {
        super("RC:ReferenceMsg");
    }

    public String getEditSendText() {
        return editSendText;
    }

    public MessageContent getReferenceContent() {
        return referenceContent;
    }
}
