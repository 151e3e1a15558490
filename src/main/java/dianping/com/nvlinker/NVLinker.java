package dianping.com.nvlinker;

import android.content.Context;

import com.dianping.monitor.i;

/**
 * What the network libraries get from the host: its context, its union id and its monitor. The
 * host sets them once with init; before that each is null.
 */
public class NVLinker {

    public static volatile Context context;
    public static volatile String unionId;
    public static volatile i monitor;

    public static void init(Context appContext, String unionID, i appMonitor) {
        context = appContext == null ? null : appContext.getApplicationContext();
        unionId = unionID;
        monitor = appMonitor;
    }

    public static Context getContext() {
        return context;
    }

    public static String getUnionID() {
        return unionId;
    }

    public static i getMonitor() {
        return monitor;
    }
}
