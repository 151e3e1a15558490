package com.dianping.sdk.pike.agg;

import android.content.Context;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeClient2;
import com.dianping.sdk.pike.PikeErrorCodes;
import com.dianping.sdk.pike.packet.JoinPacket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The client of one business in aggregation rooms: it joins one room at a time, sends messages to
 * it and hands the items pushed from it to its callback. Requests go out through the live tunnel
 * of PikeClient2; while that tunnel is not ready (no push tunnel is part of this build) they fail
 * with PikeErrorCodes.CODE_NEG_10.
 */
public class AggClient {

    /** Where the client stands with its room. */
    public enum JoinState {
        Left, Joining, Joined
    }

    /** The room each business's client has joined, by bzId. */
    public static final Map<String, String> JOINED_KEYS = new ConcurrentHashMap<>();

    public static final String MSG_NOT_STARTED = "agg client not started";
    public static final String MSG_RELEASED = "agg client released";
    public static final String MSG_NO_TUNNEL = "no push tunnel";
    public static final String MSG_NOT_JOINED = "join an agg room first";
    public static final String MSG_BAD_ARGUMENT = "empty agg id or message";

    public final Context context;
    public final PikeAggConfig config;
    public volatile boolean started;
    public volatile boolean released;
    public volatile String aggId;
    public volatile AggItemsCallback itemsCallback;
    public final AtomicReference<JoinState> joinState = new AtomicReference<>(JoinState.Left);
    public volatile long lastJoinTime;
    public volatile long joinRetryDelay;

    public AggClient(Context context, PikeAggConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config == null ? new PikeAggConfig.Builder().build() : config;
    }

    public static AggClient create(Context context, PikeAggConfig config) {
        return new AggClient(context, config);
    }

    public String getBzId() {
        return config.getBzId();
    }

    public void setAggItemsCallback(AggItemsCallback callback) {
        this.itemsCallback = callback;
    }

    public void start() {
        if (!released) {
            started = true;
        }
    }

    public void stop() {
        started = false;
    }

    /** Stops the client for good: it leaves its room and takes no more requests. */
    public void release() {
        released = true;
        started = false;
        aggId = null;
        itemsCallback = null;
    }

    public void joinAgg(String aggId, PikeCallback callback) {
        if (aggId == null || aggId.length() == 0) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_BAD_ARGUMENT);
            return;
        }
        joinState.set(JoinState.Joining);
        new JoinTask(this, aggId, callback).run();
    }

    public void leaveAgg(PikeCallback callback) {
        if (aggId == null) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_NOT_JOINED);
            return;
        }
        if (request(callback)) {
            JOINED_KEYS.remove(getBzId());
            aggId = null;
            joinState.set(JoinState.Left);
        }
    }

    /** The server's extra info of the client's room comes through the tunnel; while there is none the credential is told so (-10). */
    public void fetchExtra(com.dianping.sdk.pike.auth.AuthCredential credential) {
        if (credential != null) {
            credential.onFailed(PikeErrorCodes.CODE_NEG_10, MSG_NO_TUNNEL);
        }
    }

    /** Starts the client and connects it; the connection goes through the tunnel, so it fails while there is none. */
    public void connect(PikeCallback callback) {
        start();
        request(callback);
    }

    /** The business and context are fixed when the client is made, so an update of them changes nothing here. */
    public void update(Context context, String bzId, String content) {
    }

    /** Sends the content as an ordinary message of the client's alias. */
    public void send(String content, PikeCallback callback) {
        AggMessage message = new AggMessage();
        message.setAlias(config.getAlias());
        message.setContent(content);
        sendMessage(message, callback);
    }

    public void sendMessage(AggMessage message, PikeCallback callback) {
        if (message == null || message.getContent() == null) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_BAD_ARGUMENT);
            return;
        }
        request(callback);
    }

    /** Hands items pushed from the room to the callback, while the client is started. */
    public void onItems(List<AggItem> items) {
        AggItemsCallback callback = itemsCallback;
        if (started && callback != null && items != null && !items.isEmpty()) {
            callback.onItems(items);
        }
    }

    public static PikeAggConfig getConfig(AggClient client) {
        return client.config;
    }

    public static AtomicReference<JoinState> getJoinState(AggClient client) {
        return client.joinState;
    }

    public static void setJoinedKey(AggClient client, String key) {
        client.aggId = key;
    }

    public static void setLastJoinTime(AggClient client, long time) {
        client.lastJoinTime = time;
    }

    public static void setJoinRetryDelay(AggClient client, long delay) {
        client.joinRetryDelay = delay;
    }

    public static void markBizJoined(AggClient client, String bzId, String key) {
        if (bzId != null && key != null) {
            JOINED_KEYS.put(bzId, key);
        }
    }

    /** Sends the join of a JoinTask; it goes out through the tunnel, so it fails while there is none. */
    public static void sendJoin(AggClient client, JoinPacket packet, PikeCallback callback) {
        if (client.request(callback)) {
            callback.onSuccess(packet.key);
        }
    }

    /** Whether the request can go out; if not, callback is told why. */
    private boolean request(PikeCallback callback) {
        if (released) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_RELEASED);
        } else if (!started) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_NOT_STARTED);
        } else if (!PikeClient2.isTunnelReady(getBzId())) {
            fail(callback, PikeErrorCodes.CODE_NEG_10, MSG_NO_TUNNEL);
        } else {
            return true;
        }
        return false;
    }

    private static void fail(PikeCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
