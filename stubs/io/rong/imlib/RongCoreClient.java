/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: a local, in-process IM with no
 * server. Connecting with a token succeeds through the app's callback; the messages RongIMClient sends are kept
 * here as this process's history and come back through the receive listeners the app registers. Callbacks run
 * on the main thread, as the SDK's do.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongCoreClient {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<IRongCoreListener.ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static final List<Message> history = new ArrayList<>();
    private static volatile boolean connected;

    public static void addConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        statusListeners.add(listener);
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public static void connect(final String token, final IRongCoreCallback.ConnectCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onError(IRongCoreEnum.ConnectionErrorCode.RC_CONNECT_TOKEN_INCORRECT);
                    return;
                }
                callback.onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                connected = true;
                for (IRongCoreListener.ConnectionStatusListener listener : statusListeners) {
                    listener.onChanged(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                callback.onSuccess(UUID.nameUUIDFromBytes(token.getBytes()).toString());
            }
        });
    }

    static boolean isConnected() {
        return connected;
    }

    /** Keeps a sent message in this process's history and hands it to the receive listeners. */
    static void deliver(Message message) {
        synchronized (history) {
            history.add(message);
        }
        for (OnReceiveMessageWrapperListener listener : receiveListeners) {
            listener.onReceivedMessage(message, new ReceivedProfile());
        }
    }

    /** The conversation's messages sent before {@code before} (0: all), newest first, at most {@code count}. */
    static List<Message> history(Conversation.ConversationType type, String targetId, long before, int count) {
        List<Message> found = new ArrayList<>();
        synchronized (history) {
            for (int i = history.size() - 1; i >= 0 && found.size() < count; i--) {
                Message message = history.get(i);
                if (message.getConversationType() == type && message.getTargetId().equals(targetId)
                        && (before <= 0 || message.getSentTime() < before)) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
