/*
 * Turns a script-supplied list of named timing steps into one BundleMonitor for a business id and
 * reports it through MonitorManager2. Entries that are not maps, or that have an empty step name,
 * are skipped, and nothing is reported if no step survives.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MachModule;
import com.sankuai.waimai.machpro.monitor.BundleMonitor;
import com.sankuai.waimai.machpro.monitor.MonitorManager2;
import com.sankuai.waimai.machpro.util.CollectionUtils;

public class MPMetricsModule extends MachModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MPMetricsModule(MPContext context) {
        super(context);
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 8068158)) {
            PatchProxy.accessDispatch(params, this, redirect, 8068158);
        }
    }

    @JSMethod(methodName = "reportSteps")
    public void reportSteps(String businessBid, MachArray stepData) {
        Object[] params = {businessBid, stepData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 3607327)) {
            PatchProxy.accessDispatch(params, this, redirect, 3607327);
            return;
        }
        // A blank id or a null or empty array returns at once, with no monitor created.
        if (TextUtils.isEmpty(businessBid) || stepData == null || stepData.size() <= 0) {
            return;
        }
        BundleMonitor bundleMonitor = new BundleMonitor(businessBid);
        for (int i = 0; i < stepData.size(); i++) {
            if(stepData.get(i) instanceof MachMap)
            {
                MachMap item = (MachMap) stepData.get(i);
                // A missing step name becomes an empty string, which the check below skips.
                String step = CollectionUtils.getString(item.get("step"), "");
                float time = CollectionUtils.getFloat(item.get("time"));
                if (TextUtils.isEmpty(step)) {
                    continue;
                }
                // The float time is truncated, not rounded: 12.9 is recorded as 12.
                bundleMonitor.addStep(step, (long) time);
            }
        }
        // For example, [{step:"load",time:12.9}, "x", {time:5}] yields a single step, load=12, and
        // is reported; an input where every entry is skipped reports nothing.
        if (bundleMonitor.getSteps().size() > 0) {
            MonitorManager2.getInstance().report(bundleMonitor);
        }
    }
}
