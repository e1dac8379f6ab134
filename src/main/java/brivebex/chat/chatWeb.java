/*
 * One click handler serves ten buttons. An instance from Signaling.getInstance() carries every
 * request to the room and calls back into this class with events. The attached flag records
 * whether this screen's chat listeners are on, and it blocks every button except login and close.
 * Login sets the flag; leaving, closing, a kick, a ban or a go-out event clears it. The callbacks
 * only turn events into status text, toasts and log lines, and all of these are posted to the UI
 * thread.
 */
package brivebex.chat;

import brivebex.live.R;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

// The chat screen: logs into a room through Signaling and shows what the room sends.
public class chatWeb extends AppCompatActivity implements Signaling.RoomCallback, Signaling.ChatCallback, View.OnClickListener {

    /**
     * Product ids sent with the color purchase and with the room upgrade request.
     */
    private static final String COLOR_SKU = "chat_color_1";
    private static final String ROOM_SKU = "chat_room_upgrade";

    private Signaling signaling;
    /**
     * True once this screen's chat listeners are on Signaling. It is set and cleared only on the
     * UI thread.
     */
    private boolean attached = false;
    private EditText nickname, password, roomId, message, targetId;
    private TextView status, chatLog;
    private ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_new);
        nickname = findViewById(R.id.chatNickname);
        password = findViewById(R.id.chatPassword);
        roomId = findViewById(R.id.chatRoomId);
        message = findViewById(R.id.chatMessage);
        targetId = findViewById(R.id.chatTargetId);
        status = findViewById(R.id.chatStatus);
        chatLog = findViewById(R.id.chatLog);
        scroll = findViewById(R.id.chatScroll);
        int[] buttons = {R.id.chatLogin, R.id.chatUsers, R.id.chatLeave, R.id.chatClose, R.id.chatSend,
                R.id.chatPrivate, R.id.chatKick, R.id.chatBan, R.id.chatBuyColor, R.id.chatUpgradeRoom};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        status.setText(R.string.chatroom_connecting);
        signaling = Signaling.getInstance();
        signaling.connect(this);
        // When the connection is already up after connect returns, the status shows connected at
        // once. Otherwise it stays on connecting until a callback changes it.
        if (signaling.isConnected()) status.setText(R.string.chatroom_connected);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String msg = message.getText().toString().trim();
        String target = targetId.getText().toString().trim();
        if (id == R.id.chatLogin) {
            int room;
            try {
                // A blank or non-numeric room id such as "abc" throws here, and the login stops
                // with a toast.
                room = Integer.parseInt(roomId.getText().toString().trim());
            } catch (NumberFormatException e) {
                toast(getString(R.string.chatroom_room_id_invalid));
                return;
            }
            // The chat listeners go on before the login, so the room's answer always reaches them.
            if (!attached) {
                signaling.attachChatListeners(this);
                attached = true;
            }
            // The password is sent untrimmed, unlike the nickname and the room id.
            signaling.loginToRoom(this, nickname.getText().toString().trim(), password.getText().toString(), room);
        } else if (id == R.id.chatClose) {
            // Close works whether or not a room was joined, so it is checked before the attached
            // check.
            signaling.closeConnection();
            attached = false;
            finish();
        } else if (!attached) {
            toast(getString(R.string.chatroom_login_first));
        } else if (id == R.id.chatSend) {
            // An empty or whitespace-only message is ignored with no feedback, and the field keeps
            // its text.
            if (msg.isEmpty()) return;
            signaling.sendMessage(this, msg);
            message.setText("");
        } else if (id == R.id.chatUsers) {
            signaling.requestUsers();
        } else if (id == R.id.chatPrivate) {
            if (msg.isEmpty() || target.isEmpty()) return;
            signaling.sendPrivateMessage(this, target, msg, false);
            // The outgoing private message goes into the local log at once.
            log(getString(R.string.chatroom_private_to, target, msg));
            message.setText("");
        } else if (id == R.id.chatKick) {
            // Kick and ban send the target field as it is, even when it is empty.
            signaling.kickUser(this, target);
        } else if (id == R.id.chatBan) {
            signaling.banUser(this, target);
        } else if (id == R.id.chatBuyColor) {
            signaling.purchaseColor(COLOR_SKU, AdFreeChecker.getToken(this));
        } else if (id == R.id.chatUpgradeRoom) {
            // Uses the room id held by Signaling, the nickname field's current text and the stored
            // token, which is null if it was never saved.
            signaling.upgradeRoom(ROOM_SKU, AdFreeChecker.getToken(this), signaling.roomId, nickname.getText().toString().trim());
        } else if (id == R.id.chatLeave) {
            // Leaving clears attached, so the next login attaches the listeners again.
            signaling.leaveRoom();
            attached = false;
            status.setText(R.string.chatroom_left);
        }
    }

    // Signaling calls these on its socket threads; every helper below posts to the UI thread.
    private void status(final String text) {
        runOnUiThread(() -> status.setText(text));
    }

    private void toast(final String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
    }

    private void log(final String line) {
        runOnUiThread(() -> {
            chatLog.append(line + "\n");
            // Scrolling is posted after the append so that it runs once the new text is laid out,
            // which keeps the newest line in view.
            scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
        });
    }

    private void error(String err) {
        // Each error goes to a toast and to the log, so it can still be read after the toast
        // fades.
        String text = getString(R.string.chatroom_error, err);
        toast(text);
        log(text);
    }

    private void leftRoom(final String text) {
        // leaveRoom and the flag change run on the UI thread, like every other write to attached.
        runOnUiThread(() -> {
            signaling.leaveRoom();
            attached = false;
        });
        status(text);
        toast(text);
    }

    private void loggedIn(String isAdmin, String room) {
        // isAdmin arrives as a string. Only an exact "1" picks the admin text, so "true" or null
        // give the plain text.
        String text = getString("1".equals(isAdmin) ? R.string.chatroom_logged_in_admin : R.string.chatroom_logged_in, room);
        status(text);
        toast(text);
    }

    @Override
    public void onConnected() {
        status(getString(R.string.chatroom_connected));
    }

    @Override
    public void onRoomJoined() {
        status(getString(R.string.chatroom_joining));
    }

    @Override
    public void onLoginError(String msg) {
        String text = getString(R.string.chatroom_login_error, msg);
        status(text);
        toast(text);
    }

    @Override
    public void onLoggedIn(String isAdmin, String roomName, boolean isExtraRoom) {
        loggedIn(isAdmin, roomName);
    }

    @Override
    public void onLoginSuccess(String isAdmin) {
        // This callback carries no room name, so the room id held by Signaling is shown instead.
        loggedIn(isAdmin, signaling.roomId);
    }

    @Override
    public void onUserLoggedIn(String id, String nickname, String picture, String isAdmin) {
        log(getString(R.string.chatroom_user_joined, nickname, id));
    }

    @Override
    public void onUserLeft(String id, String nickname) {
        log(getString(R.string.chatroom_user_left, nickname));
    }

    @Override
    public void onUsersOnline(JSONArray users) {
        // Example: two users, one with isAdmin "1", give a header line for 2, then one admin line
        // and one plain line, each with the nickname and id.
        StringBuilder text = new StringBuilder(getString(R.string.chatroom_users_online, users.length()));
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            int line = "1".equals(user.optString("isAdmin")) ? R.string.chatroom_user_line_admin : R.string.chatroom_user_line;
            text.append("\n").append(getString(line, user.optString("nickname"), user.optString("id")));
        }
        log(text.toString());
    }

    @Override
    public void onUserAction(String action, String nickname) {
        // Any action other than "ban" is reported as a kick.
        log(getString("ban".equals(action) ? R.string.chatroom_user_banned : R.string.chatroom_user_kicked, nickname));
    }

    @Override
    public void onNewMessage(String nickname, String msg, String pic, String dir, String color, String isAdmin) {
        // Only the nickname and the text are shown; the other values are ignored.
        log(getString(R.string.chatroom_message_line, nickname, msg));
    }

    @Override
    public void onPrivateMessage(String from, String msg, String dir, String pic, String color, String nickname, String isAdmin, Boolean isPicture) {
        log(getString(R.string.chatroom_private_from, nickname, from, msg));
    }

    @Override
    public void onColorChanged(String color, String purchaseToken) {
        String text = getString(R.string.chatroom_color_changed, color);
        toast(text);
        log(text);
    }

    @Override
    public void onColorError(String error) {
        error(error);
    }

    @Override
    public void onDisconnected() {
        status(getString(R.string.chatroom_disconnected));
    }

    @Override
    public void onReconnecting() {
        status(getString(R.string.chatroom_reconnecting));
    }

    @Override
    public void onReconnected() {
        status(getString(R.string.chatroom_reconnected));
    }

    @Override
    public void onConnectTimeout() {
        status(getString(R.string.chatroom_timeout));
    }

    @Override
    public void onKicked() {
        leftRoom(getString(R.string.chatroom_kicked));
    }

    @Override
    public void onBanned() {
        leftRoom(getString(R.string.chatroom_banned));
    }

    @Override
    public void onUpgradeRoomSuccess(String msg) {
        toast(msg);
        log(msg);
    }

    @Override
    public void showError(String err) {
        error(err);
    }

    @Override
    public void onGoOut(String msg) {
        // A go-out event clears attached but, unlike a kick or a ban, does not call leaveRoom.
        runOnUiThread(() -> attached = false);
        status(msg);
        toast(msg);
    }
}
