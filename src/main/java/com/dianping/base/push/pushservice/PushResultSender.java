/*
 * Queues receipt strings and posts them one by one to the receipt endpoint from a single
 * background thread. send appends to the shared pending list and schedules flush; flush takes the
 * oldest receipt, posts it, and removes it only after the server answers 200. A failed post stops
 * the flush and leaves that receipt at the head, so it is tried again by the flush that the next
 * send schedules.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the receipts of push messages to the push server, one at a time off the main thread;
 * receipts that fail stay pending (the last MAX_PENDING) and go with the next send.
 */
public class PushResultSender {

    public static final String RECEIPT_URL = "https://dppush.service.example/receipt";
    public static final int MAX_PENDING = 50;
    public static final int TIMEOUT_MS = 10000;

    public static volatile PushResultSender instance;

    public final Context context;
    public final List<String> pending = new ArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public PushResultSender(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushResultSender getInstance(Context context) {
        if (instance == null) {
            synchronized (PushResultSender.class) {
                if (instance == null) {
                    instance = new PushResultSender(context);
                }
            }
        }
        return instance;
    }

    public void send(String receipt) {
        if (TextUtils.isEmpty(receipt)) {
            return;
        }
        synchronized (pending) {
            pending.add(receipt);
            // Bounds the queue: when a 51st receipt is added while none has been sent, the oldest
            // is dropped.
            while (pending.size() > MAX_PENDING) {
                pending.remove(0);
            }
        }
        // The executor has one thread, so flushes never run at the same time and receipts go out
        // in queue order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    public void flush() {
        while (true) {
            String receipt;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    return;
                }
                // The receipt is read but not removed under the lock, and the post runs outside
                // it, so send is never blocked by the network.
                receipt = pending.get(0);
            }
            if (!post(receipt)) {
                return;
            }
            synchronized (pending) {
                pending.remove(receipt);
            }
        }
    }

    public boolean post(String receipt) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RECEIPT_URL).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(receipt.getBytes("UTF-8"));
            out.close();
            // Only status 200 counts as sent; any other code, a timeout after TIMEOUT_MS or an I/O
            // error gives false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            PushLogger.error("PushResultSender", "receipt not sent: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
