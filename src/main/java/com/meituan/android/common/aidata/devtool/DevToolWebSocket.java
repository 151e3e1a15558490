/*
 * Wraps a SharkSocket WebSocket client as the DevTool channel. The constructor builds the client,
 * connect opens a socket to the configured URL with this object as its callback, and send writes
 * JSON objects as text frames. Socket callbacks are turned into calls on one Listener: open,
 * parsed text messages, close and failure. Each method first asks PatchProxy whether a patch is
 * registered; if so, it dispatches the call to the patch and skips its own body.
 */
package com.meituan.android.common.aidata.devtool;

import android.content.Context;

import com.gartadex.sharksocket.SharkSocketClient;
import com.gartadex.sharksocket.SharkSocketGlobal;
import com.meituan.android.common.aidata.devtool.method.DebugMessage;
import com.meituan.android.common.aidata.devtool.socket.SocketConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DevTool的连接通道
 */
public class DevToolWebSocket extends WebSocketListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "f";

    /**
     * Built once in the constructor and reused for every connect call.
     */
    public SharkSocketClient httpClient;
    /**
     * Stays null until connect runs, and each later connect replaces it.
     */
    public WebSocket webSocket;
    public SocketConfig config;
    /**
     * The callbacks call this without a null check, so setListener must be called before connect.
     */
    public Listener listener;

    /**
     * Receives socket events; these calls come from the client's callbacks, not from the thread
     * that called connect.
     */
    public interface Listener {

        void onConnected();

        void onDisconnected(int code, String reason);

        void onFailure(WebSocket webSocket, Throwable t, Response response);

        void onReceiveMessage(DebugMessage message);
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public DevToolWebSocket(Context context, SocketConfig socketConfig) {
        if (PatchProxy.isSupport(new Object[]{context, socketConfig}, this, changeQuickRedirect, 10244937)) {
            PatchProxy.accessDispatch(new Object[]{context, socketConfig}, this, changeQuickRedirect, 10244937);
            return;
        }


        // The global SharkSocket setup runs before the builder, so the client is created after
        // initialization.
        com.gartadex.sharksocket.SharkSocketGlobal.init(context);

        // The connect timeout is read in milliseconds from the config, and a ping every 25 seconds
        // keeps the idle connection alive.
        httpClient = new com.gartadex.sharksocket.SharkSocketClient.SharkSocketClientBuilder().setConnectTimeout(socketConfig.getTimeout(), TimeUnit.MILLISECONDS).setPingInterval(25L, TimeUnit.SECONDS).build();

        this.config = socketConfig;
    }

    public void connect() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11923446)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11923446);
            return;
        }

        String socketURL = config.getUrl();
        // The URL is taken from the config on each call, so a config change takes effect on the
        // next connect.
        Request request = new Request.Builder().url(socketURL).build();
        // Returns at once; the handshake finishes in the background and success is reported
        // through onOpen.
        webSocket = httpClient.newWebSocket(request, this);
    }

    public void disconnect() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 636005)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 636005);
            return;
        }

        // If connect was never called, this does nothing; webSocket is not cleared after closing.
        if (webSocket != null) {
            try {
                // 1000 is the normal-closure status code, sent with no reason text.
                webSocket.close(1000, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void send(JSONObject msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 3362804)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 3362804);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("send msg=");
        sb.append(msg == null ? "null" : msg.toString());
        // A null message, or a call made before connect, is dropped without an error.
        if (webSocket != null && msg != null) {
            webSocket.send(msg.toString());
        }
    }


    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (PatchProxy.isSupport(new Object[]{webSocket, response}, this, changeQuickRedirect, 9524416)) {
            PatchProxy.accessDispatch(new Object[]{webSocket, response}, this, changeQuickRedirect, 9524416);
            return;
        }

        super.onOpen(webSocket, response);
        // Reported only after the handshake succeeds.
        listener.onConnected();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (PatchProxy.isSupport(new Object[]{webSocket, text}, this, changeQuickRedirect, 11076641)) {
            PatchProxy.accessDispatch(new Object[]{webSocket, text}, this, changeQuickRedirect, 11076641);
            return;
        }

        super.onMessage(webSocket, text);
        try {
            // Each text frame must be one JSON object; for any other text, the exception is
            // printed and the listener is not called.
            JSONObject json = new JSONObject(text);
            listener.onReceiveMessage(new DebugMessage(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (PatchProxy.isSupport(new Object[]{webSocket, bytes}, this, changeQuickRedirect, 4134481)) {
            PatchProxy.accessDispatch(new Object[]{webSocket, bytes}, this, changeQuickRedirect, 4134481);
            return;
        }

        // Binary frames are passed only to the base class and never reach the listener.
        super.onMessage(webSocket, bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, 9585040)) {
            PatchProxy.accessDispatch(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, 9585040);
            return;
        }

        // No close frame is sent here; the listener hears of the close only in onClosed.
        super.onClosing(webSocket, code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, 10944037)) {
            PatchProxy.accessDispatch(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, 10944037);
            return;
        }

        super.onClosed(webSocket, code, reason);
        // Reports the peer's close code and reason once the close handshake is complete.
        listener.onDisconnected(code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (PatchProxy.isSupport(new Object[]{webSocket, t, response}, this, changeQuickRedirect, 3350375)) {
            PatchProxy.accessDispatch(new Object[]{webSocket, t, response}, this, changeQuickRedirect, 3350375);
            return;
        }


        super.onFailure(webSocket, t, response);
        // A failure is passed on as it is and does not call onDisconnected, so the listener must
        // handle both ways the connection can end.
        listener.onFailure(webSocket, t, response);
    }

}
