/*
 * Handles a page's render process going away by notifying each non-null EventCallback service
 * registered for the app, and sends reporter metrics for the handled and reload outcomes.
 * notifyGone looks up the callbacks by app id, builds a context map for each from the reporter's
 * tags merged with the supplied data, logs it and fires an MSC event. reportHandled and
 * reportReload each send one named metric through the renderer's reporter.
 */
package com.meituan.msc.modules.page.view.reload;

import com.meituan.msc.common.lib.EventCallback;
import com.meituan.msc.common.lib.Event;
import com.meituan.msc.common.utils.ArgsUtils;
import com.meituan.msc.modules.page.view.PageView;
import com.meituan.msc.modules.reporter.ReportContext;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackReloadProcessor extends BaseReloadProcessor {
    /**
     * Consulted by PatchProxy at the start of each method; when it takes over a method call, that
     * method's body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CallbackReloadProcessor(PageView page) {
        super(page);
        // The constructor has no return after dispatch, so the super call and this object stay in
        // place either way.
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, 3656047)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, 3656047);
        }
    }

    @Override
    public void notifyGone(Map<String, Object> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 5692552)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 5692552);
            return;
        }
        List<EventCallback> callbacks = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(EventCallback.class, runtime.getAppId());
        if (callbacks != null && !callbacks.isEmpty()) {
            for (EventCallback callback : callbacks) {
                if (callback != null) {
                    // A fresh map for each callback, so one callback's changes to its map don't
                    // reach the next; without a reporter or report context the event carries this
                    // empty map and the supplied data is not passed on.
                    Map<String, Object> contextData = new HashMap<>();
                    if (renderer.getReporter() != null) {
                        ReportContext reportContext = renderer.getReporter().getReportContext();
                        if (reportContext != null) {
                            contextData = ArgsUtils.merge(reportContext.getTags(), data);
                        }
                    }
                    ReporterLogger.log(TAG, "notifyRenderProcessGone", contextData);
                    callback.onEvent(Event.MSC, contextData);
                } else {
                    ReporterLogger.log(TAG, "notifyRenderProcessGone callback is null");
                }
            }
        } else {
            ReporterLogger.log(TAG, "notifyRenderProcessGone callbacks empty");
        }
    }

    @Override
    public void reportHandled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10946659)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10946659);
            return;
        }
        if (renderer != null) {
            // Tags come from reloadParams, not from an argument.
            renderer.getReporter().record("msc.render.process.gone.handled").tags(reloadParams).send();
        }
    }

    @Override
    public void reportReload(HashMap<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 1777045)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 1777045);
            return;
        }
        if (renderer != null) {
            // Unlike reportHandled, the tags are the caller's map.
            renderer.getReporter().record("msc.render.process.gone.reload.page").tags(map).send();
        }
    }
}
