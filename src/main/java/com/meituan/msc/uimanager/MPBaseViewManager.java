/*
 * Maps incoming props of MP views onto the view. The mc and tag props fill the rendering-cache
 * data attached to the view, but only when the view's context is a rendering-cache context and
 * cache data exists. clickUrl is handed to RenderingCachePropUtils.setClickListener. id, is,
 * dataset and slotName are stored as view tags under their resource ids for later lookup. zIndex
 * is accepted and ignored. Each prop setter first offers the call to PatchProxy and skips its body
 * if PatchProxy dispatches it.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheApi;
import com.meituan.msc.render.rn.renderingcache.RenderingCachePropUtils;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheRenderer;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base view manager for MP views. Handles the rendering cache props and stores
 * id, is, dataset and slotName props as view tags.
 */
public abstract class MPBaseViewManager<T extends View, C extends MPLayoutShadowNode>
    extends BaseViewManager<T, C> {

    // zIndex is ignored for MP views
    @Override
    public void setZIndex(T view, float zIndex) {
    }

    /**
     * Hook read by PatchProxy.isSupport in each prop setter of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @ReactProp(name = "mc")
    public void mtRenderingCacheMc(T view, ReadableMap mc) {
        if (PatchProxy.isSupport(new Object[]{view, mc}, this, changeQuickRedirect, 8996077)) {
            PatchProxy.accessDispatch(new Object[]{view, mc}, this, changeQuickRedirect, 8996077);
            return;
        }
        // A null view or a context without rendering cache ends the call quietly; when
        // getCacheData returns null the mc value is also dropped.
        if (view == null) return;
        if (!RenderingCacheRenderer.isRenderingCacheContext(view.getContext())) return;
        RenderingCacheApi.CacheData cacheData = RenderingCachePropUtils.getCacheData(view);
        if (cacheData != null) {
            // Converted through LxBean.from and stored on the view's cache data, replacing any
            // earlier mc value.
            cacheData.mc = RenderingCacheApi.LxBean.from(mc);
        }
    }

    @ReactProp(name = "tag")
    public void mtRenderingCacheTag(T view, ReadableMap tag) {
        if (PatchProxy.isSupport(new Object[]{view, tag}, this, changeQuickRedirect, 12857757)) {
            PatchProxy.accessDispatch(new Object[]{view, tag}, this, changeQuickRedirect, 12857757);
            return;
        }
        if (view == null) return;
        if (!RenderingCacheRenderer.isRenderingCacheContext(view.getContext())) return;
        RenderingCacheApi.CacheData cacheData = RenderingCachePropUtils.getCacheData(view);
        if (cacheData != null) {
            // Converted with RenderingCachePropUtils.toMap and stored on the cache data, replacing
            // any earlier tag.
            cacheData.tag = RenderingCachePropUtils.toMap(tag);
        }
    }

    @ReactProp(name = "clickUrl")
    public void mtRenderingCacheClickUrl(T view, String clickUrl) {
        if (PatchProxy.isSupport(new Object[]{view, clickUrl}, this, changeQuickRedirect, 3957673)) {
            PatchProxy.accessDispatch(new Object[]{view, clickUrl}, this, changeQuickRedirect, 3957673);
            return;
        }
        // Unlike mc and tag, no null-view or rendering-cache context check runs here; both values
        // go straight to setClickListener.
        RenderingCachePropUtils.setClickListener(view, clickUrl);
    }

    @ReactProp(name = "id")
    public void setCssIdForStyle(T view, String idValue) {
        if (PatchProxy.isSupport(new Object[]{view, idValue}, this, changeQuickRedirect, 6395819)) {
            PatchProxy.accessDispatch(new Object[]{view, idValue}, this, changeQuickRedirect, 6395819);
            return;
        }
        // A null id is stored as an empty string, so applying this prop always leaves a String
        // under wxs_id.
        if (idValue == null) {
            idValue = "";
        }
        view.setTag(R.id.wxs_id, idValue);
    }

    @ReactProp(name = "is")
    public void setCssIs(T view, String isValue) {
        if (PatchProxy.isSupport(new Object[]{view, isValue}, this, changeQuickRedirect, 15391524)) {
            PatchProxy.accessDispatch(new Object[]{view, isValue}, this, changeQuickRedirect, 15391524);
            return;
        }
        // Same null-to-empty rule as id, stored under wxs_css_is.
        if (isValue == null) {
            isValue = "";
        }
        view.setTag(R.id.wxs_css_is, isValue);
    }

    @ReactProp(name = "dataset")
    public void setDataSet(T view, ReadableMap datasetValue) {
        if (PatchProxy.isSupport(new Object[]{view, datasetValue}, this, changeQuickRedirect, 5737093)) {
            PatchProxy.accessDispatch(new Object[]{view, datasetValue}, this, changeQuickRedirect, 5737093);
            return;
        }
        // A null dataset leaves any earlier wxs_data_set tag in place instead of clearing it.
        if (datasetValue == null) return;
        view.setTag(R.id.wxs_data_set, datasetValue);
    }

    @ReactProp(name = "slotName")
    public void setViewSlotName(T view, String slotName) {
        if (PatchProxy.isSupport(new Object[]{view, slotName}, this, changeQuickRedirect, 13570303)) {
            PatchProxy.accessDispatch(new Object[]{view, slotName}, this, changeQuickRedirect, 13570303);
            return;
        }
        // Stored as given, so a null slotName sets the slot_name tag to null.
        view.setTag(R.id.slot_name, slotName);
    }

}
