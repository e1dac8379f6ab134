/*
 * Holds one shared socket.io connection to the chat server and turns server events into calls on
 * two listener interfaces. Callers take the singleton, call connect with a RoomCallback to open
 * the socket and hear connect and login results, send a login with loginToRoom or login, then call
 * attachChatListeners with a ChatCallback to receive messages, user lists, moderation and purchase
 * results. A LoginSuccess event fills roomId, password, isAdmin and userId and sets loggedIn.
 * goOut and leaveRoom clear that state and detach the chat handlers, while closeConnection also
 * drops the socket. The server address is Base64 text from a native method, decoded as UTF-8.
 */
package brivebex.chat;

import brivebex.live.ShareKeyHelper;

import android.content.Context;
import android.util.Base64;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signaling {

    static {
        // The native library must be loaded before SocketKey can be called; the static block does
        // this once, when the class is initialized.
        System.loadLibrary("native-lib");
    }
    /**
     * isAdmin, roomId, password and userId are copied from the server's LoginSuccess payload and
     * reset to null by goOut and leaveRoom; login() sends roomId and password back to the server.
     */
    public String isAdmin;
    public String roomId;
    public String password;
    public String userId;
    public Socket socket;
    /**
     * Created on the first getInstance call; being public and non-final, it can also be read or
     * replaced directly.
     */
    public static Signaling instance = null;
    /**
     * Set true only inside the LoginSuccess handlers; set false on disconnect, goOut,
     * closeConnection and leaveRoom. sendMessage, login and loginToRoom all check it.
     */
    public boolean loggedIn = false;
    /**
     * Null until attachChatListeners runs; sendMessage and login also call it directly to show
     * errors.
     */
    public ChatCallback chatCallback;

    /**
     * Set by connect; loginToRoom reports through it, so connect must run first.
     */
    private RoomCallback roomListener;

    public static Signaling getInstance() {
        if (instance == null) {
            instance = new Signaling();
        }
        return instance;
    }

    // Connection state
    interface RoomCallback {
        void onConnected();

        void onRoomJoined();

        void onLoginError(String msg);

        void onLoggedIn(String isAdmin, String roomName, boolean isExtraRoom);

    }

    /**
     * Each method is driven by a handler in attachChatListeners, except showError, which
     * sendMessage and login also call.
     */
    interface ChatCallback {

        // User events
        void onUserLoggedIn(String id, String nickname, String picture, String isAdmin);
        void onUserLeft(String id, String nickname);
        void onUsersOnline(JSONArray users);
        void onUserAction(String action, String nickname);

        // Messaging
        void onNewMessage(String nickname, String msg, String pic, String dir, String color, String isAdmin);
        void onPrivateMessage(String from, String msg, String dir, String pic, String color, String nickname, String isAdmin, Boolean isPicture);

        // Colors
        void onColorChanged(String color, String purchaseToken);
        void onColorError(String error);

        // Connection status
        void onDisconnected();

        void onReconnecting();

        void onReconnected();

        void onConnectTimeout();

        // Moderation
        void onKicked();
        void onBanned();

        // Admin / system
        void onUpgradeRoomSuccess(String msg);
        void showError(String err);
        void onLoginSuccess(String isAdmin);

        void onGoOut(String msg);
    }

    /**
     * Returns Base64 text that connect decodes into the server URL.
     */
    public native String SocketKey();

    /**
     * An existing socket is reused and only a null one is rebuilt. The handlers read the
     * roomListener field, so events always go to the listener from the most recent connect call.
     */
    public void connect(final RoomCallback listener) {
        this.roomListener = listener;

        try {
            if (socket == null) {
                IO.Options options = new IO.Options();
                // Reconnects automatically, waiting 1000 ms between attempts; a connection attempt
                // gives up after 15000 ms.
                options.reconnection = true;
                options.reconnectionDelay = 1000;
                options.timeout = 15000;

                socket = IO.socket(
                        new String(Base64.decode(SocketKey(), Base64.DEFAULT), "UTF-8"),
                        options
                );

                // A freshly built socket is not yet connected, so connect() starts it.
                if (!socket.connected()) socket.connect();
            }

            // Room events
            socket.off("LoginSuccess");
            // Removing these handlers before adding them again stops repeated connect calls from
            // stacking duplicate handlers.
            socket.off("connect");
            socket.off("LoginError");
            socket.on("connect", args -> roomListener.onConnected());
            // Reports to the RoomCallback; attachChatListeners later replaces this handler with
            // one that reports to the ChatCallback. If "roomName" or "isExtraRoom" is missing,
            // loggedIn is already true but onLoggedIn is never called.
            socket.on("LoginSuccess", args -> {
                JSONObject data = (JSONObject) args[0];
                try {
                    roomId = data.getString("roomid");
                    password = data.getString("password");
                    isAdmin = data.getString("isAdmin");
                    userId = data.getString("id");
                    loggedIn = true;

                    // isExtraRoom is true only for the string "1"; "0" or any other value gives
                    // false.
                    roomListener.onLoggedIn(isAdmin, data.getString("roomName"), data.getString("isExtraRoom").equals("1"));
                } catch (JSONException e) { e.printStackTrace(); }
            });
            socket.on("LoginError", args -> { // args will be the error string
                String errorMsg = (String) args[0];
                roomListener.onLoginError(errorMsg);
            });

        } catch (URISyntaxException | UnsupportedEncodingException e) { e.printStackTrace(); }
    }

    /**
     * Needs a socket from connect. Only LoginSuccess, connect_timeout and goOut are removed before
     * being added here, so goOut, leaveRoom or closeConnection must run before attaching again, or
     * each other event reaches the listener twice.
     */
    public void attachChatListeners(final ChatCallback listener) {
        this.chatCallback = listener;

        socket.off("LoginSuccess");
        socket.off("connect_timeout");
        socket.off("goOut");

        socket.on("LoginSuccess", args -> {
            JSONObject data = (JSONObject) args[0];
            try {
                roomId = data.getString("roomid");
                password = data.getString("password");
                isAdmin = data.getString("isAdmin");
                userId = data.getString("id");
                loggedIn = true;

                chatCallback.onLoginSuccess(isAdmin);
            } catch (JSONException e) { e.printStackTrace(); }
        });

        // New Message
        socket.on("NewMsg", args -> {
            JSONObject data = (JSONObject) args[0];
            try {
                // These defaults are used when "picture" or "color" is missing or JSON null, since
                // isNull is true in both cases.
                String pic = "file:///android_asset/avatar/default_avatar.png";
                String color = "blue";

                if(!data.isNull("picture")) {
                    pic = data.getString("picture");
                }
                if(!data.isNull("color")) {
                    color = data.getString("color");
                }

                chatCallback.onNewMessage(
                        data.getString("nick"),
                        data.getString("msg"),
                        pic,
                        data.getString("dir"),
                        color,
                        data.getString("isAdmin")
                );
            } catch (JSONException e) { e.printStackTrace(); }
        });

        // Disconnected
        socket.on("disconnect", args -> {
            // Once disconnected, sendMessage reports an error until a new LoginSuccess arrives; a
            // reconnect event alone does not set loggedIn back to true.
            loggedIn=false;
            chatCallback.onDisconnected();
        });
        socket.on("reconnecting", args -> chatCallback.onReconnecting());
        socket.on("reconnect", args -> chatCallback.onReconnected());
        socket.on("connect_timeout", args -> chatCallback.onConnectTimeout());

        // Users online
        socket.on("UsersOnline", args -> {
            JSONArray users = (JSONArray) args[0];
            chatCallback.onUsersOnline(users);
        });

        // User logged out
        socket.on("LogoutUser", args -> {
            JSONObject data = (JSONObject) args[0];
            try {
                // onUserLeft always fires first; onUserAction follows only when an "action" value
                // is present and not null.
                chatCallback.onUserLeft(data.getString("id"), data.getString("nickname"));
                if (!data.isNull("action")) {
                    String action = data.getString("action");
                    chatCallback.onUserAction(action, data.getString("nickname"));
                }
            } catch (JSONException e) { e.printStackTrace(); }
        });

        // User logged in
        socket.on("userLogged", args -> {
            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("id");
                String nick = data.getString("username");
                // A missing or null picture in a join event is replaced with this file name rather
                // than the asset path used for messages.
                String pic = data.isNull("picture") ? "defultPicture.png" : data.getString("picture");
                String userIsAdmin = data.getString("isAdmin");
                chatCallback.onUserLoggedIn(id, nick, pic, userIsAdmin);
            } catch (JSONException e) { e.printStackTrace(); }
        });

        // Kicked or banned
        socket.on("userAreKiked", args -> {
            String action = (String) args[0];
            // An empty string is ignored; "kick" calls onKicked, and any other non-empty value,
            // for example "ban", calls onBanned.
            if (!action.isEmpty()) {
                if (action.equals("kick")) chatCallback.onKicked();
                else chatCallback.onBanned();
            }
        });

        // Color errors and success
        socket.on("SetColorError", args -> {
            String error = (String) args[0];
            chatCallback.onColorError(error);
        });
        socket.on("SetColorSuccessfuly", args -> {
            JSONObject data = (JSONObject) args[0];
            try {
                String color = data.getString("color");
                // The server's "token" field is passed on as the purchase token.
                String purchaseToken = data.getString("token");
                chatCallback.onColorChanged(color, purchaseToken);
            } catch (JSONException e) { e.printStackTrace(); }
        });

        // Room upgrade
        socket.on("upgradeRoomError", args -> {
            String error = (String) args[0];
            chatCallback.showError(error);
        });
        socket.on("upgradeRoomSuccessfully", args -> {
            String msg = (String) args[0];
            chatCallback.onUpgradeRoomSuccess(msg);
        });

        // Private messages
        socket.on("newPrivateChatMsg", args -> {
            JSONObject data = (JSONObject) args[0];
            try {
                String from = data.getString("from");
                String msg = data.getString("msg");
                String dir = data.getString("dir");
                String pic = data.isNull("pic") ? "file:///android_asset/avatar/default_avatar.png" : data.getString("pic");
                String color = data.isNull("color") ? "blue" : data.getString("color");
                String nick = data.getString("nick");
                String userIsAdmin = data.getString("isAdmin");
                // getBoolean accepts a JSON boolean or the strings "true" and "false"; a missing
                // key throws, and the whole message is dropped.
                Boolean isPicture = data.getBoolean("isMsgPicture");
                chatCallback.onPrivateMessage(from, msg, dir, pic, color, nick, userIsAdmin, isPicture);
            } catch (JSONException e) { e.printStackTrace(); }
        });
        socket.on("errorPrivate", args -> chatCallback.showError((String) args[0]));

        // Go out event
        socket.on("goOut", args -> {
            // Removes the chat handlers and clears the saved credentials but keeps the socket
            // open, along with its connect, LoginSuccess, connect_timeout and goOut handlers, so a
            // new room login can reuse it.
            if (socket != null) {
                String msg = (String) args[0];
                loggedIn = false;

                socket.off("NewMsg");
                socket.off("disconnect");
                socket.off("reconnecting");
                socket.off("reconnect");
                socket.off("UsersOnline");
                socket.off("LogoutUser");
                socket.off("userLogged");
                socket.off("userAreKiked");
                socket.off("SetColorError");
                socket.off("SetColorSuccessfuly");
                socket.off("upgradeRoomError");
                socket.off("upgradeRoomSuccessfully");
                socket.off("newPrivateChatMsg");
                socket.off("errorPrivate");

                roomId = null;
                password = null;
                isAdmin = null;
                userId = null;

                chatCallback.onGoOut(msg);
            }
        });

    }

    /**
     * Needs a socket from connect that closeConnection has not cleared.
     */
    public boolean isConnected() {
        return socket.connected();
    }

    public void reconnectIfNeeded() {
        if (!socket.connected()) {
            socket.connect();
        }
    }

    /**
     * Unlike leaveRoom, this sends no leave event and keeps roomId, password, isAdmin and userId;
     * only loggedIn is reset.
     */
    public void closeConnection() {
        if (socket != null) {
            loggedIn=false;
            socket.off("LoginSuccess");
            socket.off("NewMsg");
            socket.off("disconnect");
            socket.off("reconnecting");
            socket.off("reconnect");
            socket.off("UsersOnline");
            socket.off("LogoutUser");
            socket.off("userLogged");
            socket.off("userAreKiked");
            socket.off("SetColorError");
            socket.off("SetColorSuccessfuly");
            socket.off("upgradeRoomError");
            socket.off("upgradeRoomSuccessfully");
            socket.off("newPrivateChatMsg");
            socket.off("errorPrivate");
            socket.disconnect();
            // Clearing the field makes the next connect call build a new socket instead of reusing
            // this disconnected one.
            socket = null;
        }
    }

    /**
     * Sends LeaveFromRoom first, while the socket is still connected, then detaches the chat
     * handlers. The socket stays open and LoginSuccess and goOut stay registered, so a later login
     * can go through the same connection.
     */
    public void leaveRoom() {
        if (socket != null) {
            loggedIn=false;
            socket.emit("LeaveFromRoom");
            socket.off("NewMsg");
            socket.off("disconnect");
            socket.off("reconnecting");
            socket.off("reconnect");
            socket.off("UsersOnline");
            socket.off("LogoutUser");
            socket.off("userLogged");
            socket.off("userAreKiked");
            socket.off("SetColorError");
            socket.off("SetColorSuccessfuly");
            socket.off("upgradeRoomError");
            socket.off("upgradeRoomSuccessfully");
            socket.off("newPrivateChatMsg");
            socket.off("errorPrivate");

            roomId=null;
            password = null;
            isAdmin = null;
            userId = null;
        }
    }

    public void requestUsers() {
        socket.emit("GetUsersEvent");
    }

    /**
     * Unlike sendMessage, this does not check loggedIn. dir falls back to "0" when none is stored,
     * and "pic" is added only when a stored picture exists. The event is sent even if building the
     * JSON failed partway.
     */
    public void sendPrivateMessage(Context ctx, String idOne, String msg, Boolean isPicture) {
        JSONObject data = new JSONObject();
        String dir = AdFreeChecker.getDir(ctx) == null ? "0" : AdFreeChecker.getDir(ctx);
        try {
            data.put("idOne", idOne);
            data.put("msg", msg);
            data.put("dir", dir);
            data.put("isPicture", isPicture);

            if(AdFreeChecker.getPicture(ctx)!=null)
            data.put("pic", AdFreeChecker.getPicture(ctx));

        } catch (JSONException e) { e.printStackTrace(); }
        socket.emit("NewPrivateChat", data);
    }

    public void sendMessage(Context ctx, String msg) {
        if(loggedIn) {
            try {
                JSONObject data = new JSONObject();
                String dir = AdFreeChecker.getDir(ctx) == null ? "0" : AdFreeChecker.getDir(ctx);
                data.put("msg", msg);
                data.put("dir", dir);
                if(AdFreeChecker.getPicture(ctx)!=null)
                    data.put("pic", AdFreeChecker.getPicture(ctx));
                socket.emit("MessageEvent", data);
            } catch (JSONException e) { e.printStackTrace(); }
        }else{
            // Shown through the ChatCallback instead of sending, because the server would not
            // accept messages before login.
            chatCallback.showError("لا يمكن ارسال الرسالة , تأكد من تسجيل الدخول");
        }
    }

    /**
     * banUser and kickUser send the same id-and-token payload and differ only in the event name,
     * "banned" or "Kick".
     */
    public void banUser(Context ctx, String userId) {
        JSONObject data = new JSONObject();
        try {

            data.put("id", userId);
            data.put("token", AdFreeChecker.getToken(ctx));

            socket.emit("banned",data);

        } catch (JSONException e) { e.printStackTrace(); }
    }

    public void kickUser(Context ctx, String userId) {
        JSONObject data = new JSONObject();
        try {

            data.put("id", userId);
            data.put("token", AdFreeChecker.getToken(ctx));

            socket.emit("Kick",data);

        } catch (JSONException e) { e.printStackTrace(); }
    }
    /**
     * Logs back in with the roomId and password saved from the last LoginSuccess. After leaveRoom
     * or goOut these are null, and JSONObject.put with a null value removes the key, so "id" and
     * "password" are then left out of the payload.
     */
    public void login(Context ctx) {
        try {
            if (loggedIn) {
                chatCallback.showError("انت موجود بغرفة سابقة , يرجى تسجيل الخروج واعادة المحاولة");
                return; // Prevent logging in again
            }

            JSONObject data = new JSONObject();

            // Handle colorToken retrieval
            if(AdFreeChecker.getColorIndex(ctx)!=null) {
                String isColored = AdFreeChecker.getColorIndex(ctx);
                String colorToken = null;

                switch (isColored) {
                    case "0":
                        colorToken = AdFreeChecker.getFirstColorToken(ctx);
                        data.put("colorToken", colorToken);
                        break;
                    case "1":
                        colorToken = AdFreeChecker.getSecondColorToken(ctx);
                        data.put("colorToken", colorToken);
                        break;
                    case "2":
                        colorToken = AdFreeChecker.getThirdColorToken(ctx);
                        data.put("colorToken", colorToken);
                        break;
                    case "3":
                        colorToken = AdFreeChecker.getFourthColorToken(ctx);
                        data.put("colorToken", colorToken);
                        break;
                }
            }


            data.put("id", roomId);
            data.put("nickname", AdFreeChecker.getNickname(ctx));
            data.put("password", password);
            data.put("picture", AdFreeChecker.getPicture(ctx));
            data.put("imsi", AdFreeChecker.getImsi(ctx));
            data.put("mac", AdFreeChecker.getMac(ctx));
            data.put("token", AdFreeChecker.getToken(ctx));
            data.put("version", 15);

            socket.emit("LoginEvent", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an existing login through the RoomCallback, not the ChatCallback. If no id is stored
     * under "mac", one is generated and saved first so the payload always carries it.
     */
    public void loginToRoom(Context ctx, String nickname, String password, int roomId) {
        if (loggedIn) {
            roomListener.onLoginError("انت موجود بغرفة سابقة , يرجى تسجيل الخروج واعادة المحاولة");
            return; // Prevent logging in again
        }

        JSONObject data = new JSONObject();
        if (AdFreeChecker.getMac(ctx) == null) {
            AdFreeChecker.setMac(ctx, ShareKeyHelper.createDeviceId());
        }
        try {

            // Handle colorToken retrieval
            if(AdFreeChecker.getColorIndex(ctx)!=null) {
                String isColored = AdFreeChecker.getColorIndex(ctx);
                String colorToken = null;

                switch (isColored) {
                    case "0":
                        colorToken = AdFreeChecker.getFirstColorToken(ctx);
                        data.put("colorToken", colorToken);
                        break;
                    case "1":
                        colorToken = AdFreeChecker.getSecondColorToken(ctx);
                        data.put("colorToken", colorToken);
                        break;
                    case "2":
                        colorToken = AdFreeChecker.getThirdColorToken(ctx);
                        data.put("colorToken", colorToken);
                        break;
                    case "3":
                        colorToken = AdFreeChecker.getFourthColorToken(ctx);
                        data.put("colorToken", colorToken);
                        break;
                }
            }


            data.put("id", roomId);
            data.put("nickname", nickname);
            data.put("password", password);
            data.put("picture", AdFreeChecker.getPicture(ctx));
            data.put("imsi", AdFreeChecker.getImsi(ctx));
            data.put("mac", AdFreeChecker.getMac(ctx));
            data.put("token", AdFreeChecker.getToken(ctx));
            data.put("version", 51);

            socket.emit("LoginEvent", data);
            // Called right after emitting, before the server answers; the actual result arrives
            // later as LoginSuccess or LoginError.
            roomListener.onRoomJoined();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when the socket is null or disconnected. The outcome comes back through the
     * SetColorSuccessfuly or SetColorError handlers.
     */
    public void purchaseColor(String sku, String purchaseToken) {
        if (socket != null && socket.connected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("sku", sku);
                data.put("purchaseToken", purchaseToken);
            } catch (JSONException e) { e.printStackTrace(); }
            socket.emit("SetColor", data);
        }
    }

    /**
     * The nickname argument is sent under the "token" key. The result arrives through
     * upgradeRoomSuccessfully, or through upgradeRoomError, which goes to showError.
     */
    public void upgradeRoom(String planSku, String purchaseToken, String roomId, String nickname) {
        if (socket != null && socket.connected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("sku", planSku);
                data.put("purchaseToken", purchaseToken);
                data.put("roomid", roomId);
                data.put("token", nickname);
            } catch (JSONException e) { e.printStackTrace(); }
            socket.emit("upgradeRoom", data);
        }
    }
}
