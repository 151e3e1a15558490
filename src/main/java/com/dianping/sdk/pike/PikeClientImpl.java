/*
 * Wraps a BasePikeClient and forwards each PikeConnection call to it with the same arguments, so
 * the wrapper itself keeps no connection state. The constructor builds that client as an anonymous
 * subclass whose two receive hooks push incoming messages to listener.onMessage and replies to
 * listener.onAck. The listener field is read at delivery time, not captured, so reassigning it
 * redirects later messages and setting it to null makes both hooks drop them.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.auth.AuthCredential;
import com.dianping.sdk.pike.handler.BatchHandler;
import com.dianping.sdk.pike.handler.PacketCallback;
import com.dianping.sdk.pike.packet.OutboundPacket;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.packet.SendBean;
import com.dianping.sdk.pike.service.live.LiveTunnel;

public class PikeClientImpl implements PikeConnection {

    /**
     * Public and mutable; the receive hooks read it on every delivery, so a change takes effect
     * for the next message.
     */
    public PikeListener listener;
    /**
     * Created once in the constructor; every interface method delegates here.
     */
    public BasePikeClient client;

    public PikeClientImpl(Context context,PikeConfig config,PikeListener listener) {
        this.listener = listener;
        client = new BasePikeClient(context,config) {
            @Override
            public void onMessageReceived(@NonNull String message) {
                // A null listener is allowed: messages arriving then are discarded rather than
                // queued.
                if(PikeClientImpl.this.listener != null) {
                    PikeClientImpl.this.listener.onMessage(message);
                }
            }

            @Override
            public void onReplyReceived(@NonNull String message) {
                // Replies go to onAck, not onMessage, so the listener can tell acknowledgements
                // apart from pushed messages.
                if(PikeClientImpl.this.listener != null) {
                    PikeClientImpl.this.listener.onAck(message);
                }
            }
        };
    }

    @Override
    public void start() {
        client.start();
    }
    @Override
    public void stop() {
        client.stop();
    }

    /**
     * Passes timeOut, reply and callback through unchanged; any timeout units or reply matching
     * are decided by the client.
     */
    @Override
    public void send(PikePacket pikePacket, long timeOut, boolean reply, PikeCallback callback) {
        client.send(pikePacket,timeOut,reply,callback);
    }

    @Override
    public <H extends ReplyBean> void registerHandler(int commandId, BatchHandler<H> handler) {
        client.registerHandler(commandId,handler);
    }

    @Override
    public void sendPacket(OutboundPacket packet) {
        client.sendPacket(packet);
    }

    @Override
    public void postTask(Runnable task, PikeCallback callback) {
        client.postTask(task,callback);
    }

    @Override
    public boolean removeCallback(PikeCallback callback) {
        return client.removeCallback(callback);
    }

    @Override
    public void setCredential(AuthCredential credential) {
        client.setCredential(credential);
    }

    @Override
    public void setLiveListener(LiveTunnel liveListener) {
        client.setLiveListener(liveListener);
    }

    @Override
    public String getId() {
        return client.getId();
    }

    @Override
    public void sendPush(SendBean bean, long timeOutMs, int priority, PikeCallback callback) {
        client.sendPush(bean,timeOutMs,priority,callback);
    }

    @Override
    public void sendAck(PikeCallback callback, String messsageId) {
        client.sendAck(callback,messsageId);
    }

    @Override
    public int getState() {
        return client.getState();
    }

    @Override
    public <H extends ReplyBean> void registerAckHandler(int id, PacketCallback<H> handler) {
        client.registerAckHandler(id,handler);
    }

    @Override
    public void sendWithTimeout(PikeCallback callback, int timeOutMs, String word) {
        client.sendWithTimeout(callback,timeOutMs,word);
    }

    @Override
    public void post(Runnable callback) {
        client.post(callback);
    }
}
