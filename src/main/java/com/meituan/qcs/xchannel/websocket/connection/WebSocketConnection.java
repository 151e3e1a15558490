/*
 * Wraps one OkHttp WebSocket and passes its events on to registered ConnectionObserver objects. A
 * connection moves through the states 0 idle, 1 connecting, 2 connected and 3 closed: connect
 * starts the socket on the connection executor, onOpen stores it, and the first of onClosing,
 * onFailure or destroy moves the state to 3 and drops the socket. Once the state is 3, connect
 * refuses to run and onOpen closes any socket that arrives late. state and webSocket change under
 * the object's own lock, and the observer list changes under its own monitor. Closing, failure and
 * message events reach observers on the global executor from a snapshot of the list, while onOpen
 * calls them directly.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import android.support.annotation.NonNull;

import com.gartadex.sharksocket.SharkSocketClient;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.exception.XChannelException;
import com.meituan.qcs.xchannel.report.ConnectionReport;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.util.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class WebSocketConnection extends WebSocketListener {
    public static final int CLOSE_CODE_AUTH_FAILED = 4001;
    public static final int CLOSE_GOING_AWAY = 1001;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_IDLE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all connections, so ids are unique across instances until the counter wraps.
     */
    public static AtomicInteger ID_GENERATOR = new AtomicInteger(1);
    /**
     * Zero means not yet assigned; the constructor assigns an id straight away.
     */
    public volatile int connectionId;
    /**
     * Guarded by its own monitor rather than by this object, so listener changes don't wait on
     * state changes.
     */
    public List<ConnectionObserver> listeners;
    /**
     * connect sets this to true only when a context exists and NetworkUtils reports no connection.
     * onFailure reads it to wrap an error that has no response in XChannelException, and the
     * destroy, close and failure paths reset it.
     */
    public volatile boolean networkAvailable;
    public volatile int state;
    /**
     * Non-null only between onOpen and the first close, failure or destroy; send writes through
     * it.
     */
    public volatile WebSocket webSocket;

    public WebSocketConnection() {
        // In this method and every other one here, when PatchProxy.isSupport matches, the call
        // goes to PatchProxy.accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4077160)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4077160);
            return;
        }
        this.connectionId = 0;
        this.networkAvailable = false;
        this.listeners = new ArrayList<>(1);
        // Assigns the id here so that it exists before any send or log line asks for it.
        getConnectionId();
        setState(0);
    }

    public void addListener(ConnectionObserver connectionObserver) {
        if (PatchProxy.isSupport(new Object[]{connectionObserver}, this, changeQuickRedirect, 7537171)) {
            PatchProxy.accessDispatch(new Object[]{connectionObserver}, this, changeQuickRedirect, 7537171);
            return;
        }
        synchronized (this.listeners) {
            if (connectionObserver != null) {
                // Duplicates and null are ignored, so each observer is notified once per event.
                if (!this.listeners.contains(connectionObserver)) {
                    this.listeners.add(connectionObserver);
                }
            }
        }
    }

    public void connect(final Request request, final SharkSocketClient client) {
        if (PatchProxy.isSupport(new Object[]{request, client}, this, changeQuickRedirect, 15212077)) {
            PatchProxy.accessDispatch(new Object[]{request, client}, this, changeQuickRedirect, 15212077);
            return;
        }
        // Only an idle connection can start; a call made while connecting, connected or closed
        // does nothing, so each instance opens at most one socket.
        synchronized (this) {
            if (this.state != 0) {
                return;
            }
            this.state = 1;
        }
        // True only when a context is available and reports no network; a missing context leaves
        // it false.
        this.networkAvailable = (ConnectionManager.getInstance().getContext() == null || NetworkUtils.isNetworkConnected(ConnectionManager.getInstance().getContext())) ? false : true;
        // The socket is opened on the connection executor; if that executor has not been
        // initialised, the task is dropped and the state stays 1.
        ConnectionExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Skips opening when the connection was closed, for example by destroy, between
                // connect and the moment the task runs.
                synchronized (this) {
                    if (WebSocketConnection.this.state == 3) {
                        return;
                    }
                }
                // OkHttp reports the outcome back to this object through onOpen, onFailure,
                // onClosing and onMessage.
                client.newWebSocket(request, WebSocketConnection.this);
            }
        });
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5722670)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5722670);
            return;
        }
        LogUtils.logWarn("destroy connection at=" + getConnectionId());
        // Marking state 3 first makes later OkHttp callbacks see a closed connection: onOpen
        // closes its socket, and onClosing and onFailure return without notifying anyone.
        setState(3);
        // Because observers are cleared before the socket is closed, no one is told of this close,
        // and queued notifications that take their snapshot afterwards find the list empty.
        synchronized (this.listeners) {
            this.listeners.clear();
        }
        WebSocket socket;
        // Swapping the field out under the lock stops send from using the socket before it is
        // closed outside the lock.
        synchronized (this) {
            socket = this.webSocket;
            this.webSocket = null;
        }
        this.networkAvailable = false;
        closeQuietly(socket);
    }

    public synchronized int getConnectionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4096339)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4096339)).intValue();
        }
        // Example: if the generator returns Integer.MAX_VALUE, it is reset to 1 and this
        // connection takes 1, so the next one gets 2; the MIN_VALUE test covers a counter that has
        // already wrapped.
        if (this.connectionId == 0) {
            this.connectionId = ID_GENERATOR.getAndIncrement();
            if (this.connectionId >= Integer.MAX_VALUE || this.connectionId <= Integer.MIN_VALUE) {
                ID_GENERATOR.set(1);
                this.connectionId = ID_GENERATOR.getAndIncrement();
            }
        }
        return this.connectionId;
    }

    public synchronized boolean isConnected() {
        return this.state == 2;
    }

    public synchronized boolean isConnecting() {
        return this.state == 1;
    }

    public void removeListener(ConnectionObserver connectionObserver) {
        if (PatchProxy.isSupport(new Object[]{connectionObserver}, this, changeQuickRedirect, 16187259)) {
            PatchProxy.accessDispatch(new Object[]{connectionObserver}, this, changeQuickRedirect, 16187259);
            return;
        }
        synchronized (this.listeners) {
            if (connectionObserver != null) {
                this.listeners.remove(connectionObserver);
            }
        }
    }

    @NonNull
    public final List<ConnectionObserver> copyListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14072723)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14072723);
        }
        synchronized (this.listeners) {
            return new ArrayList<>(this.listeners);
        }
    }

    /**
     * Returns this connection's id when OkHttp accepts the frame, and -1 when there is no open
     * socket or send returns false. The check and the send happen under the lock, so destroy or a
     * close cannot clear the socket in between.
     */
    public int send(ByteString byteString) {
        if (PatchProxy.isSupport(new Object[]{byteString}, this, changeQuickRedirect, 14871592)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{byteString}, this, changeQuickRedirect, 14871592)).intValue();
        }
        int connectionId2;
        synchronized (this) {
            if (this.webSocket == null || !this.webSocket.send(byteString)) {
                connectionId2 = -1;
            } else {
                connectionId2 = getConnectionId();
            }
        }
        return connectionId2;
    }

    /**
     * Writes take this object's lock, the same one connect uses for its check-and-set, so a state
     * change cannot slip between that read and write.
     */
    public final void setState(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 2720407)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 2720407);
            return;
        }
        synchronized (this) {
            this.state = i;
        }
    }

    /**
     * Closes with code 1001, CLOSE_GOING_AWAY; a null socket is ignored, and any exception from
     * close is only logged.
     */
    public final void closeQuietly(WebSocket socket) {
        if (PatchProxy.isSupport(new Object[]{socket}, this, changeQuickRedirect, 14484995)) {
            PatchProxy.accessDispatch(new Object[]{socket}, this, changeQuickRedirect, 14484995);
        } else if (socket != null) {
            try {
                socket.close(1001, "");
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    @Override
    public void onClosed(WebSocket socket, int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{socket, new Integer(code), reason}, this, changeQuickRedirect, 12852289)) {
            PatchProxy.accessDispatch(new Object[]{socket, new Integer(code), reason}, this, changeQuickRedirect, 12852289);
            return;
        }
        super.onClosed(socket, code, reason);
        if (LogUtils.isDebugEnabled()) {
            LogUtils.logTrace("connection closed, code=" + code + ",reason=" + reason);
        }
        this.networkAvailable = false;
    }

    @Override
    public void onClosing(WebSocket socket, int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{socket, new Integer(code), reason}, this, changeQuickRedirect, 6490146)) {
            PatchProxy.accessDispatch(new Object[]{socket, new Integer(code), reason}, this, changeQuickRedirect, 6490146);
            return;
        }
        super.onClosing(socket, code, reason);
        // Read before the state moves to 3, so the disconnect is reported only for a connection
        // that had been open, not one still connecting.
        boolean isConnected = isConnected();
        synchronized (this) {
            // Only the first of onClosing, onFailure or destroy gets past this check, so observers
            // receive at most one closing or failure notice.
            if (this.state == 3) {
                return;
            }
            this.state = 3;
            this.webSocket = null;
        }
        notifyClosing(code, reason);
        // Closes the socket from this side too, with code 1001.
        closeQuietly(socket);
        if (isConnected) {
            ConnectionReport.reportDisconnectDetail(3, code, reason);
        }
    }

    @Override
    public void onFailure(WebSocket socket, Throwable error, Response response) {
        if (PatchProxy.isSupport(new Object[]{socket, error, response}, this, changeQuickRedirect, 12427711)) {
            PatchProxy.accessDispatch(new Object[]{socket, error, response}, this, changeQuickRedirect, 12427711);
            return;
        }
        super.onFailure(socket, error, response);
        boolean isConnected = isConnected();
        synchronized (this) {
            if (this.state == 3) {
                return;
            }
            this.state = 3;
            this.webSocket = null;
        }
        // Defaults used when there is no response body or the body is not JSON: code -1 and no
        // message text.
        String str = "";
        int i = -1;
        // Example: a handshake response whose body is {"code":5,"msg":"x"} is reported as code 5
        // with message x. A body that fails to parse keeps the defaults, and its exception is
        // printed only with debug logging on; string() consumes the body.
        if (response != null && response.body() != null) {
            ResponseBody body = response.body();
            try {
                JSONObject jSONObject = new JSONObject(body.string());
                i = jSONObject.optInt("code", -1);
                str = jSONObject.optString("msg", "");
            } catch (Exception e) {
                if (LogUtils.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
        } else if (this.networkAvailable) {
            LogUtils.logWarn("trace_connect connect has not net");
            error = new XChannelException(error);
        }
        this.networkAvailable = false;
        notifyFailure(error, i, str);
        if (isConnected) {
            // Reported only when the connection had reached state 2; failures while still
            // connecting are not reported here.
            ConnectionReport.reportDisconnectDesc(5, error != null ? error.getLocalizedMessage() : "");
        }
    }

    @Override
    public void onMessage(WebSocket socket, ByteString byteString) {
        if (PatchProxy.isSupport(new Object[]{socket, byteString}, this, changeQuickRedirect, 13008046)) {
            PatchProxy.accessDispatch(new Object[]{socket, byteString}, this, changeQuickRedirect, 13008046);
            return;
        }
        super.onMessage(socket, byteString);
        notifyMessage(byteString);
    }

    @Override
    public void onOpen(WebSocket socket, Response response) {
        if (PatchProxy.isSupport(new Object[]{socket, response}, this, changeQuickRedirect, 12197051)) {
            PatchProxy.accessDispatch(new Object[]{socket, response}, this, changeQuickRedirect, 12197051);
            return;
        }
        super.onOpen(socket, response);
        boolean closed;
        // A socket that opens after destroy, onClosing or onFailure has already set state 3 is
        // closed at once, and observers are not told.
        synchronized (this) {
            closed = this.state == 3;
            if (!closed) {
                this.state = 2;
                this.webSocket = socket;
            }
        }
        if (closed) {
            closeQuietly(socket);
            return;
        }
        // Unlike the other events, observers run here synchronously on OkHttp's callback thread.
        for (ConnectionObserver connectionObserver : copyListeners()) {
            connectionObserver.onOpen(this, response);
        }
    }

    public final void notifyClosing(final int code, final String reason) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, 7746406)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, 7746406);
            return;
        }
        // The listener snapshot is taken when the task runs, not when the event arrived, so
        // observers removed in the meantime are skipped.
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (ConnectionObserver connectionObserver : WebSocketConnection.this.copyListeners()) {
                    connectionObserver.onClosing(WebSocketConnection.this, code, reason);
                }
            }
        });
    }

    public final void notifyFailure(final Throwable error, final int code, final String message) {
        if (PatchProxy.isSupport(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, 9196318)) {
            PatchProxy.accessDispatch(new Object[]{error, new Integer(code), message}, this, changeQuickRedirect, 9196318);
            return;
        }
        // Same hand-off as notifyClosing; code and message are the values parsed in onFailure.
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (ConnectionObserver connectionObserver : WebSocketConnection.this.copyListeners()) {
                    connectionObserver.onFailure(WebSocketConnection.this, error, code, message);
                }
            }
        });
    }

    public final void notifyMessage(final ByteString byteString) {
        if (PatchProxy.isSupport(new Object[]{byteString}, this, changeQuickRedirect, 5038631)) {
            PatchProxy.accessDispatch(new Object[]{byteString}, this, changeQuickRedirect, 5038631);
            return;
        }
        // Each frame becomes a separate task, so for messages the observers do not run on OkHttp's
        // callback thread.
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (ConnectionObserver connectionObserver : WebSocketConnection.this.copyListeners()) {
                    connectionObserver.onMessage(WebSocketConnection.this, byteString);
                }
            }
        });
    }
}
