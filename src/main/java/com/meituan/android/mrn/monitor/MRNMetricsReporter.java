/*
 * Collects metric dimensions on a reporter instance through chained with* calls. Each report call
 * then builds a MetricMonitorService carrying fixed device and app tags, the instance tags,
 * optional page props and per-bundle config tags, and sends one or more named float values.
 * Metrics that HornConfig disables are dropped before sending. Most paths mirror values to
 * DebugReporter in debug builds and attach an extra JSON string holding a timestamp unless an
 * explicit extra was set. init must run first so the shared static context can supply the app
 * version, city, build type and network tags; static helpers build a common parameter map and
 * flush debug metrics.
 */
package com.meituan.android.mrn.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.mrn.config.AppEnvInfo;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.config.CityManagerProvider;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNConfigRegistry;
import com.meituan.android.mrn.config.city.City2;
import com.meituan.android.mrn.config.city.CityManager;
import com.meituan.android.mrn.config.horn.HornConfig;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.android.mrn.debug.interfaces.DebugReporter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.utils.JsonUtils;
import com.sankuai.common.utils.g0;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are mutable builders: tags added by with* methods stay in the map for every later
 * report from the same instance, so reusing one reporter for another bundle carries earlier tags
 * forward unless the same key is written again.
 */
public class MRNMetricsReporter {

    /**
     * Log tag for the FLog calls in this class.
     */
    public static final String TAG = "com.meituan.android.mrn.monitor.i";
    
    /**
     * Tag keys used as dimension names; BIZ and BIZ_KEY hold the same text, so withBiz and
     * withBizFromName write the same tag and the later call wins.
     */
    public static final String BIZ = "biz";
    public static final String BUNDLE_NAME = "bundle_name";
    public static final String BUNDLE_VERSION = "bundle_version";
    public static final String BIZ_VERSION = "biz_version";
    public static final String ERROR_CODE = "error_code";
    public static final String STEP = "step";

    /**
     * Metric names passed to the report methods; each is also the key HornConfig checks before
     * anything is sent.
     */
    public static final String BUNDLE_DOWNLOAD = "MRNBundleDownload";
    public static final String BUNDLE_PATCH = "MRNBundlePatch";
    public static final String INIT_APP_TIME = "MRNInitAppTime";
    public static final String BUNDLE_LOAD = "MRNBundleLoad";
    public static final String FATAL_EXCEPTION = "MRNFatalException";
    public static final String JS_EXCEPTION = "MRNJSException";
    public static final String SOFT_EXCEPTION = "MRNSoftException";
    /**
     * Tag keys filled by withEngine from the engine's type and bundle formats.
     */
    public static final String ENGINE_TYPE = "engine_type";
    public static final String BUNDLE_FORMAT = "bundle_format";
    public static final String BASE_BUNDLE_FORMAT = "base_bundle_format";

    /**
     * JS-side metric names; the memory ones are sent by reportJsGcSize, reportJsMemoryUsage and
     * reportJsOom, and the FPS ones by the reportJs*Fps methods.
     */
    public static final String JS_FPS = "MRNJSFps";
    public static final String JS_GC_SIZE = "MRNJSEMemoryGCSize";
    public static final String JS_MEMORY_USAGE = "MRNJSEMemoryUsage";
    public static final String JS_OOM = "MRNJSEOOM";
    public static final String JS_SCROLL_FPS = "MRNJSScrollFps";

    public static final String FPS = "MRNFps";
    public static final String SCROLL_FPS = "MRNScrollFps";
    public static final String BUNDLE_LOAD_EXECUTE_TIME = "MRNBundleLoadExecuteTime";
    public static final String INIT_SUCCESS = "MRNInitSuccess";
    public static final String RENDER_TIME = "MRNRenderTime";
    public static final String APP_PROPS_RENDER_TIME = "MRNAppPropsRenderTime";

    /**
     * Value stored under BIZ by getCommonParams.
     */
    public static final String MRN_BIZ = "MRN";
    public static final String BIZ_KEY = "biz";

    /**
     * Lowercase keys like this one are dimension names rather than metric names.
     */
    public static final String IS_APP_BACKGROUND = "is_app_background";

    /**
     * The storage-strategy keys are filled from CIPSStrategy both in addCommonTags and in
     * getCommonParams.
     */
    public static final String STORAGE_STRATEGY_MAX_SIZE = "storageStrategyMaxsize";

    public static final String STORAGE_STRATEGY_DURATION = "storageStrategyDuration";

    public static final String AUTO_CLEAN_AB_TEST_KEY = "autoCleanABTestKey";

    public static final String CLEAN_STRATEGY = "cleanStrategy";

    public static final String USER_TYPE = "userType";

    public static final String FETCH_BRIDGE_TYPE = "fetch_bridge_type";

    /**
     * Key for the DebugConfig environment, written as a tag and as a common parameter.
     */
    public static final String ENV = "env";

    public static final String PAGE_START_TIME = "MRNPageStartTime";

    public static final String PAGE_CREATE_TIME = "MRNPageCreateTime";

    public static final String PREPARE_BUNDLE_TIME = "MRNPrepareBundleTime";

    public static final String CREATE_BRIDGE_TIME = "MRNCreateBridgeTime";

    public static final String LOAD_BUNDLE_TIME = "MRNLoadBundleTime";

    public static final String PAGE_BACKGROUND_TIME = "page_background_time";
    
    public static final String PAGE_BACKGROUND_TIMESTAMP = "page_background_timestamp";

    public static final String CREATE_VIEW = "MRNCreateView";

    public static final String PAGE_FRONT_EXIT_SUCCESS = "MRNPageFrontExitSuccess";
    
    public static final String PAGE_LOAD_SUCCESS = "MRNPageLoadSuccess";
    
    public static final String PAGE_BACKGROUND_LOAD_TIME = "MRNPageBackgroundLoadTime";
    
    public static final String WAIT_TIME_NO_SUCCESS = "wait_time_nosuccess";

    public static final String BYTE_CODE_DOWNLOAD_SUCCESS = "MRNByteCodeDownloadSuccess";
    public static final String BYTE_CODE_DOWNLOAD_TIME = "MRNByteCodeDownloadTime";

    public static final String PAGE_EXIT_SUCCESS = "MRNPageExitSuccess";

    public static final String PAGE_FORCE_STOP_SUCCESS = "MRNPageForceStopSuccess";

    public static final String PAGE_LOAD_TIME = "MRNPageLoadTime";

    public static final String IS_REMOTE = "is_remote";

    public static final String IS_CODE_CACHE = "is_code_cache";

    public static final String BUNDLE_DELETED = "MRNBundleDeleted";

    public static final String PAGE_VIEW_STANDARD_RATE = "MRNPageViewStandardRate";

    public static final String COMPONENT_NAME = "component_name";

    public static final String PRE_BUNDLE_INIT = "MRNPreBundleInit";

    /**
     * reportList sends this metric a second time under L_MRT for bundles that MRNCommonConfig
     * selects.
     */
    public static final String MRT = "MRNMRT";

    public static final String BUNDLE_STACK = "MRNBundleStack";

    public static final String BRIDGE_CONTROL = "MRNBridgeControl";

    public static final String BRIDGE_INSTANCE_COUNT = "MRNBridgeInstanceCount";

    public static final String RN_VERSION = "rn_version";

    public static final String CTYPE = "ctype";

    public static final String IMAGE_MEMORY_USAGE = "MRNImageMemoryUsage";

    public static final String BUNDLE_LOAD_INTERVALS = "MRNBundleLoadIntervals";
    public static final String LAUNCH_UNFINISH_WHEN_ROUTER = "MRNLaunchUnFinishWhenRouter";

    /**
     * Sent only through reportList, as a copy of an MRT list.
     */
    public static final String L_MRT = "MRNLMRT";

    /**
     * Sent only through reportFps, as a copy of an FPS value.
     */
    public static final String LFPS = "MRNLFps";

    public static final int CODE_101 = 101;

    public static final int CODE_103 = 103;

    public static final int CODE_104 = 104;

    public static final int CODE_201 = 201;

    public static final int CODE_105 = 105;

    public static final int CODE_0 = 0;

    public static final int CODE_301 = 301;

    /**
     * Application context shared by all instances; until init runs it is null, so app version and
     * build type become empty and the city falls back to "unknown".
     */
    public static Context appContext;

    /**
     * Environment info captured at construction; getAppId falls back to -1 when it is null.
     */
    public AppEnvInfo config;

    /**
     * Keeps the application-wide context in the static field instead of the caller's context, then
     * hands the original context to MonitorInitializer.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();

        MonitorInitializer.init(context);
    }

    /**
     * Dimensions added by the with* methods; later writes to a key overwrite earlier ones.
     */
    public Map<String, String> tags;

    /**
     * When non-empty, replaces the generated timestamp JSON as the report extra, so the timestamp
     * passed to reportWithTime is then not sent.
     */
    public String extra;

    /**
     * Page props; read as tags only when reportProps is true, and passed to MRNConfigRegistry
     * whenever a non-empty bundle name tag exists.
     */
    public WritableMap props;

    public boolean reportProps;

    /**
     * Starts with an empty tag map and snapshots AppEnvInfo; create() just wraps this constructor.
     */
    public MRNMetricsReporter() {
        tags = new HashMap<>();
        config = AppInfo.getAppEnvInfo();
    }

    public static MRNMetricsReporter create() {
        return new MRNMetricsReporter();
    }

    public MRNMetricsReporter setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public MRNMetricsReporter setProps(WritableMap props) {
        this.props = props;
        return this;
    }
    /**
     * 决定props中的字段是否作为tag上报
     */
    public MRNMetricsReporter setReportProps(boolean reportprops) {
        this.reportProps = reportprops;
        return this;
    }

    /**
     * Sets biz from the second underscore-separated part of the name, e.g. "rn_food_home" gives
     * "food"; a name without underscore gives "", which is still stored because withTag only skips
     * null.
     */
    public MRNMetricsReporter withBizFromName(String bundleName) {
        return withTag(BIZ_KEY, parseSecondSegment(bundleName));
    }

    public MRNMetricsReporter withBundleName(String bundleName) {
        return withTag(MRNMetricsReporter.BUNDLE_NAME, bundleName);
    }

    public MRNMetricsReporter withBundleVersion(String bundleVersion) {
        return withTag(MRNMetricsReporter.BUNDLE_VERSION, bundleVersion);
    }

    public MRNMetricsReporter withBiz(String biz) {
        return withTag(MRNMetricsReporter.BIZ, biz);
    }

    public MRNMetricsReporter withCommonVersion(String commonVersion) {
        return withTag("mrn_base_common_version", commonVersion);
    }

    /**
     * Adds bundle name, biz and version from engine.bundle, plus engine type and the two bundle
     * formats as strings; a null engine adds nothing.
     */
    @Deprecated
    public MRNMetricsReporter withEngine(MRNEngine engine) {
        if (null != engine) {
            return withBundle(engine.bundle).withTag(ENGINE_TYPE,
                    String.valueOf(engine.jsEngine.getEngineType()))
                    .withTag(BASE_BUNDLE_FORMAT, String.valueOf(engine.getBaseBundleFormat()))
                    .withTag(BUNDLE_FORMAT, String.valueOf(engine.getBundleFormat()));
        }
        return this;
    }

    /**
     * A null bundle leaves the tags unchanged; a null name or version only skips that tag, while
     * biz becomes "".
     */
    public MRNMetricsReporter withBundle(MRNBundle bundle) {
        if (null != bundle) {
            return withTag(MRNMetricsReporter.BUNDLE_NAME, bundle.name)
                    .withBizFromName(bundle.name)
                    .withTag(MRNMetricsReporter.BUNDLE_VERSION, bundle.version);
        }
        return this;
    }

    public MRNMetricsReporter withAppKey(String appKey) {
        return withTag("appKey", appKey);
    }

    /**
     * Null values are dropped, so an existing tag under the key keeps its old value; an empty
     * string is stored.
     */
    public MRNMetricsReporter withTag(String key, String value) {
        if (null != value) {
            this.tags.put(key, value);
        }
        return this;
    }

    /**
     * Copies every entry with putAll, so unlike withTag this can store null values and overwrite
     * existing tags with them.
     */
    public MRNMetricsReporter withTags(Map<String, String> tags) {
        if (null != tags) {
            this.tags.putAll(tags);
        }
        return this;
    }

    public final String currentTimestampExtra() {
        return buildTimestampExtra(System.currentTimeMillis());
    }

    /**
     * Returns the preset extra when it is non-empty; otherwise builds {"ts":timestamp}, e.g. 1234
     * gives {"ts":1234}. If JSON building fails, ts keeps the empty or null extra.
     */
    public final String buildTimestampExtra(long timestamp) {
        String ts = extra;
        if(TextUtils.isEmpty(ts)){
            try {
                JSONObject timestampJson = new JSONObject();
                timestampJson.put("ts", timestamp);
                ts = timestampJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ts;
    }

    /**
     * Builds a fresh service for each report. Tags are added in this order: common device tags,
     * instance tags, props, then bundle config tags.
     */
    public final MetricMonitorService newService() {

        AppEnvInfo env = AppInfo.getAppEnvInfo();
        // A missing AppEnvInfo yields an empty UUID instead of failing.
        String uuid = null != env ? env.getUUID() : "";
        MetricMonitorService metricBuffer = new MetricMonitorService(getAppId(), appContext, uuid);

        addCommonTags(metricBuffer);

        for (Map.Entry<String, String> e : tags.entrySet()) {
            metricBuffer.addTags(e.getKey(), e.getValue());
        }
        // 将props中的字段作为tag上报
        if(reportProps && props != null) {
            FLog.J("[MRNDashboard@newService]","准备上报initProps");
            Iterator<Map.Entry<String, Object>> entryIterator = props.getEntryIterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, Object> curEntry = entryIterator.next();
                String key = curEntry.getKey();
                Object value = curEntry.getValue();
                if(!TextUtils.isEmpty(key) && value != null) {
                    String curValue = String.valueOf(value);
                    if(!TextUtils.isEmpty(curValue)){
                        metricBuffer.addTags(key, curValue);
                    }
                }
            }
        }

        // 按bundle获取额外的tag并交给BundleTagStore
        if(tags.containsKey(BUNDLE_NAME)) {
            String bundleName = tags.get(BUNDLE_NAME);
            if (!TextUtils.isEmpty(bundleName)) {
                Map<String, String> commonTags = MRNConfigRegistry.getConfigForKey(bundleName, props);
                if (commonTags != null && commonTags.size() > 0) {
                    for (Map.Entry<String, String> currentEntry : commonTags.entrySet()) {
                        if (!TextUtils.isEmpty(currentEntry.getKey())) {
                            metricBuffer.addTags(currentEntry.getKey(), currentEntry.getValue());
                        }
                    }
                    BundleTagStore.saveBundleTags(commonTags, bundleName, tags.get(BUNDLE_VERSION));
                }
            }
        }
        return metricBuffer;
    }

    /**
     * Adds the instance-independent tags: platform, app and system versions, device model, city,
     * build type, framework version, environment, network, device level and storage strategy.
     */
    public final void addCommonTags(MetricMonitorService service) {
        service.addTags("platform", "android");

        String appVersion = "";

        if(appContext != null){
            appVersion = getAppVersion(appContext);
        }

        service.addTags("app_version", appVersion);

        service.addTags("system_version", Build.VERSION.RELEASE);
        service.addTags("model", Build.MODEL);
        service.addTags("cityName", getCityName(appContext));
        service.addTags("buildType", getBuildType(appContext));
        // getCommonParams sends the same version literal as biz_version; the two must be changed
        // together.
        service.addTags("mrn_version", "3.1244.400");
        service.addTags(ENV, DebugConfig.getEnv());
        service.addTags("network_type", getNetworkType(appContext));

        // The device level tag is added only when a level is known, as its String.valueOf text.
        com.meituan.metrics.util.DeviceUtils.DeviceLevel deviceLevel = com.meituan.metrics.util.DeviceUtils.getDeviceLevel(appContext);
        if (deviceLevel != null) {
            service.addTags("deviceLevel", String.valueOf(deviceLevel));
        }

        service.addTags(USER_TYPE, String.valueOf(
                CIPSStrategy.getStorageSensitiveType()));

        service.addTags(CLEAN_STRATEGY, String.valueOf(
                CIPSStrategy.getLowFreqStorageFlag()));

        // The A/B test key and the LRU config below are fetched with the same id.
        service.addTags(AUTO_CLEAN_AB_TEST_KEY,
                CIPSStrategy.getFrameworkAbTestKey(1));

        // When no LRU config exists, both the max-size and duration tags are left out.
        CIPSStrategy.LruConfig lruConfig = CIPSStrategy.getLruConfigById(1);

        if (lruConfig != null){
            service.addTags(STORAGE_STRATEGY_MAX_SIZE,
                    String.valueOf(lruConfig.maxSize));
            service.addTags(STORAGE_STRATEGY_DURATION,
                    String.valueOf(lruConfig.duration));
        }
    }

    /**
     * Returns -1 when no AppEnvInfo was available at construction.
     */
    public final int getAppId() {
        return null != config ? config.getAppId() : -1;
    }

    /**
     * 获取App版本号
     */
    public final String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }

        // Any exception from the package lookup yields "" instead of propagating into the report.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info, so the tag follows the installed app's flag
     * rather than DebugConfig.
     */
    public final String getBuildType(Context context) {

        if (context == null) {
            return "";
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ?
                "debug" : "release";
    }

    /**
     * Returns "unknown" when there is no city manager or no city for the current id; a null
     * context throws inside the try, is logged and also yields "unknown".
     */
    public final String getCityName(Context context) {
        String cityName = "unknown";
        try {
            CityManager config = CityManagerProvider.getCityManager(context.getApplicationContext());
            if (config == null || config.getCity(config.getCityId()) == null) {
                return cityName;
            }
            City2 city = config.getCity(config.getCityId());
            if (city == null) {
                return cityName;
            }
            cityName = city.name;
        } catch (Exception e) {
            FLog.v(TAG, e.getMessage(), e);
        }
        return cityName;
    }

    /**
     * Maps the int returned by g0.j to a label: -1 gives the no-network label, 0 WIFI, both 1 and
     * 2 2G, 3 3G, 4 4G, and any other value the unknown-network label.
     */
    public String getNetworkType(Context context) {

        String networkStr = "";

        int type = g0.j("android-com.meituan.android.mrn", context);

        switch (type) {
            case -1:
                networkStr = "无网络";
                break;
            case 0:
                networkStr = "WIFI";
                break;
            case 1:
            case 2:
                networkStr = "2G";
                break;
            case 3:
                networkStr = "3G";
                break;
            case 4:
                networkStr = "4G";
                break;
            default:
                networkStr = "未知网络";
                break;
        }

        return networkStr;
    }

    /**
     * Sends one value stamped with the current time; the long is boxed into reportWithTime's Long,
     * so the null branch there is not taken.
     */
    public void reportNow(String metricName, float value) {
        reportWithTime(metricName, value, System.currentTimeMillis());
    }

    /**
     * Reports and then logs, and returns this so calls can chain.
     */
    public MRNMetricsReporter reportAndLog(String metricName, float value) {
        reportNow(metricName, value);
        logMetric(metricName, value);
        return this;
    }

    /**
     * Returns before debug mirroring and service creation when HornConfig disables the metric. A
     * null timestamp falls back to the current time. Tags are read when newService runs, so later
     * tag changes don't reach this report.
     */
    public void reportWithTime(String metricName, float value, Long timestamp) {
        if (!HornConfig.INSTANCE.isMetricEnabled(metricName)) {
            return;
        }

        reportDebugMetric(metricName, value, tags);

        String timestampExtra = timestamp == null ? currentTimestampExtra() : buildTimestampExtra(timestamp);
        newService().putValues(metricName, Arrays.asList(new Float[]{value})).setExtra(timestampExtra).report();
    }

    public void reportMap(Map<String, Float> values) {
        reportMapWithTime(values, System.currentTimeMillis());
    }

    /**
     * Puts every enabled, non-null entry into one service so they share tags and extra; e.g. {A:1,
     * B:null} with A enabled reports only A. A null map returns at once.
     */
    public void reportMapWithTime(Map<String, Float> values, Long timestamp) {
        if(values == null){
            return;
        }

        // Records whether any entry qualified; without one nothing is sent, though the service was
        // already built.
        boolean flag = false;
        MetricMonitorService service = newService();
        for (final Map.Entry<String, Float> e : values.entrySet()) {

            if (!HornConfig.INSTANCE.isMetricEnabled(e.getKey()) || e.getValue() == null) {
                continue;
            }

            flag = true;

            service.putValues(e.getKey(), Arrays.asList(new Float[]{e.getValue()}));
            reportDebugMetric(e.getKey(), e.getValue(), tags);
        }
        if (!flag) {
            return;
        }

        String timestampExtra = timestamp == null ? currentTimestampExtra() : buildTimestampExtra(timestamp);
        service.setExtra(timestampExtra).report();
    }

    /**
     * Only metricName goes through the HornConfig check, and this path does not mirror values to
     * DebugReporter.
     */
    public void reportList(String metricName, List<Float> values) {
        if (!HornConfig.INSTANCE.isMetricEnabled(metricName)) {
            return;
        }

        MRNCommonConfig config = MRNCommonConfig.getInstance();
        // For a bundle that MRNCommonConfig selects, an MRT list is logged and also sent under
        // L_MRT with the same tags before the normal report.
        if (config.isLMetricEnabled()) {
            if (config.isLMetricBundle(tags.get("bundle_name")) && MRT.equals(metricName)) {
                FLog.N(TAG, "指标名: %s, 值: %s, 维度: %s, Extra: %s",
                        L_MRT, values, JsonUtils.toJson(tags), extra);
                newService().putValues(L_MRT, values).setExtra(currentTimestampExtra()).report();
            }
        }
        newService().putValues(metricName, values).setExtra(currentTimestampExtra()).report();
    }

    /**
     * Logs the name, value, tags as JSON and the raw extra, with no enabled check.
     */
    public void logMetric(String metricName, float value) {
        FLog.N(TAG, "指标名: %s, 值: %s, 维度: %s, Extra: %s",
                metricName, value, JsonUtils.toJson(tags), extra);
    }

    /**
     * Adds the common-version tag to this instance, then sends 1 for success and 0 for failure.
     */
    public void reportInitSuccess(String commonVersion, boolean isSuccess) {
        withCommonVersion(commonVersion).reportNow(INIT_SUCCESS, isSuccess ? 1 : 0);
    }

    public void reportBundleDeletedOnApi(String bundleName, String bundleVersion,
                                         int reasonCode, boolean result) {
        reportBundleDeleted(bundleName, bundleVersion, reasonCode, result, "onAPI");
    }

    public void reportBundleDeletedOnLaunch(String bundleName, String bundleVersion,
                                            int reasonCode, boolean result) {
        reportBundleDeleted(bundleName, bundleVersion, reasonCode, result, "onLaunch");
    }

    /**
     * Tags bundle, version, the reason code as text and the trigger type, then sends 1 if the
     * deletion succeeded and 0 if not.
     */
    public void reportBundleDeleted(String bundleName, String bundleVersion,
                                    int reasonCode, boolean result, String type) {
        withBundleName(bundleName).withBundleVersion(bundleVersion).withTag("reason_code", String.valueOf(reasonCode))
                .withTag("type", type)
                .reportNow(BUNDLE_DELETED, result ? 1 : 0);
    }

    /**
     * Null, zero or negative fps is dropped before any tag is added, so a skipped call leaves the
     * instance tags unchanged.
     */
    public void reportJsFps(Float fps, String componentName, String bundleName, String bundleVersion) {
        if (fps == null || fps <= 0) {
            return;
        }
        withBizFromName(bundleName).withBundleName(bundleName).withBundleVersion(bundleVersion)
                .withTag(COMPONENT_NAME, componentName).reportNow(JS_FPS, fps);
    }

    public void reportJsScrollFps(Float fps, String componentName, String bundleName, String bundleVersion) {
        if (fps == null || fps <= 0) {
            return;
        }
        withBizFromName(bundleName).withBundleName(bundleName).withBundleVersion(bundleVersion)
                .withTag(COMPONENT_NAME, componentName).reportNow(JS_SCROLL_FPS, fps);
    }

    /**
     * Same guard as the JS variant; zero or negative fps is never reported.
     */
    public void reportFps(Float fps, String componentName, String bundleName, String bundleVersion) {
        if (fps == null || fps <= 0) {
            return;
        }
        withBizFromName(bundleName).withBundleName(bundleName).withBundleVersion(bundleVersion)
                .withTag(COMPONENT_NAME, componentName).reportNow(FPS, fps);

        // The LFPS copy goes through the same instance; its with* calls write the same values
        // again, so both reports carry the same dimensions, and LFPS must pass its own HornConfig
        // check.
        MRNCommonConfig config = MRNCommonConfig.getInstance();
        if (config.isLMetricEnabled()) {
            if (config.isLMetricBundle(bundleName)) {
                logMetric(LFPS, fps);
                withBizFromName(bundleName).withBundleName(bundleName).withBundleVersion(bundleVersion)
                        .withTag(COMPONENT_NAME, componentName).reportNow(LFPS, fps);
            }
        }
    }

    public void reportScrollFps(Float fps, String componentName, String bundleName, String bundleVersion) {
        if (fps == null || fps <= 0) {
            return;
        }
        withBizFromName(bundleName).withBundleName(bundleName).withBundleVersion(bundleVersion)
                .withTag(COMPONENT_NAME, componentName).reportNow(SCROLL_FPS, fps);
    }

    /**
     * The long is widened to float for reportNow, so values above 16,777,216 are rounded to the
     * nearest representable float.
     */
    public void reportJsGcSize(long size) {
        reportNow(JS_GC_SIZE, size);
        logMetricIfDebug(JS_GC_SIZE, size);
    }

    public void reportJsMemoryUsage(long usage) {
        reportNow(JS_MEMORY_USAGE, usage);
        logMetricIfDebug(JS_MEMORY_USAGE, usage);
    }

    public void reportJsOom(long usage) {
        reportNow(JS_OOM, usage);
        logMetricIfDebug(JS_OOM, usage);
    }

    /**
     * Exceptions from reporting are logged here, while reportBundleDownload and reportBundlePatch
     * let them propagate.
     */
    public void reportInitAppTime(long time) {
        try {
            reportNow(INIT_APP_TIME, time);
        } catch (Exception e) {
            FLog.v(TAG, e.getMessage(), e);
        }
    }

    public void reportBundleDownload(boolean result) {
        reportNow(BUNDLE_DOWNLOAD, result ? 1 : 0);
    }

    public void reportBundlePatch(boolean result) {
        reportNow(BUNDLE_PATCH, result ? 1 : 0);
    }

    public void reportBundleLoad(boolean result) {
        try {
            reportNow(BUNDLE_LOAD, result ? 1 : 0);
        } catch (Exception e) {
            FLog.v(TAG, e.getMessage(), e);
        }
    }

    /**
     * The exception metrics each send a constant 1 per occurrence.
     */
    public void reportFatalException() {
        reportNow(FATAL_EXCEPTION, 1);
    }

    public void reportJsException() {
        reportNow(JS_EXCEPTION, 1);
    }

    public void reportSoftException() {
        reportNow(SOFT_EXCEPTION, 1);
    }

    /**
     * Logs only in debug builds; the report itself is not affected.
     */
    public void logMetricIfDebug(String metricName, float value) {
        if (DebugConfig.isDebug()) {
            logMetric(metricName, value);
        }
    }

    /**
     * Splits on underscore and returns index 1: "a_b_c" gives "b", "a" gives "", and "_b" gives
     * "b" because split keeps the leading empty element; null or empty input gives "".
     */
    public static String parseSecondSegment(String bundleName) {
        String segment = "";
        if (!TextUtils.isEmpty(bundleName)) {
            String[] subStrings = bundleName.split("_");
            if (subStrings != null && subStrings.length > 1) {
                segment = subStrings[1];
            }
        }
        return segment;
    }

    /**
     * Does nothing outside debug builds.
     */
    public static void flushDebugMetrics() {
        if (!DebugConfig.isDebug()) {
            return;
        }
        DebugReporter.getInstance().flush();
    }

    /**
     *
     * @param name      监控指标名称
     * @param value     值
     * @param tags      额外的tag
     */
    public static void reportDebugMetric(String name, float value, Map<String, String> tags) {
        // Outside debug builds it returns here, so DebugReporter is used only in debug builds.
        if (!DebugConfig.isDebug()) {
            return;
        }
        DebugReporter.getInstance().reportMetric(name, value, tags);
    }

    /**
     * Builds a new map of framework-level parameters that ignores any instance tags. Unlike
     * addCommonTags, it stores the CIPSStrategy results and LRU numbers as the objects returned
     * rather than their String.valueOf text.
     */
    public static Map<String, Object> getCommonParams(){
        Map<String, Object> params = new HashMap<>();
        params.put(BIZ, MRN_BIZ);
        params.put(BIZ_VERSION, "3.1244.400");
        params.put(ENV,
                DebugConfig.getEnv());
        params.put(USER_TYPE, CIPSStrategy.getStorageSensitiveType());
        params.put(CLEAN_STRATEGY, CIPSStrategy.getLowFreqStorageFlag());
        params.put(AUTO_CLEAN_AB_TEST_KEY,
                CIPSStrategy.getFrameworkAbTestKey(1));

        // When no LRU config exists, both storage-strategy keys are left out of the map.
        CIPSStrategy.LruConfig lruConfig = CIPSStrategy.getLruConfigById(1);

        if (lruConfig != null){
            params.put(STORAGE_STRATEGY_MAX_SIZE, lruConfig.maxSize);
            params.put(STORAGE_STRATEGY_DURATION, lruConfig.duration);
        }

        return params;
    }

}
