/*
 * A FrameLayout that hosts one map. The constructor builds a NativeMap and a MapImpl; onCreate
 * then inflates the layout, initialises the map from MapViewOptions, restores any saved memo and
 * picks a TextureView or GLSurfaceView render surface. Host lifecycle calls are forwarded to the
 * map, the render and the native map, and teardown runs once through realDestroyMap, from either
 * onDestroy or window detach. The native side calls back through MapObserver and IZoomUtil:
 * onMapChange passes camera changes to the registered listeners, and zoom values are shifted
 * between public and render scale by an offset chosen by zoomMode. Helpers post work to the main
 * thread, the GL thread or the map's handler. Most methods first ask PatchProxy.isSupport; when it
 * is true, the call goes to PatchProxy.accessDispatch and the body is skipped.
 */
package com.meituan.mtmap.mtsdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.cipstorage.ChannelStorageCenter;
import com.meituan.android.cipstorage.StorageAreas;
import com.meituan.android.common.sniffer.k;
import com.meituan.mtmap.mtsdk.api.MapInitializer;
import com.meituan.mtmap.mtsdk.api.MapView;
import com.meituan.mtmap.mtsdk.api.MapViewOptions;
import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.module.loader.LibraryLoader;
import com.meituan.mtmap.mtsdk.MtmapResourceIds;
import com.meituan.mtmap.mtsdk.core.egl.GLSurfaceMapRender;
import com.meituan.mtmap.mtsdk.core.egl.MapGLSurfaceView;
import com.meituan.mtmap.mtsdk.core.egl.MapRender;
import com.meituan.mtmap.mtsdk.core.egl.TextureMapRender;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;
import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.mtsdk.core.interfaces.OnMapChangedListener;
import com.meituan.mtmap.mtsdk.core.utils.Callback2;
import com.meituan.mtmap.mtsdk.core.utils.LogUtils2;
import com.meituan.mtmap.rendersdk.IZoomUtil;
import com.meituan.mtmap.rendersdk.MapObserver;
import com.meituan.mtmap.rendersdk.NativeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MapViewImpl extends FrameLayout implements MapViewHost, IMapView, MapObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getBlockingQueue. putToBlockingQueue always goes through that getter, so
     * the queue exists before the first put.
     */
    public BlockingQueue<String> blockingQueue;
    public Context context;
    public MapImpl map;
    /**
     * Saved map state. onCreate reads it from the Bundle, initialiseMap applies it, and
     * onSaveInstanceState refills it.
     */
    public MapMemo mapMemo;
    public MapRender mapRender;
    public MapViewOptions mapViewOptions;
    /**
     * Timestamp taken at the end of initView. It is the starting point for both the loading
     * duration logged in onMapChange and the lifecycle duration logged in realDestroyMap.
     */
    public long mtmapsdkInit;
    public long mtmapsdkLoaded;
    public NativeMap nativeMap;
    public View placeHolderView;
    public CopyOnWriteArrayList<OnMapChangedListener> onMapChangedListeners = new CopyOnWriteArrayList<>();
    /**
     * Makes the loading-duration event fire only once per view, on the first change code 7.
     */
    public boolean isLoaded = false;
    /**
     * These flags are volatile, so writes from one thread are visible to readers of
     * isMapViewSizeReady and isDestroyed on other threads. This class sets each of them to true
     * only and never resets them.
     */
    public volatile boolean mapViewSizeReady = false;
    public volatile boolean destroyed = false;
    /**
     * When true, which is the default, detaching from the window destroys the map. A host that
     * will reattach the view must set it false, either through setDidOnDetachedFromWindow or
     * through the saved Bundle.
     */
    public boolean didOnDetachedFromWindow = true;
    public long postStartTime = 0;
    /**
     * Time of the last render request. It starts at 0, so the first logged interval equals the
     * current epoch milliseconds.
     */
    public long mLastRequest = 0;
    /**
     * iZoomUtil reads this on every conversion, and only setZoomMode changes it. The default mode
     * leaves zoom values unshifted.
     */
    public MapView.ZoomMode zoomMode = MapView.ZoomMode.MEITUAN;
    /**
     * Converter handed to NativeMap in initView. fromRenderZoom and toRenderZoom add and subtract
     * the same offset, so they undo each other apart from floating-point rounding.
     */
    public IZoomUtil iZoomUtil = new IZoomUtil() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.meituan.mtmap.rendersdk.IZoomUtil
        public final double fromRenderZoom(double zoom) {
            Object[] objArr = {new Double(zoom)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "726eee106739e8efcd8c68066a85999d", 4611686018427387904L)) {
                return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "726eee106739e8efcd8c68066a85999d")).doubleValue();
            }
            // Example: in the mode that uses the smaller offset, a render zoom of 10.0 becomes
            // 10.0 + 0.9999325295624536 ≈ 10.99993. The default case returns 10.0 unchanged.
            switch (MapViewImpl.this.zoomMode) {
                case TENCENT:
                    return zoom + MapViewImpl.TENCENT_RATIO;
                case AMAP:
                    return zoom + MapViewImpl.AMAP_RATIO;
                default:
                    return zoom;
            }
        }

        @Override // com.meituan.mtmap.rendersdk.IZoomUtil
        public final double toRenderZoom(double zoom) {
            Object[] objArr = {new Double(zoom)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce77d964798cfd46391134699a88faac", 4611686018427387904L)) {
                return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce77d964798cfd46391134699a88faac")).doubleValue();
            }
            // Undoes fromRenderZoom by subtracting the same offset. For example, a public zoom of
            // 12.0 in the mode with the larger offset becomes 12.0 − 1.5849625007211563 ≈ 10.41504
            // for the renderer.
            switch (MapViewImpl.this.zoomMode) {
                case TENCENT:
                    return zoom - MapViewImpl.TENCENT_RATIO;
                case AMAP:
                    return zoom - MapViewImpl.AMAP_RATIO;
                default:
                    return zoom;
            }
        }
    };
    public static final String MAP_FPS = "map_fps";
    public static final String KEY_DETACHED_FROM_WINDOW = "DETACHED_FROM_WINDOW";
    /**
     * Each offset is added by fromRenderZoom and subtracted by toRenderZoom for its own mode. The
     * default mode uses no offset.
     */
    public static final double TENCENT_RATIO = 0.9999325295624536;
    public static final double AMAP_RATIO = 1.5849625007211563;
    public static final String RECODE_RENDER_MAP_END = "recode_render_map_end";
    public static final String RECORD_INIT_MAP_END = "record_init_map_end";
    public static final String RECORD_INIT_MAP_BEGIN = "record_init_map_begin";

    static {
        // Runs once at class initialisation, so it completes before any constructor creates the
        // NativeMap in initView.
        LibraryLoader.load();
    }

    public MapViewImpl(@NonNull Context context, @Nullable MapViewOptions mapViewOptions, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, mapViewOptions, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2be4ff053e5540b003ade09759fe1581", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2be4ff053e5540b003ade09759fe1581");
        } else {
            // All construction-time setup happens here, so the NativeMap and MapImpl exist before
            // onCreate. onCreate must still be called to build the render surface.
            initView(context, mapViewOptions, attributeSet);
        }
    }

    private void initView(@NonNull Context context, @Nullable MapViewOptions mapViewOptions, @Nullable AttributeSet attributeSet) {
        Object[] objArr = {context, mapViewOptions, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0891952eddbe4e956dab2a26e47def7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0891952eddbe4e956dab2a26e47def7d");
            return;
        }
        this.context = context;
        setClipChildren(false);
        setBackgroundColor(Color.parseColor("#faf9f8"));
        MapInitializer.initMapSDK(context);
        // The database path is resolved in cache storage. Only its parent directories are created
        // here when the file is absent; the file itself is not created.
        File file = ChannelStorageCenter.getFilePath(context, "MDMap", "md_map.db", StorageAreas.CACHE);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        // NativeMap receives this view as its MapObserver and iZoomUtil as its zoom converter.
        // Native callbacks therefore land in onMapChange, onMapSyncGeojsonSource and the
        // conversion methods above.
        this.nativeMap = new NativeMap(getResources().getDisplayMetrics().density, getContext(), file.getAbsolutePath(), this, this.iZoomUtil);
        // Explicitly passed options win. Otherwise the options are built from attributeSet.
        if (mapViewOptions != null) {
            this.mapViewOptions = mapViewOptions;
        } else {
            this.mapViewOptions = MapViewOptions.createFromAttributes(context, attributeSet);
        }
        // MapImpl receives this host, and by this point nativeMap and mapViewOptions are already
        // assigned.
        this.map = new MapImpl(this);
        this.mtmapsdkInit = System.currentTimeMillis();
        LogUtils2.logEvent("mtmapsdk_init", (Map<String, Object>) null);
    }

    @Override
    public void setZoomMode(MapView.ZoomMode zoomMode) {
        Object[] objArr = {zoomMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d78b7facb8634626318ea683a7fe8af4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d78b7facb8634626318ea683a7fe8af4");
            return;
        }
        // The two offset modes allow zoom 3 to 20 and the default mode allows 2 to 19, so each
        // range spans 17 levels. The new mode affects conversions at once, before the bounds are
        // applied.
        this.zoomMode = zoomMode;
        float minZoomLevel;
        float maxZoomLevel;
        switch (zoomMode) {
            case TENCENT:
            case AMAP:
                minZoomLevel = 3.0f;
                maxZoomLevel = 20.0f;
                break;
            default:
                minZoomLevel = 2.0f;
                maxZoomLevel = 19.0f;
                break;
        }
        // The max is applied before the min. Both calls go to map, so this method only works while
        // map exists, that is, before realDestroyMap sets it to null.
        this.map.setMaxZoomLevel(maxZoomLevel);
        this.map.setMinZoomLevel(minZoomLevel);
    }

    /**
     * Returns the same converter that initView passed to NativeMap.
     */
    public IZoomUtil getZoomUtil() {
        return this.iZoomUtil;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6646f0caf16831859462e6d0ee44eec7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6646f0caf16831859462e6d0ee44eec7");
            return;
        }
        // The internal layout is inflated into this view. The render surface or placeholder is
        // later added at index 0, beneath these inflated children.
        LayoutInflater.from(getContext()).inflate(MtmapResourceIds.layout.mtmapsdk_mapview_internal, this);
        if (bundle != null) {
            // A missing detach flag defaults to true, matching the field's default.
            this.mapMemo = (MapMemo) bundle.getParcelable("mtmapsdk_map_memo");
            this.didOnDetachedFromWindow = bundle.getBoolean(KEY_DETACHED_FROM_WINDOW, true);
        }
        // The map is initialised and restored before the drawing surface is created.
        // setWillNotDraw(false) lets this FrameLayout's own drawing run.
        initialiseMap();
        initialiseDrawingSurface();
        setWillNotDraw(false);
        k.b("MD_map", "mt_sdk", ErrorReport.ReportType.MAP_CREATE);
    }

    private void initialiseMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "989ff03707187bf34dd80bec1ae30e07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "989ff03707187bf34dd80bec1ae30e07");
            return;
        }
        // Lets the view receive taps, long presses and focus so that touches reach onTouchEvent.
        // requestDisallowInterceptTouchEvent asks ancestors not to intercept them.
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestDisallowInterceptTouchEvent(true);
        // The options are applied first and the saved memo second, so the memo is applied on top
        // of the options.
        initialize(this.mapViewOptions);
        if (this.mapMemo != null) {
            restoreInstanceState(this.mapMemo);
        }
    }

    @Override
    public void initialize(MapViewOptions mapViewOptions) {
        Object[] objArr = {mapViewOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ec55a4dd017498f3d1462d02b925381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ec55a4dd017498f3d1462d02b925381");
        } else {
            this.map.initialize(mapViewOptions);
        }
    }

    private void initialiseDrawingSurface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67a8b500d3effb6774876d9c229e2ded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67a8b500d3effb6774876d9c229e2ded");
            return;
        }
        // Each branch adds its surface only when the render reports ready. Otherwise a plain View
        // takes slot 0 as a placeholder, and onSizeChanged later stretches it to the view size.
        if (this.mapViewOptions.isTextureView()) {
            TextureView textureView = new TextureView(getContext());
            this.mapRender = new TextureMapRender(this, getContext(), textureView);
            if (this.mapRender.isRenderReady()) {
                addView(textureView, 0);
            }
        } else {
            MapGLSurfaceView mapGLSurfaceView = new MapGLSurfaceView(getContext());
            this.mapRender = new GLSurfaceMapRender(this, mapGLSurfaceView);
            if (this.mapRender.isRenderReady()) {
                addView(mapGLSurfaceView, 0);
            }
        }
        // Both branches above assign mapRender, so this returns exactly when the render is ready.
        if (this.mapRender == null || this.mapRender.isRenderReady()) {
            return;
        }
        this.placeHolderView = new View(getContext());
        addView(this.placeHolderView, 0);
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration configuration) {
        Object[] objArr = {configuration};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a3ca8872e6086c90a0f4c475600e05a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a3ca8872e6086c90a0f4c475600e05a");
        } else {
            super.onConfigurationChanged(configuration);
        }
    }

    @Override // android.view.View
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(oldWidth), new Integer(oldHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72842ff0638066105c15ad79fe03d2c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72842ff0638066105c15ad79fe03d2c0");
            return;
        }
        // Zero or negative sizes are ignored. mapViewSizeReady turns true only on the first real
        // size, and the native map is never resized to a zero viewport.
        if (width > 0 && height > 0) {
            this.mapViewSizeReady = true;
            if (this.nativeMap != null) {
                this.nativeMap.resizeView(width, height);
            }
            if (this.map != null) {
                this.map.onViewSizeReady();
            }
            // The placeholder is resized only when the render is not ready; for example, a
            // 1080x1920 change sets its LayoutParams to 1080 by 1920. The cast holds because
            // FrameLayout.addView gives the child FrameLayout.LayoutParams.
            if (this.mapRender == null || this.mapRender.isRenderReady() || this.placeHolderView == null) {
                return;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.placeHolderView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            this.placeHolderView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStart() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c446bfb84e3571e8ddd5ca3de146adee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c446bfb84e3571e8ddd5ca3de146adee");
        } else if (this.map != null) {
            this.map.onStart();
        }
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "d74779ec19292277c8652c7c452e1af7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "d74779ec19292277c8652c7c452e1af7");
            return;
        }
        // The render resumes first and the native map is then unpaused. onPause runs the same two
        // steps in the same order with the opposite flag.
        if (this.mapRender != null) {
            this.mapRender.onResume();
        }
        if (this.nativeMap != null) {
            this.nativeMap.setPause(false);
        }
    }

    @Override
    public void onPause() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e0818aee0d3d0df5e78e78224e1e5b92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e0818aee0d3d0df5e78e78224e1e5b92");
            return;
        }
        if (this.mapRender != null) {
            this.mapRender.onPause();
        }
        if (this.nativeMap != null) {
            this.nativeMap.setPause(true);
        }
    }

    @Override
    public void onStop() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "487155bfca08000aff21b8b0702e0ba7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "487155bfca08000aff21b8b0702e0ba7");
        } else if (this.map != null) {
            this.map.onStop();
        }
    }

    @Override
    public void setDidOnDetachedFromWindow(boolean didOnDetachedFromWindow) {
        this.didOnDetachedFromWindow = didOnDetachedFromWindow;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "5395720cf0fd7d145baaf5f05ee1c640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "5395720cf0fd7d145baaf5f05ee1c640");
        } else {
            realDestroyMap();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2f8c718c013f42b15ec305721f87678", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2f8c718c013f42b15ec305721f87678");
            return;
        }
        super.onDetachedFromWindow();
        // With the flag false, detaching leaves the map alive, and teardown waits for onDestroy.
        if (this.didOnDetachedFromWindow) {
            realDestroyMap();
        }
    }

    private void realDestroyMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3b8aa6c9296296021f32287d78cf209", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3b8aa6c9296296021f32287d78cf209");
            return;
        }
        // The destroyed flag makes teardown run only once, whether onDestroy or detach comes
        // first.
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        // The render is torn down first. The map is destroyed and nulled only while nativeMap
        // still exists, and nativeMap is destroyed last. Afterwards getMap, getMapImpl and
        // getNativeMap return null.
        if (this.mapRender != null) {
            this.mapRender.destroy();
        }
        if (this.nativeMap != null) {
            if (this.map != null) {
                this.map.destroy();
                this.map = null;
            }
            this.nativeMap.destroy();
            this.nativeMap = null;
        }
        // The logged duration runs from the end of initView to teardown; for example, a map kept
        // about two minutes logs roughly 120000 ms.
        long currentTimeMillis = System.currentTimeMillis();
        HashMap hashMap = new HashMap();
        hashMap.put("duration", Long.valueOf(currentTimeMillis - this.mtmapsdkInit));
        LogUtils2.logEvent("mtmapsdk_lifecycle_duration", (Map<String, Object>) hashMap);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2e39340ae043c2f5db9444c185ec0f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2e39340ae043c2f5db9444c185ec0f9");
            return;
        }
        // Fills this.mapMemo, creating it when null, and stores it under "mtmapsdk_map_memo", the
        // key that onCreate reads back.
        saveInstanceState(this.mapMemo);
        bundle.putParcelable("mtmapsdk_map_memo", this.mapMemo);
    }

    @Override
    public void saveInstanceState(MapMemo mapMemo) {
        Object[] objArr = {mapMemo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09693f7fd7490fede19d53d4411cc433", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09693f7fd7490fede19d53d4411cc433");
            return;
        }
        try {
            // The new memo goes into the field, not the parameter. Callers read the result from
            // this.mapMemo, as onSaveInstanceState does.
            if (mapMemo == null) {
                this.mapMemo = new MapMemo();
            }
            // Any exception is swallowed, including one from a map already nulled by
            // realDestroyMap. Saving therefore never throws, and the memo may hold only what was
            // written before the failure.
            this.map.saveInstanceState(this.mapMemo);
        } catch (Exception e) {
        }
    }

    @Override
    public void restoreInstanceState(MapMemo mapMemo) {
        Object[] objArr = {mapMemo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ebed46e0f86561e6a58db5ad9a3b362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ebed46e0f86561e6a58db5ad9a3b362");
            return;
        }
        try {
            // Exceptions from the map are swallowed, so a failing restore does not abort onCreate.
            this.map.restoreInstanceState(mapMemo);
        } catch (Exception e) {
        }
    }

    public MapImpl getMapImpl() {
        return this.map;
    }

    @Override
    public IMap getMap() {
        return this.map;
    }

    @Override
    public MapRender getMapRender() {
        return this.mapRender;
    }

    public void getScreenShot() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8688538cf6eb41ad5a8468c26a053bca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8688538cf6eb41ad5a8468c26a053bca");
        } else if (this.mapRender == null) {
        } else {
            // The flag is set on the render and a frame is requested; reading the flag and
            // producing the image happen in the render. After destroy the flag is still set, but
            // onInvalidate requests no frame.
            this.mapRender.screenshotRequested = true;
            onInvalidate();
        }
    }

    @Override
    public BlockingQueue<String> getBlockingQueue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b587fcb4128a9d7195097ed57ec7697c", 4611686018427387904L)) {
            return (BlockingQueue) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b587fcb4128a9d7195097ed57ec7697c");
        }
        // The queue is created lazily and is unbounded, so put never waits for capacity.
        if (this.blockingQueue == null) {
            this.blockingQueue = new LinkedBlockingQueue();
        }
        return this.blockingQueue;
    }

    @Override
    public void putToBlockingQueue(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, false, "8820bab47cbbd8a60d93dc2567c26f9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, false, "8820bab47cbbd8a60d93dc2567c26f9a");
            return;
        }
        try {
            // LinkedBlockingQueue rejects null, so null and empty strings are replaced with
            // "empty_value". A consumer waiting on take therefore gets one element for every call.
            if (str == null || str.isEmpty()) {
                str = "empty_value";
            }
            getBlockingQueue().put(str);
        } catch (InterruptedException e) {
            e.printStackTrace();
            k.a("MD_map", "mt_sdk", ErrorReport.ReportType.MAP_EXCEPTION, "MapViewImpl.putToBlockingQueue() InterruptedException", ErrorReport.formatMessage(e.getLocalizedMessage()));
        }
    }

    @Override
    public boolean isMapViewSizeReady() {
        return this.mapViewSizeReady;
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    public void onInvalidate() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "de2692efb7d467523056019af89b57b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "de2692efb7d467523056019af89b57b2");
        } else if (this.destroyed) {
        } else {
            // Logs the time since the previous request, then asks the render for a frame. For
            // example, requests at 1000 and 1016 ms log 16. Calls after destroy are dropped.
            long currentTimeMillis = System.currentTimeMillis();
            LogUtils2.log("request render interval: " + (currentTimeMillis - this.mLastRequest));
            this.mLastRequest = currentTimeMillis;
            if (this.mapRender != null) {
                this.mapRender.requestRender();
            }
        }
    }

    @Override // android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect2, false, "68c92818c1ec9a91cfdbae4b92ec845a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect2, false, "68c92818c1ec9a91cfdbae4b92ec845a")).booleanValue();
        }
        try {
            // Touches are refused after teardown. An IllegalArgumentException from the gesture
            // handler also yields false instead of propagating.
            if (this.destroyed) {
                return false;
            }
            return this.map.gestures.onTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void onUpdate() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "be1d3bc323e6563d538d7beb308e0e1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "be1d3bc323e6563d538d7beb308e0e1c");
        } else if (this.destroyed) {
        } else {
            // Same steps as onInvalidate. Both methods share mLastRequest, so the logged interval
            // counts requests from either one.
            long currentTimeMillis = System.currentTimeMillis();
            LogUtils2.log("request render interval: " + (currentTimeMillis - this.mLastRequest));
            this.mLastRequest = currentTimeMillis;
            if (this.mapRender != null) {
                this.mapRender.requestRender();
            }
        }
    }

    @Override // com.meituan.mtmap.rendersdk.MapObserver
    public void onMapChange(int change) {
        Object[] objArr = {new Integer(change)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcec74d42392a5b6b9e0fd0f81fc1f26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcec74d42392a5b6b9e0fd0f81fc1f26");
            return;
        }
        // Change code 7 triggers the loading-duration log, and only the first time. Later changes
        // go straight to dispatch.
        if (change == 7 && !this.isLoaded) {
            this.mtmapsdkLoaded = System.currentTimeMillis();
            HashMap hashMap = new HashMap();
            hashMap.put("duration", Long.valueOf(this.mtmapsdkLoaded - this.mtmapsdkInit));
            LogUtils2.logEvent("mtmapsdk_loading_duration", (Map<String, Object>) hashMap);
            this.isLoaded = true;
        }
        // Listeners receive the camera read from the native map at this moment. If it converts to
        // null, no listener is notified for this change.
        CameraPosition fromRender = CameraPosition.getFromRender(this.nativeMap.getCameraPosition());
        if (fromRender == null) {
            return;
        }
        // Iterates a copy-on-write snapshot, so listeners added or removed inside onMapChanged
        // only affect later changes.
        Iterator<OnMapChangedListener> it = this.onMapChangedListeners.iterator();
        while (it.hasNext()) {
            it.next().onMapChanged(change, fromRender);
        }
    }

    @Override // com.meituan.mtmap.rendersdk.MapObserver
    public void onMapSyncGeojsonSource() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c8fe2e5bb1fe84740e65941c081b17aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c8fe2e5bb1fe84740e65941c081b17aa");
        } else {
            // Only requests the annotation manager from the map; the returned value is discarded.
            this.map.getAnnotationManager();
        }
    }

    public void addOnMapChange(OnMapChangedListener onMapChangedListener) {
        Object[] objArr = {onMapChangedListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7192ba0e4483892fe34a889b13640bd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7192ba0e4483892fe34a889b13640bd9");
        } else {
            // Duplicates are kept, so a listener added twice is called twice per change. Each
            // remove call drops one occurrence.
            this.onMapChangedListeners.add(onMapChangedListener);
        }
    }

    public void removeOnMapChange(@Nullable OnMapChangedListener onMapChangedListener) {
        Object[] objArr = {onMapChangedListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0573be51394dc55b15d41f7c8da36f34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0573be51394dc55b15d41f7c8da36f34");
        } else if (onMapChangedListener != null) {
            this.onMapChangedListeners.remove(onMapChangedListener);
        }
    }

    @Override
    public NativeMap getNativeMap() {
        return this.nativeMap;
    }

    @Override
    public void sendMessage(Message message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7ff7af3f14e2520016546c0fb737b45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7ff7af3f14e2520016546c0fb737b45");
        } else {
            // The message is delivered through the map's handler. map must still exist, so this
            // works only before realDestroyMap.
            this.map.handler.sendMessage(message);
        }
    }

    @Override
    public boolean postToMainThread(Callback2<String> callback2, Runnable runnable) {
        Object[] objArr = {callback2, runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "afb44ac8db3dd877a01fc15827ec5131", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "afb44ac8db3dd877a01fc15827ec5131")).booleanValue();
        }
        boolean posted = true;
        // On the main thread the runnable runs inline and true is returned. Elsewhere it is posted
        // with View.post, whose result is returned, and when callback2 is given the caller blocks
        // in callback2.take(). Thread.interrupted() clears a pending interrupt and skips that
        // wait.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            posted = super.post(runnable);
            if (callback2 != null && !Thread.interrupted()) {
                try {
                    callback2.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    k.a("MD_map", "mt_sdk", ErrorReport.ReportType.MAP_EXCEPTION, "MapViewImpl.postToMainThread() InterruptedException", ErrorReport.formatMessage(e.getLocalizedMessage()));
                }
            }
        } else {
            runnable.run();
        }
        return posted;
    }

    @Override
    public void postGLThread(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, false, "4b3ccd9292a57638e661a22c0f4e587e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, false, "4b3ccd9292a57638e661a22c0f4e587e");
        } else {
            // Both GL helpers forward to the current render: queueEvent here and queueMyEvent
            // below. mapRender is set in onCreate, so both need onCreate to have run.
            getMapRender().queueEvent(runnable);
        }
    }

    @Override
    public void postMyGLThread(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, false, "302e0d31b28531571046ff87cba68484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, false, "302e0d31b28531571046ff87cba68484");
        } else {
            getMapRender().queueMyEvent(runnable);
        }
    }

    @Override
    public ViewGroup getViewGroup() {
        // Returns this view itself, the same FrameLayout that holds the render surface.
        return this;
    }
}
