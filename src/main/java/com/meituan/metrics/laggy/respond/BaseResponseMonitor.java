package com.meituan.metrics.laggy.respond;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A monitor of how long pages take to respond: a response not ended within its time is ended by
 * the timeout handler, whose message what is the response's key.
 */
public abstract class BaseResponseMonitor {

    public abstract void onResponseTimeout(int key);

    public class ResponseTimeoutHandler extends Handler {

        public ResponseTimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onResponseTimeout(msg.what);
        }
    }
}
