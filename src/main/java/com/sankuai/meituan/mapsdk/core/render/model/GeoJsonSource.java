/*
 * Wraps a renderer-side GeoJSON source whose native handle is created by attach and released by
 * detach, using the clustering flag and thread mode set at construction. The inherited renderer,
 * sourceId and handle fields are the shared state: attach creates a source only while handle is
 * invalid, detach resets handle, and setThreadMode acts on the stored handle. Each method first
 * lets PatchProxy take over the call.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.Renderer;
import com.sankuai.meituan.mapsdk.mapcore.utils.GeoUtils;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;

public class GeoJsonSource extends RenderItem {

    /**
     * Every method passes this redirect and its own numeric id to PatchProxy.isSupport; when that
     * returns true, accessDispatch runs instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否做聚合
    public boolean clustered;

    /**
     * Read by createGeoJsonSource each time attach builds a source; setThreadMode sends a new mode
     * to the renderer without changing this field.
     */
    public ThreadMode threadMode;

    /**
     * @param render    render
     * @param sourceId  sourceId
     * @param clustered clustered
     */
    public GeoJsonSource(Renderer render, String sourceId, boolean clustered) {
        // Delegating first means the fields are already set before this patch check runs, and the
        // check is the last statement, so it needs no return.
        this(render, sourceId, clustered, ThreadMode.RenderThread);
        Object[] args = {render, sourceId, new Byte(clustered ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7363914)) {
            PatchProxy.accessDispatch(args, this, redirect, 7363914);
        }
    }

    public GeoJsonSource(
            Renderer render,
            String sourceId,
            boolean clustered,
            ThreadMode threadMode) {
        super(render, sourceId);
        Object[] args = {render, sourceId, new Byte(clustered ? (byte) 1 : (byte) 0), threadMode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5286304)) {
            PatchProxy.accessDispatch(args, this, redirect, 5286304);
            return;
        }
        this.clustered = clustered;
        this.threadMode = threadMode;
    }

    @Override
    public boolean attach(boolean attached) {
        Object[] args = {new Byte(attached ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10254233)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 10254233);
        }
        // A source is built only when there is a renderer and the handle is invalid, so attaching
        // again while one exists adds nothing and just reports true.
        if (renderer != null && !GeoUtils.isValidHandle(handle)) {
            long newHandle = renderer.createGeoJsonSource(sourceId, clustered, threadMode);
            handle = newHandle;
            renderer.addGeoJsonSource(handle);
            // This applies only on the call that creates the source: a false argument sets the
            // tile cache ratio for sourceId to NoCache.
            if (!attached) {
                renderer.setTileCacheRatio(sourceId, TileCacheType.NoCache.value());
            }
        }
        return GeoUtils.isValidHandle(handle);
    }

    @Override
    public void detach() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12303540)) {
            PatchProxy.accessDispatch(args, this, redirect, 12303540);
            return;
        }
        if (renderer != null) {
            // The handle field is reset, so a later attach recreates the native source.
            renderer.removeAndDestroyGeoJsonSource(handle);
            handle = 0;
        }
    }

    /**
     * @param threadMode ThreadMode
     */
    public void setThreadMode(ThreadMode threadMode) {
        Object[] args = {threadMode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9599858)) {
            PatchProxy.accessDispatch(args, this, redirect, 9599858);
            return;
        }
        // Without a renderer this does nothing; otherwise the mode goes to whatever handle is
        // stored, including 0 after detach.
        if (renderer != null) {
            renderer.setGeoJsonSourceThreadMode(handle, threadMode);
        }
    }
}
