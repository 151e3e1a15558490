/*
 * Keeps static, process-wide state for upload metrics: an application Context, a union id, an app
 * id and one lazily built monitor. init stores the context that every report later reads, so it
 * should run first; appContext stays null until then. getMonitor fills appId and unionId from
 * NVLinker when they are unset, then builds one BaseMonitor whose command name is the host plus
 * path of the API URL. reportPv goes through that monitor, while reportAuthTime and reportUpload
 * build a fresh MetricBuffer on each call, tag it and send it directly.
 */
package com.meituan.android.mss.monitor;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.monitor.impl.MetricBuffer;
import com.meituan.android.mss.CoreConfig;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.net.URL;
import java.util.Collections;

public class MssMonitor {
    /**
     * Read by every PatchProxy.isSupport check in this class; each method passes its own numeric
     * key with it and returns early when the dispatch applies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Filled from NVLinker on the first getMonitor call when it is empty; the monitor's getUnionid
     * reads this field on each call, so later assignments are picked up.
     */
    public static String unionId;
    public static MonitorService monitor;
    /**
     * A value of zero or less counts as unset and is replaced in getMonitor, but the MetricBuffer
     * reports tag whatever it holds, which is 0 if getMonitor has not run yet.
     */
    public static int appId;

    public static void init(Context context) {
        if(PatchProxy.isSupport(new Object[]{context},null, changeQuickRedirect,2692169)){
            PatchProxy.accessDispatch(new Object[]{context},null, changeQuickRedirect,2692169);
            return;
        }
        // Only the first context is kept; later init calls change nothing.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static MonitorService getMonitor() {
        if(PatchProxy.isSupport(new Object[]{},null, changeQuickRedirect,5626395)){
            return (MonitorService) PatchProxy.accessDispatch(new Object[]{},null, changeQuickRedirect,5626395);
        }
        if (monitor == null) {
            // Debug mode is decided once, when the monitor is built, so enabling logging
            // afterwards has no effect on it.
            if (MssLogger.isDebugEnabled()) {
                BaseMonitor.DEBUG = true;
            }
            if (appId <= 0) {
                appId = NVLinker.getAppID();
            }
            if (UrlUtils.isEmpty(unionId)) {
                unionId = NVLinker.getUnionID();
            }
            // The monitor captures appContext and appId as they are at this moment.
            monitor = new BaseMonitor(appContext, appId) {
                // 以 host + path 作为上报的命令名
                @Override
                public String getCommand(String api) {
                    // An API URL with host h and path /a/b gives the command "h/a/b"; the scheme,
                    // port and query are dropped.
                    try {
                        URL apiUrl = new URL(api);
                        return apiUrl.getHost() + apiUrl.getPath();
                    } catch (Exception e) {
                        // A malformed or null URL throws here and is reported under an empty
                        // command instead of failing the caller.
                        return "";
                    }
                }

                @Override
                public String getUnionid() {
                    return unionId;
                }
            };
        }
        return monitor;
    }


    public static void reportPv(String api, int bytesSent, int bytesReceived,
                                int protoIn, int protoOut) {
        if(PatchProxy.isSupport(new Object[]{api,bytesSent,bytesReceived, protoIn,protoOut},null, changeQuickRedirect,14145290)){
            PatchProxy.accessDispatch(new Object[]{api,bytesSent,bytesReceived, protoIn,protoOut},null, changeQuickRedirect,14145290);
            return;
        }
        // Only the API, byte counts and protocol sizes come from the caller; the other pv4
        // arguments are fixed, and CoreConfig.monitor_sampling_rate is passed for sampling.
        getMonitor().pv4(0, api, 0, 0, bytesSent, bytesReceived, protoIn, protoOut, "", "", CoreConfig.monitor_sampling_rate);
    }

    public static void reportAuthTime(String api, String authType, long costInMills) {
        if(PatchProxy.isSupport(new Object[]{api,authType,costInMills},null, changeQuickRedirect,8018234)){
            PatchProxy.accessDispatch(new Object[]{api,authType,costInMills},null, changeQuickRedirect,8018234);
            return;
        }
        // A new buffer is built for each call, so nothing is batched across reports; 387 is passed
        // through unchanged.
        MetricBuffer buffer = new MetricBuffer(387, appContext);
        buffer.addTags("appId", String.valueOf(appId));
        buffer.addTags("bizId", api);
        buffer.addTags("authMode", authType);
        // The cost is cast to float, which holds whole numbers exactly only up to 2^24, so larger
        // values are rounded.
        buffer.addValues("s3_get_auth_time", Collections.singletonList((float) costInMills));
        buffer.send();
    }

    public static void reportUpload(String api, String uploadType, String code, long fileSize, long costTime, boolean useSts) {
        if(PatchProxy.isSupport(new Object[]{api,uploadType,code,fileSize,costTime,new Byte(useSts ? (byte) 1 : (byte) 0)},null, changeQuickRedirect,9210336)){
            PatchProxy.accessDispatch(new Object[]{api,uploadType,code,fileSize,costTime,new Byte(useSts ? (byte) 1 : (byte) 0)},null, changeQuickRedirect,9210336);
            return;
        }
        MetricBuffer buffer = new MetricBuffer(387, appContext);
        buffer.addTags("appId", String.valueOf(appId));
        buffer.addTags("bizId", api);
        buffer.addTags("uploadType", uploadType);
        buffer.addTags("code", code);
        // useSts true tags "StaticTunnel"; false tags "NativeTunnel".
        buffer.addTags("networkTunnel", useSts ? "StaticTunnel" : "NativeTunnel");
        buffer.addValues("s3_upload_file_size", Collections.singletonList((float) fileSize));
        buffer.addValues("s3_upload_response_time", Collections.singletonList((float) costTime));
        buffer.send();
    }

    public static void reportNativeUpload(String api, String uploadType, String code, long fileSize, long costTime) {
        if(PatchProxy.isSupport(new Object[]{api,uploadType,code,fileSize,costTime},null, changeQuickRedirect,6288028)){
            PatchProxy.accessDispatch(new Object[]{api,uploadType,code,fileSize,costTime},null, changeQuickRedirect,6288028);
            return;
        }
        // Always reported with useSts false, so the tag is "NativeTunnel".
        reportUpload(api, uploadType, code, fileSize, costTime, false);
    }
}
