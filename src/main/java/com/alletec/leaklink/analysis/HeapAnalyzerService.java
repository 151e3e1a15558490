/*
 * Runs leak analysis of a heap dump file on the IntentService worker thread and broadcasts a text
 * summary. A caller uses startAnalysis to put the dump file, a capacity value and a broadcast
 * action into an Intent. onHandleIntent reads them, runs LeakAnalyzer, broadcasts the result under
 * that action, deletes the dump and kills its own process. A per-dump attempt count, read and
 * written through ProbePrefs, is raised before each analysis and reset after it, so a dump is
 * discarded once that count reaches MAX_RETRY_TIMES.
 */
package com.alletec.leaklink.analysis;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alletec.core.ProbeLog;
import com.alletec.core.ProbePrefs;
import com.alletec.core.perflib.MemoryProfiler;
import com.alletec.leaklink.AnalyzerConfig;
import com.alletec.leaklink.BaseConfig2;
import com.alletec.leaklink.LeakAnalyzer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Background service that analyzes an HPROF dump and sends the resulting
 * summary back to the host application via broadcast.
 */
public final class HeapAnalyzerService extends IntentService {

    /**
     * Extra keys shared by startAnalysis, which writes them, and onHandleIntent, which reads them.
     */
    public static final String EXTRA_DUMP_FILE = "heapdump_extra_file";
    public static final String EXTRA_CAPACITY  = "heapdump_capacity_param";
    public static final String EXTRA_FILTER_KEY = "action_filter_key";
    public static final String EXTRA_ANALYSIS_TIMES = "leak_file_analysis_times";

    public static final int MAX_RETRY_TIMES = 3;

    /**
     * Guards against a second intent starting analysis in the same service instance. It is reset
     * whenever handling of an intent finishes.
     */
    public boolean analyzing = false;

    public SharedPreferences preferences;

    public HeapAnalyzerService() {
        super(HeapAnalyzerService.class.getSimpleName());
    }

    /**
     * Uses the application context so the Intent does not hold the caller's context, and passes
     * the File as a Serializable extra that onHandleIntent casts back.
     */
    public static void startAnalysis(Context ctx, File dumpFile, float capacity, String resultAction) {
        Intent i = new Intent(ctx.getApplicationContext(), HeapAnalyzerService.class);
        i.putExtra(EXTRA_DUMP_FILE, dumpFile);
        i.putExtra(EXTRA_CAPACITY, capacity);
        i.putExtra(EXTRA_FILTER_KEY, resultAction);
        ctx.startService(i);
    }

    public void killSelf() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * The extra keys "resultKey" and "leak_analysis_trace" match EXTRA_RESULT_KEY and
     * EXTRA_ANALYSIS_TRACE in MemoryMonitorManager, whose ResultReceiver reads the result string.
     */
    public final void sendResultBroadcast(String result, String action) {
        Intent broadcast = new Intent(action);
        broadcast.putExtra("resultKey", result);
        broadcast.putExtra("leak_analysis_trace", ProbeLog.getLog());
        sendBroadcast(broadcast);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) return;
        preferences = getSharedPreferences("probe_config", Context.MODE_PRIVATE);

        if (analyzing) return;
        analyzing = true;

        AnalyzerConfig config = BaseConfig2.newBuilder().build();
        LeakAnalyzer analyzer = new LeakAnalyzer(config);

        File dumpFile = (File) intent.getSerializableExtra(EXTRA_DUMP_FILE);

        // Give up on a dump whose analysis has already been attempted too many times.
        if (ProbePrefs.getAnalysisTimes(this) == MAX_RETRY_TIMES) {
            // The attempt count equals MAX_RETRY_TIMES only when three earlier attempts raised it
            // without reaching the reset after a finished analysis. The dump is deleted and the
            // count reset so the next dump starts again from zero.
            if (dumpFile != null) {
                dumpFile.delete();
            }
            ProbePrefs.resetAnalysisTimes(this);
            killSelf();
            return;
        }

        if (dumpFile != null) {
            if (dumpFile.exists()) {
                // The count goes up before analysis starts, so an attempt that ends the process
                // before the reset below still counts as one try.
                ProbePrefs.incrementAnalysisTimes(this);
                // Falls back to 5.0 when the extra is absent, the same default as heapCapacity in
                // MemoryMonitorManager.
                float capacity = intent.getFloatExtra(EXTRA_CAPACITY, 5.0f);
                String resultAction = intent.getStringExtra(EXTRA_FILTER_KEY);

                String startTime = "analysis start: " + formatTime(System.currentTimeMillis(), "yyyy.MM.dd.hh.mm.ss");
                MemoryProfiler.getInstance().init(this);
                ArrayList results = analyzer.analyzeForReport(dumpFile, capacity);
                // Clears the flag that HeapDumper.triggerAnalysis sets, in this process's
                // HeapDumper instance.
                HeapDumper.getInstance().setAnalyzing(false);

                // A null result from the analyzer is still broadcast, as the fixed text "results
                // is null", so the receiver always gets a reply.
                String resultString = results == null
                        ? "results is null"
                        : startTime + "\n" + results.toString();
                sendResultBroadcast(resultString, resultAction);

                dumpFile.delete();
                ProbePrefs.resetAnalysisTimes(this);
                analyzing = false;
                killSelf();
                return;
            }
        }
        // Reached when the dump file is null or missing; the flag is cleared so a later intent can
        // run.
        analyzing = false;
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale, so calls share no
     * formatter state.
     */
    public static String formatTime(long timeMs, String pattern) {
        Date date = new Date(timeMs);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
