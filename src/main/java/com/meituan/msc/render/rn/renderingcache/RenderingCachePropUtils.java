/*
 * Supports views drawn from a rendering cache: it keeps per-view cache data in a view tag,
 * attaches click handlers, and turns bridge maps into Java maps. setClickListener builds a
 * listener that calls dispatchClick, which calls performClick. performClick destroys the renderer
 * supplied by the view's context, goes back or opens the click URL, and then reports the click
 * from the view's cache data. toMap copies a ReadableMap into a HashMap, recursing into nested
 * maps.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.common.utils.ActivityUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableMapKeySetIterator;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.msc_render.R;

import java.util.HashMap;

public class RenderingCachePropUtils {
    public static final String TAG = "RenderingCachePropUtils";

    /**
     * For a non-null view this never returns null. If the tag is missing or holds another type, an
     * empty CacheData is created and stored under the tag, so later calls on the same view get
     * that same object.
     */
    public static RenderingCacheApi.CacheData getCacheData(View view) {
        if (view == null) {
            return null;
        }
        Object data = view.getTag(R.id.native_rendering_cache_view_prop);
        RenderingCacheApi.CacheData cacheData = data instanceof RenderingCacheApi.CacheData ? (RenderingCacheApi.CacheData) data : null;
        if (cacheData == null) {
            cacheData = new RenderingCacheApi.CacheData();
            view.setTag(R.id.native_rendering_cache_view_prop, cacheData);
        }
        return cacheData;
    }

    public static String getStringProp(ReadableMap data, String key) {
        if (data != null && data.hasKey(key)) {
            return data.getString(key);
        }
        return null;
    }

    public static void performClick(View view, String clickUrl) {
        ReporterLogger.info(TAG, "onClick clickUrl:" + clickUrl + " view.getId:" + view.getId());
        // The activity is set only when the context is a ModuleSupplier. Otherwise it stays null
        // and "navigateBack" does nothing.
        Activity activity = null;
        Context context = view.getContext();
        if (context instanceof ModuleSupplier) {
            RenderingCacheRenderer renderer = ((ModuleSupplier) context).getModule();
            activity = renderer.getActivity();
            renderer.destroy();
        }

        // "navigateBack" triggers a back press. Any other non-empty value is parsed as a URI and
        // started as an implicit Intent. A null or empty URL skips navigation but still reaches
        // the reporting below.
        if (TextUtils.equals("navigateBack", clickUrl)) {
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (!TextUtils.isEmpty(clickUrl)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(clickUrl));
                ActivityUtils.startActivitySafely(view.getContext(), intent);
            } catch (Throwable e) {
                ReporterLogger.error(TAG, e, "onClick clickUrl:" + clickUrl + ", url error!");
            }
        }

        // getCacheData makes empty data for an untagged view, so a click is reported only when a
        // LxBean was stored in mc earlier.
        RenderingCacheApi.CacheData cacheData = getCacheData(view);
        if (cacheData != null && cacheData.mc != null) {
            RenderingCacheApi.LxBean lx = cacheData.mc;
            RenderingCacheLxUtils.reportClick(lx.channel, lx.pageInfoKey, lx.cid, lx.bid,
                    lx.data, cacheData.tag);
        }
    }

    /**
     * Returns null for null input and an empty map for an empty one. Every number is read as a
     * Double, so 3 becomes 3.0. Nested maps are converted recursively, while arrays are kept as
     * the bridge array without conversion.
     */
    public static HashMap<String, Object> toMap(ReadableMap traceInfo) {
        if (traceInfo == null) {
            return null;
        }
        HashMap<String, Object> HashMap = new HashMap<>();
        ReadableMapKeySetIterator iterator = traceInfo.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType readableType = traceInfo.getType(key);
            switch (readableType) {
                case Null:
                    HashMap.put(key, null);
                    break;
                case Boolean:
                    HashMap.put(key, traceInfo.getBoolean(key));
                    break;
                case Number:
                    HashMap.put(key, traceInfo.getDouble(key));
                    break;
                case String:
                    HashMap.put(key, traceInfo.getString(key));
                    break;
                case Map:
                    HashMap.put(key, toMap(traceInfo.getMap(key)));
                    break;
                case Array:
                    HashMap.put(key, traceInfo.getArray(key));
                    break;
                default:
                    break;
            }
        }
        return HashMap;
    }

    public static void setClickListener(View view, final String clickUrl) {
        // No listener is attached when the URL is empty or the view's context is not a
        // rendering-cache context.
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        if (!RenderingCacheRenderer.isRenderingCacheContext(view.getContext())) {
            return;
        }
        ReporterLogger.debug(TAG, "setClickListener:" + clickUrl + " view.getId:" + view.getId());
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchClick(view, clickUrl);
            }
        };
        // With the rollback flag on, a ShellViewGroup gets the listener stored in its cache data
        // instead of set on the view, while other views get it set directly. With the flag off,
        // every view gets it set directly.
        if (MSCRenderConfig.getInstance().getConfig().rollbackRenderingCacheClickFix) {
            if (view instanceof ShellViewGroup) {
                RenderingCacheApi.CacheData cacheData = getCacheData(view);
                if (cacheData != null) {
                    cacheData.onClickListener = clickListener;
                }
            } else {
                view.setOnClickListener(clickListener);
            }

        } else {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * The created listener calls this, so clicks go through performClick.
     */
    public static void dispatchClick(View view, String clickUrl) {
        performClick(view, clickUrl);
    }
}
