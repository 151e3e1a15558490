package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.message.MessageListener;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.SendMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Pike client of one business: its topics, its listeners and the data cached for its topics.
 * Requests go out through the shared tunnel of PikeClient2; while that tunnel is not ready (no
 * push tunnel is part of this build) every request fails with PikeErrorCodes.CODE_NEG_10.
 */
public class PikeClient {

    public static final String MSG_NOT_STARTED = "pike client not started";
    public static final String MSG_NO_TUNNEL = "no push tunnel";
    public static final String MSG_BAD_ARGUMENT = "empty topic or message";

    public final Context context;
    public final PikeConfig config;
    public volatile boolean started;
    public volatile MessageListener messageListener;
    public volatile com.dianping.sdk.pike.message.MessageReceiver messageReceiver;
    public final Map<String, StatusListener> topicListeners = new ConcurrentHashMap<>();
    public final Map<String, PikeCallback> registeredTopics = new ConcurrentHashMap<>();
    public final Map<String, byte[]> cachedData = new ConcurrentHashMap<>();

    public PikeClient(Context context, PikeConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config == null ? new PikeConfig.Builder().build() : config;
    }

    public static PikeClient create(Context context, PikeConfig config) {
        return new PikeClient(context, config);
    }

    public static PikeClient newClient(Context context, PikeConfig config) {
        return create(context, config);
    }

    public String getBzId() {
        return config.getBzId();
    }

    public void start() {
        started = true;
        PikeClient2.attach(this);
    }

    public void stop() {
        started = false;
        PikeClient2.detach(this);
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void setMessageReceiver(com.dianping.sdk.pike.message.MessageReceiver receiver) {
        this.messageReceiver = receiver;
    }

    /** The listener is told of the status changes of topic. */
    public void addTopicListener(String topic, StatusListener listener) {
        if (topic != null && listener != null) {
            topicListeners.put(topic, listener);
        }
    }

    /** Registers for the messages of topic; callback gets the result. */
    public void registerTopic(String topic, PikeCallback callback) {
        if (topic == null || topic.length() == 0) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_BAD_ARGUMENT);
            return;
        }
        registeredTopics.put(topic, callback == null ? NO_CALLBACK : callback);
        request(callback);
    }

    public void subscribeTopic(String topic, boolean sync, PikeCallback callback) {
        if (topic == null || topic.length() == 0) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_BAD_ARGUMENT);
            return;
        }
        request(callback);
    }

    /** Subscribes each topic; the listener gets the status of every topic, or the failure. */
    public void subscribeTopics(List<String> topics, StatusListener listener) {
        if (topics == null || topics.isEmpty()) {
            fail(listener, PikeErrorCodes.CODE_NEG_1, MSG_BAD_ARGUMENT);
            return;
        }
        request(listener);
    }

    /** Binds the client to the server's tag, so that messages sent to the tag reach it. */
    public void bindTag(String tag, PikeCallback callback) {
        subscribeTopic(tag, false, callback);
    }

    /** Unbinds the client from the tag. */
    public void unbindTag(String tag, PikeCallback callback) {
        if (tag == null || tag.length() == 0) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_BAD_ARGUMENT);
            return;
        }
        request(callback);
    }

    public void joinTopic(String topic, PikeCallback callback) {
        subscribeTopic(topic, false, callback);
    }

    public void sendMessage(SendMessage message) {
        sendMessage(message, null);
    }

    public void sendMessage(SendMessage message, PikeCallback callback) {
        if (message == null) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_BAD_ARGUMENT);
            return;
        }
        if (message.getBzId() == null) {
            message.setBzId(getBzId());
        }
        request(callback);
    }

    /** The data last pushed for key of appId, or null. */
    public byte[] getCachedData(String appId, String key) {
        if (appId == null || key == null) {
            return null;
        }
        return cachedData.get(appId + "/" + key);
    }

    public void cacheData(String appId, String key, byte[] data) {
        if (appId == null || key == null) {
            return;
        }
        if (data == null) {
            cachedData.remove(appId + "/" + key);
        } else {
            cachedData.put(appId + "/" + key, data);
        }
    }

    /**
     * Hands messages that arrived for this client to its listener and its receiver, while the
     * client is started.
     */
    public void onMessages(List<PikeMessage> messages) {
        if (!started || messages == null || messages.isEmpty()) {
            return;
        }
        MessageListener listener = messageListener;
        if (listener != null) {
            listener.onMessageReceived(messages);
        }
        com.dianping.sdk.pike.message.MessageReceiver receiver = messageReceiver;
        if (receiver != null) {
            List<com.dianping.sdk.pike.message.PikeReceivedMessage> list = new ArrayList<>();
            for (PikeMessage message : messages) {
                list.add(new com.dianping.sdk.pike.message.PikeReceivedMessage(message.getMessageId(), message.getBzId(),
                        message.getTarget(), message.getPayload()));
            }
            receiver.onMessageReceived(list);
        }
    }

    /** Tells the topic listeners of changed topic statuses. */
    public void onStatusChanged(Map<String, Boolean> statuses) {
        if (statuses == null) {
            return;
        }
        for (Map.Entry<String, StatusListener> entry : topicListeners.entrySet()) {
            if (statuses.containsKey(entry.getKey())) {
                entry.getValue().onStatusChanged(statuses);
            }
        }
    }

    private void request(PikeCallback callback) {
        if (!started) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_NOT_STARTED);
        } else if (!PikeClient2.isTunnelReady(getBzId())) {
            fail(callback, PikeErrorCodes.CODE_NEG_10, MSG_NO_TUNNEL);
        }
    }

    private static void fail(PikeCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    private static final PikeCallback NO_CALLBACK = new PikeCallback() {
        @Override
        public void onFailed(int code, String message) {
        }

        @Override
        public void onSuccess(String message) {
        }
    };
}
