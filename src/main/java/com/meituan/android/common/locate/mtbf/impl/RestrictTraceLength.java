/*
 * Truncates a crash trace in place as one chain step; e.g. a 5000-character trace with limit 4096
 * keeps its first 4096 characters.
 */
package com.meituan.android.common.locate.mtbf.impl;

/**
 * Cuts the trace to at most maxLength characters.
 */
public class RestrictTraceLength extends ChainNode<StringBuilder> {
    private final int mMaxLength;

    public RestrictTraceLength(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    protected void handle(StringBuilder trace) {
        if (trace.length() > mMaxLength) {
            trace.setLength(mMaxLength);
        }
    }
}
