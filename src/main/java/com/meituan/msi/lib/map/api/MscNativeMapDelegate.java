/*
 * Native "MSIMap" component that hosts a map view inside a FrameLayout and drives it from JSON
 * params. createView renames incoming keys through paramKeyMap and reuses a cached map view or
 * builds a new one. It then registers the view with MsiMapViewManager, applies the params as a
 * create and attaches the view full size; shouldUpdateView reapplies renamed params as an update.
 * Overlay keys such as markers and lines are sent by reflection through methodMap onto the main
 * thread. Once the map is ready, registerMapView stores a MapApi in MapRegistry and replays queued
 * calls for this component and page.
 */
package com.meituan.msi.lib.map.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.ModeFlags;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.lib.map.MapParam;
import com.meituan.msi.lib.map.api.open.MsiMapViewManager;
import com.meituan.msi.lib.map.utils.MapHornConfig;
import com.meituan.msi.lib.map.utils.MapParamUtils;
import com.meituan.msi.lib.map.utils.MapReportUtils;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.PageLifecycleProvider;
import com.meituan.msi.view.ViewLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@MsiComponent(name = "MSIMap", type = ComponentType.NATIVE, property = MapParam.class, invokeParamType = JsonObject.class)
public class MscNativeMapDelegate extends FrameLayout implements IMsiComponent<JsonObject>, PageLifecycleProvider, ViewLifecycle {
    /**
     * Set in createView before the map view is obtained. obtainMapView builds contexts from it and
     * shouldUpdateView reports through it.
     */
    public ApiCallback apiCallback;

    /**
     * Null until createView succeeds; applyMapParams, shouldUpdateView and the lifecycle forwards
     * all check for null.
     */
    public MsiMapView mapView;

    /**
     * obtainMapView parses this with Integer.valueOf, so it must hold a numeric string.
     */
    public String componentId;

    public String pageId;

    /**
     * Maps caller-facing key names to the names the map code reads. It is filled once in the
     * constructor and used by renameParams.
     */
    public HashMap<String, String> paramKeyMap;

    /**
     * Maps a param key to the MsiMapView method that applies it; each method takes the view, the
     * params and a context.
     */
    public HashMap<String, Method> methodMap;

    public IPageLifecycleCallback pageLifecycleCallback;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper the first time invokeMapMethods needs it.
     */
    public Handler mainHandler;

    static {
        // Runs once when the class loads, before any instance exists; the cached config is loaded
        // before registerHorn is called.
        MapHornConfig.loadCachedHornConfig();
        MapHornConfig.registerHorn();
    }

    public MscNativeMapDelegate(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch redirect handles the constructor, both maps stay null unless it sets them,
        // and renameParams and invokeMapMethods iterate them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12984408)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12984408);
            return;
        }
        this.paramKeyMap = new HashMap<>();
        this.methodMap = new HashMap<>();

        // 构造方法初始化参数名映射表
        initParamKeyMap();
        // Both tables are filled here, before createView or shouldUpdateView can read them.
        registerMapMethods();
    }

    public final void applyMapParams(String viewIdOfMap, String pageIdOfMap, JsonObject params, boolean update) {
        Object[] objArr = {viewIdOfMap, pageIdOfMap, params, update ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3082379)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3082379);
            return;
        }

        // Nothing is applied before createView has stored a map view.
        if (mapView == null) {
            return;
        }

        mapView.setPostInitialParams(params);
        // 执行map的方法
        invokeMapMethods(params);

        // The overlay calls above are only posted, so they run later on the main thread. params
        // was already changed in place, so the calls below see the added clear flag and the points
        // key. A create with the default engine mode, or with an engine that is not reused, goes
        // through updateMapParams; only a reused engine takes the engine-reuse path.
        if (!update) {
            // create
            if (MapParamUtils.getEngineMode(params) == EngineMode.DEFAULT) {
                mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewIdOfMap), false, Integer.valueOf(pageIdOfMap));
            } else if (mapView.isEngineReused()) {
                mapView.updateMapParamsInEngineReuse(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewIdOfMap), false, Integer.valueOf(pageIdOfMap));
            } else {
                mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewIdOfMap), false, Integer.valueOf(pageIdOfMap));
            }
        } else {
            // update
            mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewIdOfMap), true, Integer.valueOf(pageIdOfMap));
        }
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11224173)) {
            return (IPageLifecycleCallback) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11224173);
        }

        // Built once and reused. Only page destroy, pause and resume reach the map view; the other
        // events only call the default implementation.
        if (this.pageLifecycleCallback == null) {
            this.pageLifecycleCallback = new IPageLifecycleCallback() {
                @Override
                public void onPageCreate(int i, ModeFlags modeFlags) {
                    super.onPageCreate(i, modeFlags);
                }

                @Override
                public void onPageDestroy(int i, ModeFlags modeFlags) {
                    super.onPageDestroy(i, modeFlags);
                    // The map view may not exist yet if createView failed or has not run.
                    if (MscNativeMapDelegate.this.mapView != null) {
                        MscNativeMapDelegate.this.mapView.getPageLifecycleCallback().onPageDestroy(i, modeFlags);
                    }
                }

                @Override
                public void onPageStart(int i, ModeFlags modeFlags) {
                    super.onPageStart(i, modeFlags);
                }

                @Override
                public void onPageStop(int i, ModeFlags modeFlags) {
                    super.onPageStop(i, modeFlags);
                }

                @Override
                public void onPagePaused(int i, ModeFlags modeFlags) {
                    super.onPagePaused(i, modeFlags);
                    if (MscNativeMapDelegate.this.mapView != null) {
                        MscNativeMapDelegate.this.mapView.getPageLifecycleCallback().onPagePaused(i, modeFlags);
                    }
                }

                @Override
                public void onPageResume(int i, ModeFlags modeFlags) {
                    super.onPageResume(i, modeFlags);
                    if (MscNativeMapDelegate.this.mapView != null) {
                        MscNativeMapDelegate.this.mapView.getPageLifecycleCallback().onPageResume(i, modeFlags);
                    }
                }

                @Override
                public boolean onBackPressed(int i, ModeFlags modeFlags) {
                    return super.onBackPressed(i, modeFlags);
                }
            };
        }

        return this.pageLifecycleCallback;
    }

    public final void invokeMapMethods(final JsonObject params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15013973)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15013973);
            return;
        }

        // Only registered keys that appear in params trigger a call, so an empty params object
        // posts nothing.
        for (Map.Entry<String, Method> methodEntry : methodMap.entrySet()) {
            String key = methodEntry.getKey();
            if (params.has(key)) {
                // Sets clear to true on the shared params, so both the posted marker call and the
                // later updateMapParams see it.
                if (key.equals("markers")) {
                    params.addProperty("clear", true);
                }
                // Moves the value under points, so the method posted for includePoints receives
                // params that hold it only under points. Errors here are printed and the loop
                // continues.
                if (key.equals("includePoints")) {
                    try {
                        params.add("points", params.get("includePoints"));
                        params.remove("includePoints");
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                final Method method = methodEntry.getValue();
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
                // Each key gets its own posted task. The task reads this.mapView when it runs, not
                // when it is posted, and passes the view both as receiver and as first argument.
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(MscNativeMapDelegate.this.mapView, MscNativeMapDelegate.this.mapView, params, MscNativeMapDelegate.this.mapView.getMsiMapContext());
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public final MsiMapView obtainMapView(JsonObject params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11269237)) {
            return (MsiMapView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11269237);
        }
        // Both ids are read from the already renamed params.
        String viewId = MapParamUtils.getViewId(params);
        String pageId = MapParamUtils.getPageId(params);
        // 尝试获取map view
        MsiMapView mapView = MapViewCache.getInstance().getMapView(viewId, pageId);
        // A cached view gets a fresh context bound to the current callback and is returned without
        // the coordinate check below.
        if (mapView != null) {
            mapView.setMsiMapContext(new MsiMapContext(apiCallback));
            return mapView;
        }

        // Runs on the renamed params, where a caller's latitude 39.9 and longitude 116.4 now sit
        // under centerLatitude and centerLongitude. On failure the callback gets error 1201 and
        // createView returns null.
        if (!MapParamUtils.isValidLatLng(MapParamUtils.getCenterLatitude(params), MapParamUtils.getCenterLongitude(params))) {
            apiCallback.onError(1201, "centerLatitude or centerLongitude value is error!");
            return null;
        }
        MsiMapContext destoryCallback = new MsiMapContext(apiCallback);
        // createView sets componentId before calling here, so it holds a value that can be parsed.
        destoryCallback.setComponentId(Integer.valueOf(this.componentId));
        MsiMapView mapView2 = new MsiMapView(destoryCallback);
        mapView2.setInitialRelatedParams(params);
        mapView2.onCreateView(false);
        return mapView2;
    }

    public final void registerMapMethods() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12576285)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12576285);
            return;
        }
        // getMethod matches parameter types exactly: the first parameter is FrameLayout for four
        // methods and MsiMapView for two. One failed lookup skips every put after it in this
        // block.
        try {
            this.methodMap.put("markers", MsiMapView.class.getMethod("addMarkers", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            this.methodMap.put("lines", MsiMapView.class.getMethod("addMapPolyline", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            this.methodMap.put("circles", MsiMapView.class.getMethod("addMapCircles", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            this.methodMap.put("heatOverlay", MsiMapView.class.getMethod("addMapHeatOverlays", MsiMapView.class, JsonObject.class, MsiMapContext.class));
            this.methodMap.put("polygons", MsiMapView.class.getMethod("addMapPolygons", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            this.methodMap.put("includePoints", MsiMapView.class.getMethod("includeMapPoints", MsiMapView.class, JsonObject.class, MsiMapContext.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public final void initParamKeyMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5602250)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5602250);
            return;
        }
        // Keys with the _mt prefix lose it, latitude and longitude become centerLatitude and
        // centerLongitude, and polyline becomes lines, the key methodMap ties to addMapPolyline.
        // No target name is also a source name.
        this.paramKeyMap.put("_mtScaleOffsetX", "scaleOffsetX");
        this.paramKeyMap.put("_mtScaleOffsetY", "scaleOffsetY");
        this.paramKeyMap.put("_mtIndoorFloor", "indoorFloor");
        this.paramKeyMap.put("_mtMapKey", "mapKey");
        this.paramKeyMap.put("_mtBiz", "biz");
        this.paramKeyMap.put("_mtMapStyle", "mapStyle");
        this.paramKeyMap.put("_mtLogoPosition", "logoPosition");
        this.paramKeyMap.put("_mtZoomMode", "zoomMode");
        this.paramKeyMap.put("_mtEnableScaleByMapCenter", "enableScaleByMapCenter");
        this.paramKeyMap.put("_mtEnableIndoor", "enableIndoor");
        this.paramKeyMap.put("_mtEnableIndoorLevelPick", "enableIndoorLevelPick");
        this.paramKeyMap.put("_mtIndoorZoomLevel", "indoorZoomLevel");
        this.paramKeyMap.put("_mtShowAccuracy", "showAccuracy");
        this.paramKeyMap.put("_mtShowBlockedRoad", "showBlockedRoad");
        this.paramKeyMap.put("_mtTrafficStyle", "trafficStyle");
        this.paramKeyMap.put("_mtIndoorQueryBox", "indoorQueryBox");
        this.paramKeyMap.put("_mtEngineMode", "engineMode");
        this.paramKeyMap.put("longitude", "centerLongitude");
        this.paramKeyMap.put("latitude", "centerLatitude");
        this.paramKeyMap.put("polyline", "lines");
        this.paramKeyMap.put("_mtHeatOverlay", "heatOverlay");
        this.paramKeyMap.put("_mtLocationStyle", "locationStyle");
        this.paramKeyMap.put("_mtEnableHandDraw", "enableHandDraw");
    }

    @Override
    public View createView(final String componentId, final String pageId, JsonObject params, ApiCallback apiCallback) {
        Object[] objArr = {componentId, pageId, params, apiCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10312713)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10312713);
        }

        // Without a callback or its activity, no view is created and no result is reported.
        if (apiCallback == null || apiCallback.getActivity() == null) {
            return null;
        }

        // componentId must parse as an integer, which also becomes this layout's view id.
        setId(Integer.valueOf(componentId).intValue());
        // These fields must be set before obtainMapView, which reads apiCallback and componentId.
        this.apiCallback = apiCallback;
        this.componentId = componentId;
        this.pageId = pageId;
        // createStart marks entry here, nativeStart comes from the request, and nativeEnd is taken
        // once the map view exists; they are stored in slots 0, 1 and 4.
        long createStart = System.currentTimeMillis();
        long nativeStart = MapReportUtils.getTimeStamp(apiCallback.getRequest());

        JsonObject renameParams = renameParams(params);
        MsiMapView mapView2 = obtainMapView(renameParams);
        // An invalid coordinate has already been reported by obtainMapView.
        if (mapView2 == null) {
            return null;
        }
        long nativeEnd = System.currentTimeMillis();

        mapView2.setRaptorTime(nativeStart, 0);
        mapView2.setRaptorTime(createStart, 1);
        mapView2.setRaptorTime(nativeEnd, 4);
        mapView2.reportOcean(mapView2.getMapType());
        mapView2.setPageId(Integer.valueOf(pageId));
        this.mapView = mapView2;
        mapView2.setIsMscNative(true);

        // Registered under a key built from both the page id and the component id.
        MsiMapViewManager.setMapViews(MsiMapViewManager.generateKey(pageId, componentId), mapView2);
        mapView2.setListener(new BaseMapApi.MapEventListener(apiCallback));

        // Posted so it runs after this method returns and the view is attached; mapView is checked
        // again at that point.
        post(new Runnable() {
            @Override
            public void run() {
                if (MscNativeMapDelegate.this.mapView != null) {
                    MscNativeMapDelegate.this.mapView.sendMapuiinforeadyEvent(componentId);
                }
            }
        });
        // Non-Google maps register on the next pass; a Google map registers only through the
        // native ready listener below.
        if (!mapView2.isGoogleMap()) {
            post(new Runnable() {
                @Override
                public void run() {
                    MscNativeMapDelegate.this.registerMapView(componentId, pageId);
                }
            });
        }
        this.mapView.setNativeMapReadyListener(new MsiMapView.NativeMapReadyListener() {
            @Override
            public void onNativeMapReady() {
                MscNativeMapDelegate.this.registerMapView(componentId, pageId);
            }
        });

        // Must follow the assignment of this.mapView, since applyMapParams does nothing while it
        // is null; false selects the create path.
        applyMapParams(componentId, pageId, renameParams, false);
        // -1 is MATCH_PARENT, so the map fills this layout in both directions.
        addView(mapView2, new FrameLayout.LayoutParams(-1, -1));
        apiCallback.onSuccess(null);
        // Returns the delegate itself, which now holds the map view as its child.
        return this;
    }

    // view创建完成或Google母图初始化完成后才能调用
    public final void registerMapView(String componentId, String pageId) {
        Object[] objArr = {componentId, pageId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15166319)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15166319);
            return;
        }
        // Stored under the hash of the component id alone; the page id is used only to match
        // pending calls.
        MapApi baseMapApi = new MapApi();
        MapRegistry.getInstance().viewMap.put(computeKey(componentId), baseMapApi);
        ArrayList<com.meituan.msi.lib.map.PendingMapCall> pendingCalls = MapRegistry.getInstance().pendingCalls;
        // Matched calls are set to null instead of removed, so indexes stay stable during the loop
        // and the list keeps its size. A call is cleared even when its invocation throws, so it is
        // not replayed.
        for (int i = 0; i < pendingCalls.size(); i++) {
            com.meituan.msi.lib.map.PendingMapCall pendingCall = pendingCalls.get(i);
            // Both ids are parsed as integers here, so non-numeric ids throw.
            if (pendingCall != null && pendingCall.param.getComponentId() == Integer.valueOf(componentId).intValue() && pendingCall.param.getPageId() == Integer.valueOf(pageId).intValue()) {
                try {
                    pendingCall.method.invoke(baseMapApi, pendingCall.param);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                pendingCalls.set(i, null);
            }
        }
    }

    public final JsonObject renameParams(JsonObject params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6911181)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6911181);
        }
        // Works on a deep copy, so the caller's params stay unchanged.
        JsonObject paramsCopy = params.deepCopy();
        // 参数名修正&拷贝
        for (Map.Entry<String, String> entry : this.paramKeyMap.entrySet()) {
            String key = entry.getKey();
            // If params holds both names, the old name's value wins: {"_mtBiz":"a","biz":"b"}
            // becomes {"biz":"a"}. Since no new name is also an old name, HashMap order does not
            // change the result.
            if (paramsCopy.has(key)) {
                JsonElement params2 = paramsCopy.get(key);
                paramsCopy.remove(key);
                paramsCopy.add(entry.getValue(), params2);
            }
        }
        return paramsCopy;
    }

    @Override
    public boolean shouldUpdateView(String componentId, String pageId, JsonObject params) {
        Object[] objArr = {componentId, pageId, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15740021)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15740021)).booleanValue();
        }
        // Updates are refused until createView has stored a map view.
        if (this.mapView == null) {
            return false;
        }

        // Each update is renamed again, then success is reported through the callback saved by
        // createView.
        applyMapParams(componentId, pageId, renameParams(params), true);
        apiCallback.onSuccess(null);
        return true;
    }

    /**
     * Page-level events reach the map through getPageLifecycleCallback; these view hooks do
     * nothing.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDestroy() {
    }

    public MsiMapView getMapView() {
        return this.mapView;
    }

    public final int computeKey(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7158009)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7158009)).intValue();
        }
        // Null or empty keys map to -1; otherwise the string hash is used, so "1" becomes 49.
        // Different ids can share a hash.
        return TextUtils.isEmpty(key) ? -1 : key.hashCode();
    }
}
