/*
 * Decodes a push payload from the long connection into a batch of messages, builds an ack from
 * each message's timestamp, and hands each message to the listener registered under its content
 * string. The constructor registers this instance with XChannelGlobal as the request listener for
 * the environment's push path. Listeners sit in a concurrent map keyed by topic: register and
 * unregister write it, and dispatch reads it.
 */
package com.meituan.qcs.xchannel.push;

import android.text.TextUtils;

import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.websocket.connection.BaseRequestHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageDispatcher extends BaseRequestHandler {
    public Map<String, PushListener> listeners;

    public MessageDispatcher() {
        listeners = new ConcurrentHashMap<>();
        XChannelGlobal.registerRequestListener(XChannelGlobal.getEnvironment().getPushPath(), this);
    }

    @Override
    public byte[] encodePayload(byte[] payload) {
        // The result is the serialized Ack, or null when the batch is empty or when parsing or
        // dispatching throws. On a throw, any partly built ack is dropped.
        try {
            PushMessage.Messages messages = PushMessage.Messages.parseFrom(payload);
            if (messages != null && messages.getMessagesList() != null && !messages.getMessagesList().isEmpty()) {
                PushMessage.Ack.AckBuilder ack = PushMessage.Ack.newBuilder();
                List<PushMessage.Message> childList = messages.getMessagesList();
                for (int index = 0; index < childList.size(); index++) {
                    PushMessage.Message message = childList.get(index);
                    if (message != null) {
                        // The id is added before dispatch, so a message is acked even when no
                        // listener matches its content.
                        ack.addIds(message.getTimestamp());
                        dispatchMessage(message);
                    }
                }
                return ack.build().toByteArray();
            }
        } catch (Exception e) {
            if (LogUtils.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void dispatchMessage(final PushMessage.Message message) {
        // The lookup key is the message's content string, so a message with empty content is
        // dropped without a lookup.
        if (TextUtils.isEmpty(message.getContent())) {
            return;
        }
        final PushListener listener = listeners.get(message.getContent());
        if (listener == null) {
            return;
        }
        // onMessage runs later on the shared executor, so encodePayload returns its ack before
        // listeners have run.
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                listener.onMessage(message);
            }
        });
    }

    public void register(String topic, PushListener listener) {
        if (TextUtils.isEmpty(topic) || listener == null) {
            return;
        }
        // Each topic holds one listener, and registering the same topic again replaces the earlier
        // one.
        listeners.put(topic, listener);
    }

    public void unregister(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        listeners.remove(topic);
    }

}
