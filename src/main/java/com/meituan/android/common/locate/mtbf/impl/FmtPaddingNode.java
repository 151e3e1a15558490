package com.meituan.android.common.locate.mtbf.impl;

/**
 * Marks the trace as reported with the format flag.
 */
public class FmtPaddingNode extends ChainNode<StringBuilder> {
    @Override
    protected void handle(StringBuilder trace) {
        trace.append("\nfmt:true");
    }
}
