/*
 * Names the keys under which BusCache stores preload timestamps and durations. In the MRN module,
 * MRN_THREAD_BEGIN_TIMESTAMP marks the moment before the hop to the main thread.
 * DURATION_THREAD_SWITCH stores the time measured from that mark once the preload starts on the
 * main thread.
 */
package com.meituan.android.cashier.preorder.mrn;

import com.meituan.robust.ChangeQuickRedirect;

public class RecceTimestampKeys {
    public static final String BEGIN_TIMESTAMP = "recce_preload_begin_timestamp";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DURATION_MRN_PRERENDER = "duration_recce_mrn_prerender";
    public static final String DURATION_PRELOAD = "duration_recce_preload";
    public static final String DURATION_THREAD_SWITCH = "duration_recce_preload_thread_switch";
    public static final String MRN_PRERENDER_BEGIN_TIMESTAMP = "recce_preload_mrn_prerender_begin_timestamp";
    public static final String MRN_THREAD_BEGIN_TIMESTAMP = "recce_preload_mrn_thread_begin_timestamp";
}
