/*
 * Picks a concrete map adapter when the map view is first requested, and forwards map calls to it.
 * Each getInnerMapView overload saves the context and runs initDelegate. initDelegate applies the
 * remote config to mapType and mApiTracking, reports the choice, and builds the delegate by
 * reflection from (renderType, key). getMapView and getMap read mDelegateAdapter directly, so they
 * need an earlier getInnerMapView call. Options stored through setMapViewOptions reach the
 * delegate only when it is created.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.meituan.mapsdk.mapcore.MapConfigProvider;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLogger;
import com.sankuai.meituan.mapsdk.mapcore.utils.ReflectionUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapAdapterInterface;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewInterface;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import java.util.List;

public abstract class BaseMapAdapter implements MapAdapterInterface {

    public static final int INTENT_FORCE = 1;

    public static final int INTENT_FADING = 2;

    // 地图由高德切换到百度
    public static final int INTENT_AMAP_TO_BAIDU = 11;

    /**
     * Constructor signature used for the reflective creation. Its order (int, then String) must
     * match the argument arrays built in initDelegate, {renderType, key}.
     */
    public static final Class[] PARAMETER_TYPES = new Class[]{int.class, String.class};

    public Context context;

    /**
     * Passed unchanged to whichever delegate is built.
     */
    public int renderType = 0;

    public boolean mApiTracking = false;

    public MapViewOptions mapViewOptions;

    /**
     * Set from config in applyMapConfig, otherwise keeps its earlier value (0 at first). Any value
     * other than 1 takes the native path and is rewritten to 3.
     */
    public int mapType;

    /**
     * Null until the first getInnerMapView call.
     */
    public MapAdapterInterface mDelegateAdapter;

    public String key;

    public BaseMapAdapter(String key, int renderType) {
        this.key = key;
        this.renderType = renderType;
    }

    @Override
    public View getInnerMapView(Context context) {
        this.context = context;
        // Runs on every call, so each call re-reads the config and replaces the delegate with a
        // new instance.
        initDelegate();
        return mDelegateAdapter.getInnerMapView(context);
    }

    @Override
    public View getInnerMapView(Context context, AttributeSet attributeSet) {
        this.context = context;
        initDelegate();
        return mDelegateAdapter.getInnerMapView(context, attributeSet);
    }

    @Override
    public View getInnerMapView(Context context, AttributeSet attributeSet, int defaultStyle) {
        this.context = context;
        initDelegate();
        return mDelegateAdapter.getInnerMapView(context, attributeSet, defaultStyle);
    }

    @Override
    public MapViewInterface getMapView() {
        // Requires a prior getInnerMapView; until then mDelegateAdapter is null.
        return mDelegateAdapter.getMapView();
    }

    @Override
    public AbsMTMap getMap() {
        return mDelegateAdapter.getMap();
    }

    @Override
    public int getMapType() {
        // Before any delegate exists, the field is returned: its initial value, or whatever a
        // config read left in it.
        if (mDelegateAdapter != null) {
            return mDelegateAdapter.getMapType();
        }
        return mapType;
    }

    private void initDelegate() {
        // Config must be applied first, because both the report and the branch below read mapType.
        applyMapConfig();
        // Reports mapType as the config chose it, before the native-to-type-1 fallback below can
        // change it.
        MapReport.userSelectProvider(context, mapType, key);
        if (mapType == 1) {
            mDelegateAdapter = (MapAdapterInterface) ReflectionUtils.newInstance("com.sankuai.meituan.mapsdk.tencentadapter" +
                    ".TencentMapAdapter", PARAMETER_TYPES, new Object[]{renderType, key});
        } else {
            // Normalises every non-1 value, for example a supplier of 0 or 2, to 3 before the
            // native adapter is tried.
            mapType = 3;
            mDelegateAdapter = (MapAdapterInterface) ReflectionUtils.newInstance("com.sankuai.meituan.mapsdk.mtmapadapter" +
                    ".NativeMapAdapter", PARAMETER_TYPES, new Object[]{renderType, key});
            // 若mtMap module不存在则调用腾讯地图
            if (mDelegateAdapter == null) {
                // A null result means NativeMapAdapter could not be instantiated, so mapType
                // switches to 1 and that adapter is tried instead.
                MapLogger.error("mtmap_adapter_create_fail: can't create NativeMapAdapter with " +
                        "MapsInitializer.MAP_MTMAP, try create TencentMapAdapter");
                mapType = 1;
                mDelegateAdapter = (MapAdapterInterface) ReflectionUtils.newInstance("com.sankuai.meituan.mapsdk.tencentadapter" +
                        ".TencentMapAdapter", PARAMETER_TYPES, new Object[]{renderType, key});
            }
        }
        // Reached with null only when every attempted class failed to instantiate. The logged
        // mapType is the last one tried.
        if (mDelegateAdapter == null) {
            MapLogger.error("mtmap_adapter_create_fail:" + mapType);
            throw new IllegalArgumentException("please check target module exist");
        }
        // Passes on the options stored before creation, which may be null.
        mDelegateAdapter.setMapViewOptions(mapViewOptions);
    }

    /**
     * The first business entry whose key equals this.key wins and returns early, so the global
     * entry is not read. TextUtils.equals also counts two null keys as equal. Without a match, or
     * with no entries, the global settings apply.
     */
    private void applyMapConfig() {
        MapConfig config = MapConfigProvider.getMapConfig();
        // The config is fetched outside the lock. Only the reading of its entries is serialised,
        // on MapConfig.class.
        synchronized (MapConfig.class) {
            if (config != null) {
                List<MapConfig.Bussiness> bussinessyConfigs = config.getBussinessConfigs();
                if (bussinessyConfigs != null && !bussinessyConfigs.isEmpty()) {

                    for (MapConfig.Bussiness bussiness : bussinessyConfigs) {
                        if (TextUtils.equals(key, bussiness.getKey())) {
                            int mapSupplier = bussiness.getMapSupplier();
                            // -2 时沿用当前 mapType
                            if (mapSupplier != -2) {
                                mapType = mapSupplier;
                            }
                            // Tracking is taken from the matched entry even when its supplier is
                            // -2 and mapType is kept.
                            mApiTracking = bussiness.isApiTracking();
                            return;
                        }
                    }
                }
                // Reached when the business list is null, empty or has no entry for this key.
                MapConfig.AllConfig allConfig = config.getAllConfig();
                if (allConfig != null) {
                    if (allConfig.getMapSupplier() != -2) {
                        mapType = allConfig.getMapSupplier();
                    }
                    // Overwrites mApiTracking whenever a global entry exists, independent of the
                    // supplier check.
                    mApiTracking = allConfig.isApiTracking();
                }
            }
        }
    }

    @Override
    public void setMapViewOptions(MapViewOptions mapViewOptions) {
        this.mapViewOptions = mapViewOptions;
    }

    public boolean isApiTracking() {
        return mApiTracking;
    }
}
