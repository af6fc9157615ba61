/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: the kinds of conversation.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        GROUP
    }
}
