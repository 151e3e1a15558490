/*
 * Turns stack samples into text for reporting. formatSamples builds one string per sample, each
 * headed by its unixTs timestamp. formatStackTrace prints the top frames of a stack, one per line.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class StackTraces {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LINE_SEPARATOR = System.lineSeparator();

    public static ArrayList<String> formatSamples(List<StackSample> samples, int maxDepth) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { samples, new Integer(maxDepth) }, null, changeQuickRedirect2, 14802536)) {
            return (ArrayList<String>)PatchProxy.accessDispatch(new Object[] { samples, new Integer(maxDepth) }, null,
                    changeQuickRedirect2, 14802536);
        }
        ArrayList<String> records = new ArrayList<>();
        for (StackSample stack : samples) {
            // Each record begins with a line separator, so records that are joined together still
            // start on fresh lines.
            String record = LINE_SEPARATOR + "unixTs:" + stack.timestampMs + LINE_SEPARATOR
                    + formatStackTrace(stack.stackTrace, maxDepth);
            records.add(record);
        }
        return records;
    }

    public static String formatStackTrace(StackTraceElement stackTrace[], int maxDepth) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { stackTrace, new Integer(maxDepth) }, null, changeQuickRedirect2,
                8024960)) {
            return (String)PatchProxy.accessDispatch(new Object[] { stackTrace, new Integer(maxDepth) }, null,
                    changeQuickRedirect2, 8024960);
        }
        final StringBuilder sb = new StringBuilder();
        int count = 0;
        // Only the first maxDepth frames, counted from the top of the stack, are printed; a
        // maxDepth of 0 or less gives an empty string.
        for (StackTraceElement e : stackTrace) {
            if (count < maxDepth) {
                count++;
                sb.append(e.toString());
                sb.append(LINE_SEPARATOR);
            }
        }
        return sb.toString();
    }
}
