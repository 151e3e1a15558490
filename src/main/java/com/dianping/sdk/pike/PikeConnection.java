/*
 * Defines a long-lived connection: starting and stopping it, setting its credential and
 * live-tunnel listener, registering per-action handlers for replies and acks, and sending packets,
 * pushes and acks. Outcomes come back through PikeCallback. The implementation decides threading,
 * timeout units and how the QoS switch is applied.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.auth.AuthCredential;
import com.dianping.sdk.pike.handler.BatchHandler;
import com.dianping.sdk.pike.handler.PacketCallback;
import com.dianping.sdk.pike.packet.OutboundPacket;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.packet.SendBean;
import com.dianping.sdk.pike.service.live.LiveTunnel;

/**
 * 长链连接
 */
public interface PikeConnection {
    /**
     * 启动长链连接
     */
    void start();

    /**
     * 停止长链连接
     */
    void stop();

    void setLiveListener(LiveTunnel service);

    /**
     * 设置认证信息
     */
    void setCredential(AuthCredential credential);

    /**
     * 向服务器注册消息响应回调的Handler
     *
     * @param action  Action
     * @param handler 消息响应Handler
     */
    <H extends ReplyBean> void registerHandler(int action, BatchHandler<H> handler);

    /**
     * 注册Ack的请求响应Handler
     *
     * @param action     Action
     * @param ackHandler Ack请求响应Handler
     */
    <H extends ReplyBean> void registerAckHandler(int action, PacketCallback<H> ackHandler);

    /**
     * 发送消息给服务器
     */
    void sendPacket(OutboundPacket packet);

    /**
     * Takes a callback along with the task, and removeCallback can later detach it, returning
     * whether it was removed.
     */
    void postTask(Runnable runnable, PikeCallback pikeCallback);


    boolean removeCallback(PikeCallback pikeCallback);

    void sendWithTimeout(PikeCallback cb, int seqNum, String uuid);

    String getId();

    int getState();

    void send(PikePacket pikePacket, long timeout, boolean switchQos, PikeCallback callback);

    void sendPush(SendBean pikePacket, long timeout, int action, PikeCallback callback);

    /**
     * ack报文
     */
    void sendAck(PikeCallback callback, String json);


    void post(Runnable runnable);
}
