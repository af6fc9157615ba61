/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: sends messages and reads
 * history through the local, in-process IM of RongCoreClient. A message is sent once connected: it gets its send
 * time, is kept in the history and comes back through the receive listeners; an image stays at its local URI,
 * there being no server to upload it to.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RemoteHistoryMsgOption;
import io.rong.message.RecallNotificationMessage;

import java.util.List;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "Socket connection is not available");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static volatile OnRecallMessageListener recallListener;

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Kept for recalls, which come from other members through a server; none come here. */
    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        RongCoreClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                send(message, callback);
            }
        });
    }

    public void sendMediaMessage(final Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallback callback) {
        RongCoreClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                send(message, callback);
            }
        });
    }

    public void getRemoteHistoryMessages(final Conversation.ConversationType type, final String targetId,
                                         final RemoteHistoryMsgOption option,
                                         final ResultCallback<List<Message>> callback) {
        RongCoreClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!RongCoreClient.isConnected()) {
                    callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                    return;
                }
                callback.onSuccess(RongCoreClient.history(type, targetId, option.getDataTime(), option.getCount()));
            }
        });
    }

    private static void send(Message message, IRongCallback.ISendMessageCallback callback) {
        callback.onAttached(message);
        if (!RongCoreClient.isConnected()) {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
            ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
        }
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        callback.onSuccess(message);
        RongCoreClient.deliver(message);
    }
}
