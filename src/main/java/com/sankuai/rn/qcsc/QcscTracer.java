package com.sankuai.rn.qcsc;

import android.util.Log;

/**
 * Traces the bridge calls that script code makes into the qcsc modules ("Module.method").
 */
public class QcscTracer {

    private static final String TAG = "QcscTracer";

    private static volatile String sLastCall;

    public static void trace(String call) {
        sLastCall = call;
        Log.d(TAG, "bridge call: " + call);
    }

    /**
     * Same as {@link #trace(String)}, under its short name.
     */
    public static void a(String call) {
        trace(call);
    }

    public static String getLastCall() {
        return sLastCall;
    }
}
