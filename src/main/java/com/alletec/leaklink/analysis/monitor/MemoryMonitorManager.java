/*
 * Watches this process's Java heap and decides when to capture and analyze a heap dump. init must
 * run before start4: it sets the context, memory limit and threshold, and registers the result
 * receiver. start4 then launches a MemorySampler, which calls back through MonitorListener. In
 * default mode onLeakSuspected dumps the heap once the threshold is reached and stops sampling;
 * start4 analyzes that dump on a later run. With enableRegression, onValleysFound fits a line
 * through drops in the samples on a separate thread, then dumps and analyzes only if the trend
 * rises past the threshold.
 */
package com.alletec.leaklink.analysis.monitor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alletec.core.CrashDumpHandler;
import com.alletec.core.ProbeLog;
import com.alletec.core.ProbePrefs;
import com.alletec.leaklink.analysis.AnalysisListener;
import com.alletec.leaklink.analysis.HeapDumper;
import com.alletec.leaklink.regression.LinearRegression;
import com.alletec.leaklink.regression.Point2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * this class completes the process of memory monitoring, memory analyze and leak detect
 */
public class MemoryMonitorManager implements MonitorListener {
    /**
     * Reserve in MB kept below the memory class when computing the threshold
     */
    public final float minMemory = 10f;

    // members
    public Context context;
    /**
     * memoryLimit minus computeReserve(), set by updateThreshold. MemorySampler reads it through
     * getInstance(), so only the singleton's value matters, and it stays 0 until init runs.
     */
    public float memoryThreshold;
    /**
     * Holds either the memory reported by onLeakSuspected or the value projected by
     * checkRegression, whichever ran last.
     */
    public double mainProcessMem;

    // monitor
    public MemorySampler monitorThread;
    /**
     * Copy of the sample list from onValleysFound. analyzeRegression uses it to map each value
     * back to a position, and then clears it.
     */
    public List<Float> memSizes;
    public List<Integer> xIndexes;
    /**
     * Set to each value's position during analyzeRegression, so afterwards it holds the position
     * of the last value. checkRegression projects memory at that point.
     */
    public int currentIndex;
    public float slope;
    public int analysisCount = 100;
    public float defaultSlope = 0f;
    public float heapCapacity = 5f;

    // analysis
    public LinearRegression regressionModel = null;
    public List<Float> valleyMemSizes;

    public Thread analysisThread;
    public static final String EXTRA_RESULT_KEY = "resultKey";
    // result
    public static final String EXTRA_RESULT_TRACE_TYPE = "result_trace_type";
    public static final String EXTRA_ANALYSIS_TRACE = "leak_analysis_trace";
    public ResultReceiver resultReceiver;
    public static final String ANALYSIS_ACTION = "com.meituan.banma.analysis";
    public String broadcastAction;

    // outer
    public AnalysisListener listener;
    public int memoryLimit;

    /**
     * Eagerly created singleton. MemorySampler reads the threshold from this instance, so it is
     * the one that init should be called on.
     */
    public static MemoryMonitorManager instance = new MemoryMonitorManager();

    public boolean regressionEnabled = false;

    public static final class AnalysisConfig {

        public static final int WINDOW_SIZE = 20;
        public static final int SAMPLE_LIMIT = 50;
        public static final float MIN_SLOPE = 0f;
        public static final float MAX_SLOPE = 1f;

        public int memoryLimit;
        public float defaultSlope;
        public int analysisCount;
        public float heapCapacity = 5f;

        /**
         * Constructors without an analysis count use 100 and those without a slope use 0.
         * heapCapacity stays 5 unless the four-argument form is used.
         */
        public AnalysisConfig(int analysis,
                              int memLimit,
                              float defSlope) {
            analysisCount = analysis;
            memoryLimit = memLimit;
            defaultSlope = defSlope;
        }

        public AnalysisConfig(int memLimit) {
            analysisCount = 100;
            memoryLimit = memLimit;
            defaultSlope = 0f;
        }

        public AnalysisConfig(int memLimit,
                              float defSlope) {
            analysisCount = 100;
            memoryLimit = memLimit;
            defaultSlope = defSlope;
        }

        public AnalysisConfig(int analysis,
                              int memLimit,
                              float defSlope,
                              float capacity) {
            analysisCount = analysis;
            memoryLimit = memLimit;
            defaultSlope = defSlope;
            heapCapacity = capacity;
        }
    }

    public MemoryMonitorManager() {
    }

    /**
     * @deprecated 使用{@link MemoryMonitorManager#init(Context context, String broadcastAction, AnalysisListener listener)}
     */
    @Deprecated
    public MemoryMonitorManager initDefault(Context context, AnalysisListener listener) {
        init(context, ANALYSIS_ACTION, listener);
        return this;
    }

    /**
     * Copies the count, slope and capacity before init runs, because init does not touch them.
     * memoryLimit is always recomputed by init from the device memory class.
     */
    public MemoryMonitorManager initWithConfig(Context context,
                                               AnalysisConfig config,
                                               String broadcastAction,
                                               AnalysisListener listener) {
        this.analysisCount = config.analysisCount;
        this.defaultSlope = config.defaultSlope;
        this.heapCapacity = config.heapCapacity;
        init(context, broadcastAction, listener);
        return this;
    }

    /**
     * The order matters: context must be set before getMemoryClass and registerResultReceiver use
     * it, and memoryLimit must be set before updateThreshold derives the threshold from it.
     */
    public MemoryMonitorManager init(Context context,
                                     String broadcastAction,
                                     AnalysisListener listener) {
        this.context = context;
        this.listener = listener;
        memoryLimit = getMemoryClass();
        this.broadcastAction = broadcastAction;
        registerResultReceiver();
        CrashDumpHandler.install(context);
        updateThreshold(memoryLimit);
        return this;
    }

    public MemoryMonitorManager enableRegression() {
        regressionEnabled = true;
        return this;
    }

    public static MemoryMonitorManager getInstance() {
        return instance;
    }

    public float getMemoryThreshold() {
        return this.memoryThreshold;
    }

    // MonitorListener
    @Override
    public void onSample(float memoryMb) {
        // Called by the sampler only on every tenth sample while it is idle.
        if (listener != null) {
            listener.onMemoryUpdate(memoryMb);
        }
    }

    @Override
    public void onValleysFound(List<Float> valleys) {
        if (memSizes == null) {
            memSizes = new ArrayList<>();
        }
        memSizes.clear();
        memSizes.addAll(valleys);
        monitorThread.disable();
        if (regressionEnabled) {
            startAnalysisThread();
        }
    }

    @Override
    public void onLeakSuspected(float memoryMb) {
        // Requests a collection before notifying and dumping, so the dump holds fewer unreachable
        // objects.
        Runtime.getRuntime().gc();
        if (listener != null) {
            listener.onLeakSuspected(memoryMb, memoryLimit);
        }
        this.mainProcessMem = memoryMb;
        // In default mode the dump is named after broadcastAction and is not analyzed here. start4
        // finds it through hasDump on a later start and triggers analysis, and the sampler loop
        // ends.
        if (!regressionEnabled) {
            ProbeLog.getUsedMemoryMb();
            HeapDumper.getInstance().dumpHeap(broadcastAction);
            monitorThread.stopSampling();
        }
    }

    public final void startAnalysisThread() {
        analysisThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread. The shared fields valleyMemSizes, xIndexes,
                // currentIndex and regressionModel are written here without synchronization.
                valleyMemSizes = findValleys(memSizes);
                analyzeRegression(valleyMemSizes);
            }
        });
        analysisThread.start();
    }

    public final void checkRegression() {
        if (regressionModel == null) return;
        slope = regressionModel.getSlope();
        float intercept = regressionModel.getIntercept();
        // Projects memory at the last value's position on the fitted line. For example, intercept
        // 40, slope 0.5 and currentIndex 30 give 55.
        mainProcessMem = intercept + slope * currentIndex;
        // Both conditions are needed: a trend steeper than defaultSlope and a projected value at
        // or above the threshold. Otherwise sampling resumes.
        if (slope > defaultSlope && mainProcessMem >= getMemoryThreshold()) {
            HeapDumper.getInstance().dumpAndAnalyze(context, heapCapacity, broadcastAction);
        } else {
            monitorThread.enable();
        }
    }

    public final String toDebugString() {
        StringBuffer sb = new StringBuffer();
        sb.append("main process mem will be: " + mainProcessMem + "\n");
        sb.append("memoryLimit: " + memoryLimit + "\n");
        sb.append("memAnalysisNum: " + analysisCount + "\n");
        sb.append("defaultSlope: " + defaultSlope + "\n");
        sb.append("slope: " + slope + "\n");
        sb.append("MemSizes: " + memSizes + "\n");
        sb.append("X index: " + xIndexes + "\n");
        sb.append("VallyMemSizes: " + valleyMemSizes + "\n");
        return sb.toString();
    }

    // - Getter
    // @argument void
    // @return int. max memory for an app
    public int getMemoryClass() {
        // Falls back to 512 when there is no context or ActivityManager. An app with the
        // large-heap flag gets the large memory class, in MB.
        if (context == null) return 512;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return 512;
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        return largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();
    }

    /**
     * Collects every value that is lower than the one before it, not true local minima. For
     * example, [5, 7, 6, 4, 8] gives [6, 4].
     */
    public final List<Float> findValleys(List<Float> samples) {
        List<Float> valleyValues = new ArrayList<>();
        int size = samples.size();
        for (int i = 0; i < size - 1; i++) {
            float current = samples.get(i);
            float next = samples.get(i + 1);
            if (next < current) {
                valleyValues.add(next);
            }
        }
        return valleyValues;
    }

    public final void analyzeRegression(List<Float> dataSet) {
        // Fewer than three values is too few to fit a line, so sampling simply resumes.
        if (dataSet.size() < 3) {
            monitorThread.enable();
            return;
        } else {
            regressionModel = new LinearRegression();

            if (xIndexes == null) {
                xIndexes = new ArrayList<>();
            }
            xIndexes.clear();
            for (Float elem : dataSet) {
                // The x coordinate is the value's first position in memSizes (indexOf). Equal
                // values share a position, and position 0 is left out of the fit.
                currentIndex = memSizes.indexOf(elem);
                xIndexes.add(currentIndex);
                if (currentIndex > 0) {
                    Point2 p = new Point2(currentIndex, elem);
                    regressionModel.addPoint(p);
                }
            }
            checkRegression();
            if (memSizes != null) {
                memSizes.clear();
            }
        }
    }

    // - lifecycle
    public void start4() {
        // Skips monitoring when the process name contains ":probe", the process where
        // HeapAnalyzerService runs.
        if (HeapDumper.isProbeProcess()) return;
        monitorThread = new MemorySampler(context, this);
        monitorThread.start();

        // Analyzes a dump left by an earlier run, the one that default-mode onLeakSuspected
        // writes.
        if (HeapDumper.getInstance().hasDump(broadcastAction)) {
            HeapDumper.getInstance().triggerAnalysis(context, heapCapacity, broadcastAction);
        }

        // A stored crash trace is delivered once, in the listener's second argument, and then
        // cleared so it is not reported again.
        String oomReport = ProbePrefs.getOomStackTrace(context);
        if (!TextUtils.isEmpty(oomReport) && listener != null) {
            listener.onResultReady("", oomReport);
            ProbePrefs.saveOomStackTrace(context, "");
        }

    }

    /**
     * Ten percent of memoryLimit is compared with minMemory, and every branch ends with 10. For
     * example, a limit of 512 gives 51.2, so the reserve is 10 and the threshold is 502; a limit
     * of 64 gives 6.4, which is also raised to 10.
     */
    public final float computeReserve() {
        float ret = 0f;
        float stepResult = memoryLimit * 0.1f;
        if (stepResult < minMemory) {
            ret = minMemory;
        } else {
            ret = stepResult > minMemory ? minMemory : stepResult;
        }
        return ret;
    }

    public final void unregisterResultReceiver() {
        if (resultReceiver != null) {
            unregister(resultReceiver);
        }
    }

    public final void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(broadcastAction);
        resultReceiver = new ResultReceiver();
        registerReceiver(resultReceiver, filter);
    }

    /**
     * Failures to register or unregister are swallowed, so a context that rejects the receiver
     * leaves monitoring running without results.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception ignore) {
        }
    }

    public void unregister(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignore) {
        }
    }

    public void updateThreshold(float memoryLimit) {
        float reserve = computeReserve();
        memoryThreshold = memoryLimit - reserve;
    }

    public class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Only the result string is forwarded; the trace extra sent by the service is not
            // read, and the second argument is always empty here.
            String result = intent.getStringExtra(EXTRA_RESULT_KEY);
            if (listener != null) {
                listener.onResultReady(result, "");
            }
        }
    }
}
