/*
 * Wraps another Preloader and forwards preload and cancel to it. When the wrapped instance is
 * null, both calls do nothing. Each entry point first asks PatchProxy whether a patch is
 * registered under its numeric key, using the static changeQuickRedirect. If one is, the call is
 * dispatched there and the local body is skipped.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegatingPreloader implements Preloader
{
    /**
     * Receives every forwarded call. The field is public and mutable, so it can be replaced or
     * cleared after construction, which is why each method checks it for null.
     */
    public Preloader preloader;
    public static ChangeQuickRedirect changeQuickRedirect;

    public DelegatingPreloader(Preloader preloader)
    {
        // If a patch takes over the constructor, this field is never assigned and stays null, so
        // every later preload and cancel becomes a no-op.
        if (PatchProxy.isSupport(new Object[]{preloader}, this, changeQuickRedirect, 8023949)) {
            PatchProxy.accessDispatch(new Object[]{preloader}, this, changeQuickRedirect, 8023949);
            return;
        }
        this.preloader = preloader;
    }

    @Override
    public void preload(String videoId, int type, long duration, PreloadCallback preloadCallback)
    {
        if (PatchProxy.isSupport(new Object[]{videoId, new Integer(type), new Long(duration), preloadCallback}, this, changeQuickRedirect, 12207305)) {
            PatchProxy.accessDispatch(new Object[]{videoId, new Integer(type), new Long(duration), preloadCallback}, this, changeQuickRedirect, 12207305);
            return;
        }
        // With a null target nothing happens, and preloadCallback is never invoked, neither
        // onSuccess nor onError.
        if (preloader != null) {
            preloader.preload(videoId, type, duration, preloadCallback);
        }
    }

    @Override
    public void cancel(String videoId)
    {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, 832983)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, 832983);
            return;
        }
        if (preloader != null) {
            preloader.cancel(videoId);
        }
    }
}
