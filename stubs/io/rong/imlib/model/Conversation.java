package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: the kinds of conversation.
 */
public class Conversation {

    public enum ConversationType {
        GROUP
    }
}
