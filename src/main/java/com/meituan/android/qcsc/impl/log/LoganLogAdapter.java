/*
 * Local log adapter backed by Logan: log hands Logan.w the content, the constant 3 and a
 * one-element tag array; init and clear do nothing.
 */
package com.meituan.android.qcsc.impl.log;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.log.adapter.log.LogAdapter;

/**
 * LogAdapter implement using logan
 */
public class LoganLogAdapter implements LogAdapter {

    @Override
    public void init() {
        //do nothing;
    }

    @Override
    public void log(String tag, String content) {
        Logan.w(content, 3, new String[]{tag});
    }

    @Override
    public void clear() {

    }
}
