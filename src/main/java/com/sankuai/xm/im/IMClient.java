package com.sankuai.xm.im;

import android.content.Context;
import android.net.Uri;

import com.sankuai.xm.im.connection.ConnectionState;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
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

    /** Follows the SDK's connection. */
    public interface IMListener {
        void onConnectionStateChanged(ConnectionState state);

        void onSyncProgress(long end, int process);

        void onConnected(long uid, String token, String cookie, String extra);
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

    /** Folder of the downloaded media of a message type, under the app's files. */
    public String getMediaDir(int msgType) {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        return new File(ctx.getFilesDir(), "xm/media/" + msgType).getPath();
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
}
