package com.meituan.metrics.common;

import android.os.Debug;

import com.meituan.metrics.ResourceWatermark;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the readings behind the resource watermark: memory from the runtime, CPU usage of this
 * process over a short window from /proc/self/stat, and the load level with its listeners.
 */
public final class IdleTaskScheduler {

    // CPU time is counted over this window.
    public static final long CPU_WINDOW_MS = 200;
    // /proc counts CPU time in ticks of 10 ms.
    public static final long MILLIS_PER_TICK = 10;
    // Shares of the Java heap in use where the middle and the high load levels start.
    public static final double MIDDLE_RATIO = 0.6;
    public static final double HIGH_RATIO = 0.85;

    private static final IdleTaskScheduler INSTANCE = new IdleTaskScheduler();

    public final List<ResourceWatermark.WatermarkListener> listeners = new CopyOnWriteArrayList<>();
    public volatile int lastLevel = -1;

    public static IdleTaskScheduler getInstance() {
        return INSTANCE;
    }

    public JSONObject getWatermark() {
        return getWatermark(ResourceWatermark.Mode.MEMORY, null);
    }

    public JSONObject getWatermark(Future<Double> cpuUsage) {
        return getWatermark(ResourceWatermark.Mode.FULL, cpuUsage);
    }

    /**
     * {"info": [{app memory and, in FULL mode, "cpuUsage"}], "level": load level}.
     */
    public JSONObject getWatermark(ResourceWatermark.Mode mode, Future<Double> cpuUsage) {
        Runtime runtime = Runtime.getRuntime();
        try {
            JSONObject self = new JSONObject();
            self.put("appUsedJavaMemByte", runtime.totalMemory() - runtime.freeMemory());
            self.put("appMaxJavaMemByte", runtime.maxMemory());
            self.put("appLibcMemByte", Debug.getNativeHeapAllocatedSize());
            if (mode == ResourceWatermark.Mode.FULL && cpuUsage != null) {
                try {
                    self.put("cpuUsage", cpuUsage.get(CPU_WINDOW_MS * 5, TimeUnit.MILLISECONDS));
                } catch (Exception e) {
                    // no CPU reading in time: the entry is left out
                }
            }
            JSONObject watermark = new JSONObject();
            watermark.put("info", new JSONArray().put(self));
            watermark.put("level", getLoadInfo().level);
            return watermark;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A future of this process's CPU usage in percent of one core, measured over CPU_WINDOW_MS on
     * a thread of its own; -1 when /proc can't be read.
     */
    public Future<Double> getCpuUsageFuture() {
        FutureTask<Double> task = new FutureTask<>(() -> {
            long cpuBefore = readProcessCpuMillis();
            long wallBefore = System.nanoTime();
            Thread.sleep(CPU_WINDOW_MS);
            long cpuAfter = readProcessCpuMillis();
            long wall = (System.nanoTime() - wallBefore) / 1000000;
            if (cpuBefore < 0 || cpuAfter < 0 || wall <= 0) {
                return -1d;
            }
            return (cpuAfter - cpuBefore) * 100d / wall;
        });
        Thread thread = new Thread(task, "metrics-cpu-usage");
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    /**
     * The load level from the share of the Java heap in use; listeners hear of a new level.
     */
    public ResourceWatermark.WatermarkResult getLoadInfo() {
        Runtime runtime = Runtime.getRuntime();
        ResourceWatermark.WatermarkResult result = new ResourceWatermark.WatermarkResult();
        result.javaMemRatio = (runtime.totalMemory() - runtime.freeMemory()) / (double) runtime.maxMemory();
        if (result.javaMemRatio >= HIGH_RATIO) {
            result.level = ResourceWatermark.WatermarkResult.LEVEL_HIGH;
        } else if (result.javaMemRatio >= MIDDLE_RATIO) {
            result.level = ResourceWatermark.WatermarkResult.LEVEL_MIDDLE;
        } else {
            result.level = ResourceWatermark.WatermarkResult.LEVEL_LOW;
        }
        if (result.level != lastLevel) {
            lastLevel = result.level;
            for (ResourceWatermark.WatermarkListener listener : listeners) {
                listener.onLoadLevelChanged(result);
            }
        }
        return result;
    }

    public void registerLoadLevelChangeListener(ResourceWatermark.WatermarkListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * utime + stime of this process in ms, or -1.
     */
    public static long readProcessCpuMillis() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return (Long.parseLong(fields[11]) + Long.parseLong(fields[12])) * MILLIS_PER_TICK;
        } catch (Exception e) {
            return -1;
        }
    }

    public static final String RECORDER_PREFS = "metrics_bg_exception";

    /**
     * The stored background-exception record.
     */
    public Recorder getRecorder() {
        return new Recorder(com.meituan.android.common.metricx.helpers.ContextProvider.getInstance().getContext()
                .getSharedPreferences(RECORDER_PREFS, android.content.Context.MODE_PRIVATE));
    }

    /**
     * Reads and writes the values of a record; writes are kept until commit or apply.
     */
    public static final class Recorder {

        private final android.content.SharedPreferences prefs;
        private final android.content.SharedPreferences.Editor editor;

        public Recorder(android.content.SharedPreferences prefs) {
            this.prefs = prefs;
            this.editor = prefs.edit();
        }

        public long getLong(String key, long defValue) {
            return prefs.getLong(key, defValue);
        }

        public Recorder put(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Recorder put(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }

        /**
         * The stored values as JSON.
         */
        public JSONObject getValues() {
            JSONObject values = new JSONObject();
            for (java.util.Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                try {
                    values.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return values;
        }
    }
}
