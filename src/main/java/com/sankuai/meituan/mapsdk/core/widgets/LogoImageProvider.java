/*
 * Supplies map attribution logo bitmaps, each identified by an integer type, from three sources in
 * order: an in-memory map, a file previously downloaded into the "map_sdk" storage area, and a
 * bundled drawable. Construction starts downloads for the single-image types. Each download's
 * LogoResponse callback writes the bytes to the same relative path that loadLogo later reads, and
 * records the fetched URL in MapPreferences so that downloadLogo can skip a URL it already has.
 * Combined types (MT plus Mapbox, and the satellite mix) have no URL or file of their own; they
 * are built by drawing two component logos side by side. getLogo is the entry point that routes
 * each type to the right source.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mapfoundation.mapuuid.MapUuid;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapfoundation.starship.StarshipClientFactory;
import com.sankuai.meituan.mapfoundation.starship.interceptor.CommonParamsInterceptor;
import com.sankuai.meituan.mapfoundation.starship.interceptor.DefaultInterceptor;
import com.sankuai.meituan.mapfoundation.storage.StorageUtil;
import com.sankuai.meituan.mapsdk.core.utils.DensityUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.MainThreadHelper;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.mt.common.CommonLogoResIds;
import com.sankuai.meituan.mapsdk.mtmapadapter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class LogoImageProvider {

    /**
     * Prefix for every log line and report message from this class and its callback.
     */
    public static final String LOG_PREFIX = "[LogoImageProvider] ";

    // mt浅色logo
    public static final int MT_LIGHT_TYPE = 1;
    // mt深色logo
    public static final int MT_DARK_TYPE = 2;
    // here浅色logo
    public static final int HERE_LIGHT_TYPE = 3;
    // mapbox浅色logo
    public static final int MAPBOX_LIGHT_TYPE = 5;
    // mt+mapbox组合浅色logo
    public static final int MT_MAPBOX_LIGHT_TYPE = 7;
    // mt小的浅色logo
    public static final int MT_LIGHT_SMALL_TYPE = 8;
    // mapbox小的浅色logo
    public static final int MAPBOX_LIGHT_SMALL_TYPE = 9;
    // mt+mapbox组合小的浅色logo
    public static final int MT_MAPBOX_LIGHT_SMALL_TYPE = 11;
    // here小的浅色logo
    public static final int HERE_LIGHT_SMALL_TYPE = 12;
    // 卫星混合地图logo
    public static final int SATELLITE_MIX_TYPE = 13;
    // 卫星混合小地图logo
    public static final int SATELLITE_MIX_SMALL_TYPE = 14;
    // 卫星geovis图logo
    public static final int SATELLITE_GEOVIS_TYPE = 15;
    // 卫星geovis小图logo
    public static final int SATELLITE_GEOVIS_SMALL_TYPE = 16;
    // 卫星mapboxlogo
    public static final int SATELLITE_MAPBOX_TYPE = 17;
    // 卫星mapboxlogo小
    public static final int SATELLITE_MAPBOX_SMALL_TYPE = 18;

    /**
     * Type names serve as the MapPreferences keys for the last downloaded URL and as labels in log
     * messages; getLogoTypeName maps each type to its name.
     */
    public static final String MT_LIGHT_NAME = "mt_light";
    public static final String MT_DARK_NAME = "mt_dark";
    public static final String MAPBOX_LIGHT_NAME = "mapbox_light";
    public static final String HERE_LIGHT_NAME = "here_light";
    // mt+mapbox组合logo的name
    public static final String MT_MAPBOX_LIGHT_NAME = "mt_mapbox_light";
    // mt小的logo的name
    public static final String MT_LIGHT_SMALL_NAME = "mt_light_small";
    // mapbox小的logo的name
    public static final String MAPBOX_LIGHT_SMALL_NAME = "mapbox_light_small";
    // mt+mapbox组合小logo的name
    public static final String MT_MAPBOX_LIGHT_SMALL_NAME = "mt_mapbox_light_small";
    // here小的logo的name
    public static final String HERE_LIGHT_SMALL_NAME = "here_light_small";
    // 卫星混合地图logo的name
    public static final String SATELLITE_MIX_NAME = "satellite_mix";
    // 卫星混合小地图logo的name
    public static final String SATELLITE_MIX_SMALL_NAME = "satellite_mix_small";
    // 卫星geovis图logo的name
    public static final String SATELLITE_GEOVIS_NAME = "satellite_geovis";
    // 卫星geovis图小logo的name
    public static final String SATELLITE_GEOVIS_SMALL_NAME = "satellite_geovis_small";
    // 卫星mapboxlogo
    public static final String SATELLITE_MAPBOX_NAME = "satellite_mapbox";
    // 卫星mapboxlogo小
    public static final String SATELLITE_MAPBOX_SMALL_NAME = "satellite_mapbox_small";

    /**
     * Appended to every configured logo URL before the URL is compared with the stored one and
     * before it is requested, so the stored value carries it too.
     */
    public final static String LOGO_FILE_SUFFIX = "@3";

    /**
     * Raw pixel gap between the two halves of a large combined logo; unlike GAP_PX it is not
     * scaled by screen density.
     */
    public final static int DEFAULT_GAP = 20;
    /**
     * Gap for small combined logos: 2dp converted to pixels by DensityUtil.
     */
    public final static int GAP_PX = DensityUtil.dp2px(2.0f);

    /**
     * Static, so the first provider constructed builds it from its application context, and later
     * instances reuse it for their own clients.
     */
    @SuppressLint("StaticFieldLeak")
    public static CommonParamsInterceptor INTERCEPTOR;

    public Context appContext;
    public StarshipClient client;
    /**
     * Per-instance cache keyed by logo type, or null when caching is disabled, so every read and
     * write checks for null first. Once a type is cached, this instance keeps returning that
     * bitmap even if a newer file is downloaded later.
     */
    public Map<Integer, Bitmap> bitmapCache;

    /**
     * Bitmap caching is on by default.
     */
    public LogoImageProvider(Context context) {
        this(context, true);
    }

    public LogoImageProvider(Context context, boolean enableBitmapCache) {
        // The application context is kept rather than the caller's context, because it is also
        // passed into the static INTERCEPTOR, which outlives this instance.
        appContext = context.getApplicationContext();
        if (enableBitmapCache) {
            bitmapCache = new HashMap<>();
        }

        if (INTERCEPTOR == null) {
            INTERCEPTOR = new CommonParamsInterceptor(appContext, MapsInitializer.getCatAppId(), MapUuid.getUuid(),
                    "5.1244.402");
        }

        // The client is created after INTERCEPTOR is guaranteed to exist, since it is passed in
        // here.
        client = StarshipClientFactory.create(true, INTERCEPTOR, DefaultInterceptor.getInstance());
        // 创建后预先下载各类logo
        preloadLogos();
    }

    /**
     * Requests downloads for the single-image types only. Combined types are built from their
     * parts, so they need no download, and MT_DARK_TYPE is fetched only if downloadLogo is called
     * with it directly.
     */
    public final void preloadLogos() {
        // mt logo
        downloadLogo(MT_LIGHT_TYPE);

        // mapbox
        if (!TextUtils.isEmpty("mtLite")) {
            downloadLogo(MAPBOX_LIGHT_TYPE);
        }
        // here
        downloadLogo(HERE_LIGHT_TYPE);
        // mt logo small
        downloadLogo(MT_LIGHT_SMALL_TYPE);
        // mapbox small
        downloadLogo(MAPBOX_LIGHT_SMALL_TYPE);
        // here logo small
        downloadLogo(HERE_LIGHT_SMALL_TYPE);
        // 卫星图 logo
        downloadLogo(SATELLITE_GEOVIS_TYPE);
        // 卫星图小图logo
        downloadLogo(SATELLITE_GEOVIS_SMALL_TYPE);
        // 卫星图mapbox logo
        downloadLogo(SATELLITE_MAPBOX_TYPE);
        // 卫星图mapbox小图logo
        downloadLogo(SATELLITE_MAPBOX_SMALL_TYPE);
    }

    /**
     * Resolves the URL for a type from MapConfig. A type with no branch here, such as a combined
     * type, or one whose configured URL is empty, returns without making any request. The result
     * reaches LogoResponse rather than being returned.
     */
    public final void downloadLogo(int logoType) {
        String logoUrl = null;
        if (logoType == MAPBOX_LIGHT_TYPE) {
            logoUrl = MapConfig.getMapboxLightLogoUrl();
        } else if (logoType == MT_DARK_TYPE) {
            logoUrl = MapConfig.getMtDarkLogoUrl();
        } else if (logoType == MT_LIGHT_TYPE) {
            logoUrl = MapConfig.getMtLightLogoUrl();
        } else if (logoType == HERE_LIGHT_TYPE) {
            logoUrl = MapConfig.getHereLightLogoUrl();
        } else if (logoType == MT_LIGHT_SMALL_TYPE) {
            logoUrl = MapConfig.getMtLightSmallLogoUrl();
        } else if (logoType == MAPBOX_LIGHT_SMALL_TYPE) {
            logoUrl = MapConfig.getMapboxLightSmallLogoUrl();
        } else if (logoType == HERE_LIGHT_SMALL_TYPE) {
            logoUrl = MapConfig.getHereLightSmallLogoUrl();
        } else if (logoType == SATELLITE_GEOVIS_TYPE) {
            logoUrl = MapConfig.getSatelliteLightLogoUrl();
        } else if (logoType == SATELLITE_GEOVIS_SMALL_TYPE) {
            logoUrl = MapConfig.getSatelliteLightSmallLogoUrl();
        } else if (logoType == SATELLITE_MAPBOX_TYPE) {
            // The satellite Mapbox types use the dark Mapbox URL, which matches the "mapbox_dark"
            // file paths and dark drawables used for them elsewhere.
            logoUrl = MapConfig.getMapboxDarkLogoUrl();
        } else if (logoType == SATELLITE_MAPBOX_SMALL_TYPE) {
            logoUrl = MapConfig.getMapboxDarkSmallLogoUrl();
        }
        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }

        logoUrl = logoUrl + LOGO_FILE_SUFFIX;

        // If the value stored under this type's name equals the configured URL plus "@3", the file
        // on disk already came from that URL and nothing is fetched. Changing the URL in MapConfig
        // triggers a new download.
        String downloadedUrl = MapPreferences.getInstance().getLogoUrl(getLogoTypeName(logoType));
        if (TextUtils.isEmpty(logoUrl) || logoUrl.equals(downloadedUrl)) {
            return;
        }

        try {
            // The URL is split into scheme, authority and path, plus a map of query parameters,
            // because the client takes the parameters separately.
            Uri uri = Uri.parse(logoUrl);
            String urlWithoutParam = uri.getScheme() + "://" + uri.getAuthority()
                    + uri.getPath();

            Map<String, Object> queryParamsMap = new HashMap<>();
            // For a repeated key, getQueryParameter returns only the first value, so one value per
            // key is sent.
            for (String key : uri.getQueryParameterNames()) {
                queryParamsMap.put(key, uri.getQueryParameter(key));
            }

            // The callback keeps the full suffixed URL so it can store exactly the value compared
            // above.
            LogoResponse logoResponse = new LogoResponse(logoType, logoUrl);

            client.get(urlWithoutParam,
                    null,
                    queryParamsMap,
                    logoResponse);
        } catch (Exception ex) {
            // A failure while parsing or issuing the request is only logged. No URL is stored, so
            // the next downloadLogo call tries again.
            LogUtil.error(
                    LOG_PREFIX + "Failed to download logo image, url=" + logoUrl + ", " +
                            "logoType=" + logoType + "\n errorMsg=" + Log.getStackTraceString(ex));
        }
    }

    /**
     * The composed bitmap is cached under the combined type's own key, so composing happens once
     * per instance. If either part fails to load, null is returned and nothing is cached, so a
     * later call retries.
     */
    public final Bitmap getMtMapboxLogo(boolean small) {
        int cacheType = small ? MT_MAPBOX_LIGHT_SMALL_TYPE : MT_MAPBOX_LIGHT_TYPE;
        if (bitmapCache != null) {
            Bitmap logo = bitmapCache.get(cacheType);
            if (logo != null) {
                return logo;
            }
        }
        // 分别加载mt和mapbox的logo后拼接
        int logoType = small ? MT_LIGHT_SMALL_TYPE : MT_LIGHT_TYPE;
        int mapboxLogoType = small ? MAPBOX_LIGHT_SMALL_TYPE : MAPBOX_LIGHT_TYPE;
        // Each part goes through loadLogo, so it comes from the cache, a downloaded file, or a
        // bundled drawable.
        Bitmap smallLogo = loadLogo(logoType);
        Bitmap mapboxLogo = loadLogo(mapboxLogoType);
        if (smallLogo != null && mapboxLogo != null) {
            // The MT logo is drawn on the left and the Mapbox logo on the right.
            Bitmap logo = combineBitmaps(smallLogo, mapboxLogo, small);
            if (bitmapCache != null) {
                bitmapCache.put(cacheType, logo);
            }
            return logo;
        }
        return null;
    }

    /**
     * Works like getMtMapboxLogo, using the satellite logo as the left part and the dark Mapbox
     * logo as the right part.
     */
    public final Bitmap getSatelliteMixLogo(boolean small) {
        int cacheType = small ? SATELLITE_MIX_SMALL_TYPE : SATELLITE_MIX_TYPE;
        if (bitmapCache != null) {
            Bitmap logo = bitmapCache.get(cacheType);
            if (logo != null) {
                return logo;
            }
        }
        // 分别加载卫星图和mapbox的logo后拼接
        int satelliteLogoType = small ? SATELLITE_GEOVIS_SMALL_TYPE : SATELLITE_GEOVIS_TYPE;
        int mapboxLogoType = small ? SATELLITE_MAPBOX_SMALL_TYPE : SATELLITE_MAPBOX_TYPE;
        Bitmap satelliteLogo = loadLogo(satelliteLogoType);
        Bitmap mapboxLogo = loadLogo(mapboxLogoType);
        if (satelliteLogo != null && mapboxLogo != null) {
            // The satellite logo goes on the left and the Mapbox logo on the right, with the small
            // or large gap chosen by the same flag.
            Bitmap logo = combineBitmaps(satelliteLogo, mapboxLogo, small);
            if (bitmapCache != null) {
                bitmapCache.put(cacheType, logo);
            }
            return logo;
        }
        return null;
    }

    /**
     * Checks the cache first, returns null for any type outside the list below, sends combined
     * types to composition, and sends everything else to loadLogo. MT_DARK_TYPE is accepted here
     * even though it is not preloaded, so it comes from a file only after an explicit download.
     */
    public Bitmap getLogo(int logoType) {
        if (bitmapCache != null) {
            Bitmap logo = bitmapCache.get(logoType);
            if (logo != null) {
                return logo;
            }
        }
        // 只支持以下logo类型
        if (logoType != MT_LIGHT_TYPE
                && logoType != MT_DARK_TYPE
                && logoType != MAPBOX_LIGHT_TYPE
                && logoType != HERE_LIGHT_TYPE
                && logoType != MT_MAPBOX_LIGHT_TYPE
                && logoType != MT_LIGHT_SMALL_TYPE
                && logoType != MAPBOX_LIGHT_SMALL_TYPE
                && logoType != HERE_LIGHT_SMALL_TYPE
                && logoType != MT_MAPBOX_LIGHT_SMALL_TYPE
                && logoType != SATELLITE_MIX_TYPE
                && logoType != SATELLITE_MIX_SMALL_TYPE
                && logoType != SATELLITE_GEOVIS_TYPE
                && logoType != SATELLITE_GEOVIS_SMALL_TYPE
                && logoType != SATELLITE_MAPBOX_TYPE
                && logoType != SATELLITE_MAPBOX_SMALL_TYPE) {
            return null;
        }
        // Combined types must be handled here, because loadLogo has no file path or drawable for
        // them and would return null.
        if (logoType == MT_MAPBOX_LIGHT_TYPE) {
            // 这个是大logo
            return getMtMapboxLogo(false);
        } else if (logoType == MT_MAPBOX_LIGHT_SMALL_TYPE) {
            // 这个是小logo
            return getMtMapboxLogo(true);
        } else if (logoType == SATELLITE_MIX_TYPE) {
            // 这个是卫星图大logo
            return getSatelliteMixLogo(false);
        } else if (logoType == SATELLITE_MIX_SMALL_TYPE) {
            // 这个是卫星图小logo
            return getSatelliteMixLogo(true);
        }
        return loadLogo(logoType);
    }

    /**
     * Tries three sources in order: the cache, the downloaded file at the type's relative path,
     * then the bundled drawable. It returns null only for types with neither a path nor a
     * drawable.
     */
    public final Bitmap loadLogo(int logoType) {
        Bitmap logo = null;
        if (bitmapCache != null) {
            logo = bitmapCache.get(logoType);
            if (logo != null) {
                return logo;
            }
        }

        // get cache file
        String fileRelativePath = null;
        // These relative paths must stay identical to the ones LogoResponse.writeToLocal writes
        // to, or downloaded files would never be read.
        if (logoType == MT_LIGHT_TYPE) {
            fileRelativePath = "map_logo/mt_light";
        } else if (logoType == MT_DARK_TYPE) {
            fileRelativePath = "map_logo/mt_dark";
        } else if (logoType == MAPBOX_LIGHT_TYPE) {
            fileRelativePath = "map_logo/mapbox_light";
        } else if (logoType == HERE_LIGHT_TYPE) {
            fileRelativePath = "map_logo/here_light";
        } else if (logoType == MT_LIGHT_SMALL_TYPE) {
            fileRelativePath = "map_logo/mt_light_small";
        } else if (logoType == MAPBOX_LIGHT_SMALL_TYPE) {
            fileRelativePath = "map_logo/mapbox_light_small";
        } else if (logoType == HERE_LIGHT_SMALL_TYPE) {
            fileRelativePath = "map_logo/here_light_small";
        } else if (logoType == SATELLITE_GEOVIS_TYPE) {
            fileRelativePath = "map_logo/satellite_light";
        } else if (logoType == SATELLITE_GEOVIS_SMALL_TYPE) {
            fileRelativePath = "map_logo/satellite_light_small";
        } else if (logoType == SATELLITE_MAPBOX_TYPE) {
            fileRelativePath = "map_logo/mapbox_dark";
        } else if (logoType == SATELLITE_MAPBOX_SMALL_TYPE) {
            fileRelativePath = "map_logo/mapbox_dark_small";
        }
        if (fileRelativePath == null) {
            return null;
        }

        File cacheFile = null;
        cacheFile = StorageUtil.getFile("map_sdk", fileRelativePath, false);

        // A missing or zero-length file counts as absent, so the code falls straight back to the
        // drawable.
        if (cacheFile == null || !cacheFile.exists() || cacheFile.length() <= 0) {
            cacheFile = null;
        }

        if (cacheFile != null) {
            // Read cache file
            logo = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (logo != null) {
                LogUtil.info(LOG_PREFIX + "Read cache logo resource, type=" + getLogoTypeName(logoType));
            } else {
                LogUtil.error(LOG_PREFIX + "Read cache logo resource failed, type=" +
                        getLogoTypeName(logoType));
            }
        }

        if (logo == null) {
            // Read default logo resource given by mtmapsdk
            Resources res = appContext.getResources();
            // A null resource id means the type has no bundled image, so the result stays null and
            // only a warning is logged.
            Integer resId = getLogoResId(logoType);
            if (resId != null) {
                logo = BitmapFactory.decodeResource(res, resId);
                LogUtil.info(LOG_PREFIX + "Read default logo resource, type=" + getLogoTypeName(logoType));
            } else {
                LogUtil.warn(LOG_PREFIX + "No relative resource, type=" + getLogoTypeName(logoType));
            }
        }

        // Only non-null bitmaps are cached, so a failed load is retried on the next call.
        if (bitmapCache != null && logo != null) {
            bitmapCache.put(logoType, logo);
        }
        return logo;
    }

    // 各logo类型对应的默认资源id
    public final Integer getLogoResId(int logoType) {
        // Stays null for types without a bundled drawable, including the combined types.
        Integer resId = null;
        if (logoType == MAPBOX_LIGHT_TYPE) {
            resId = R.drawable.mtmapsdk_mapbox_logo;
        } else if (logoType == HERE_LIGHT_TYPE) {
            resId = R.drawable.here_map_logo;
        } else if (logoType == MT_LIGHT_TYPE) {
            resId = CommonLogoResIds.mtLightLogo;
        } else if (logoType == MT_DARK_TYPE) {
            resId = CommonLogoResIds.mtDarkLogo;
        } else if (logoType == MAPBOX_LIGHT_SMALL_TYPE) {
            resId = R.drawable.mtmapsdk_mapbox_logo_small;
        } else if (logoType == HERE_LIGHT_SMALL_TYPE) {
            resId = R.drawable.here_map_logo_small;
        } else if (logoType == MT_LIGHT_SMALL_TYPE) {
            resId = CommonLogoResIds.mtLightSmallLogo;
        } else if (logoType == SATELLITE_GEOVIS_TYPE) {
            resId = R.drawable.mtmapsdk_satellite_logo;
        } else if (logoType == SATELLITE_GEOVIS_SMALL_TYPE) {
            resId = R.drawable.mtmapsdk_satellite_logo_small;
        } else if (logoType == SATELLITE_MAPBOX_TYPE) {
            resId = R.drawable.mtmapsdk_mapbox_dark_logo;
        } else if (logoType == SATELLITE_MAPBOX_SMALL_TYPE) {
            resId = R.drawable.mtmapsdk_mapbox_dark_logo_small;
        }
        return resId;
    }

    /**
     * Places the two bitmaps side by side on a new ARGB_8888 canvas and centres each vertically.
     * For example, with a 100×30 first bitmap, an 80×40 second and isSmall false, the gap is 20
     * and the result is 200×40. The first bitmap is drawn at (0, 5.0) and the second at (120, 0).
     */
    public final Bitmap combineBitmaps(Bitmap first, Bitmap second, boolean isSmall) {
        int firstWidth = first.getWidth();
        int firstHeight = first.getHeight();
        int secondWidth = second.getWidth();
        int secondHeight = second.getHeight();
        int gap = isSmall ? GAP_PX : DEFAULT_GAP;
        int totalWidth = firstWidth + gap +  secondWidth;
        // The canvas takes the taller height, and the shorter bitmap is offset by half the
        // difference.
        int maxHeight = Math.max(firstHeight, secondHeight);

        Bitmap logo = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(logo);

        // draw bitmap
        canvas.drawBitmap(first, 0, (maxHeight - firstHeight) / 2.0f, null);
        canvas.drawBitmap(second, firstWidth + gap, (maxHeight - secondHeight) / 2.0f, null);
        return logo;
    }

    /**
     * Handles one download. It holds the type and the suffixed URL so the bytes can be written to
     * that type's file and the URL recorded under that type's name.
     */
    public static class LogoResponse implements StarshipClient.Callback<byte[]> {
        public int logoType;
        public String logoUrl;

        public LogoResponse(int type, String url) {
            logoType = type;
            logoUrl = url;
        }

        /**
         * The URL is recorded only after the bytes are written. A failed write therefore leaves
         * the stored URL unchanged, and the next downloadLogo call downloads again.
         */
        public final void writeToLocal(byte[] response) {
            // A null or empty body is reported with code 1100, and nothing is written or recorded.
            if (response == null || response.length == 0) {
                ReportManager.reportEvent(6, null, 3, "no_key",
                        "LogoImageProvider$LogoResponse#writeToLocal", 1100,
                        LOG_PREFIX + "Response is empty, url=" + logoUrl);
                return;
            }

            // Checked again because another provider's preload may have requested the same URL
            // before the first response was written.
            String downloadedUrl = MapPreferences.getInstance().getLogoUrl(getLogoTypeName(logoType));
            if (logoUrl.equals(downloadedUrl)) {
                LogUtil.info(LOG_PREFIX + "Repetitive download, url=" + logoUrl);
                return;
            }

            String fileName = null;
            // These paths must match the ones loadLogo reads.
            if (logoType == MT_LIGHT_TYPE) {
                fileName = "map_logo/mt_light";
            } else if (logoType == MT_DARK_TYPE) {
                fileName = "map_logo/mt_dark";
            } else if (logoType == MAPBOX_LIGHT_TYPE) {
                fileName = "map_logo/mapbox_light";
            } else if (logoType == HERE_LIGHT_TYPE) {
                fileName = "map_logo/here_light";
            } else if (logoType == MT_LIGHT_SMALL_TYPE) {
                fileName = "map_logo/mt_light_small";
            } else if (logoType == MAPBOX_LIGHT_SMALL_TYPE) {
                fileName = "map_logo/mapbox_light_small";
            } else if (logoType == HERE_LIGHT_SMALL_TYPE) {
                fileName = "map_logo/here_light_small";
            } else if (logoType == SATELLITE_GEOVIS_TYPE) {
                fileName = "map_logo/satellite_light";
            } else if (logoType == SATELLITE_GEOVIS_SMALL_TYPE) {
                fileName = "map_logo/satellite_light_small";
            } else if (logoType == SATELLITE_MAPBOX_TYPE) {
                fileName = "map_logo/mapbox_dark";
            } else if (logoType == SATELLITE_MAPBOX_SMALL_TYPE) {
                fileName = "map_logo/mapbox_dark_small";
            }

            if (fileName == null) {
                return;
            }

            File outFile = StorageUtil.getFile("map_sdk", fileName, false);

            // FileOutputStream replaces any existing file, and try-with-resources closes the
            // stream whether or not the write succeeds.
            try (FileOutputStream stream = new FileOutputStream(outFile)) {
                // The whole body is written in one call before the URL is stored under this type's
                // name.
                stream.write(response);
                // 写入成功后记录已下载的url并记一条日志
                MapPreferences.getInstance().setLogoUrl(getLogoTypeName(logoType), logoUrl);
                LogUtil.info(LOG_PREFIX + "Write logo resource to local successfully, url=" + logoUrl);
            } catch (IOException ex) {
                // Reported with code 1101. The partial file is removed so that loadLogo sees no
                // file and falls back to the drawable instead of decoding truncated data.
                ReportManager.reportEvent(6, null, 3, "no_key",
                        "LogoImageProvider$LogoResponse#writeToLocal", 1101,
                        LOG_PREFIX + "Download failed, url=" + logoUrl + ", errorMsg=" + ex);
                // 出现错误，删除残缺的文件
                if (outFile.exists()) {
                    outFile.delete();
                }
            }
        }

        @Override
        public void onResponse(final int statusCode, final Map<String, Object> headers,
                               final byte[] response) {
            // Non-200 responses are dropped silently, and with no URL stored, the next
            // downloadLogo call retries.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return;
            }
            // The file write and the preference update are posted to the main thread through
            // MainThreadHelper.
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    writeToLocal(response);
                }
            });
        }

        @Override
        public void onFailure(final Exception ex) {
            // Failures are reported with code 1100, the same code as an empty body. No URL is
            // stored, so a later downloadLogo retries.
            ReportManager.reportEvent(6, null, 3, "no_key",
                    "LogoImageProvider$LogoResponse#onFailure", 1100,
                    LOG_PREFIX + "Download failed, url=" + logoUrl + ", errorMsg=" + ex);
        }
    }

    /**
     * Returns an empty string for types with no name; each name is also the key used for that
     * type's stored URL.
     */
    public static String getLogoTypeName(int logoType) {
        String logoTypeName = "";
        if (logoType ==  MT_LIGHT_TYPE) {
            logoTypeName = MT_LIGHT_NAME;
        } else if (logoType == MT_DARK_TYPE) {
            logoTypeName = MT_DARK_NAME;
        } else if (logoType == MAPBOX_LIGHT_TYPE) {
            logoTypeName = MAPBOX_LIGHT_NAME;
        } else if (logoType == HERE_LIGHT_TYPE) {
            logoTypeName = HERE_LIGHT_NAME;
        } else if (logoType == MT_MAPBOX_LIGHT_TYPE) {
            logoTypeName = MT_MAPBOX_LIGHT_NAME;
        } else if (logoType == MT_LIGHT_SMALL_TYPE) {
            logoTypeName = MT_LIGHT_SMALL_NAME;
        } else if (logoType == MAPBOX_LIGHT_SMALL_TYPE) {
            logoTypeName = MAPBOX_LIGHT_SMALL_NAME;
        } else if (logoType == HERE_LIGHT_SMALL_TYPE) {
            logoTypeName = HERE_LIGHT_SMALL_NAME;
        } else if (logoType == MT_MAPBOX_LIGHT_SMALL_TYPE) {
            logoTypeName = MT_MAPBOX_LIGHT_SMALL_NAME;
        } else if (logoType == SATELLITE_MIX_TYPE) {
            logoTypeName = SATELLITE_MIX_NAME;
        } else if (logoType == SATELLITE_MIX_SMALL_TYPE) {
            logoTypeName = SATELLITE_MIX_SMALL_NAME;
        } else if (logoType == SATELLITE_GEOVIS_TYPE) {
            logoTypeName = SATELLITE_GEOVIS_NAME;
        } else if (logoType == SATELLITE_GEOVIS_SMALL_TYPE) {
            logoTypeName = SATELLITE_GEOVIS_SMALL_NAME;
        } else if (logoType == SATELLITE_MAPBOX_TYPE) {
            logoTypeName = SATELLITE_MAPBOX_NAME;
        } else if (logoType == SATELLITE_MAPBOX_SMALL_TYPE) {
            logoTypeName = SATELLITE_MAPBOX_SMALL_NAME;
        }
        return logoTypeName;
    }
}
