/*
 * Implements one layer in a stack of connection handlers. Requests of type S arrive from above, a
 * CodecHandler converts them to S2, and they go on to the connection beneath. Events from below
 * travel upward through listener fields. attach wires both directions in one step: this object
 * becomes the lower connection's channel factory, send listener and read controller, and the codec
 * handler's connection, response and packet listener. Each incoming callback delegates to a
 * matching handleX method, which forwards to the listener installed from above or does nothing,
 * returning null or false, when none is set. Lifecycle and query calls pass straight through to
 * nextConnection, and most methods first let PatchProxy take over the call.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.codec.decoder.Decoder;
import com.dianping.nvtunnelkit.codec.encoder.Encoder;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.Orderable;
import com.dianping.nvtunnelkit.core.SessionManager;
import com.dianping.nvtunnelkit.exception.SendException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.util.List;

/**
 * One stackable layer. C is the session type, and S and R are the request and response types this
 * layer exposes. S2 (which must be Orderable over itself) and R2 are the request and response
 * types of the connection stored in nextConnection.
 */
public abstract class AbstractPipelineHandler<C extends Session, S, R, S2 extends Orderable<? super S2>, R2>
        implements Connection<C, S, R>, Decoder<C, S, S2>, Encoder<C, R2, R> {

    /**
     * Static, so a single value is shared by every instance; each guarded method passes it to
     * PatchProxy.isSupport together with its own integer constant.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lower layer of the stack, assigned only in attach. start, close, reset, getAddresses,
     * getTunnelConfig, removeSession, isClosed, isConnected and getSessionManager dereference it
     * without a null check, so attach must run before any of them.
     */
    public Connection<C, ? super S2, R2> nextConnection;
    /**
     * Target of send-start, send-success, send-failed, connection-error, canSend, session lookup
     * and session binding relays; a null value turns those relays into no-ops, and canSend then
     * answers false.
     */
    public ConnectionListener<C, S> connectionListener;
    /**
     * Receives packet sent, acked and dropped events relayed from the codec handler; null means
     * those events are discarded.
     */
    public PacketListener<C, S> packetListener;
    /**
     * Receives responses, errors and request failures relayed through handleResponse, handleError
     * and handleRequestFailed.
     */
    public ResponseListener<C, S, R> responseListener;
    /**
     * Receives connected, connect-failed and disconnected notifications that the lower connection
     * reports to this layer.
     */
    public SendListener<C> sendListener;
    /**
     * Used when the lower connection asks this layer to create a channel, and in
     * handleInitChannel; when null, handleCreateChannel returns null.
     */
    public ChannelFactory<C> channelFactory;
    /**
     * Receives auto-read toggles that arrive from the lower connection through setAutoRead.
     */
    public ReadController readController;
    /**
     * Created in attach; submit, send, cancel, onConnected and initChannel go through it and
     * silently do nothing while it is still null.
     */
    public CodecHandler<C, S, R, ? super S2, R2> codecHandler;

    @Override
    public void handleInitChannel(C session) {
        // The argument array exists only for the PatchProxy check; the normal path below uses the
        // parameters directly.
        Object[] args = {session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        // When PatchProxy.isSupport returns true, accessDispatch handles the call and the rest of
        // the body is skipped. The same guard, each with its own constant, opens most methods in
        // this class.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4448630)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4448630);
            return;
        }
        // Copying the field into a local means the null check and the call use the same reference,
        // even if the field is reassigned in between.
        ChannelFactory<C> channelFactory = this.channelFactory;
        if (channelFactory != null) {
            // Forwards channel setup to the factory installed from above, so an outer layer can
            // prepare a session this layer's channel factory is given.
            channelFactory.initChannel(session);
        }
    }

    @Override
    public void handleError(Throwable throwable) {
        Object[] args = {throwable};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2380230)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2380230);
            return;
        }
        // Errors reach the response listener, not the connection listener; with no response
        // listener the throwable is dropped.
        ResponseListener<C, S, R> responseListener = this.responseListener;
        if (responseListener != null) {
            responseListener.onError(throwable);
        }
    }

    @Override
    public void handleRequestFailed(S request, SendException exception) {
        Object[] args = {request, exception};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13431814)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13431814);
            return;
        }
        // A failed request is reported with the original S request as seen by this layer, not its
        // S2 form.
        ResponseListener<C, S, R> responseListener = this.responseListener;
        if (responseListener != null) {
            responseListener.onRequestFailed(request, exception);
        }
    }

    @Override
    public void send(S request, C session) {
        Object[] args = {request, session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4880454)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4880454);
            return;
        }
        // Before attach, codecHandler is null and the request is dropped without any failure
        // callback.
        CodecHandler<C, S, R, ? super S2, R2> handler = codecHandler;
        if (handler != null) {
            handler.send(request, session);
        }
    }

    @Override
    public C handleCreateChannel(ConnectionConfig config, SocketAddress address) {
        Object[] args = {config, address};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9533012)) {
            // Guarded methods that return a value cast the dispatched result to the declared type
            // and return it in place of the normal result.
            return (C) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9533012);
        }
        // Reached through createChannel when the lower connection asks this layer for a channel;
        // the request is passed on to the factory installed above this layer.
        ChannelFactory<C> channelFactory = this.channelFactory;
        if (channelFactory != null) {
            return (C) channelFactory.createChannel(config, address);
        }
        // With no factory installed, the lower connection receives null as the channel.
        return null;
    }

    /**
     * Links this handler on top of the given connection and sets up the codec handler
     * that turns requests into the lower layer's form.
     */
    public void attach(Connection<C, ? super S2, R2> connection, Converter<S2, S> converter) {
        // Calling attach again replaces nextConnection and codecHandler, and registers this object
        // with the new connection as well.
        Object[] args = {connection, converter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7586983)) {
            PatchProxy.accessDispatch(args, this, redirect, 7586983);
            return;
        }
        // Stored first because every pass-through method reads this field, and the CodecHandler
        // built below also needs the same connection.
        nextConnection = connection;
        // From here on, the lower connection's createChannel and initChannel calls land on this
        // object, which relays them through handleCreateChannel and the codec handler. connection
        // and nextConnection refer to the same object, so the next two calls target it as well.
        connection.setChannelFactory(this);
        // The lower connection now reports onConnected, onConnectFailed and onDisconnected here,
        // and these are relayed upward through handleConnected, handleConnectFailed and
        // handleDisconnected to sendListener.
        nextConnection.setSendListener(this);
        // Auto-read changes requested from below reach setAutoRead and are relayed to the
        // readController installed from above.
        nextConnection.setReadController(this);
        (codecHandler = new CodecHandler<C, S, R, S2, R2>(connection, this, this) {
            @Override
            public S2 encode(S request) {
                return (S2) converter.convert(request);
            }
        }).setConnectionListener(this);
        // Responses and errors from the codec handler come back here and go to responseListener
        // through handleResponse and handleError.
        codecHandler.setResponseListener(this);
        // Packet sent, acked and dropped events from the codec handler come back here and go on to
        // packetListener.
        codecHandler.setPacketListener(this);
    }

    @Override
    public void handleConnectionError(Throwable throwable) {
        Object[] args = {throwable};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9906331)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9906331);
            return;
        }
        ConnectionListener<C, S> connectionListener = this.connectionListener;
        if (connectionListener != null) {
            connectionListener.onConnectionError(throwable);
        }
    }

    @Override
    public boolean handleCanSend(S request, C session) {
        // The array is filled field by field, but it carries the same two arguments as in the
        // other guarded methods.
        Object[] args = new Object[2];
        boolean result = false;
        args[0] = request;
        args[1] = session;
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 598654)) {
            // The dispatched Boolean is unboxed, so a null result from the patch would throw here.
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 598654);
        }
        ConnectionListener<C, S> connectionListener = this.connectionListener;
        // The default is to refuse. Without a connection listener the answer is false; otherwise
        // the listener decides. For example, a listener returning true yields true, and a null
        // listener yields result, which is false.
        return connectionListener != null && connectionListener.canSend(request, session) ? true : result;
    }

    @Override
    public void submit(S request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6736443)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6736443);
            return;
        }
        // Submitted requests go into the codec handler, which encodes them and hands them to the
        // lower connection; before attach they are ignored.
        CodecHandler<C, S, R, ? super S2, R2> handler = codecHandler;
        if (handler != null) {
            handler.submit(request);
        }
    }

    @Override
    public void handleSendStart(S request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6185301)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6185301);
            return;
        }
        // Relays the start of a send to the connection listener; nothing happens when none is set.
        ConnectionListener<C, S> connectionListener = this.connectionListener;
        if (connectionListener != null) {
            connectionListener.onSendStart(request);
        }
    }

    @Override
    public void handleSendFailed(S request, SendException exception) {
        Object[] args = {request, exception};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14690209)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14690209);
            return;
        }
        // Relays a send failure with its SendException to the connection listener, separately from
        // handleRequestFailed, which uses the response listener.
        ConnectionListener<C, S> connectionListener = this.connectionListener;
        if (connectionListener != null) {
            connectionListener.onSendFailed(request, exception);
        }
    }

    @Override
    public void cancel(S request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6868768)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6868768);
            return;
        }
        // Cancellation is delegated to the codec handler, so only requests that went through it
        // can be cancelled; before attach, nothing happens.
        CodecHandler<C, S, R, ? super S2, R2> handler = codecHandler;
        if (handler != null) {
            handler.cancel(request);
        }
    }

    @Override
    public void handleSetAutoRead(boolean autoRead) {
        // The primitive boolean is boxed as a Byte of 1 or 0 only for the PatchProxy argument
        // array; the normal path still uses the boolean.
        Object[] args = {new Byte(autoRead ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7432127)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7432127);
            return;
        }
        // Pushes the auto-read setting up to the controller registered above, so a toggle from the
        // bottom of the stack climbs layer by layer.
        ReadController readController = this.readController;
        if (readController != null) {
            readController.setAutoRead(autoRead);
        }
    }

    @Override
    public void handlePacketSent(S request, C session, long elapsed, int size, byte state) {
        // The long, int and byte values are boxed only to fit the Object array handed to
        // PatchProxy.
        Object[] args = {request, session, new Long(elapsed), new Integer(size), new Byte(state)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5762467)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5762467);
            return;
        }
        PacketListener<C, S> packetListener = this.packetListener;
        if (packetListener != null) {
            // Passes the timing, size and state values through unchanged.
            packetListener.onPacketSent(request, session, elapsed, size, state);
        }
    }

    @Override
    public void handlePacketAcked(S request, C session, byte state) {
        Object[] args = {request, session, new Byte(state)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12093561)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12093561);
            return;
        }
        PacketListener<C, S> packetListener = this.packetListener;
        if (packetListener != null) {
            // Passes the state byte through unchanged.
            packetListener.onPacketAcked(request, session, state);
        }
    }

    @Override
    public void handlePacketDropped(S request, C session, byte state) {
        Object[] args = {request, session, new Byte(state)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16739862)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16739862);
            return;
        }
        PacketListener<C, S> packetListener = this.packetListener;
        if (packetListener != null) {
            // Passes the state byte through unchanged.
            packetListener.onPacketDropped(request, session, state);
        }
    }

    @Override
    public void handleResponse(R response, C session, int code) {
        Object[] args = {response, session, new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4489901)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4489901);
            return;
        }
        ResponseListener<C, S, R> responseListener = this.responseListener;
        if (responseListener != null) {
            // The response keeps its R type and the integer code is forwarded as given; nothing
            // here interprets it.
            responseListener.onResponse(response, session, code);
        }
    }

    @Override
    public void handleSendSuccess(S request, C session) {
        Object[] args = {request, session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13557105)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13557105);
            return;
        }
        ConnectionListener<C, S> connectionListener = this.connectionListener;
        if (connectionListener != null) {
            // Reports a completed send to the connection listener; with none set the event is
            // dropped.
            connectionListener.onSendSuccess(request, session);
        }
    }

    @Override
    public C findSession(S request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14885295)) {
            return (C) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14885295);
        }
        // The session for a request is looked up through the connection listener's getSession, and
        // null comes back when no listener is set, so callers must handle a missing session.
        ConnectionListener<C, S> connectionListener = this.connectionListener;
        if (connectionListener != null) {
            return (C) connectionListener.getSession(request);
        }
        return null;
    }

    @Override
    public void handleBindSession(S request, C session) {
        Object[] args = {request, session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6010095)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6010095);
            return;
        }
        // Binding is fully delegated; this layer keeps no request-to-session map of its own.
        ConnectionListener<C, S> connectionListener = this.connectionListener;
        if (connectionListener != null) {
            connectionListener.bindSession(request, session);
        }
    }

    /**
     * Walks down the chain of pipeline handlers and returns the bottom connection
     * if it is a terminal handler.
     */
    @Override
    public TerminalHandler<C> findTerminalHandler() {
        // Follows nextConnection through every layer that is itself an AbstractPipelineHandler.
        // For A above B above T, the loop moves from B to T and stops because T is not a pipeline
        // handler. If a layer's nextConnection is null, next becomes null and the instanceof test
        // below fails.
        Connection next;
        for (next = this.nextConnection; next instanceof AbstractPipelineHandler; next = ((AbstractPipelineHandler) next).nextConnection) {}
        // Returns the bottom connection only if it is a TerminalHandler; any other bottom type, or
        // null, yields null.
        if (next instanceof TerminalHandler) {
            return (TerminalHandler) next;
        }
        return null;
    }

    @Override
    public void handleConnected(C session) {
        Object[] args = {session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15606844)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15606844);
            return;
        }
        // Passes the connected session on to the send listener installed from above, continuing
        // the notification up the stack.
        SendListener<C> listener = sendListener;
        if (listener != null) {
            listener.onConnected(session);
        }
    }

    @Override
    public void onConnected(C session) {
        Object[] args = {session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2651115)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2651115);
            return;
        }
        // The codec handler is told about the new session before the layer above, so it can be
        // ready before outer layers react.
        CodecHandler<C, S, R, ? super S2, R2> handler = codecHandler;
        if (handler != null) {
            handler.dispatchConnected(session);
        }
        // Runs even when codecHandler is null, so the upper layers are still notified before
        // attach completes.
        handleConnected(session);
    }

    @Override
    public void handleConnectFailed(C session, Throwable throwable) {
        Object[] args = {session, throwable};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8054935)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8054935);
            return;
        }
        // Forwards the failed session and its cause upward unchanged.
        SendListener<C> listener = sendListener;
        if (listener != null) {
            listener.onConnectFailed(session, throwable);
        }
    }

    @Override
    public void initChannel(C session) {
        Object[] args = {session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7807005)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7807005);
            return;
        }
        // When the lower connection sets up a channel through this object, the codec handler
        // prepares it; this path does not call handleInitChannel.
        CodecHandler<C, S, R, ? super S2, R2> handler = codecHandler;
        if (handler != null) {
            handler.dispatchChannelInit(session);
        }
    }

    @Override
    public void handleDisconnected(C session) {
        Object[] args = {session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6729550)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6729550);
            return;
        }
        // Relays the disconnected session to the send listener; with none set the event is
        // dropped.
        SendListener<C> listener = sendListener;
        if (listener != null) {
            listener.onDisconnected(session);
        }
    }

    @Override
    public void onPacketDropped(S request, C session, byte state) {
        Object[] args = {request, session, new Byte(state)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1811183)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1811183);
            return;
        }
        // The listener-facing entry points such as this one only forward to their handleX
        // counterpart. A subclass that overrides handleX therefore changes the behavior reached
        // through the callback as well.
        handlePacketDropped(request, session, state);
    }

    @Override
    public void onSendSuccess(S request, C session) {
        Object[] args = {request, session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6229033)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6229033);
            return;
        }
        // Forwards to handleSendSuccess, which relays to the connection listener.
        handleSendSuccess(request, session);
    }

    @Override
    public boolean canSend(S request, C session) {
        Object[] args = {request, session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15194294)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15194294);
        }
        // Asked by the codec handler whether a request may go out; the answer comes from
        // handleCanSend, which is false by default.
        return handleCanSend(request, session);
    }

    @Override
    public C getSession(S request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3505569)) {
            return (C) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3505569);
        }
        // The codec handler's session lookup is answered through findSession, and so by the
        // connection listener of this layer.
        return findSession(request);
    }

    @Override
    public void bindSession(S request, C session) {
        Object[] args = {request, session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4222377)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4222377);
            return;
        }
        // Forwards to handleBindSession, which hands the binding to the connection listener.
        handleBindSession(request, session);
    }

    @Override
    public void onSendStart(S request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16347038)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16347038);
            return;
        }
        // Forwards to handleSendStart.
        handleSendStart(request);
    }

    @Override
    public void setAutoRead(boolean autoRead) {
        Object[] args = {new Byte(autoRead ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10105749)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10105749);
            return;
        }
        // Called by the lower connection, which holds this object as its read controller; the
        // value continues upward through handleSetAutoRead.
        handleSetAutoRead(autoRead);
    }

    @Override
    public void onSendFailed(S request, SendException exception) {
        Object[] args = {request, exception};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8237753)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8237753);
            return;
        }
        // Forwards to handleSendFailed.
        handleSendFailed(request, exception);
    }

    @Override
    public void setResponseListener(ResponseListener<C, S, R> responseListener) {
        // The setters carry no PatchProxy guard. Passing null makes the matching relays do nothing
        // from then on.
        this.responseListener = responseListener;
    }

    @Override
    public void setChannelFactory(ChannelFactory<C> channelFactory) {
        // Called by the layer above when it attaches to this one, which makes this layer's channel
        // requests reach that layer.
        this.channelFactory = channelFactory;
    }

    @Override
    public void setPacketListener(PacketListener<C, S> packetListener) {
        this.packetListener = packetListener;
    }

    @Override
    public List<SocketAddress> getAddresses() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15009017)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15009017);
        }
        // Address lists come from the lower connection, so every layer reports the same addresses
        // as the bottom of the stack.
        return nextConnection.getAddresses();
    }

    @Override
    public void setConnectionListener(ConnectionListener<C, S> connectionListener) {
        // The codec handler created in attach also gets this object as its connection listener, so
        // this field is the next hop further out.
        this.connectionListener = connectionListener;
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        Object[] args = {throwable};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 780616)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 780616);
            return;
        }
        // Forwards to handleConnectionError.
        handleConnectionError(throwable);
    }

    @Override
    public void close() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2555488)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2555488);
            return;
        }
        // Close, reset, start and the queries below act on the lower connection only; this layer
        // keeps no state of its own to release or report.
        nextConnection.close();
    }

    @Override
    public void reset() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6283651)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6283651);
            return;
        }
        // Delegated to the lower connection; nothing in this layer is cleared.
        nextConnection.reset();
    }

    @Override
    public TunnelConfig getTunnelConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1332389)) {
            return (TunnelConfig) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1332389);
        }
        // The tunnel configuration is read from the lower connection rather than held here.
        return nextConnection.getTunnelConfig();
    }

    @Override
    public void removeSession(C session) {
        Object[] args = {session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6108979)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6108979);
            return;
        }
        // Session removal is delegated, so it takes effect in whatever session store the lower
        // connection uses.
        nextConnection.removeSession(session);
    }

    @Override
    public boolean isClosed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15586285)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15586285);
        }
        // Reports the lower connection's closed state.
        return nextConnection.isClosed();
    }

    @Override
    public boolean isConnected() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9008479)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9008479);
        }
        // Reports the lower connection's connected state.
        return nextConnection.isConnected();
    }

    @Override
    public SessionManager<C> getSessionManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15622060)) {
            return (SessionManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15622060);
        }
        // The session manager belongs to the lower connection; this layer returns that same
        // reference.
        return nextConnection.getSessionManager();
    }

    @Override
    public void onError(Throwable throwable) {
        Object[] args = {throwable};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15819790)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15819790);
            return;
        }
        // Forwards to handleError, so codec errors reach responseListener.
        handleError(throwable);
    }

    @Override
    public void setSendListener(SendListener<C> listener) {
        // Called by the layer above when it attaches, which routes this layer's connection
        // notifications to that layer.
        sendListener = listener;
    }

    public byte getHandlerType() {
        // Base value of -1 for layers that do not override this method; nothing in this class
        // reads it.
        return -1;
    }

    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9888433)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9888433);
            return;
        }
        // Starting is left to the lower connection, so starting any layer starts the bottom of the
        // stack.
        nextConnection.start();
    }

    @Override
    public void onConnectFailed(C session, Throwable throwable) {
        Object[] args = {session, throwable};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6825044)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6825044);
            return;
        }
        // Forwards to handleConnectFailed.
        handleConnectFailed(session, throwable);
    }

    @Override
    public void onDisconnected(C session) {
        Object[] args = {session};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1255649)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1255649);
            return;
        }
        // Forwards to handleDisconnected.
        handleDisconnected(session);
    }

    @Override
    public C createChannel(ConnectionConfig config, SocketAddress address) {
        Object[] args = {config, address};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14040245)) {
            return (C) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14040245);
        }
        // Answers the lower connection's channel request through handleCreateChannel, which asks
        // the factory installed above this layer.
        return handleCreateChannel(config, address);
    }

    @Override
    public void onRequestFailed(S request, SendException exception) {
        Object[] args = {request, exception};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2067123)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2067123);
            return;
        }
        // Forwards to handleRequestFailed.
        handleRequestFailed(request, exception);
    }

    @Override
    public void onResponse(R response, C session, int code) {
        Object[] args = {response, session, new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9164176)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9164176);
            return;
        }
        // Forwards to handleResponse.
        handleResponse(response, session, code);
    }

    @Override
    public void setReadController(ReadController readController) {
        // Called by the layer above when it attaches, so auto-read toggles continue through it.
        this.readController = readController;
    }

    @Override
    public void onPacketSent(S request, C session, long elapsed, int size, byte state) {
        Object[] args = {request, session, new Long(elapsed), new Integer(size), new Byte(state)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15447706)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15447706);
            return;
        }
        // Forwards to handlePacketSent.
        handlePacketSent(request, session, elapsed, size, state);
    }

    @Override
    public void onPacketAcked(S request, C session, byte state) {
        Object[] args = {request, session, new Byte(state)};
        ChangeQuickRedirect changeQuickRedirect = AbstractPipelineHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11358083)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11358083);
            return;
        }
        // Forwards to handlePacketAcked.
        handlePacketAcked(request, session, state);
    }

    /**
     * Supplied to attach to turn this layer's S requests into the S2 form that the codec handler
     * passes to the lower connection.
     */
    public interface Converter<S2, S> {
        S2 convert(S request);
    }
}
