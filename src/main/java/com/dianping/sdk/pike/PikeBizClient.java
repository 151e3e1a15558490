package com.dianping.sdk.pike;

import com.dianping.sdk.pike.auth.AuthListener;

/**
 * A Pike client: started and stopped by its owner, reporting authentication and delivering the
 * pushed messages to its listener.
 */
public abstract class PikeBizClient {
    public volatile boolean started;
    public volatile AuthListener authListener;
    public volatile com.dianping.sdk.pike.message.MessageReceiver messageListener;

    /** Starts the client. */
    public abstract void start();

    /** Stops the client. */
    public void stop() {
        started = false;
    }

    /** Sets the listener of authentication results. */
    public void setAuthListener(AuthListener listener) {
        this.authListener = listener;
    }

    /** Sets the listener of pushed messages. */
    public void setMessageListener(com.dianping.sdk.pike.message.MessageReceiver listener) {
        this.messageListener = listener;
    }
}
