/*
 * Supplies, for a given Android context, one adapter for plain log output and one for warning and
 * error reports.
 */
package com.meituan.android.qcsc.log.adapter;

import android.content.Context;

import com.meituan.android.qcsc.log.adapter.log.LogAdapter;
import com.meituan.android.qcsc.log.adapter.warn.WarnAdapter;

public interface LogAdapterFactory {
    LogAdapter getLogAdapter(Context context);

    WarnAdapter getWarnAdapter(Context context);
}
