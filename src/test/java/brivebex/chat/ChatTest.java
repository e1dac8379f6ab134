package brivebex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import brivebex.live.MainActivity_;
import brivebex.live.R;

import com.google.android.material.navigation.NavigationView;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Needs the chat server stand-in (stubs/chat-server) at the native SocketKey URL, http://localhost:3399.
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * computeIfAbsent on a ConcurrentHashMap creates each queue once, even when the socket's event
     * thread and the test thread ask for it at the same time.
     */
    private final Map<String, BlockingQueue<Object>> got = new ConcurrentHashMap<>();
    private Socket bob;
    private chatWeb chat;
    private TextView status, log;

    @After
    public void close() {
        // Signaling is a singleton, so its connection outlives the activity and is closed here,
        // along with bob's socket.
        Signaling.getInstance().closeConnection();
        if (bob != null) bob.disconnect();
    }

    private BlockingQueue<Object> q(String event) {
        return got.computeIfAbsent(event, e -> new LinkedBlockingQueue<>());
    }

    private Object await(String event) throws Exception {
        // poll gives null after ten seconds, and assertNotNull then names the event that never
        // came.
        Object o = q(event).poll(10, TimeUnit.SECONDS);
        assertNotNull(event, o);
        return o;
    }

    // The second user: a plain socket.io client with its own device mac.
    private void bobLogin(String room, String password) throws Exception {
        // bob connects once per test; later calls only send LoginEvent again, as after being
        // kicked.
        if (bob == null) {
            bob = IO.socket("http://localhost:3399");
            for (String e : new String[]{"LoginSuccess", "LoginError", "userLogged", "NewMsg", "newPrivateChatMsg", "userAreKiked"}) {
                // Only the first argument of each event is kept, queued under that event's own
                // name.
                bob.on(e, a -> q(e).add(a[0]));
            }
            bob.connect();
        }
        // The server answers this with LoginSuccess or LoginError to bob.
        bob.emit("LoginEvent", new JSONObject().put("id", room).put("nickname", "bob").put("password", password).put("mac", "bob-mac"));
    }

    private void open(Intent intent) throws Exception {
        chat = Robolectric.buildActivity(chatWeb.class, intent).setup().get();
        status = chat.findViewById(R.id.chatStatus);
        log = chat.findViewById(R.id.chatLog);
        // open returns only once the screen shows it is connected, so the logins that follow go
        // over a live socket.
        shows(status, chat.getString(R.string.chatroom_connected));
    }

    private void shows(TextView view, String text) throws Exception {
        // Ten-second deadline; each pass runs the main looper so posted UI updates land, then
        // sleeps 20 ms to let the socket threads work.
        long end = System.currentTimeMillis() + 10000;
        while (!view.getText().toString().contains(text)) {
            assertTrue("waited for " + text + ", shows " + view.getText(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void type(int field, String text) {
        ((EditText) chat.findViewById(field)).setText(text);
    }

    private void login(String nickname, String password, String room) {
        type(R.id.chatNickname, nickname);
        type(R.id.chatPassword, password);
        type(R.id.chatRoomId, room);
        click(R.id.chatLogin);
    }

    private void click(int button) {
        chat.findViewById(button).performClick();
    }

    private static String room() {
        // Masking nanoTime with 0xFFFFFF and adding 1 gives a number from 1 to 16777216, so room
        // ids are positive and unlikely to repeat across tests.
        return String.valueOf(1 + (System.nanoTime() & 0xFFFFFF));
    }

    @Test
    public void twoUsersChatInARoomFromTheDrawer() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Choosing nav_chat in the drawer must start chatWeb, and that Intent then builds the
        // screen.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_chat));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(chatWeb.class.getName(), intent.getComponent().getClassName());
        open(intent);

        String room = room();
        bobLogin(room, "pw");
        // bob is first in the new room and gets isAdmin "1"; in the other test alice is first and
        // bob gets "0".
        assertEquals("1", ((JSONObject) await("LoginSuccess")).getString("isAdmin"));
        login("alice", "bad", room);
        // A wrong password shows the server's error text inside chatroom_login_error; the right
        // one then logs alice in, and bob sees her join.
        shows(status, chat.getString(R.string.chatroom_login_error, "wrong password for room " + room));
        login("alice", "pw", room);
        shows(status, chat.getString(R.string.chatroom_logged_in, room));
        assertEquals("alice", ((JSONObject) await("userLogged")).getString("username"));

        type(R.id.chatMessage, "hello");
        click(R.id.chatSend);
        shows(log, chat.getString(R.string.chatroom_message_line, "alice", "hello"));
        // alice's message shows in her own log and reaches bob as NewMsg; bob's MessageEvent comes
        // back to alice's log under his nickname.
        assertEquals("hello", ((JSONObject) await("NewMsg")).getString("msg"));
        bob.emit("MessageEvent", new JSONObject().put("msg", "hi alice").put("dir", "0"));
        shows(log, chat.getString(R.string.chatroom_message_line, "bob", "hi alice"));

        // A private message goes to the socket id typed as target; bob replies to the from value
        // it carried, and alice's log shows his nick, id and text.
        type(R.id.chatTargetId, bob.id());
        type(R.id.chatMessage, "psst");
        click(R.id.chatPrivate);
        JSONObject pm = (JSONObject) await("newPrivateChatMsg");
        assertEquals("psst", pm.getString("msg"));
        assertEquals("alice", pm.getString("nick"));
        bob.emit("NewPrivateChat", new JSONObject().put("idOne", pm.getString("from")).put("msg", "back").put("dir", "0"));
        shows(log, chat.getString(R.string.chatroom_private_from, "bob", bob.id(), "back"));

        click(R.id.chatClose);
        assertTrue(chat.isFinishing());
        // Closing finishes the screen and clears the shared Signaling socket.
        assertNull(Signaling.getInstance().socket);
    }

    @Test
    public void adminModeratesUnpaidPurchasesFailAndAUserIsKicked() throws Exception {
        // Opened with a null Intent; sending before login is refused with a toast, and the room id
        // "x" is refused with chatroom_room_id_invalid.
        open(null);
        click(R.id.chatSend);
        assertEquals(chat.getString(R.string.chatroom_login_first), ShadowToast.getTextOfLatestToast());
        login("alice", "pw", "x");
        assertEquals(chat.getString(R.string.chatroom_room_id_invalid), ShadowToast.getTextOfLatestToast());

        String room = room();
        login("alice", "pw", room);
        // alice is first in this room, so she is admin and bob joins as a normal user, which shows
        // in her log.
        shows(status, chat.getString(R.string.chatroom_logged_in_admin, room));
        bobLogin(room, "pw");
        assertEquals("0", ((JSONObject) await("LoginSuccess")).getString("isAdmin"));
        shows(log, chat.getString(R.string.chatroom_user_joined, "bob", bob.id()));
        click(R.id.chatUsers);
        shows(log, chat.getString(R.string.chatroom_users_online, 2));
        // No purchase is verified, so the server refuses both the colour and the room upgrade, and
        // its error text lands in the log.
        click(R.id.chatBuyColor);
        shows(log, chat.getString(R.string.chatroom_error, "colour purchase not verified"));
        click(R.id.chatUpgradeRoom);
        shows(log, chat.getString(R.string.chatroom_error, "room upgrade purchase not verified"));

        type(R.id.chatTargetId, bob.id());
        // A kick and a ban both send userAreKiked to bob, with "kick" or "ban"; after the ban his
        // next login is refused with the room's banned message.
        click(R.id.chatKick);
        assertEquals("kick", await("userAreKiked"));
        shows(log, chat.getString(R.string.chatroom_user_kicked, "bob"));
        // A kicked user can log in again, so bob rejoins before being banned.
        bobLogin(room, "pw");
        await("LoginSuccess");
        type(R.id.chatTargetId, bob.id());
        click(R.id.chatBan);
        assertEquals("ban", await("userAreKiked"));
        shows(log, chat.getString(R.string.chatroom_user_banned, "bob"));
        bobLogin(room, "pw");
        assertEquals("you are banned from room " + room, await("LoginError"));

        // Leaving sets the status to chatroom_left; alice then joins bob's room, which has an
        // empty password, as a normal user, and bob's Kick with her userId shows chatroom_kicked.
        click(R.id.chatLeave);
        assertEquals(chat.getString(R.string.chatroom_left), status.getText().toString());
        String other = room();
        bobLogin(other, "");
        await("LoginSuccess");
        login("alice", "", other);
        shows(status, chat.getString(R.string.chatroom_logged_in, other));
        bob.emit("Kick", new JSONObject().put("id", Signaling.getInstance().userId));
        shows(status, chat.getString(R.string.chatroom_kicked));
    }
}
