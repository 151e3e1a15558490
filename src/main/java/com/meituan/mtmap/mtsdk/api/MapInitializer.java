package com.meituan.mtmap.mtsdk.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.api.module.loader.LibraryLoader;
import com.meituan.mtmap.mtsdk.R;
import com.meituan.mtmap.mtsdk.core.utils.MapRenderLog;
import com.meituan.mtmap.mtsdk.core.utils.PreferenceHelper;
import com.meituan.mtmap.rendersdk.ChangeStyle;
import com.meituan.mtmap.rendersdk.HttpCallback;
import com.meituan.mtmap.rendersdk.InnerInitializer;

import java.lang.ref.SoftReference;
import java.util.Random;

/**
 * 地图SDK功能入口类
 */
public final class MapInitializer {
    /**
     * Query parameter names that addStyleUrlParams and setMapKey attach to style URLs through
     * ChangeStyle.addUrlKeyValue.
     */
    public static final String KEY_MAP_KEY_NAME = "MeituanMapSDK";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_RENDER_SDK_VERSION = "render_ver";
    public static final String KEY_MAP_SDK_VERSION = "mapsdk_ver";
    public static final String KEY_MAP_KEY = "key";
    /**
     * Static so a key set before initialization survives until realInitMapSDK applies it to the
     * native side and style parameters.
     */
    public static String MAP_KEY = null;

    /**
     * Null until the first initMapSDK call; realInitMapSDK, setStyle, setMapKey and update check
     * it, but getApplicationContext dereferences it directly.
     */
    public static MapInitializer mapInitializer;
    public static MapRenderLog mapRenderLog;
    /**
     * Set only by realInitMapSDK after its checks pass, so a failed library load leaves it false
     * and a later initMapSDK call retries the full setup.
     */
    public volatile static boolean realInitFlag = false;

    public ChangeStyle changeStyle;

    public static final int HTTP = 1;
    public static final int HTTPS = 2;

    /**
     * update() turns HTTP into "http" and every other value into "https".
     */
    public static int protocol = HTTPS;
    public static String host = "api-map.example";

    public static int getProtocol() {
        return protocol;
    }

    public static void setProtocol(int temp) {
        protocol = temp;
    }

    /**
     * A null or empty host is ignored and the previous host is kept; the new host takes effect in
     * URLs only after update() runs.
     */
    public static void setHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            MapInitializer.host = host;
        }
    }

    /**
     * The soft reference lets the listener be reclaimed under memory pressure, so the tile
     * callback checks both the reference and its referent before calling it.
     */
    public volatile static SoftReference<OnRenderResponse> onRenderResponseSoftReference;

    static {
        // Runs on first use of the class; if loading fails, initMapSDK and mapCanBeUsed retry.
        LibraryLoader.load();
    }

    public String mapKey;
    public Context context;
    public String uniqueID;

    public MapInitializer(Context context, String uniqueID) {
        // Keeps only the application context so an Activity passed in is not retained by the
        // static singleton.
        this.context = context.getApplicationContext();
        this.uniqueID = uniqueID;
    }

    public static synchronized void initMapSDK(@NonNull Context context) {
        initMapSDK(context, "");
    }

    public static synchronized void initMapSDK(@NonNull Context context, @NonNull String uniqueID) {
        // 保证只执行一次
        if (mapInitializer == null) {
            // Only the first call's uniqueID is kept; later calls with a different ID do not
            // replace the singleton.
            mapInitializer = new MapInitializer(context.getApplicationContext(), uniqueID);
            InnerInitializer.initInnerSDK(context);
        }

        // 确保SO加载成功
        if (!LibraryLoader.loaded) {
            LibraryLoader.load();
        }

        // Reported on every call so the inner SDK always sees the latest load result.
        InnerInitializer.setSoLoaded(LibraryLoader.loaded);

        if (LibraryLoader.loaded && !realInitFlag) {
            realInitMapSDK();
        }
    }

    /**
     * so加载成功之后，完成地图SDK的初始化
     */
    public static synchronized void realInitMapSDK() {
        // Needs both a loaded library and the singleton; otherwise it returns without setting the
        // flag, so it can run again later.
        if (LibraryLoader.loaded && mapInitializer != null) {
            realInitFlag = true;
        } else {
            return;
        }

        HttpCallback.setOnHttpResponse(new HttpCallback.OnHttpResponse() {
            @Override
            public final void onTileResponse(boolean success) {
                if (onRenderResponseSoftReference != null) {
                    OnRenderResponse response = onRenderResponseSoftReference.get();
                    if (response != null) {
                        response.onTileResponse(success);
                    }
                }
            }
        });
        //初始化
        if (TextUtils.isEmpty(PreferenceHelper.getInstance(mapInitializer.context).getString("map_mtmap_sdk_hostkey"))) {
            Random random = new Random();
            int index = random.nextInt(5);
            String resource = mapInitializer.context.getResources().getString(R.string.mtmapsdk_host);
            if (index == 0) {
                host = String.format(resource, "");
            } else {
                host = String.format(resource, "0" + index);
            }
            PreferenceHelper.getInstance(mapInitializer.context).putString("map_mtmap_sdk_hostkey", host);
        }
        host = PreferenceHelper.getInstance(mapInitializer.context).getString("map_mtmap_sdk_hostkey");

        mapInitializer.changeStyle = new ChangeStyle(mapInitializer.context.getApplicationContext());

        // Style names map to URLs in the custom scheme, which update() later rebases onto the real
        // host.
        mapInitializer.changeStyle.addStyleUrl(Map.MapType.Dark, "sankuai://tile/style?{key}&{aid}&id=bootstrap_png_dark2");
        mapInitializer.changeStyle.addStyleUrl("TestLight", "sankuai://tile/style?{key}&{aid}&id=bootstrap_mock_test_light");
        mapInitializer.changeStyle.addStyleUrl("DevLight", "sankuai://tile/style?{key}&{aid}&id=bootstrap_mock_dev_light");

        // Pushes a key set before initialization to the native side now that the library is
        // loaded.
        if (!TextUtils.isEmpty(MAP_KEY)) {
            setMapKey(MAP_KEY);
        }
        mapInitializer.addStyleUrlParams();

        //初始化mapRenderLog
        mapRenderLog = new MapRenderLog();

        // Forces HTTPS on each real initialization, discarding any earlier setProtocol value.
        setProtocol(HTTPS);
        setHost(host);

        // Must come after protocol and host are final, because update() builds the base URL from
        // them.
        update();
    }

    /**
     * 暴露给MapView及更上的API使用,在initSDK之前不能访问该函数
     */
    public static Context getApplicationContext() {
        // 地图MapView不能访问initSDK之前的函数
        return mapInitializer.context;
    }

    /**
     * @return 返回设置的key值
     */
    public static String getMapKey() {
        return MAP_KEY;
    }

    /**
     * 申请MapKey后，在地图的初始化流程中需要调用此方法
     *
     * @param key 申请的密钥,加载SDK之前设置
     */
    public static void setMapKey(String key) {
        // Always stored, but pushed to the native side and style parameters only when the library
        // is loaded; otherwise realInitMapSDK applies it later.
        MAP_KEY = key;
        if (LibraryLoader.loaded) {
            InnerInitializer.setMapKey(key);
            if (mapInitializer != null && mapInitializer.changeStyle != null) {
                mapInitializer.changeStyle.addUrlKeyValue(KEY_MAP_KEY, MAP_KEY);
            }
        }
    }

    /**
     * 添加StyleUrl
     *
     * @param style_name style名称
     * @param url        style的url
     *                   新增一个style
     */
    public static void setStyle(String style_name, String url) {
        if (mapInitializer != null && mapInitializer.changeStyle != null) {
            mapInitializer.changeStyle.addStyleUrl(style_name, url);
        }
    }

    /**
     * 监听请求地图底图回调
     */
    public static void setOnRenderResponse(OnRenderResponse onRenderResponse) {
        if (onRenderResponse == null) {
            onRenderResponseSoftReference = null;
        }

        onRenderResponseSoftReference = new SoftReference<>(onRenderResponse);
    }

    /**
     * @return 地图SDK是否能用
     */
    public static boolean mapCanBeUsed() {
        // Checking availability may trigger a load attempt as a side effect.
        if (!LibraryLoader.loaded) {
            LibraryLoader.load();
        }
        return LibraryLoader.loaded;
    }

    public static void update() {
        if (!LibraryLoader.loaded) {
            return;
        }
        String tempHost = protocol == HTTP ? ("http") : ("https");
        Uri uri = new Uri.Builder()
                .scheme(tempHost)
                .authority(host)
                .build();

        if (mapInitializer != null && mapInitializer.changeStyle != null) {
            mapInitializer.changeStyle.addBaseUrl("sankuai://", uri.toString() + "/");
        }
    }

    private void addStyleUrlParams() {
        if (changeStyle == null) {
            return;
        }
        // MAP_KEY may still be null here when no key was ever set.
        changeStyle.addUrlKeyValue(KEY_MAP_KEY, MAP_KEY);
        // initMapSDK(context) passes an empty ID, so in that case no user parameter is added.
        if (!TextUtils.isEmpty(uniqueID)) {
            changeStyle.addUrlKeyValue(KEY_USER_ID, uniqueID);
        }
        changeStyle.addUrlKeyValue(KEY_RENDER_SDK_VERSION, InnerInitializer.getVersion());
        changeStyle.addUrlKeyValue(KEY_MAP_SDK_VERSION, getVersion());
    }

    static public String getVersion() {
        return "1.4.3";
    }
}
