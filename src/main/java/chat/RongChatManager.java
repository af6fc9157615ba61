/*
 * Keeps one shared connection to the Rong IM service, and sends and routes group chat messages for
 * one target conversation. getInstance creates the manager and has its connection-status, receive
 * and recall listeners registered on a pool thread. ensureConnected walks the login chain. With no
 * account token it stops. With no connect token it calls fetchToken, whose success stores the user
 * id, name and connect token and then calls connect. With no live connection it calls connect
 * directly. connect and the status listener keep connected and ready in step and report through
 * the single ConnectionCallback, while incoming and recalled messages go to the open
 * ChatDetailActivity's handler.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.config.ReportCallback;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import org.json.JSONObject;

import app.account2.AccountApi;
import app.executor.ThreadPoolManager;
import injury.transform.instrument.mass.BaseActivity;
import app.crypto.PairDecoder;
import com.libs.base.AppActivities;
import visit.present.user.center.ChatDetailActivity;

public class RongChatManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    public static volatile RongChatManager instance;
    public AccountApi authHelper;
    /**
     * Empty until fetchToken succeeds. ensureConnected reads empty as a sign that a fetch is
     * needed, and fetchToken clears it first, so a failed fetch leaves it empty.
     */
    public String connectToken = "";
    /**
     * Only one callback is held, so setting a new one replaces the old one. Every path that
     * reports success or failure checks it for null first.
     */
    public ConnectionCallback connectionCallback;
    public boolean connected = false;
    /**
     * Any status other than CONNECTED, such as connecting or suspended, clears both flags. The
     * next ensureConnected call will then start connect again.
     */
    public IRongCoreListener.ConnectionStatusListener connectionStatusListener = new IRongCoreListener.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + connectionStatus);
            if (connectionStatus != ConnectionStatus.CONNECTED) {
                RongChatManager.this.connected = false;
                RongChatManager.this.ready = false;
            } else {
                RongChatManager.this.connected = true;
                RongChatManager.this.ready = true;
            }
        }
    };
    /**
     * Passes on only messages whose target id equals targetId, and only while a ChatDetailActivity
     * is found; all others are logged and dropped. CommandMessage content is sent to the handler
     * as what 3, any other content as what 1.
     */
    public OnReceiveMessageWrapperListener messageListener = new OnReceiveMessageWrapperListener() {
        @Override
        public void onReceivedMessage(Message message, ReceivedProfile profile) {
            Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + message.getObjectName());
            ChatDetailActivity room = (ChatDetailActivity) AppActivities.getSingleton().getActivity(ChatDetailActivity.class);
            if (room != null && RongChatManager.this.targetId.equals(message.getTargetId())) {
                room.handler.obtainMessage(message.getContent() instanceof CommandMessage ? 3 : 1, message).sendToTarget();
            }
        }
    };
    /**
     * Recalls are forwarded to the open chat screen as what 2 with no targetId check, unlike
     * received messages. The listener always returns false.
     */
    public RongIMClient.OnRecallMessageListener recallListener = new RongIMClient.OnRecallMessageListener() {
        @Override
        public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
            Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + message.toString());
            ChatDetailActivity room = (ChatDetailActivity) AppActivities.getSingleton().getActivity(ChatDetailActivity.class);
            if (room != null) {
                room.handler.obtainMessage(2, message).sendToTarget();
            }
            return false;
        }
    };
    /**
     * Every place that writes ready also writes connected with the same value.
     */
    public boolean ready = false;
    public String tag = PairDecoder.decodePair("", "");
    public String targetId = "";
    public String userId = "";
    public String userName = "";

    public interface ConnectionCallback {
        void onConnectFailed(int i);

        void onConnected();
    }

    /**
     * Static entry used from the fetchToken success callback to start connect on the given
     * manager.
     */
    public static void connectInstance(RongChatManager manager) {
        manager.connect();
    }

    /**
     * The unlocked null test skips the lock once an instance exists. The second test inside the
     * lock stops two threads that both saw null from each building a manager. As a result,
     * registerListeners runs only on the first creation.
     */
    public static RongChatManager getInstance() {
        if (instance == null) {
            synchronized (RongChatManager.class) {
                if (instance == null) {
                    instance = new RongChatManager();
                    instance.registerListeners();
                }
            }
        }
        return instance;
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Returns true only when an account token, a connect token and a live connection all exist,
     * and in that case also fires onConnected. Each missing step starts its own remedy and returns
     * false, so the caller learns the outcome later through ConnectionCallback. Example: the user
     * is logged in but connectToken is empty, so fetchToken runs and false is returned; on success
     * connect runs and onConnected follows. context is cast to BaseActivity here and to Activity
     * in fetchToken.
     */
    public boolean ensureConnected(Context context, boolean showTip) {
        BaseActivity baseActivity = (BaseActivity) context;
        if (TextUtils.isEmpty(AccountApi.currentToken())) {
            Log.d(this.tag, PairDecoder.decodePair("", ""));
            // showTip only controls the toast; the log line and the false result happen either
            // way.
            if (showTip) {
                baseActivity.showToastPopWindow(PairDecoder.decodePair("", ""));
            }
            return false;
        } else if (TextUtils.isEmpty(this.connectToken)) {
            Log.d(this.tag, PairDecoder.decodePair("", ""));
            fetchToken(context);
            return false;
        } else if (!this.connected) {
            Log.d(this.tag, PairDecoder.decodePair("", ""));
            connect();
            return false;
        } else {
            ConnectionCallback callback = this.connectionCallback;
            if (callback != null) {
                callback.onConnected();
            }
            return true;
        }
    }

    /**
     * Clears the connect token and then asks AccountApi for account info, creating the helper once
     * and reusing it. On success with a data object present, it builds userId from two fields
     * joined with fixed pieces, stores the token and name, and connects. If the data object is
     * absent, nothing is stored and no callback fires. A request failure reports code 1.
     */
    public final void fetchToken(Context context) {
        this.connectToken = "";
        if (this.authHelper == null) {
            this.authHelper = new AccountApi(context);
        }
        this.authHelper.fetchAccountInfo2((Activity) context, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The response carries the connect token, so only the event is logged
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", ""));
                JSONObject result = (JSONObject) obj;
                // The same key is looked up twice; this first lookup only guards the second.
                if (result.optJSONObject(PairDecoder.decodePair("", "")) != null) {
                    JSONObject data = result.optJSONObject(PairDecoder.decodePair("", ""));
                    RongChatManager.this.userId = data.optString(PairDecoder.decodePair("", ""))
                            + PairDecoder.decodePair("", "")
                            + data.optString(PairDecoder.decodePair("", ""))
                            + PairDecoder.decodePair("", "");
                    RongChatManager.this.connectToken = data.optString(PairDecoder.decodePair("", ""));
                    RongChatManager.this.userName = data.optString(PairDecoder.decodePair("", ""));
                    // Connecting here means the caller does not have to call ensureConnected again
                    // after a fetch.
                    RongChatManager.connectInstance(RongChatManager.this);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + errorCode + PairDecoder.decodePair("", "") + errorMessage);
                ConnectionCallback callback = RongChatManager.this.connectionCallback;
                if (callback != null) {
                    // 1 is the general failure code; connect's error path uses 2 only for an
                    // incorrect token.
                    callback.onConnectFailed(1);
                }
            }
        });
    }

    /**
     * Registration runs on a ThreadPoolManager thread, so getInstance returns before the listeners
     * are attached, and events that arrive before then do not reach this manager.
     */
    public final void registerListeners() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", ""));
                RongCoreClient.addConnectionStatusListener(RongChatManager.this.connectionStatusListener);
                RongCoreClient.addOnReceiveMessageListener(RongChatManager.this.messageListener);
                RongIMClient.setOnRecallMessageListener(RongChatManager.this.recallListener);
            }
        });
    }

    /**
     * A null uri sends text as a TextMessage. Any non-null uri sends an ImageMessage built with
     * that uri for both of its arguments, and text is ignored. Both attach a UserInfo made from
     * userId and userName with no portrait, and both go to targetId as a GROUP conversation.
     * Results are only logged; no field of the manager changes.
     */
    public void sendMessage2(Uri uri, String text) {
        Log.d(this.tag, PairDecoder.decodePair("", "") + this.targetId);
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        UserInfo userInfo = new UserInfo(this.userId, this.userName, (Uri) null);
        if (uri == null) {
            TextMessage textMessage = TextMessage.obtain(text);
            textMessage.setUserInfo(userInfo);
            Message chatMessage = Message.obtain(this.targetId, conversationType, textMessage);
            RongIMClient.getInstance().sendMessage(chatMessage, (String) null, (String) null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", ""));
                }

                @Override
                public void onSuccess(Message message) {
                    Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + message.getSentStatus());
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + errorCode.getValue() + PairDecoder.decodePair("", "") + errorCode.getMessage());
                }
            });
            // Returning here keeps the text path from also sending an image.
            return;
        }
        ImageMessage imageMessage = ImageMessage.obtain(uri, uri);
        imageMessage.setUserInfo(userInfo);
        Message mediaMessage = Message.obtain(this.targetId, conversationType, imageMessage);
        // Progress and cancel events are ignored; only attach, success and error are logged.
        RongIMClient.getInstance().sendMediaMessage(mediaMessage, (String) null, (String) null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onAttached(Message message) {
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", ""));
            }

            @Override
            public void onSuccess(Message message) {
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", ""));
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + errorCode.getValue() + PairDecoder.decodePair("", "") + errorCode.getMessage());
            }
        });
    }

    /**
     * Uses connectToken as it stands, so fetchToken must have filled it first. Success sets both
     * flags and calls onConnected. An error clears both flags and reports a code.
     */
    public final void connect() {
        // The token itself is a credential and stays out of the log
        Log.d(this.tag, PairDecoder.decodePair("", ""));
        RongCoreClient.connect(this.connectToken, new IRongCoreCallback.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", ""));
                RongChatManager.this.connected = true;
                RongChatManager.this.ready = true;
                if (RongChatManager.this.connectionCallback != null) {
                    RongChatManager.this.connectionCallback.onConnected();
                }
            }

            @Override
            public void onError(IRongCoreEnum.ConnectionErrorCode connectionErrorCode) {
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + connectionErrorCode.getValue());
                RongChatManager.this.connected = false;
                RongChatManager.this.ready = false;
                if (RongChatManager.this.connectionCallback != null) {
                    // RC_CONNECT_TOKEN_INCORRECT maps to 2 and any other error maps to 1, so
                    // callers can tell a bad token from other failures.
                    RongChatManager.this.connectionCallback.onConnectFailed(connectionErrorCode == IRongCoreEnum.ConnectionErrorCode.RC_CONNECT_TOKEN_INCORRECT ? 2 : 1);
                }
            }

            @Override
            public void onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus databaseOpenStatus) {
                Log.d(RongChatManager.this.tag, PairDecoder.decodePair("", "") + databaseOpenStatus);
            }
        });
    }
}
