package com.dianping.monitor.metric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Queues metric records and sends them in batches: the serializer turns a batch into text and
 * builds the upload url; once started, the queue is sent every minute and when it holds 50 records.
 */
public class MetricAggregator implements MetricSink {

    /**
     * Turns a batch into the text sent and builds the url that carries it.
     */
    public interface MetricSerializer {

        String serialize(List<MetricRecord> list);

        String buildUrl(String data, String unionId, String url);
    }

    public static final int MAX_BATCH = 50;
    public static final long INTERVAL_SECONDS = 60;

    public final MetricSerializer serializer;
    public final boolean debug;
    public final List<MetricRecord> queue = new ArrayList<>();
    public String unionId;
    public ScheduledExecutorService executor;

    public MetricAggregator(MetricSerializer serializer, boolean debug) {
        this.serializer = serializer;
        this.debug = debug;
    }

    public synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * The number of queued records of that name.
     */
    @Override
    public synchronized int getValue(String key) {
        int count = 0;
        for (MetricRecord record : queue) {
            if (key != null && key.equals(record.name)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void addMetric(MetricRecord record) {
        if (record == null) {
            return;
        }
        boolean full;
        synchronized (this) {
            queue.add(record);
            full = queue.size() >= MAX_BATCH;
        }
        if (full) {
            runOnExecutor(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }
    }

    @Override
    public void sendMetric(final MetricRecord record, final MetricSendCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int code = send(Collections.singletonList(record));
                if (callback == null) {
                    return;
                }
                if (code == 200) {
                    callback.b();
                } else {
                    callback.a(code, null);
                }
            }
        };
        runOnExecutor(task);
    }

    /**
     * Runs the task on the executor once started, else right here.
     */
    private void runOnExecutor(Runnable task) {
        ScheduledExecutorService current = executor;
        if (current != null) {
            current.execute(task);
        } else {
            task.run();
        }
    }

    @Override
    public void flush() {
        List<MetricRecord> batch;
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        send(batch);
    }

    /**
     * Sends one batch; answers the HTTP code, or -1 when the request failed.
     */
    public int send(List<MetricRecord> batch) {
        HttpURLConnection connection = null;
        try {
            String data = serializer.serialize(batch);
            String url = serializer.buildUrl(data, unionId, null);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
