/*
 * Connects a map engine to the MapAdapter interface: the constructor initializes the SDK for the
 * map key and saves the view settings, and getInnerMapView later builds the MTMapView and takes
 * its map controller from it. getMap and getMapView only return what that call stored, so both
 * give null until getInnerMapView has run. getCacheClearState compares a server-side clear-cache
 * config for the key with the last version stored in preferences and, when its rules pass
 * NativeEngine.checkVersion and its state is on, deletes offline files.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapDefaults;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapAdapter;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.io.File;

public class MTMapAdapter implements MapAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AbsMTMap mtMapController;
    public MTMapView mtMapView;
    public int renderType;
    public String mapKey;
    public Platform platform;
    public String biz;
    public MapViewOptions mapViewOptions;
    public int backgroundColor;
    public long mapCreateTimestamp;

    public MTMapAdapter(int renderType, String mapKey, Platform platform,
                        String biz, MapViewOptions mapViewOptions,
                        int backgroundColor, long mapCreateTimestamp) {
        if (PatchProxy.isSupport(new Object[]{renderType, mapKey, platform, biz, mapViewOptions, backgroundColor, mapCreateTimestamp}, this, changeQuickRedirect, 12179989)) {
            PatchProxy.accessDispatch(new Object[]{renderType, mapKey, platform, biz, mapViewOptions, backgroundColor, mapCreateTimestamp}, this, changeQuickRedirect, 12179989);
            return;
        }
        // SDK initialization runs on every construction, before any field is assigned.
        MTMapInitializer.initMapSDK(mapKey);
        this.renderType = renderType;
        this.mapKey = mapKey;
        this.platform = platform;
        this.biz = biz;
        // Camera defaults are filled in using the same map type constant that getMapType returns.
        this.mapViewOptions = MapDefaults.withDefaultCamera(mapViewOptions, 23);
        this.backgroundColor = backgroundColor;
        this.mapCreateTimestamp = mapCreateTimestamp;
    }

    @Override
    public int getMapType() {
        return 23;
    }

    @Override
    public View getInnerMapView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2301418)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2301418);
        }
        // Each call creates a fresh view and controller and overwrites both fields, so the adapter
        // only references the latest pair.
        mtMapView = new MTMapView(context, mapKey, platform, biz, renderType, mapViewOptions, backgroundColor, mapCreateTimestamp);
        mtMapController = mtMapView.getMap();
        return mtMapView;
    }

    @Override
    public AbsMTMap getMap() {
        return this.mtMapController;
    }

    @Override
    public MapView getMapView() {
        return mtMapView;
    }

    @Override
    public int getCacheClearState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13823308)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13823308);
        }
        return checkCleanMapCache(context);
    }

    /**
     * 根据服务端下发的清缓存配置（版本、规则、开关）决定是否删除离线地图文件。
     * 返回：-1 未执行，0 配置版本为 0，1 已清除，2 版本已处理过，3 规则为空或不匹配。
     */
    private int checkCleanMapCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9383011)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9383011);
        }
        String renderDBFilepath = NativeEngine.getRenderDBFilepath();
        File renderDB = new File(renderDBFilepath);
        // Without a render database file there is nothing to clear, so the method returns -1
        // before reading any config.
        if (!renderDB.exists()) {
            return -1;
        }
        MapConfig.MapClearCache mapClearCache = MapConfig.getMapClearCache(mapKey);
        if (mapClearCache == null) {
            return -1;
        }
        // Version 0 stops at once; a version at or below the stored one counts as handled, e.g.
        // stored 5 and config 5 gives 2 while config 6 goes on to the rule checks.
        if (mapClearCache.getVersion() == 0) {
            return 0;
        } else if (mapClearCache.getVersion() <= MapPreferences.getInstance().getCleanConfigVersion()) {
            return 2;
        }

        if (TextUtils.isEmpty(mapClearCache.getRules())) {
            return 3;
        }
        // Rules rejected here also give 3, and the stored version is left as is, so the same
        // config is checked again on the next call.
        if (!NativeEngine.checkVersion(mapClearCache.getRules())) {
            return 3;
        }

        if (mapClearCache.isState()) {
            NativeEngine.clearOfflineFile();
            // Saving the version right after clearing makes a repeat call with the same config
            // return 2 instead of clearing again. Example: stored 3, config 5 with matching rules
            // and state true clears the files, stores 5 and returns 1.
            MapPreferences.getInstance().setCleanConfigVersion(mapClearCache.getVersion());

            // report clean cache info
            String result = "map_clear_cache:{version:"
                    + mapClearCache.getVersion() + ", rules: " + mapClearCache.getRules() + ", state: " + mapClearCache.isState() + "}";
            ReportManager.reportEvent(
                    4,
                    context,
                    3,
                    mapKey,
                    "checkCleanMapCache",
                    778,
                    result);
            return 1;
        }
        // With state false nothing is deleted or stored, so -1 here also covers a switched-off
        // config.
        return -1;
    }
}
