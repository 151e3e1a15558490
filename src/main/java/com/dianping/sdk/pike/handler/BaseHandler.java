/*
 * handleMessage drives each packet. A parse failure goes to notifyFailure. A packet without a
 * ConnectionCallback goes to dispatchMessage as a push. Otherwise onReply tells the
 * responseListener and then succeeds the callback. Send errors reach notifyFailure the same way
 * through onFailure.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.packet.DownPacket;
import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.GsonUtils;

/**
 * Handles one command: parses the packets that come down into its reply class, answers the
 * request a reply belongs to and hands pushed messages to the listener; a failed send fails the
 * request with the handler's fail code.
 */
public class BaseHandler<R extends ReplyBean> extends Listeners<R> {

    public static final String TAG = "PikeBaseHandler";

    public final RawClient client;
    public final Class<R> messageClass;
    public final String label;
    public final int failCode;

    public BaseHandler(RawClient client, Class<R> messageClass, String label, int failCode) {
        this.client = client;
        this.messageClass = messageClass;
        this.label = label;
        this.failCode = failCode;
    }

    public Class<R> getMessageClass() {
        return messageClass;
    }

    @Override
    public void handleMessage(ConnectionCallback c, DownPacket packet) {
        R reply = parseReply(packet);
        if (reply == null) {
            // A fail code of -65 takes the code from the request through getErrorCode; any other
            // fail code is reported as it is.
            notifyFailure(c, failCode == -65 ? getErrorCode(c) : failCode, getLabel(c) + " failed, reason: parse reply err.");
            return;
        }
        // No callback means no request is waiting, so the reply is treated as a pushed message.
        if (c == null) {
            dispatchMessage(reply);
        } else {
            onReply(c, reply, getLabel(c) + " success.");
        }
    }

    /** The packet as this handler's reply class, or null when it is none. */
    public R parseMessage(DownPacket packet) {
        if (packet == null || packet.packet == null) {
            return null;
        }
        // A packet that is already of the reply class is returned directly, skipping JSON parsing.
        if (messageClass.isInstance(packet.packet)) {
            return messageClass.cast(packet.packet);
        }
        try {
            R reply = GsonUtils.fromJson2(packet.packet.data(), messageClass);
            // The payload, when present, is added to the parsed reply through updatePayload. A
            // null reply from fromJson2 is returned as it is.
            if (reply != null && packet.packet.payload() != null) {
                reply.updatePayload(packet.packet.payload());
            }
            return reply;
        } catch (Exception e) {
            PikeLogger.d(TAG, "parse " + messageClass.getSimpleName() + " failed, " + e.getMessage());
            return null;
        }
    }

    public R parseReply(DownPacket packet) {
        return parseMessage(packet);
    }

    public void dispatchMessage(R reply) {
        Listener l = listener;
        if (l != null) {
            l.onMessage(reply);
        }
    }

    public void onAck(int length) {
        Listener l = listener;
        if (l != null) {
            l.onAck(length);
        }
    }

    public void onReply(ConnectionCallback c, ReplyBean reply, String label) {
        PikeLogger.d(TAG, label);
        // onFinish is called on the reply before the responseListener and the callback are told.
        reply.onFinish();
        ResponseListener<R> rl = responseListener;
        // onReply accepts any ReplyBean, so this check keeps a reply of another class from
        // reaching the typed onSuccess; the callback still succeeds.
        if (rl != null && messageClass.isInstance(reply)) {
            rl.onSuccess(c, messageClass.cast(reply));
        }
        if (c != null) {
            c.succeed(label);
        }
    }

    @Override
    public void onFailure(ConnectionCallback c, SendException e) {
        notifyFailure(c, failCode == -65 ? getErrorCode(c) : failCode, getLabel(c) + " failed, reason: " + e.getMessage());
    }

    public void notifyFailure(ConnectionCallback c, int code, String message) {
        PikeLogger.d(TAG, message);
        ResponseListener<R> rl = responseListener;
        if (rl != null) {
            rl.onFailed(c, code, message);
        }
        if (c != null) {
            c.fail(code, message);
        }
    }

    public String getLabel(ConnectionCallback c) {
        return label;
    }

    /** The error code the request's sender gave; -65 (the retry handlers' fail code) asks for it. */
    public int getErrorCode(ConnectionCallback c) {
        // Without a callback there is no request code, so the handler's own failCode is returned.
        return c == null ? failCode : c.errorCode;
    }
}
