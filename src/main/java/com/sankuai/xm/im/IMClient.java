package com.sankuai.xm.im;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.base.db.DbStatus;
import com.sankuai.xm.base.media.PlayerStateListener;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.connection.ConnectionState;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.BaseMessage;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionManager;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.listener.CallerVerifier;
import com.sankuai.xm.imui.listener.ConfirmClickFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the IM SDK: the app context it runs in and the uid of the user logged in to IM (0
 * while nobody is).
 */
public class IMClient {

    private static final IMClient INSTANCE = new IMClient();

    public volatile Context context;
    public volatile long uid;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public long getUid() {
        return uid;
    }

    public XmConfig getConfig() {
        return XmConfig.getInstance();
    }

    /** Error code of a send made while nobody is logged in to IM. */
    public static final int ERR_NOT_LOGIN = 10001;
    /** Error code of a send made while the IM connection is down. */
    public static final int ERR_NOT_CONNECTED = 10002;

    /** Outcome of one sent message. */
    public interface SendMessageCallback {
        void onSuccess(Message2 message);

        void onProgress(Message2 message, int progress);

        void onFailure(Message2 message, int code);

        void onQueued(Message2 message);
    }

    /** Receives the result of one call. */
    public abstract static class IMCallback<T> {
        public abstract void onResult(T result);
    }

    /** Ids of the messages marked read, by session. */
    public final Map<SessionId, Set<Long>> readMessages = new HashMap<>();

    /**
     * Sends the message from the logged-in user. This build has no IM connection, so the message
     * fails with ERR_NOT_LOGIN when nobody is logged in and ERR_NOT_CONNECTED otherwise.
     */
    public void sendMessage(Message2 message, boolean resend, SendMessageCallback callback) {
        if (message == null) {
            return;
        }
        message.setFromUid(uid);
        if (callback != null) {
            callback.onFailure(message, uid == 0 ? ERR_NOT_LOGIN : ERR_NOT_CONNECTED);
        }
    }

    /** Marks the messages of the session read. */
    public synchronized void markMessagesRead(SessionId sessionId, List<Long> msgIds) {
        if (sessionId == null || msgIds == null) {
            return;
        }
        Set<Long> ids = readMessages.get(sessionId);
        if (ids == null) {
            ids = new HashSet<>();
            readMessages.put(sessionId, ids);
        }
        ids.addAll(msgIds);
    }

    /** Whether the channel's messages carry an unread count; every channel of this app does. */
    public boolean isUnreadSupported(short channel) {
        return true;
    }

    /** Follows the SDK's connection; a listener takes the events it cares for. */
    public interface IMListener {
        void onConnectionStateChanged(ConnectionState state);

        default void onSyncProgress(long end, int process) {
        }

        void onConnected(long uid, String token, String cookie, String extra);

        default void onKickedOut(long time, int reason) {
        }

        default void onAuthError(int code) {
        }

        default void onLogoff(boolean offline) {
        }
    }

    public final List<IMListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(IMListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IMListener listener) {
        listeners.remove(listener);
    }

    /** The state of the connection to the IM server; the server is not had, so it is never reached. */
    public volatile ConnectionState connectionState = ConnectionState.DISCONNECTED;

    /** The channels the app takes messages of; null for all. */
    public volatile Set<Short> supportedChannels;

    /** Whether the SDK has not been given its context yet. */
    public boolean isUninitialized() {
        return context == null;
    }

    public ConnectionState getConnectionStatus() {
        return connectionState;
    }

    public Set<Short> getSupportedChannels() {
        return supportedChannels;
    }

    /** Drops the connection; the listeners hear the state once it changes. */
    public void disconnect() {
        if (connectionState == ConnectionState.DISCONNECTED) {
            return;
        }
        connectionState = ConnectionState.DISCONNECTED;
        for (IMListener listener : listeners) {
            listener.onConnectionStateChanged(ConnectionState.DISCONNECTED);
        }
    }

    /** Folder of the downloaded media of a message type, under the app's files. */
    public String getMediaDir(int msgType) {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        return new File(ctx.getFilesDir(), "xm/media/" + msgType).getPath();
    }

    /** The media folder of the kind of file, with a trailing separator. */
    public String getDirPath(int type) {
        return getMediaDir(type) + File.separator;
    }

    /** Error code of a download cancelled by the user. */
    public static final int ERR_DOWNLOAD_CANCELLED = 15;

    /** Addresses of the downloads the user cancelled. */
    public final Set<String> cancelledDownloads = Collections.synchronizedSet(new HashSet<String>());

    /** Where the downloaded file of a message type and address is kept. */
    public File getCacheFile(int msgType, String url) {
        String dir = getMediaDir(msgType);
        String name = url == null ? "" : Uri.parse(url).getLastPathSegment();
        return new File(dir == null ? "" : dir, name == null ? "" : name);
    }

    /** Same as {@link #downloadFile}. */
    public void download(Message2 message, String url, String path, int type) {
        downloadFile(message, url, path, type);
    }

    /** Stops the download of the address; its listeners hear of it as a failure. */
    public void cancelDownload(String url) {
        if (url != null) {
            cancelledDownloads.add(url);
        }
    }

    /**
     * Downloads the message's file from the file server to the path, on a thread of its own, and
     * tells the chat UI's download listeners; a failed or cancelled download leaves no file behind.
     */
    public void downloadFile(final Message2 message, final String url, final String path, final int type) {
        if (url == null || path == null) {
            return;
        }
        cancelledDownloads.remove(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                HttpURLConnection connection = null;
                try {
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            if (cancelledDownloads.remove(url)) {
                                throw new InterruptedIOException("cancelled");
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                for (CallerVerifier listener : ConfirmClickFactory.getInstance().getListeners()) {
                                    listener.onProgress(url, (int) (done * 100 / total));
                                }
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    for (CallerVerifier listener : ConfirmClickFactory.getInstance().getListeners()) {
                        listener.onSuccess(url, path);
                    }
                } catch (IOException e) {
                    file.delete();
                    int code = e instanceof InterruptedIOException ? ERR_DOWNLOAD_CANCELLED : ERR_NOT_CONNECTED;
                    for (CallerVerifier listener : ConfirmClickFactory.getInstance().getListeners()) {
                        listener.onFailure(url, code, String.valueOf(e.getMessage()));
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "xm-download").start();
    }

    /** The player of the voice message that plays, null while none does. */
    public MediaPlayer voicePlayer;

    /**
     * Plays the voice file, after stopping the one that plays; the listener hears it prepared
     * (it then plays), failed or ended, and the player is released when it fails or ends.
     */
    public synchronized void playVoice(String path, final PlayerStateListener listener) {
        stopVoice();
        final MediaPlayer player = new MediaPlayer();
        voicePlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                listener.onPrepared(mp);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releaseVoice(mp);
                listener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releaseVoice(mp);
                return listener.onError(mp, what, extra);
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releaseVoice(player);
            listener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private synchronized void releaseVoice(MediaPlayer player) {
        if (voicePlayer == player) {
            voicePlayer = null;
        }
        player.release();
    }

    /** Stops the voice that plays; its listener hears nothing more. */
    public synchronized void stopVoice() {
        if (voicePlayer != null) {
            releaseVoice(voicePlayer);
        }
    }

    /**
     * Sends the sound to the loudspeaker, or to the earpiece; the second flag, which the chat
     * screen passes as false, is not used.
     */
    public void setSpeakerphoneOn(boolean on, boolean unused) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    /**
     * Hears the messages received on a channel: as the kit's messages, or as the SDK's with whether
     * they came in a transaction; a listener takes the form it wants.
     */
    public interface ReceiveMessageListener {
        default void onReceiveMessages(List<IMMessage> messages) {
        }

        default void onReceived(List<Message2> messages, boolean isInTransaction) {
        }
    }

    /**
     * A ReceiveMessageListener as the chat UI's screens implement it: L hears the received
     * messages with whether they came in a transaction.
     */
    public interface a0 extends ReceiveMessageListener {
        void L(List<BaseMessage> messages, boolean isInTransaction);

        @Override
        default void onReceived(List<Message2> messages, boolean isInTransaction) {
            L(new ArrayList<BaseMessage>(messages), isInTransaction);
        }
    }

    /** getInstance, under the short name that the chat callers use. */
    public static IMClient T0() {
        return getInstance();
    }

    /** addReceiveListener, under the short name that the chat callers use. */
    public void H2(short channel, a0 listener) {
        addReceiveListener(channel, listener);
    }

    /** removeReceiveListener, under the short name that the chat callers use. */
    public void b4(short channel, a0 listener) {
        removeReceiveListener(channel, listener);
    }

    /** No message is received without the IM server, so the listener is not kept. */
    public void addReceiveListener(short channel, ReceiveMessageListener listener) {
    }

    public void addReceiveMessageListener(short channel, ReceiveMessageListener listener) {
        addReceiveListener(channel, listener);
    }

    public void removeReceiveListener(short channel, ReceiveMessageListener listener) {
    }

    /** The account logged in to IM, null while nobody is. */
    public String getAccount() {
        return uid == 0 ? null : String.valueOf(uid);
    }

    /**
     * Logs the user in: the user's local message store opens at once (its listeners hear it
     * ready); the connection to the IM server is not had in this build.
     */
    public void login(long uid) {
        if (uid == 0) {
            return;
        }
        this.uid = uid;
        DBProxy.getInstance().notifyState(String.valueOf(uid), DbStatus.State.READY);
    }

    /** The session the user opens or closes; nothing here follows it without the IM server. */
    public void openSession(SessionId sessionId) {
    }

    public void closeSession(SessionId sessionId) {
    }

    public SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }

    /** Messages kept on this device, oldest first. */
    public final List<IMMessage> localMessages = new CopyOnWriteArrayList<>();

    /** Keeps the message on this device, in place of a kept one with the same uuid. */
    public synchronized void insertLocalMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        for (int i = 0; i < localMessages.size(); i++) {
            String uuid = localMessages.get(i).getMsgUuid();
            if (uuid != null && uuid.equals(message.getMsgUuid())) {
                localMessages.set(i, message);
                return;
            }
        }
        localMessages.add(message);
    }

    /**
     * The session as kept on this device, with its received messages not marked read; null when
     * no message of it is kept. Only this device's store is read, whatever the flag.
     */
    public synchronized SessionEntry getSession(SessionId sessionId, boolean local) {
        SessionEntry entry = null;
        Set<Long> read = readMessages.get(sessionId);
        for (IMMessage message : localMessages) {
            if (!sessionId.equals(SessionId.fromMessage(message))) {
                continue;
            }
            if (entry == null) {
                entry = new SessionEntry();
                entry.sessionId = sessionId;
            }
            if (message.getFromUid() != uid && (read == null || !read.contains(message.getMsgId()))) {
                entry.unreadCount++;
            }
        }
        return entry;
    }

    /** Drops the messages of the channel kept on this device and their read marks; channel -1 is every channel. */
    public synchronized void clearUserData(int channel) {
        for (IMMessage message : localMessages) {
            if (channel == -1 || message.getChannel() == channel) {
                localMessages.remove(message);
                Set<Long> read = readMessages.get(SessionId.fromMessage(message));
                if (read != null) {
                    read.remove(message.getMsgId());
                }
            }
        }
    }

    /** The latest messages of the session kept on this device, older than endTime, oldest first. */
    public void queryLocalMessages(SessionId sessionId, long endTime, int limit, IMCallback<List<IMMessage>> callback) {
        queryMessagesInRange(sessionId, 0, endTime, limit, (short) 0, callback);
    }

    /**
     * The latest messages of the session kept on this device whose time is at least startTime
     * and less than endTime, at most limit of them, oldest first; answered on the main thread
     * after the call returns.
     */
    public void queryMessagesInRange(SessionId sessionId, long startTime, long endTime, int limit, short type, final IMCallback<List<IMMessage>> callback) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage message : localMessages) {
            long time = MessageUtils.timeOf(message);
            if (SessionId.fromMessage(message).equals(sessionId) && time >= startTime && time < endTime) {
                found.add(message);
            }
        }
        MessageUtils.sort(found, false);
        if (limit > 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(found.size() - limit, found.size()));
        }
        final List<IMMessage> result = found;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    /** A page of the session's history before the message id: the history server is not had, so it fails. */
    public void queryMessageListByMsgId(SessionId sessionId, long msgId, int limit, boolean ascending, HistoryController.HistoryMessageCallback callback) {
        if (callback != null) {
            callback.onFailure(uid == 0 ? ERR_NOT_LOGIN : ERR_NOT_CONNECTED, "history needs the IM server");
        }
    }

    /** A page of the session's history in a time range: the history server is not had, so it fails. */
    public void queryMessageListByTime(SessionId sessionId, long startTime, long endTime, int limit, HistoryController.HistoryMessageCallback callback) {
        queryMessageListByMsgId(sessionId, 0, limit, false, callback);
    }

    /** Whether the channel's messages carry read receipts; they come from the server's config, not had here. */
    public boolean isOppositeSupported(short channel) {
        return false;
    }

    /**
     * Asks the server which of the sent and received messages the other side has read; the answer
     * comes over the IM connection, which this build does not have, so none comes.
     */
    public void queryOpposite(SessionId sessionId, List<Long> sentMsgIds, List<Long> receivedMsgIds) {
    }
}
