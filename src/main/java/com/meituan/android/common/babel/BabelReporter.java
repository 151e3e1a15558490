package com.meituan.android.common.babel;

import com.meituan.android.common.kitefly.BabelCounter;
import com.meituan.android.common.kitefly.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends logs to the log server in the background, in batches; a batch that fails to send is
 * dropped.
 */
public final class BabelReporter {

    public static final String REPORT_URL = "https://babel.example/api/log";
    public static final int BATCH_SIZE = 20;
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static final List<Log> pending = new ArrayList<>();

    /**
     * The app the reports come from; null until something sets it (nothing in the tree does).
     */
    public static volatile Environment environment;

    private BabelReporter() {
    }

    public interface Environment {
        String getUnionId();

        String getAppName();

        String getAppVersion();
    }

    public static Environment getEnvironment() {
        return environment;
    }

    /**
     * Reporting is on once the reporter has been started with the app's context ({@code BabelClient.init}).
     */
    public static boolean isEnabled() {
        return BabelClient.context != null;
    }

    public static void reportLog(Log log) {
        if (log == null) {
            return;
        }
        BabelCounter.getInstance().increment();
        synchronized (pending) {
            pending.add(log);
            if (pending.size() < BATCH_SIZE) {
                return;
            }
        }
        flush();
    }

    public static void log(Log log) {
        reportLog(log);
    }

    /**
     * Queues the log and sends the queue at once.
     */
    public static void logRealTime(Log log) {
        reportLog(log);
        flush();
    }

    public static void flush() {
        final List<Log> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(batch);
            }
        });
    }

    public static boolean send(List<Log> batch) {
        HttpURLConnection connection = null;
        try {
            org.json.JSONArray array = new org.json.JSONArray();
            for (Log log : batch) {
                JSONObject object = new JSONObject();
                object.put("tag", log.tag);
                object.put("value", log.value);
                object.put("details", log.details);
                object.put("ts", log.ts);
                if (log.optional != null) {
                    object.put("optional", new JSONObject(log.optional));
                }
                array.put(object);
            }
            connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(array.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
