/*
 * Sends page-view monitoring events through one lazily created Pv4Monitor that all calls share.
 * reportPageView returns early until NVGlobal is initialized, turns the optional JSON extra into a
 * string, and hands it to getMonitorClient().pv4 along with fixed sub-type and category values.
 * The client is a DefaultMonitorService built from NVGlobal's context and app id. For a given path
 * it reports a command made of the URL's host followed by its path, as buildCommand and
 * getHostAndPath produce. Each public method except buildCommand first offers the call to
 * PatchProxy and runs its own body only when no redirect takes it.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import com.dianping.monitor.Pv4Monitor;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.MalformedURLException;
import java.net.URL;

public class MonitorReporter {
    public static final int CATEGORY_ID = 10;
    public static final int SUB_TYPE = 8;
    /**
     * Volatile, so that the double-checked locking in getMonitorClient hands other threads a fully
     * built client.
     */
    public static volatile Pv4Monitor monitorClient = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报事件及附加信息，NVGlobal未初始化时不上报
     */
    public static void reportPageView(final String url, int isSuccess, int duration, JsonObject jsonObject, int sampleRate) {
        // When PatchProxy reports a redirect for this method, the call is forwarded through
        // accessDispatch and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{url, new Integer(isSuccess), new Integer(duration), jsonObject, new Integer(sampleRate)}, null, changeQuickRedirect, 5694606)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(isSuccess), new Integer(duration), jsonObject, new Integer(sampleRate)}, null, changeQuickRedirect, 5694606);
            return;
        }
        // Any Exception, including the NullPointerException from a null client, is swallowed, so a
        // failed report does not reach the caller.
        try {
            if (!NVGlobal.isInit()) {
                return;
            }

            // Stays null when no JSON object is given, so pv4 gets no extra payload.
            String extra = null;
            if (jsonObject != null) {
                extra = jsonObject.toString();
            }

            getMonitorClient().pv4(System.currentTimeMillis(),
                    url,
                    0, SUB_TYPE, isSuccess,
                    CATEGORY_ID, CATEGORY_ID, duration, null, extra, sampleRate);
        } catch (Exception ignore) {
        }
    }

    public static String getHostAndPath(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 2119105)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 2119105);
        }
        try {
            URL u = new URL(url);
            return u.getHost() + u.getPath();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    public static Pv4Monitor getMonitorClient() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3327182)) {
            return (Pv4Monitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3327182);
        }
        try {
            // Double-checked locking: only the first caller to find no client builds it, while
            // later calls skip the lock.
            if (monitorClient == null) {
                synchronized (MonitorReporter.class) {
                    if (monitorClient == null) {
                        // The anonymous subclass reads the union id from NVGlobal each time it is
                        // asked, not once at construction.
                        monitorClient = new com.dianping.monitor.impl.DefaultMonitorService(NVGlobal.context(), NVGlobal.appId()) {
                            @Override
                            public String getCommand(String path) {
                                return buildCommand(path);
                            }

                            @Override
                            public String getUnionid() {
                                return NVGlobal.unionid();
                            }
                        };
                    }
                }
            }
            return monitorClient;
        } catch (Exception e) {
            // On failure nothing is cached, so the next call tries to build the client again.
            e.printStackTrace();
            return null;
        }
    }

    public static String buildCommand(final String path) {
        return getHostAndPath(path);
    }
}
