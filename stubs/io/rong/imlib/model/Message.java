/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: a message of a conversation. One
 * this app obtains is its own (sent) message, numbered in this process.
 */
package io.rong.imlib.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds one message of a conversation; obtain always builds an outgoing (SEND) message, numbered
 * at construction from a counter shared by the process and starting at 1, whereas the SDK gives a
 * message its id only when it stores the message locally.
 */
public class Message {

    public enum SentStatus {
        SENDING, FAILED, SENT
    }

    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final AtomicInteger lastId = new AtomicInteger();

    private final int messageId;
    private final String targetId;
    private final Conversation.ConversationType conversationType;
    private final MessageContent content;
    private final MessageDirection messageDirection;
    private volatile SentStatus sentStatus = SentStatus.SENDING;
    private volatile long sentTime;

    private Message(String targetId, Conversation.ConversationType conversationType, MessageContent content,
                    MessageDirection messageDirection) {
        this.messageId = lastId.incrementAndGet();
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.content = content;
        this.messageDirection = messageDirection;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        return new Message(targetId, type, content, MessageDirection.SEND);
    }

    public int getMessageId() {
        return messageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        return content.objectName;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    @Override
    public String toString() {
        return "Message{messageId=" + messageId + ", objectName=" + getObjectName() + ", targetId=" + targetId
                + ", conversationType=" + conversationType + ", direction=" + messageDirection
                + ", sentStatus=" + sentStatus + ", sentTime=" + sentTime + "}";
    }
}
