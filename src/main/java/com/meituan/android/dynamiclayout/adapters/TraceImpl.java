/*
 * Forwards trace events to the first ISkyeyeMonitor that ServiceLoader returns for the key
 * "skyeye", looking it up again on every call. When no implementation is found the event is
 * dropped, and exceptions from lookup or reporting are printed and not rethrown to the caller.
 */
package com.meituan.android.dynamiclayout.adapters;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.trace.TraceReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor;

import java.util.List;
import java.util.Map;

@Keep
public class TraceImpl implements TraceReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void reportNormal(String tag, String category, String data, Map extra) {
        Object[] os = {tag, category, data, extra};
        ChangeQuickRedirect changeQuickRedirect = TraceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a6d51512a755bf94f5ad8defd8a6d609",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a6d51512a755bf94f5ad8defd8a6d609");
            return;
        }
        try {
            // The lookup is repeated on every report rather than kept in a field.
            List<ISkyeyeMonitor> services = ServiceLoader.load(ISkyeyeMonitor.class, "skyeye", new Object[0]);
            // A null or empty list sends nothing; with several implementations only the first
            // receives the event.
            if (!CollectionUtils.isEmpty(services) && services.size() > 0) {
                services.get(0).reportNormal(tag, category, data, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reportError(String tag, String category, String param, String error, Map extra) {
        Object[] os = {tag, category, param, error, extra};
        ChangeQuickRedirect changeQuickRedirect = TraceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5a5299a17a39f93c2a21986198b2801b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5a5299a17a39f93c2a21986198b2801b");
            return;
        }
        try {
            // Same lookup and first-match rule as reportNormal, passing param and error through
            // unchanged.
            List<ISkyeyeMonitor> services = ServiceLoader.load(ISkyeyeMonitor.class, "skyeye", new Object[0]);
            if (!CollectionUtils.isEmpty(services) && services.size() > 0) {
                services.get(0).reportError(tag, category, param, error, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
