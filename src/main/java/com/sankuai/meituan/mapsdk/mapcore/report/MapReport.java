/*
 * Builds map SDK analytics reports and hands them to ReportManager. Each public report method
 * fills a ReportRecord with an event (a data map, usually seeded by createDefaultMap with platform
 * and provider), optional metrics tags and values, and an optional detail. It then adds the record
 * either under a page key from getPageInfoKey or with no key. mapCreate also writes a model view
 * straight to the Statistics channel when ReportManager.enabled is set. Layout timing needs
 * mapLayoutStart before mapLayout, and mapException reads the mMapLayoutFirst flag that mapLayout
 * clears. codeLog skips repeats per category through the static codeLogMap, then sends a code log
 * and a count metric through mapCatReport.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.meituan.mapsdk.mapcore.MapConfigProvider;
import com.sankuai.meituan.mapsdk.mapcore.preference.PreferenceHelper;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图上报管理类
 */
@Keep
public class MapReport {

    /**
     * codeLog已上报的mapKey，按category分组
     */
    public static final Map<Integer, List<String>> codeLogMap = new HashMap<>();

    /**
     * 参数错误
     */
    public static final int MAP_ERROR_ARGUMENT = 1;

    /**
     * SDK错误
     */
    public static final int MAP_ERROR_SDK = 2;

    /**
     * 地图显示错误
     */
    public static final int MAP_ERROR_SHOW = 3;

    /**
     * 添加蜂窝覆盖物返回null错误
     */
    public static final int MAP_ERROR_ADD_HONEYCOMBOVERLAY_RETURN_NULL = 10;

    /**
     * 添加热力图返回null错误
     */
    public static final int MAP_ERROR_ADD_HEATTILE_RETURN_NULL = 8;

    /**
     * 添加瓦片覆盖物返回null错误
     */
    public static final int MAP_ERROR_ADD_TILEOVERLAY_RETURN_NULL = 9;

    /**
     * 添加多边形返回null错误
     */
    public static final int MAP_ERROR_ADD_POLYGON_RETURN_NULL = 7;

    /**
     * 添加圆形返回null错误
     */
    public static final int MAP_ERROR_ADD_CIRCLE_RETURN_NULL = 6;

    /**
     * 添加折线返回null错误
     */
    public static final int MAP_ERROR_ADD_POLYLINE_RETURN_NULL = 5;

    /**
     * 添加Marker返回null错误
     */
    public static final int MAP_ERROR_ADD_MARKER_RETURN_NULL = 4;

    /**
     * 第一次显示地图
     */
    public static boolean mMapShowFirst = true;

    /**
     * Cleared by the first mapLayout call, even one that returns early for lack of a start time;
     * mapException reports its current value as mapsdk_is_first.
     */
    public static boolean mMapLayoutFirst = true;
    /**
     * Elapsed-realtime milliseconds set by mapLayoutStart; zero means no start was recorded, and
     * mapLayout then skips reporting. Nothing here resets it after a report, so each later
     * mapLayout measures from the same start.
     */
    public static long mMapLayoutStart = 0;

    /**
     * Passes the listener straight to the ReportManager singleton; this class keeps no reference
     * to it.
     */
    public static void setReportListener(ReportListener listener){
        ReportManager.getInstance().setReportListener(listener);
    }

    /**
     * 创建地图的上报
     *
     * @param isTextureMap 是否是TextureMap
     * @param platform     地图接入平台类型
     */
    public static void mapCreate(Context context, boolean isTextureMap, int provider, Platform platform) {
        // This map feeds only the Statistics model view below; the queued record builds a separate
        // map without page_message or map_type.
        Map<String, Object> data1 = createDefaultMap(provider, platform);
        data1.put("mapsdk_is_texture_map", isTextureMap);

        if(null != context){
            data1.put("page_message",context.toString());
        }

        data1.put("map_type", provider);
        // The model view is written only when ReportManager.enabled is set, the same flag that
        // makes getPageInfoKey use the statistics library's page key.
        if(ReportManager.enabled){
            writeModelView(context,data1 );
        }

        try {
            Map<String, Object> data = createDefaultMap(provider, platform);
            data.put("mapsdk_is_texture_map", isTextureMap);

            ReportRecord record = new ReportRecord();
            record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_8v04y3iy_mv",data);


            ReportManager.getInstance().add(getPageInfoKey(context), record);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示地图的上报
     *
     * @param timeSpend 地图初始化时间
     * @param platform  地图接入平台类型
     */
    public static void mapShow(Context context, long timeSpend, int provider, Platform platform) {
        try {
            mMapShowFirst = false;
            Map<String, Object> data = createDefaultMap(provider, platform);
            data.put("mapsdk_is_first", mMapShowFirst);
            data.put("mapsdk_time_spend", timeSpend);
            if(null != context){
                data.put("page_message",context.toString());
            }
            ReportRecord record = new ReportRecord();
            record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_j7cfqie2_mv", data);

            // Besides the event, the record carries metrics: tags give the platform code and
            // vendor, and the load time is sent as a float, e.g. 850 ms becomes 850.0f.
            Map<String, String> tags = new HashMap<>();
            tags.put("techType", getPlatformType(platform));
            tags.put("mapVender", String.valueOf(provider));

            Map<String, Float> values = new HashMap<>();
            values.put("MTMapFSLoadTime", (float) timeSpend);
            record.metrics = new ReportMetrics(tags, values);

            ReportManager.getInstance().add(getPageInfoKey(context), record);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 监控指标上报
     */
    public static void mapCatReport(Map<String, String> tags, Map<String, Float> values) {
        try {
            // Metrics-only record added without a page key; codeLog sends its counters through
            // this path.
            ReportRecord record = new ReportRecord();
            record.metrics = new ReportMetrics(tags, values);

            ReportManager.getInstance().add(record);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void writeModelView(Context context, Map<String, Object> data) {
        // Skipped when the Statistics SDK is not initialized, so mapCreate then loses only the
        // model view, not the queued record.
        if(Statistics.isInitialized()){
            String key = getPageInfoKey(context);

            Statistics.getChannel("ditu").writeModelView(key,
                    "b_xqchgrmj",
                    data,
                    "c_nbhfp6gy");
        }
    }

    /**
     * 上报Platform SDK Key
     *
     * @param productKey productKey
     * @param appKey     appKey
     */
    public static void mapSDKKey(Context context, int provider, Platform platform, String productKey, String appKey) {
        try {
            Map<String, Object> data = createDefaultMap(provider, platform);
            data.put("mapsdk_product_key", productKey);
            data.put("mapsdk_app_key", appKey);

            if(null != context){
                data.put("page_message",context.toString());
            }

            ReportRecord record = new ReportRecord();
            record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_5uv4hroq_mv", data);

            ReportManager.getInstance().add(getPageInfoKey(context), record);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void noKey(Context context, int provider, Platform platform) {
        // Unlike the other event reports, this one has no try block and builds its data directly
        // rather than through createDefaultMap, carrying the fully qualified page class name and a
        // fixed SDK version string.
        ReportRecord record = new ReportRecord();
        Map<String, Object> data = new HashMap<>();
        data.put("pageInfo", getFullPageInfo(context));
        data.put("mapsdk_version", "4.1119.4");
        record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_flox2ch2_mv", data);

        Map<String, String> tags = new HashMap<>();
        tags.put("techType", getPlatformType(platform));
        tags.put("mapVender", String.valueOf(provider));
        tags.put("pageName", getFullPageInfo(context));

        Map<String, Float> values = new HashMap<>();
        // The metric value is always 0; the report is identified by the metric name and its tags.
        values.put("MTMapAndroidNoneFacadeKey", 0f);
        record.metrics = new ReportMetrics(tags, values);

        ReportManager.getInstance().add(getPageInfoKey(context), record);
    }

    /**
     * 用户手动切换供应商的上报
     *
     * @param productKey    productKey
     */
    public static void userSelectProvider(Context context, int provider, String productKey) {
        try {
            // Provider selection is reported with the platform fixed to NATIVE, so mapsdk_platform
            // is always native here.
            Map<String, Object> data = createDefaultMap(provider, Platform.NATIVE);
            data.put("mapsdk_product_key", productKey);

            if(null != context){
                data.put("page_message",context.toString());
            }

            ReportRecord record = new ReportRecord();
            record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_dch92xgs_mv", data);

            ReportManager.getInstance().add(getPageInfoKey(context), record);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void streamBytes(String uri, int size) {
        try {
            ReportRecord record = new ReportRecord();
            // Detail-only record holding the URI and the byte count as a decimal string, e.g. size
            // 2048 gives "2048"; no page key is attached.
            record.detail = new ReportDetail(uri, String.valueOf(size));

            ReportManager.getInstance().add(record);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 渲染地图的上报
     *
     * @param isSuccess 是否渲染成功
     * @param platform  地图接入平台类型
     */
    public static void mapRender(Context context, int provider, Platform platform, boolean isSuccess) {
        try {
            Map<String, Object> data = createDefaultMap(provider, platform);
            data.put("mapsdk_is_suc", isSuccess);

            ReportRecord record = new ReportRecord();
            record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_u83whkdo_mv", data);

            ReportManager.getInstance().add(getPageInfoKey(context), record);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 地图开始Layout
     */
    public static void mapLayoutStart() {
        // Must run before mapLayout; the elapsed-realtime clock keeps the measured span unaffected
        // by wall-clock changes.
        mMapLayoutStart = SystemClock.elapsedRealtime();
    }

    /**
     * layout 操作的时间指标上报
     *
     * @param isTextureMap 是否是TextureMap
     * @param platform     地图接入平台类型
     */
    public static void mapLayout(Context context, boolean isTextureMap, int provider, Platform platform) {
        try {
            // The flag is cleared before the start check, so even a call that reports nothing
            // makes later mapException reports carry false.
            mMapLayoutFirst = false;

            // No mapLayoutStart call yet, as the start is still 0: nothing to measure, so no
            // record is queued.
            if (mMapLayoutStart <= 0) {
                return;
            }

            Map<String, Object> data = createDefaultMap(provider, platform);
            data.put("mapsdk_is_first", mMapLayoutFirst);
            data.put("mapsdk_is_texture_map", isTextureMap);
            // Duration in milliseconds, e.g. a start of 10000 and a current value of 10320 give
            // 320.
            data.put("mapsdk_time_spend", SystemClock.elapsedRealtime() - mMapLayoutStart);

            ReportRecord record = new ReportRecord();
            record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_2jco159o_mv", data);

            ReportManager.getInstance().add(getPageInfoKey(context), record);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 地图的异常调用上报
     *
     * @param isTextureMap  是否是TextureMap
     * @param platform      地图接入平台类型
     * @param exceptionType 异常类型
     */
    public static void mapException(Context context, boolean isTextureMap, int provider, int exceptionType, Platform platform) {
        try {
            Map<String, Object> data = createDefaultMap(provider, platform);
            // Reflects whether any mapLayout call has happened yet, not a property of this
            // exception.
            data.put("mapsdk_is_first", mMapLayoutFirst);
            data.put("mapsdk_is_texture_map", isTextureMap);
            data.put("mapsdk_exception_type", exceptionType);

            ReportRecord record = new ReportRecord();
            record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_9knyvdrw_mv", data);
            // The detail repeats the type as text, e.g. MAP_ERROR_ADD_MARKER_RETURN_NULL (4) gives
            // "type: 4".
            record.detail = new ReportDetail("mapShowException", "type: " + exceptionType);

            ReportManager.getInstance().add(getPageInfoKey(context), record);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 默认配置
     *
     * @param platform  地图接入平台类型
     */
    private static Map<String, Object> createDefaultMap(int provider, Platform platform) {
        Map<String, Object> data = new HashMap<>();
        // Every report built here carries these two keys; a null platform makes parsePlatform's
        // switch throw NullPointerException.
        data.put("mapsdk_platform", parsePlatform(platform));
        data.put("mapsdk_provider", provider);
        return data;
    }

    /**
     * 获取当前页面Info
     *
     * @param context 需要上报页面的上下文
     * @return 返回需要注入页面信息
     */
    private static String getPageInfoKey(Context context) {
        // With reporting disabled, a local key is built from the context: an instance of
        // MapActivity with hash code 12345 yields "MapActivity12345", and a null context yields an
        // empty string.
        if (!ReportManager.enabled) {
            return context != null ? context.getClass().getSimpleName() + context.hashCode() : "";
        }
        // With reporting enabled, the key comes from the statistics library's AppUtil; codeLog
        // passes this same key to Statistics.getPageName.
        return AppUtil.generatePageInfoKey(context);
    }

    private static String getFullPageInfo(Context context) {
        // Fully qualified class name, used by noKey both as event data and as the pageName tag;
        // empty for a null context.
        return context != null ? context.getClass().getName() : "";
    }

    /**
     * 地图接入平台类型，当前值
     * native,flutter,mrn,mmp
     *
     * @param type 枚举转化
     * @return 返回映射值
     */
    private static String parsePlatform(Platform type) {
        String platform = "native";
        // Switching on a null enum throws NullPointerException; any value other than MRN, FLUTTER
        // or MMP, NATIVE included, keeps the default "native".
        switch (type) {
            case MRN:
                platform = "mrn";
                break;
            case FLUTTER:
                platform = "flutter";
                break;
            case MMP:
                platform = "mmp";
                break;
        }
        return platform;
    }

    public static String getPlatformType(Platform type) {
        // Unlike parsePlatform, this method accepts null and maps it to "1", the same code as
        // NATIVE and any unlisted value.
        if (type == null) {
            return "1";
        }
        switch (type){
            case NATIVE:
                return "1";
            case MRN:
                return "2";
            case MMP:
                return "3";
            case FLUTTER:
                return "4";
            default:
                return "1";
        }
    }

    public static void mapClearCache(Context context, int state){
        try {
            // No platform or provider keys here; the record uses the same event identifier as
            // mapSDKKey and differs from it only by its mapsdk_clear_cache_state entry.
            Map<String, Object> data = new HashMap<>();
            data.put("mapsdk_clear_cache_state", state);

            ReportRecord record = new ReportRecord();
            record.event = new ReportEvent("ditu", "c_ditu_qxbuybhp", "b_ditu_5uv4hroq_mv", data);

            ReportManager.getInstance().add(getPageInfoKey(context), record);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 通过codeLog将发生错误时的上下文信息上报到后台，并按category统计发生次数；
     * 同一category下mapKey相同的情况只上报一次
     * @param provider 地图供应商
     * @param mapKey 用于去重的标识
     * @param clazz 表示捕获错误的类
     * @param method 表示捕获错误时的方法
     * @param category 表示捕获错误时的类别，一般状态类型的标识
     * @param detail 表示捕获错误时的详细内容
     * @param statKey 用于统计发生次数的指标名
     */
    public static void codeLog(final Context context, int provider, final String mapKey, Class<?> clazz, String method, int category,
                               String detail, String statKey) {
        // Every argument except provider, category and detail must be present, and mapKey must be
        // non-empty; a null detail is appended as the text "null". If the check fails, the call
        // does nothing.
        if (null != context && !TextUtils.isEmpty(mapKey) && null != clazz && null != method && null != statKey) {
            // The first use of a category creates its list; nothing here removes entries, so each
            // mapKey is logged at most once per category while the map lives.
            if (!codeLogMap.containsKey(category)) {
                codeLogMap.put(category, new ArrayList<String>());
            }

            List<String> mapKeyList = codeLogMap.get(category);
            // Repeat: e.g. a second call with category 3 and the same mapKey returns here, so
            // neither the code log nor the counter is sent again.
            if (mapKeyList.contains(mapKey)) {
                return;
            }
            mapKeyList.add(mapKey);
            // 日志上报
            StringBuilder tag = new StringBuilder();
            tag.append("mapVersion=").append("4.1119.4");
            tag.append("&category=").append(category);
            StringBuilder msg = new StringBuilder();
            // The message takes the form
            // {vendor=..&uni=..&pageName=..&mapKey=..&method=..}{detail}, with the union id from
            // MapConfigProvider and the page name looked up by page key.
            msg.append("{vendor=").append(provider);
            msg.append("&uni=").append(MapConfigProvider.getUnionId());
            msg.append("&pageName=").append(Statistics.getPageName(getPageInfoKey(context)));
            msg.append("&mapKey=").append(mapKey);
            msg.append("&method=").append(method).append("}");
            msg.append("{").append(detail).append("}");
            com.dianping.codelog.NovaCodeLog.info(clazz, tag.toString(), msg.toString());
            // 角标
            int appId = PreferenceHelper.getInstance().getAppId();
            // A negative stored app id, e.g. -1, is clamped to 0 before it is used as a tag.
            appId = Math.max(appId, 0);

            Map<String, String> tags = new HashMap<>();
            tags.put("status", String.valueOf(category));
            tags.put("appID", String.valueOf(appId));
            Map<String, Float> values = new HashMap<>();
            // Each first occurrence counts 1 under statKey, tagged with the category as status and
            // with the app id.
            values.put(statKey, 1.0f);
            mapCatReport(tags, values);
        }
    }
}
