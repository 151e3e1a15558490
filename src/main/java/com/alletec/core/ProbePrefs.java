/*
 * Reads and writes a private SharedPreferences file named "probe". It holds a counter of leak-file
 * analyses and the most recent thread-related OOM report that CrashDumpHandler saves. Every write
 * uses commit, which writes synchronously, so a report saved from the crash handler reaches
 * storage before the crash is handed on.
 */
package com.alletec.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ProbePrefs {
    public static final String PROCESS_MEMORY_MAX_KEY = "KEY_PROCESS_MEMORY_MAX";
    public static final String ANALYSIS_TIMES_KEY = "leak_file_analysis_times";
    public static final String OOM_STACK_TRACE_KEY = "thead_oom_Stack_trace";

    /**
     * Reads the current count and then stores it plus one; a missing count starts from 0, so the
     * first call stores 1.
     */
    public static void incrementAnalysisTimes(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "probe", 0);
        int oldTime = getAnalysisTimes(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(ANALYSIS_TIMES_KEY, oldTime + 1);
        editor.commit();
    }

    public static int getAnalysisTimes(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "probe", 0);
        int oldTime = sharedPref.getInt(ANALYSIS_TIMES_KEY, 0);
        return oldTime;
    }

    public static String getOomStackTrace(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "probe", 0);
        // Returns an empty string when no report has been saved.
        String oomStackTrace = sharedPref.getString(OOM_STACK_TRACE_KEY, "");
        return oomStackTrace;
    }

    public static void resetAnalysisTimes(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "probe", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(ANALYSIS_TIMES_KEY, 0);
        editor.commit();
    }

    /**
     * Each save replaces the previous report, so only the latest one is kept.
     */
    public static void saveOomStackTrace(Context context,String stackTrace) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "probe", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(OOM_STACK_TRACE_KEY,stackTrace);
        editor.commit();
    }
}
