/*
 * Keeps three shared static ints and a plain holder class for a host's DNS report data. The static
 * initializer sets the ints to 1, 2 and 3 unless a loaded Robust patch handles it instead.
 */
package com.meituan.android.httpdns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class DnsTrace {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int valueOne;
    public static int valueTwo;
    public static int valueThree;

    public static class DnsReportData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> localdnsIp;
        public List<String> httpdnsIp;
        public String host;
        public int state;
        public long count;
    }

    static {
        // Robust hot-patch hook: a loaded patch replaces the initializer
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "eed8691907811a5c423b22b1997de995", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "eed8691907811a5c423b22b1997de995", new Class[0], Void.TYPE);
        } else {
            // Reached only when no patch takes over; if a patch does, these fields start at 0
            // unless the patch assigns them.
            valueOne = 1;
            valueTwo = 2;
            valueThree = 3;
        }
    }
}
