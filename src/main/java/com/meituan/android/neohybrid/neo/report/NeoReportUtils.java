/*
 * Event-level helpers over NeoReport that turn one event name into a metric, an action on the
 * c_pay_neo channel, or both, and always write a log line. reportEvent owns the choice and the
 * order: metric first, then action, then log. The other methods fix its two flags or build a
 * single "message" tag before calling it.
 */
package com.meituan.android.neohybrid.neo.report;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.neohybrid.util.NeoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NeoReportUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logReport(NeoHost neoHost, String str, @Nullable Map<String, Object> map) {
        String str2;
        if (PatchProxy.isSupport(new Object[]{neoHost, str, map}, null, changeQuickRedirect, 9728056)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, map}, null, changeQuickRedirect, 9728056);
            return;
        }
        // Falls back to "null" when the host, its config or its scene is missing, so logging works
        // without a host.
        if (neoHost == null || neoHost.getConfig() == null || TextUtils.isEmpty(neoHost.getConfig().getScene())) {
            str2 = "null";
        } else {
            str2 = neoHost.getConfig().getScene();
        }
        // With no host, command neo_error and tags {message=x}, this logs
        // "NeoReportUtils#neo_container=null;command=neo_error;tags={message=x}".
        NeoLogger.log(new StringBuilder().append("NeoReportUtils#neo_container=").append(str2).append(";command=").append(TextUtils.isEmpty(str) ? "null" : str).append(";tags=").append(map != null ? map.toString() : "null").toString());
    }

    // z: also report as an action on the "c_pay_neo" channel; z2: also report as a metric
    public static void reportEvent(NeoHost neoHost, String str, @Nullable Map<String, Object> map, boolean z, boolean z2) {
        // The booleans are boxed as bytes 1 or 0 only for the PatchProxy argument array; the body
        // reads z and z2 directly.
        Object[] objArr = {neoHost, str, map, Byte.valueOf(z ? (byte) 1 : (byte) 0), Byte.valueOf(z2 ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10770156)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10770156);
            return;
        }
        if (z2) {
            NeoReport.report(neoHost, str, map);
        }
        if (z) {
            // The action id is derived from the event name: "neo_error" becomes
            // "b_pay_neo_error_sc", sent on "c_pay_neo" with the same tags as the metric.
            NeoReport.reportAction(neoHost, "b_pay_" + str + "_sc", "c_pay_neo", map);
        }
        // Runs whatever the flags are, so reportEvent with both flags false still logs.
        logReport(neoHost, str, map);
    }

    public static void reportQuiet(NeoHost neoHost, String str) {
        if (PatchProxy.isSupport(new Object[]{neoHost, str}, null, changeQuickRedirect, 10604903)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str}, null, changeQuickRedirect, 10604903);
        } else {
            // Action and log only: no metric and no tags.
            reportEvent(neoHost, str, null, true, false);
        }
    }

    public static void reportQuietWithTags(NeoHost neoHost, String str, @Nullable Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{neoHost, str, map}, null, changeQuickRedirect, 2119446)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, map}, null, changeQuickRedirect, 2119446);
        } else {
            // Action and log with tags; no metric is sent.
            reportEvent(neoHost, str, map, true, false);
        }
    }

    public static void reportWithTags(NeoHost neoHost, String str, @Nullable Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{neoHost, str, map}, null, changeQuickRedirect, 13727293)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, map}, null, changeQuickRedirect, 13727293);
        } else {
            // Sends both the metric and the action, then logs; every reportMessage call ends here.
            reportEvent(neoHost, str, map, true, true);
        }
    }

    public static void reportCommon(NeoHost neoHost, String str) {
        if (PatchProxy.isSupport(new Object[]{neoHost, str}, null, changeQuickRedirect, 15735401)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str}, null, changeQuickRedirect, 15735401);
        } else {
            // Sends str as the message tag of event neo_common.
            reportMessage(neoHost, NeoEventNames.COMMON, str);
        }
    }

    public static void reportError(NeoHost neoHost, String str) {
        if (PatchProxy.isSupport(new Object[]{neoHost, str}, null, changeQuickRedirect, 3896753)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str}, null, changeQuickRedirect, 3896753);
        } else {
            // Sends str as the message tag of event neo_error.
            reportMessage(neoHost, NeoEventNames.ERROR, str);
        }
    }

    public static void reportEmpty(NeoHost neoHost, String str) {
        if (PatchProxy.isSupport(new Object[]{neoHost, str}, null, changeQuickRedirect, 4730028)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str}, null, changeQuickRedirect, 4730028);
        } else {
            // Here str is the event name; the empty message makes reportMessage pass null tags, so
            // the event goes out bare as both metric and action.
            reportMessage(neoHost, str, "");
        }
    }

    public static void reportMessage(NeoHost neoHost, String str, @Nullable String str2) {
        HashMap<String, Object> hashMap;
        if (PatchProxy.isSupport(new Object[]{neoHost, str, str2}, null, changeQuickRedirect, 6510746)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, str2}, null, changeQuickRedirect, 6510746);
            return;
        }
        // A null or empty str2 gives null tags rather than an empty map.
        if (str2 == null || str2.length() <= 0) {
            hashMap = null;
        } else {
            hashMap = new HashMap<>();
            // When NeoInit.isDebug() is true, ".debug" is appended, so "timeout" becomes
            // "timeout.debug".
            hashMap.put("message", str2 + (NeoInit.isDebug() ? ".debug" : ""));
        }
        reportWithTags(neoHost, str, hashMap);
    }

    /**
     * Event names passed as str to the helpers above; NEO_CHANNEL holds the same channel id that
     * reportEvent uses as a literal.
     */
    public static final class NeoEventNames {
        public static final String CREATE = "neo_create";
        public static final String COMMON = "neo_common";
        public static final String ERROR = "neo_error";
        public static final String RENDER_FINISHED = "neo_render_finished";
        public static final String WEB_LOAD_FINISH = "neo_web_load_finish";
        public static final String NEO_CHANNEL = "c_pay_neo";
        public static final String SHOW = "neo_show";
        public static final String DOWNGRADE = "neo_downgrade";
        public static final String RECOVERY = "neo_recovery";
        public static final String RECOVERY_PAGE_SHOW = "neo_recovery_page_show";
        public static final String RECOVERY_PAGE_CLICK = "neo_recovery_page_click";
        public static final String PRESET = "neo_preset";
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
