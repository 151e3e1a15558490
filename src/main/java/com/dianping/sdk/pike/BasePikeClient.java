package com.dianping.sdk.pike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.auth.AuthCredential;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.handler.BatchHandler;
import com.dianping.sdk.pike.handler.CallbackHandler;
import com.dianping.sdk.pike.handler.Listeners;
import com.dianping.sdk.pike.handler.PacketCallback;
import com.dianping.sdk.pike.packet.AckSendPacket;
import com.dianping.sdk.pike.packet.OutboundPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.PayloadPacket;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.packet.SendBean;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.service.live.LiveTunnel;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * The Pike connection of one business on its own RawClient: it starts and stops the client's
 * service, registers the handlers of the commands, sends the business's packets and runs its
 * tasks on the config's executor (or Pike's shared one). A message pushed to the business (command
 * 14) reaches onMessageReceived as its text, the reply to a send onReplyReceived. No push tunnel
 * is part of this build, so starting tells the credential that authentication failed and every
 * send fails with code -10.
 */
public abstract class BasePikeClient implements PikeConnection {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_STARTED = 1;

    public final Context context;
    public final PikeConfig config;
    public final RawClient rawClient;
    public final ExecutorService executor;
    public final String id;
    public final Set<PikeCallback> pendingCallbacks = ConcurrentHashMap.newKeySet();
    public volatile AuthCredential credential;
    public volatile LiveTunnel liveListener;

    public BasePikeClient(Context context, PikeConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
        this.rawClient = new RawClient(context, config.getBzId());
        this.executor = config.getExecutorService() != null ? config.getExecutorService() : PikeClient2.EXECUTOR;
        this.id = config.getBzId() + "-" + UUID.randomUUID();
        BaseHandler<PayloadPacket> messageHandler = new BaseHandler<>(rawClient, PayloadPacket.class, "message down", PikeErrorCodes.CODE_NEG_10);
        messageHandler.setListener(new Listeners.Listener() {
            @Override
            public void onMessage(ReplyBean reply) {
                onMessageReceived(reply.getDataCache());
            }

            @Override
            public void onAck(int length) {
            }
        });
        rawClient.registerHandler(14, messageHandler);
    }

    public abstract void onMessageReceived(@NonNull String message);

    public abstract void onReplyReceived(@NonNull String message);

    @Override
    public void start() {
        rawClient.startService();
        AuthCredential c = credential;
        if (c != null) {
            if (!PikeGlobal.isInitialized()) {
                c.onFailed(PikeErrorCodes.CODE_NEG_1, "pike not initialized");
            } else {
                c.onFailed(PikeErrorCodes.CODE_NEG_10, "no push tunnel");
            }
        }
    }

    @Override
    public void stop() {
        rawClient.stopService();
    }

    @Override
    public void setLiveListener(LiveTunnel service) {
        this.liveListener = service;
    }

    @Override
    public void setCredential(AuthCredential credential) {
        this.credential = credential;
    }

    @Override
    public <H extends ReplyBean> void registerHandler(int action, final BatchHandler<H> handler) {
        BaseHandler<H> base = new BaseHandler<>(rawClient, handler.getMessageClass(), "", handler.getFailCode());
        base.setListener(new Listeners.Listener() {
            @Override
            public void onMessage(ReplyBean reply) {
                handler.onMessage(handler.getMessageClass().cast(reply));
            }

            @Override
            public void onAck(int length) {
                handler.onAck(length);
            }
        });
        rawClient.registerHandler(action, base);
    }

    @Override
    public <H extends ReplyBean> void registerAckHandler(int action, PacketCallback<H> ackHandler) {
        rawClient.registerHandler(action, new CallbackHandler(rawClient, ackHandler, rawClient));
    }

    @Override
    public void sendPacket(OutboundPacket packet) {
        request(packet, null);
    }

    @Override
    public void postTask(final Runnable runnable, final PikeCallback pikeCallback) {
        pendingCallbacks.add(pikeCallback);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pendingCallbacks.remove(pikeCallback)) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public boolean removeCallback(PikeCallback pikeCallback) {
        return pendingCallbacks.remove(pikeCallback);
    }

    /** A send that the callback hears of within the timeout: with no tunnel it fails at once. */
    @Override
    public void sendWithTimeout(PikeCallback cb, int timeoutMs, String word) {
        if (cb != null && !rawClient.isConnected()) {
            cb.onFailed(PikeErrorCodes.CODE_NEG_10, "no push tunnel");
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getState() {
        return rawClient.started && !rawClient.isStopped() ? STATE_STARTED : STATE_STOPPED;
    }

    @Override
    public void send(PikePacket pikePacket, long timeout, boolean switchQos, PikeCallback callback) {
        request(pikePacket, callback);
    }

    @Override
    public void sendPush(SendBean pikePacket, long timeout, int action, PikeCallback callback) {
        request(pikePacket, callback);
    }

    @Override
    public void sendAck(PikeCallback callback, String json) {
        AckSendPacket ack = new AckSendPacket();
        ack.biz = config.getBzId();
        ack.msgId = json;
        ack.status = AckSendPacket.STATUS_SUCCESS;
        request(ack, callback);
    }

    @Override
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Sends the packet; its reply goes to onReplyReceived, then to the callback. */
    public final void request(Packet packet, final PikeCallback callback) {
        rawClient.send(packet, PikeErrorCodes.CODE_NEG_10, 0, new PikeCallback() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(String message) {
                onReplyReceived(message);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }
}
