/*
 * Supplies defaults for map setup: the SDK key, read once from the app manifest and cached; a
 * length check for keys; and a default camera target when the options lack one. withDefaultCamera
 * calls resolveDefaultLatLng, which picks a centre from the coordinate type and from whether the
 * compass render URL host equals a fixed overseas host. Every method except the override-key
 * accessors first asks PatchProxy whether a Robust patch handles its fixed id, and if so returns
 * the patched result instead of running its own body. The override key lives in its own field, and
 * readSdkKey never reads it.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.interfaces.CompassConfig;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

/**
 * 对 LatLng 的默认值处理（国内 / 国际）.
 */
public final class MapDefaults {
    
    public static final String metaDataKey = "MeituanMapSDK";
    /**
     * Volatile so that the double-checked lock in readSdkKey publishes the key to other threads.
     * Null means no read has been attempted; after the first attempt with a context it is never
     * null again.
     */
    public static volatile String cachedSdkKey = null;
    
    /**
     * sdk Key 覆盖写入字段
     */
    public static String overrideKey;
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * 从 AndroidManifest.xml 的 meta-data 中读取 API Key
     *
     * @param context App 上下文
     * @return API Key
     */
    @SuppressWarnings("WeakerAccess")
    public static String readSdkKey(Context context) {
        // Robust 热修复分发
        Object[] args = {context};
        ChangeQuickRedirect redirect = MapDefaults.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15673625)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15673625);
        }
        
        // Without a context nothing can be read, so the current cache is returned, which is null
        // if no earlier call had a context.
        if (context == null) {
            return cachedSdkKey;
        }
        // Checked again inside the lock so that two threads that both saw null perform the
        // manifest lookup only once.
        if (cachedSdkKey == null) {
            synchronized (MapDefaults.class) {
                if (cachedSdkKey == null) {
                    try {
                        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        // If the manifest has no meta-data at all, metaData is null and this line
                        // throws, which the generic catch logs. A missing entry instead makes
                        // getString return null.
                        Object value = ai.metaData.getString(metaDataKey);
                        if (value != null) {
                            cachedSdkKey = (String) value;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil.logError(Log.getStackTraceString(e));
                    } catch (Exception e) {
                        LogUtil.logError(Log.getStackTraceString(e));
                    }
                    // 避免重复读取
                    if (cachedSdkKey == null) {
                        cachedSdkKey = "";
                    }
                }
            }
        }
    
        return cachedSdkKey;
        
    }
    
    /***
     * 默认设置 {@link CameraPosition}
     * @apiNote 对无 CameraPosition 或 CameraPosition.target 为空的处理
     * @param options {@code MapOptions}
     * @return MapOptions
     */
    public static MapViewOptions withDefaultCamera(MapViewOptions options,
                                                   int renderEngineOption) {
        // Robust 热修复分发
        Object[] args = {options, new Integer(renderEngineOption)};
        ChangeQuickRedirect redirect = MapDefaults.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14089122)) {
            return (MapViewOptions) PatchProxy.accessDispatch(args, null, redirect, 14089122);
        }
    
        // For null options, a fresh MapViewOptions is created that exists only in the return
        // value, so callers must use what this method returns. Otherwise the given object is
        // changed in place and returned.
        if (options == null) {
            options = new MapViewOptions();
        }
        // With no camera, the default target is used with zoom 10 and builder defaults for
        // everything else. With a camera whose target is null, only the target is replaced, and
        // zoom, bearing and tilt are copied. A camera that already has a target is left untouched.
        if (options.getCameraPosition() == null) {
            final LatLng center = resolveDefaultLatLng(options, renderEngineOption);
            options.setCameraPosition(new CameraPosition.Builder().target(center).zoom(10).build());
        } else if (options.getCameraPosition().target == null) {
            final LatLng center = resolveDefaultLatLng(options, renderEngineOption);
            options.setCameraPosition(new CameraPosition.Builder()
                .target(center)
                .zoom(options.getCameraPosition().zoom)
                .bearing(options.getCameraPosition().bearing)
                .tilt(options.getCameraPosition().tilt)
                .build());
        }
        return options;
    }
    
    /**
     * 返回覆盖写入的 sdk Key
     */
    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public static String getOverrideKey() {
        return overrideKey;
    }
    
    /**
     * 校验key 去除前后空白字符后不得少于 20 个字符
     *
     * @param key 待检验的 key
     * @return valid 为 {@code true}，反之为 {@code false}
     */
    public static boolean isValidSdkKey(String key) {
        // Robust 热修复分发
        Object[] args = {key};
        ChangeQuickRedirect redirect = MapDefaults.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2385516)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 2385516);
        }
    
        // TextUtils.isEmpty treats null as empty, so null fails, as does "   " plus 19 letters,
        // which trims to 19 characters. Exactly 20 non-blank characters after trimming pass.
        return !(TextUtils.isEmpty(key) || key.trim().length() < 20);
    }
    
    public static LatLng resolveDefaultLatLng(MapViewOptions options, int renderType) {
        // Robust 热修复分发
        Object[] args = {options, new Integer(renderType)};
        ChangeQuickRedirect redirect = MapDefaults.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15321822)) {
            return (LatLng) PatchProxy.accessDispatch(args, null, redirect, 15321822);
        }
        
        // A null coordinate type reaches the switches below and throws NullPointerException,
        // because switching on a null enum does.
        CoordinateType coordinateType = options.getCoordinateType();
        
        // 默认出境逻辑
        final CompassConfig compassConfig = MapsInitializer.getCompassConfig();
        final Uri hostUri = Uri.parse("https://lbsapi.mapapp-overseas.example/");
        
        boolean isOversea = false;
        // The overseas branch is taken only when a compass config exists and the host of its
        // Map.RenderURL value equals this fixed host under case-sensitive equals. Any other or
        // absent host falls through to the domestic centres.
        if (compassConfig != null && hostUri.getHost() != null) {
            final String compassRenderUrl = compassConfig.getValue("Map.RenderURL");
            final Uri renderUri = Uri.parse(compassRenderUrl);
            if (renderUri != null && hostUri.getHost().equals(renderUri.getHost())) {
                isOversea = true;
            }
        }
        
        // Overseas, GCJ02 gives HONG_KONG_CENTER_ALT and WGS84 gives HONG_KONG_CENTER, which is
        // the reverse of the ALT pairing in the domestic switch. Any other type depends on
        // renderType: 8 gives HONG_KONG_CENTER, and anything else gives HONG_KONG_CENTER_ALT.
        if (isOversea) {
            switch (coordinateType) {
                case GCJ02:
                    return MapConstants.HONG_KONG_CENTER_ALT;
                case WGS84:
                    return MapConstants.HONG_KONG_CENTER;
                default:
                    return (renderType == 8 ? MapConstants.HONG_KONG_CENTER : MapConstants.HONG_KONG_CENTER_ALT);
            }
        }
        
        // Domestically, only WGS84 gets DEFAULT_CENTER_ALT; GCJ02 and every other type share
        // DEFAULT_CENTER.
        switch (coordinateType) {
            case WGS84:
                return MapConstants.DEFAULT_CENTER_ALT;
            case GCJ02:
            default:
                return MapConstants.DEFAULT_CENTER;
        }
    }
    
    /**
     * 废弃
     *
     * @param apiKey 覆盖 api key
     */
    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public static void setOverrideKey(String apiKey) {
        // This is a plain write with no patch dispatch and no volatile. The value is returned only
        // by getOverrideKey and affects neither readSdkKey nor cachedSdkKey.
        overrideKey = apiKey;
    }
    
    
}
