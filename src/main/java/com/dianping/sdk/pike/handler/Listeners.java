package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.packet.DownPacket;
import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.service.ConnectionCallback;

/**
 * The handler of one command's packets on the tunnel: the client hands it the packets that come
 * down and the sends that failed; it tells its listeners.
 */
public abstract class Listeners<R extends ReplyBean> {

    /** Hears the replies and messages the handler takes, and the acks of its sends. */
    public interface Listener {
        void onMessage(ReplyBean reply);

        void onAck(int length);
    }

    /** Hears the result of each request the handler answers. */
    public interface ResponseListener<R extends ReplyBean> {
        void onSuccess(ConnectionCallback connection, R reply);

        void onFailed(ConnectionCallback connection, int code, String message);
    }

    public volatile Listener listener;
    public volatile ResponseListener<R> responseListener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setResponseListener(ResponseListener<R> responseListener) {
        this.responseListener = responseListener;
    }

    /** A packet came down for this handler's command; connection is the request it answers, or null. */
    public abstract void handleMessage(ConnectionCallback connection, DownPacket packet);

    /** The request could not be sent. */
    public abstract void onFailure(ConnectionCallback connection, SendException e);
}
