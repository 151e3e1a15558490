package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread {
    public final BaseCaptureActivity a;
    public Handler        b;
    public final CountDownLatch c;

    public DecodeThread(BaseCaptureActivity host) {
        this.a = host;
        c = new CountDownLatch(1);
    }

    /**
     * Blocks until run() has created the handler. If interrupted, it may return null.
     */
    public Handler getHandler() {
        try {
            c.await();
        } catch (InterruptedException ie) {
            // interruption is ignored; the current handler is returned
        }
        return b;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler must be created after Looper.prepare() so it binds to this thread's looper.
        b = new h(a);
        c.countDown();
        Looper.loop();
    }

}
