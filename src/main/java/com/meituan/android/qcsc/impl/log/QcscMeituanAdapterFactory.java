/*
 * Factory passed to QcscLogger.init. Each call returns a new Logan-backed log adapter or a new
 * alarm adapter and ignores the Context. Neither method returns null, so init's null checks pass
 * with this factory.
 */
package com.meituan.android.qcsc.impl.log;

import android.content.Context;

import com.meituan.android.qcsc.log.adapter.LogAdapterFactory;
import com.meituan.android.qcsc.log.adapter.log.LogAdapter;
import com.meituan.android.qcsc.log.adapter.warn.WarnAdapter;

public class QcscMeituanAdapterFactory implements LogAdapterFactory {

    @Override
    public LogAdapter getLogAdapter(Context context) {
        return new LoganLogAdapter();
    }

    @Override
    public WarnAdapter getWarnAdapter(Context context) {
        return new QcscMeituanAlarmAdapter();
    }
}
