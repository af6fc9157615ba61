/*
 * Stand-in for the RongCloud IM message types (io.rong.message), which are not served: the notice of a recalled message
 * (RC:RcNtf), which comes through a server; none comes without one.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RecallNotificationMessage extends MessageContent {

    RecallNotificationMessage() {
        super("RC:RcNtf");
    }
}
