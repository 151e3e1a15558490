package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.message.PikeReceivedMessage;

import java.util.List;

/**
 * The Pike client of one business. No push tunnel is part of this build, so starting it reports
 * an authentication failure; messages handed to onMessages reach the listener.
 */
public class DefaultPikeBizClient extends com.dianping.sdk.pike.PikeBizClient {
    public final Context context;
    public final PikeConfig config;

    public DefaultPikeBizClient(Context context, PikeConfig config) {
        this.context = context;
        this.config = config;
    }

    public static DefaultPikeBizClient create(Context context, PikeConfig config) {
        return new DefaultPikeBizClient(context, config);
    }

    @Override
    public void start() {
        started = true;
        com.dianping.sdk.pike.auth.AuthListener listener = authListener;
        if (listener != null) {
            if (!PikeGlobal.isInitialized()) {
                listener.onAuthFailed(PikeErrorCodes.CODE_NEG_1, "pike not initialized");
            } else {
                listener.onAuthFailed(PikeErrorCodes.CODE_NEG_10, "no push tunnel");
            }
        }
    }

    /** Hands received messages to the listener while the client is started. */
    public void onMessages(List<PikeReceivedMessage> messages) {
        com.dianping.sdk.pike.message.MessageReceiver listener = messageListener;
        if (started && listener != null && messages != null && !messages.isEmpty()) {
            listener.onMessageReceived(messages);
        }
    }
}
