/*
 * Sends page-view monitoring records through one lazily built, process-wide Pv4Monitor. reportPv
 * checks that NVGlobal is initialised, turns the optional JSON payload into a string and hands the
 * record to getMonitor's shared instance. getMonitor builds that instance once under a class lock.
 * The monitor takes each record's command from buildCommand, which cuts a URL down to host plus
 * path through toHostPath.
 */
package com.meituan.android.risk.mapi.monitor.report;

import com.dianping.monitor.Pv4Monitor;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.MalformedURLException;
import java.net.URL;

public class MonitorReporter {
    public static final int MODULE_TYPE = 8;
    public static final int VALUE_TYPE = 10;
    /**
     * Written once inside getMonitor's lock; volatile so the unlocked first null check sees a
     * fully built instance.
     */
    public static volatile Pv4Monitor monitor;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toHostPath(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 12754424)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 12754424);
        }
        try {
            URL url = new URL(str);
            return url.getHost() + url.getPath();
        } catch (MalformedURLException unused) {
            return "";
        }
    }

    public static void reportPv(String str, int i, int i2, JsonObject jsonObject, int i3) {
        String str2;
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), new Integer(i2), jsonObject, new Integer(i3)}, null, changeQuickRedirect, 6913567)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i), new Integer(i2), jsonObject, new Integer(i3)}, null, changeQuickRedirect, 6913567);
            return;
        }
        try {
            // Nothing is reported before NVGlobal is initialised, because the monitor is built
            // from its context and app id.
            if (NVGlobal.isInit()) {
                if (jsonObject != null) {
                    str2 = jsonObject.toString();
                } else {
                    str2 = null;
                }
                // The literals 8 and 10 equal MODULE_TYPE and VALUE_TYPE. Any exception here is
                // swallowed, including one from a null monitor, so reporting never throws to the
                // caller.
                getMonitor().pv4(System.currentTimeMillis(), str, 0, 8, i, 10, 10, i2, null, str2, i3);
            }
        } catch (Exception unused) {
        }
    }

    public static Pv4Monitor getMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5034560)) {
            return (Pv4Monitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5034560);
        }
        try {
            if (monitor == null) {
                synchronized (MonitorReporter.class) {
                    if (monitor == null) {
                        // The overrides make records use the host-plus-path command and NVGlobal's
                        // unionid.
                        monitor = new com.dianping.monitor.impl.DefaultMonitorService(NVGlobal.context(), NVGlobal.appId()) {
                            @Override
                            public String getCommand(String str) {
                                return MonitorReporter.buildCommand(str);
                            }

                            @Override
                            public String getUnionid() {
                                return NVGlobal.unionid();
                            }
                        };
                    }
                }
            }
            return monitor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String buildCommand(String str) {
        return toHostPath(str);
    }
}
