package com.dianping.sdk.pike.agg;

import android.content.Context;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeClient2;
import com.dianping.sdk.pike.PikeErrorCodes;

import java.util.List;

/**
 * The client of one business in aggregation rooms: it joins one room at a time, sends messages to
 * it and hands the items pushed from it to its callback. Requests go out through the live tunnel
 * of PikeClient2; while that tunnel is not ready (no push tunnel is part of this build) they fail
 * with PikeErrorCodes.CODE_NEG_10.
 */
public class AggClient {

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
        if (request(callback)) {
            this.aggId = aggId;
        }
    }

    public void leaveAgg(PikeCallback callback) {
        if (aggId == null) {
            fail(callback, PikeErrorCodes.CODE_NEG_1, MSG_NOT_JOINED);
            return;
        }
        if (request(callback)) {
            aggId = null;
        }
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
