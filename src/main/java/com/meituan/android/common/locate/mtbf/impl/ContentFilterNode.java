package com.meituan.android.common.locate.mtbf.impl;

/**
 * Takes the tabs and the blank lines out of the trace, so the same crash reads the same.
 */
public class ContentFilterNode extends ChainNode<StringBuilder> {
    @Override
    protected void handle(StringBuilder trace) {
        String[] lines = trace.toString().split("\n");
        trace.setLength(0);
        for (String line : lines) {
            String kept = line.replace("\t", "").replace("\r", "").trim();
            if (kept.isEmpty()) {
                continue;
            }
            if (trace.length() > 0) {
                trace.append('\n');
            }
            trace.append(kept);
        }
    }
}
