/*
 * Logs each exception raised on a queue thread under the "RenderingCache" tag, then destroys the
 * renderer it was built for if that renderer is still reachable.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.jse.bridge.queue.QueueThreadExceptionHandler;

import java.lang.ref.WeakReference;

public class RenderingCacheExceptionHandler implements QueueThreadExceptionHandler {
    /**
     * Held weakly so this handler does not by itself keep the renderer alive; get() yields null
     * once the renderer has been collected.
     */
    public WeakReference<RenderingCacheRenderer> controllerRef;

    public RenderingCacheExceptionHandler(RenderingCacheRenderer controller) {
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void handleException(Exception e) {
        com.meituan.msc.modules.reporter.ReporterLogger.logException("RenderingCache",
                e, "RenderingCacheQueueThreadExceptionHandler handleException");
        RenderingCacheRenderer renderer = controllerRef.get();
        // With the renderer already gone there is nothing to tear down, so the exception is only
        // logged.
        if (renderer == null) {
            return;
        }
        renderer.destroy();
    }
}
