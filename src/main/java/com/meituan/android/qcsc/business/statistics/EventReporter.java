/*
 * Static helpers that send analytics events through LxReporter: a click with no parameters, a view
 * carrying a "type" value, and a view carrying build and NTP-time parameters, optionally tagged
 * with a cid. Each method first checks PatchProxy and, if a replacement is registered for its id,
 * hands over its arguments and returns. reportDefault delegates to reportWithTag with a null tag.
 */
package com.meituan.android.qcsc.business.statistics;

import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int typeFour = 4;
    public static final int typeThree = 3;
    public static final int typeOne = 1;
    public static final int typeTwo = 2;

    public EventReporter() {
    }

    public static void reportBasic(Object mgc) {
        Object[] args = {mgc};
        // When PatchProxy reports a registered replacement for this id, the arguments go there and
        // the body below is skipped; every method in both classes opens with this same guard.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15759908)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15759908);
            return;
        }
        LxReporter.trackClickDefault(mgc, "");
    }

    public static void reportTyped(Object mgc, int i) {
        Object[] args = {mgc, i};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5444958)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5444958);
            return;
        }
        String str = "";
        // A fresh map per call, so reportTyped(x, 3) sends exactly {type=3}.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", Integer.valueOf(i));
        LxReporter.trackView(mgc, str, hashMap);
    }

    public static void reportDefault(Object mgc) {
        Object[] args = {mgc};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5261676)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5261676);
            return;
        }
        reportWithTag(mgc, null);
    }

    /**
     * Emits two view events per call, a default one with no parameters and then one carrying the
     * parameter map.
     */
    public static void reportWithTag(Object mgc, String str) {
        Object[] args = {mgc, str};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16424809)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16424809);
            return;
        }
        LxReporter.trackViewDefault(mgc, "");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("build_config", "release");

        // Integer division truncates to whole seconds, e.g. 12345678 ms becomes 12345.
        hashMap.put("ntp_timestamp", SntpClock.currentTimeMillis() / 1000);//上报ntp时间戳
        // A null or empty tag takes the plain trackView path; any other tag is passed as the cid
        // to trackViewWithCid.
        if (TextUtils.isEmpty(str)) {
            LxReporter.trackView(mgc, "", hashMap);
        } else {
            LxReporter.trackViewWithCid(mgc, "", hashMap, str);
        }
    }
}
