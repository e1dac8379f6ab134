// Stand-in for the chat's socket.io server (rooms, messages, private chat, kick/ban, paid colours), used by brivebex.chat.Signaling.
const http = require('http');
const { Server } = require('socket.io');

const port = Number(process.env.PORT || 3399);
const host = process.env.HOST || '127.0.0.1';
const server = http.createServer();
const io = new Server(server);

const rooms = new Map(); // room id -> {password, adminMac, extra, banned: Set of macs, users: Map socket id -> user}
const paid = new Map(); // purchase token -> sku, recorded by a billing service; none here, so it stays empty

function info(u) {
    return { id: u.id, nickname: u.nickname, picture: u.picture, isAdmin: u.isAdmin };
}

function leave(socket, action) {
    const u = socket.data.user;
    if (!u) return;
    const room = rooms.get(u.roomId);
    room.users.delete(u.id);
    socket.leave(u.roomId);
    socket.data.user = null;
    const out = { id: u.id, nickname: u.nickname };
    if (action) out.action = action;
    io.to(u.roomId).emit('LogoutUser', out);
}

io.on('connection', (socket) => {
    socket.data.user = null;

    socket.on('LoginEvent', (d) => {
        d = d || {};
        const roomId = String(d.id);
        const nickname = (d.nickname || '').trim();
        if (!nickname) return socket.emit('LoginError', 'nickname is required');
        const mac = d.mac || socket.id;
        let room = rooms.get(roomId);
        if (!room) {
            room = { password: d.password || '', adminMac: mac, extra: false, banned: new Set(), users: new Map() };
            rooms.set(roomId, room);
        } else if (room.password !== (d.password || '')) {
            return socket.emit('LoginError', 'wrong password for room ' + roomId);
        } else if (room.banned.has(mac)) {
            return socket.emit('LoginError', 'you are banned from room ' + roomId);
        }
        leave(socket);
        const u = {
            id: socket.id, roomId: roomId, nickname: nickname, mac: mac,
            picture: d.picture || null,
            isAdmin: mac === room.adminMac ? '1' : '0',
            color: d.colorToken && paid.has(d.colorToken) ? paid.get(d.colorToken) : null
        };
        room.users.set(u.id, u);
        socket.data.user = u;
        socket.join(roomId);
        socket.emit('LoginSuccess', {
            roomid: roomId, password: room.password, isAdmin: u.isAdmin, id: u.id,
            roomName: 'Room ' + roomId, isExtraRoom: room.extra ? '1' : '0'
        });
        socket.to(roomId).emit('userLogged', { id: u.id, username: u.nickname, picture: u.picture, isAdmin: u.isAdmin });
    });

    socket.on('MessageEvent', (d) => {
        const u = socket.data.user;
        if (!u) return socket.emit('errorPrivate', 'not logged in to a room');
        io.to(u.roomId).emit('NewMsg', {
            nick: u.nickname, msg: d.msg, picture: d.pic || u.picture, dir: d.dir, color: u.color, isAdmin: u.isAdmin
        });
    });

    socket.on('GetUsersEvent', () => {
        const u = socket.data.user;
        if (!u) return socket.emit('errorPrivate', 'not logged in to a room');
        socket.emit('UsersOnline', Array.from(rooms.get(u.roomId).users.values()).map(info));
    });

    socket.on('NewPrivateChat', (d) => {
        const u = socket.data.user;
        if (!u) return socket.emit('errorPrivate', 'not logged in to a room');
        const to = rooms.get(u.roomId).users.get(d.idOne);
        if (!to) return socket.emit('errorPrivate', 'user not found');
        io.to(to.id).emit('newPrivateChatMsg', {
            from: u.id, msg: d.msg, dir: d.dir, pic: d.pic || u.picture, color: u.color,
            nick: u.nickname, isAdmin: u.isAdmin, isMsgPicture: !!d.isPicture
        });
    });

    function moderate(d, action) {
        const u = socket.data.user;
        if (!u) return socket.emit('errorPrivate', 'not logged in to a room');
        if (u.isAdmin !== '1') return socket.emit('errorPrivate', 'only the room admin can ' + action);
        const room = rooms.get(u.roomId);
        const target = room.users.get(d.id);
        const ts = io.sockets.sockets.get(d.id);
        if (!target || !ts) return socket.emit('errorPrivate', 'user not found');
        if (action === 'ban') room.banned.add(target.mac);
        ts.emit('userAreKiked', action);
        leave(ts, action);
    }
    socket.on('Kick', (d) => moderate(d || {}, 'kick'));
    socket.on('banned', (d) => moderate(d || {}, 'ban'));

    socket.on('SetColor', (d) => {
        d = d || {};
        const u = socket.data.user;
        if (!paid.has(d.purchaseToken)) return socket.emit('SetColorError', 'colour purchase not verified');
        if (u) u.color = paid.get(d.purchaseToken);
        socket.emit('SetColorSuccessfuly', { color: paid.get(d.purchaseToken), token: d.purchaseToken });
    });

    socket.on('upgradeRoom', (d) => {
        d = d || {};
        const room = rooms.get(String(d.roomid));
        if (!room) return socket.emit('upgradeRoomError', 'room not found');
        if (!paid.has(d.purchaseToken)) return socket.emit('upgradeRoomError', 'room upgrade purchase not verified');
        room.extra = true;
        socket.emit('upgradeRoomSuccessfully', 'room ' + d.roomid + ' upgraded');
    });

    socket.on('LeaveFromRoom', () => leave(socket));
    socket.on('disconnect', () => leave(socket));
});

server.listen(port, host, () => console.log('chat server stand-in listening on http://' + host + ':' + port));
