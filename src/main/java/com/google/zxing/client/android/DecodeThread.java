package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames on its own looper. Message 0 carries a frame (arg1 width, arg2 height,
 * obj the bytes); a decoded code goes to the activity's handleDecode on its main thread. Message 4
 * ends the thread.
 */
public final class DecodeThread extends Thread {

    public static final int MSG_FRAME = 0;
    public static final int MSG_QUIT = 4;

    public final BaseCaptureActivity activity;
    public final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    public Handler handler;

    public DecodeThread(BaseCaptureActivity activity) {
        this.activity = activity;
    }

    /** Blocks until run() has made the handler. */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_FRAME && message.obj instanceof byte[]) {
                    final DecodeResult result = CodeDetector.decodeQrOrBarcode(message.arg1, message.arg2, (byte[]) message.obj);
                    if (result != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.handleDecode(result);
                            }
                        });
                    }
                } else if (message.what == MSG_QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
