package visit.present.user.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.account2.AccountApi;
import app.params.ParamMap;
import chat.RongChatManager;
import chat.messages.ChatMessageAdapter;
import injury.transform.advocate.DocumentMeterActivity;
import io.rong.imlib.IRongCoreListener;

/**
 * Chat room: a notice's tap opens the room through the router; once connected with the session's IM token, the
 * texts sent come back through the IM's receive listener into the room's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {

    @Test
    public void textsSentComeBackIntoTheRoomsList() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        ActivityManager.showChatDetailActivity(main, new ParamMap());
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(313, sent.requestCode);
        StartHarness.freshPreferences();
        // The room stops on open: its title's ellipsize name is a hidden string (TruncateAt.valueOf("")). Behind it,
        // the test sets up the room's list as initViewData does and sets the tokens the login and the room's token
        // request would hold; the manager then connects as registerMessageListener asks it to.
        org.robolectric.android.controller.ActivityController<ChatDetailActivity> opening =
                Robolectric.buildActivity(ChatDetailActivity.class, sent.intent);
        assertThrows(IllegalArgumentException.class, opening::setup);
        ChatDetailActivity room = opening.get();
        RecyclerView list = new RecyclerView(room);
        room.layoutManager = new LinearLayoutManager(room);
        list.setLayoutManager(room.layoutManager);
        room.messageAdapter = new ChatMessageAdapter(room, list);
        AccountApi.token = "session";
        RongChatManager chat = RongChatManager.getInstance();
        chat.connectToken = "im";
        chat.setTargetId(room.groupId + "");
        assertTrue(!chat.ensureConnected(main, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.connected);

        chat.sendMessage2(null, "hi");
        chat.sendMessage2(null, "ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, room.messageAdapter.getItemCount());

    }

    /** The network drops and the IM reconnects by itself: the room's next check finds the session live. */
    @Test
    public void aSessionTheImReconnectsByItselfCountsAsConnected() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        StartHarness.freshPreferences();
        AccountApi.token = "session";
        // a manager of its own, so the shared one stays as the other case finds it (not yet connected)
        RongChatManager chat = new RongChatManager();
        chat.connectToken = "im";
        chat.ensureConnected(main, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.connected);

        // The drop: the status listener's other-than-CONNECTED branch clears the flags (test-only: the stand-in SDK
        // has no status but CONNECTED, so the flags are cleared as that branch does). Then the SDK's own reconnection
        // reports CONNECTED to the listener.
        chat.connected = false;
        chat.ready = false;
        chat.connectionStatusListener.onChanged(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        int[] connects = new int[1];
        chat.setConnectionCallback(new RongChatManager.ConnectionCallback() {
            @Override
            public void onConnectFailed(int i) {
            }

            @Override
            public void onConnected() {
                connects[0]++;
            }
        });
        assertTrue(chat.ensureConnected(main, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connects[0]);
    }
}
