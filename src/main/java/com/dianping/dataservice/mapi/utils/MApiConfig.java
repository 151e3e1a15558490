/*
 * Holds the network SDK's switches and limits in one process-wide instance: force signing and its
 * path blacklist, safe-request wrapping, LFP collection limits and path rules, the risk component,
 * the custom scheduler and last-interceptor switches, and the slider (Yoda) flags. init must run
 * first with a Context. It sets per-app defaults from the app id derived from the package name,
 * overlays the cached Horn JSON, then registers Horn callbacks so that pushed JSON goes through
 * the same loader. It also installs net-env and fingerprint providers on the Yoda PluginManager.
 * Fields are public and mutable, and only initialized is volatile.
 */
package com.dianping.dataservice.mapi.utils;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.util.Logger;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.risk.mapi.RiskConfig;
import com.meituan.android.yoda.plugins.FingerprintProvider;
import com.meituan.android.yoda.plugins.NetEnvProvider;
import com.meituan.android.yoda.plugins.PluginManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most getters return the live field, so callers see a new value as soon as a setter, init or a
 * Horn push writes it.
 */
public class MApiConfig {
    /**
     * Numeric levels for lfpShrinkMode; LEVEL_NONE is 0, and LEVEL_DEFAULT equals LEVEL_ONE and is
     * the field's starting value. This class only stores the number and never interprets it.
     */
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_DEFAULT = LEVEL_ONE;

    public static final String YODA_CLEAR_HEADER = "x-mapi-yoda-clear";
    public static final String YODA_READY_KEY = "yodaReady";
    public static final String YODA_VERSION_KEY = "yodaVersion";

    // 完整匹配的包名，对应 appid 10
    public static final String MEITUAN_PACKAGE = "com.sankuai.meituan";
    // 包名前缀，对应 appid 1
    public static final String DIANPING_PACKAGE_PREFIX = "com.dianping.v1";

    //----- RISK

    // horn 配置 key
    public static final String CONFIG_HORN_KEY = "mapi_sdk_config_v2";

    // horn config - 强制签名开关
    public static final String ENABLE_FORCE_SIGN_KEY = "enable_force_sign";
    // horn config - 不启用强制签名的 path 列表， []
    public static final String DISABLE_FORCE_SIGN_PATH_SET_KEY = "disable_force_sign_path_set";

    // horn config - 安全请求包装开关
    public static final String WRAP_SAFE_REQUEST_KEY = "wrap_safe_request";

    // horn config - 开启添加 LFP 拓展的开关
    public static final String ENABLE_ADD_ADDITIONAL_LFP_HEADER_KEY = "enable_add_additional_lfp_header";

    // horn config - LFP 拓展需要采集的数据
    public static final String APPEND_LFP_PATH_RULE_KEY = "append_lfp_path_rule";

    // horn config - LFP 字段瘦身策略
    public static final String LFP_SHRINK_MODE_KEY = "lfp_shrink_mode";

    // horn config - LFP 字段瘦身数组最大数量
    public static final String LFP_SHRINK_MAX_ARRAY_SIZE_KEY = "lfp_shrink_max_array_size";

    // horn config - LFP 字段瘦身长度
    public static final String LFP_SHRINK_MAX_LENGTH_KEY = "lfp_shrink_max_length";

    // horn config - 主开关开启风控组件扩展点
    public static final String ENABLE_RISK_COMPONENT_KEY = "enable_risk_component";

    // horn config - 主开关开启扩展的最终调度器
    public static final String ENABLE_CUSTOM_SCHEDULER_KEY = "enable_custom_scheduler";


    // horn config - 主开关开启扩展的拦截器
    public static final String ENABLE_MAPI_LAST_INTERCEPTOR_KEY = "enable_mapi_last_interceptor";


    /**
     * Holder idiom: the JVM creates instance once, the first time this nested class is
     * initialized, so getInstance needs no locking.
     */
    public static final class InstanceHolder {
        public static final MApiConfig instance = new MApiConfig();

        public static MApiConfig getInstance() {
            return instance;
        }
    }

    /**
     * Static, so it is shared by every MApiConfig object and not just the singleton; init sets it
     * from the log level.
     */
    public static boolean yodaGlobalFlag = false;

    public static boolean isYodaGlobalFlag() {
        return yodaGlobalFlag;
    }

    public static void setYodaGlobalFlag(boolean yodaGlobalFlag) {
        MApiConfig.yodaGlobalFlag = yodaGlobalFlag;
    }

    /**
     * Stays null until the first init call, so isRiskComponentEnabled and logConfigs pass null
     * before then.
     */
    public Context appContext;

    /**
     * init 调用判断
     */
    public volatile boolean initialized = false;

    /**
     * Returns the holder's instance; the constructor is public, so objects built with new are
     * separate from it.
     */
    public static MApiConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * SDK 开关
     */
    public boolean enabled = true;

    /**
     * After init, the "pop" key of the mapi_mtsi Horn config drives this value.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    ///----------------------------------------------------------------
    /// -- 网络环境配置 --
    ///----------------------------------------------------------------

    /**
     * 网络环境，默认为 1
     */
    public int netEnv = 1;

    /**
     * The NetEnvProvider installed in init calls this on each request for the environment, so
     * setNetEnv takes effect on the next call.
     */
    public int getNetEnv2() {
        return netEnv;
    }

    public void setNetEnv(int netEnv) {
        this.netEnv = netEnv;
    }

    ///----------------------------------------------------------------
    /// -- 风控相关 --
    ///----------------------------------------------------------------

    /**
     * 强制签名
     */
    public boolean enableForceSign = false;

    /**
     * 不启用强制签名的 path 黑名单
     */
    public Set<String> forceSignBlackList = new HashSet<>();

    /**
     * 安全请求包装开关，默认关闭
     */
    public boolean wrapSafeRequest = false;

    /**
     * 是否允许SDK收集更多的业务信息，默认关闭
     */
    public boolean enableAddAdditionalLfpHeader = false;

    /**
     * LFP 收集拦截策略，默认为 LEVEL_DEFAULT
     */
    public int lfpShrinkMode = LEVEL_DEFAULT;

    /**
     * 单字符最大收集信息长度
     */
    public int lfpShrinkMaxLength = 6000;

    /**
     * 隐私字符数组最大收集数量
     */
    public int lfpShrinkMaxArraySize = 10;

    /**
     * LFP 采集规则，默认为空
     */
    public HashMap<String, String[]> lfpRules = new HashMap<>();
    /**
     * Raw text of the last rule array, kept only for logConfigs; it becomes "" when a loaded JSON
     * has no rule array.
     */
    public String lfpRuleJson = "";

    /**
     * 风险组件开关
     */
    public boolean enableRiskComponent = true;

    /**
     * 是否开启自定义调度器开关
     */
    public boolean enableCustomScheduler = false;

    /**
     * 是否开启自定义最后一个拦截器开关
     */
    public boolean enableMapiLastInterceptor = false;


    ///----------------------------------------------------------------
    /// -- 滑块相关 --
    ///----------------------------------------------------------------

    /**
     * 滑块 SDK 就绪标记
     */
    public boolean yodaReadyFlag = false;

    /**
     * 滑块动态开关
     */
    public boolean yodaCompatFlag = false;

    /**
     * 滑块验证安全策略标记
     */
    public boolean yodaSecureFlag = false;

    /**
     * Fields start at their declared defaults; init, not the constructor, applies the per-app and
     * Horn values.
     */
    public MApiConfig() {
    }

    ///----------------------------------------------------------------
    /// -- 支持生产环境开关 --
    ///----------------------------------------------------------------

    public boolean isRiskComponentEnabled() {
        // Both the local switch, which Horn can change, and RiskConfig for the MAPI channel must
        // be true.
        return enableRiskComponent && RiskConfig.isEnabled(appContext, RiskConfig.RiskChannel.MAPI);
    }

    public boolean getEnableCustomScheduler() {
        return enableCustomScheduler;
    }

    public boolean getEnableMapiLastInterceptor() {
        return enableMapiLastInterceptor;
    }

    public boolean getEnableForceSign() {
        return enableForceSign;
    }

    public boolean getEnableAddAdditionalLfpHeader() {
        return enableAddAdditionalLfpHeader;
    }

    /**
     * Returns false for every request, so nothing is intercepted by this class.
     */
    public boolean shouldIntercept(MapiRequest requestInfo) {
        return false;
    }

    /**
     * Returns the stored set itself; loadConfigFromJson swaps in a new set instead of editing this
     * one.
     */
    public Set<String> getForceSignBlackList() {
        return forceSignBlackList;
    }

    public boolean getWrapSafeRequest() {
        return wrapSafeRequest;
    }

    public int getLfpShrinkMode() {
        return lfpShrinkMode;
    }

    public int getLfpShrinkMaxLength() {
        return lfpShrinkMaxLength;
    }

    public int getLfpShrinkMaxArraySize() {
        return lfpShrinkMaxArraySize;
    }

    /**
     * Maps a request path to its location query keys, as built by parseLfpRules; a path with no
     * keys maps to an empty array.
     */
    public HashMap<String, String[]> getLfpRules() {
        return lfpRules;
    }

    ///----------------------------------------------------------------
    /// -- YodaSDK --
    ///----------------------------------------------------------------

    public boolean getYodaSecureFlag() {
        return yodaSecureFlag;
    }

    public boolean getYodaReadyFlag() {
        return yodaReadyFlag;
    }

    public boolean getYodaCompatFlag() {
        return yodaCompatFlag;
    }

    @StyleRes
    public int getYodaStyleId() {
        // The style resource comes from the MApiServiceConfig provider and is not stored here.
        return MApiServiceConfig.getProvider().yodaStyleId();
    }

    /**
     * Stored as given, null included; setToString prints null as "[]".
     */
    public void setForceSignBlackList(Set<String> forceSignBlackList) {
        this.forceSignBlackList = forceSignBlackList;
    }

    public void setYodaSecureFlag(boolean yodaSecureFlag) {
        this.yodaSecureFlag = yodaSecureFlag;
    }

    public void setYodaReadyFlag(boolean yodaReadyFlag) {
        this.yodaReadyFlag = yodaReadyFlag;
    }

    public void setYodaCompatFlag(boolean yodaCompatFlag) {
        this.yodaCompatFlag = yodaCompatFlag;
    }

    public void setEnableForceSign(boolean enableForceSign) {
        this.enableForceSign = enableForceSign;
    }

    public void setWrapSafeRequest(boolean wrapSafeRequest) {
        this.wrapSafeRequest = wrapSafeRequest;
    }

    public void setEnableAddAdditionalLfpHeader(boolean enableAddAdditionalLfpHeader) {
        this.enableAddAdditionalLfpHeader = enableAddAdditionalLfpHeader;
    }

    public void setLfpShrinkMode(int lfpShrinkMode) {
        this.lfpShrinkMode = lfpShrinkMode;
    }

    public void setLfpShrinkMaxLength(int lfpShrinkMaxLength) {
        this.lfpShrinkMaxLength = lfpShrinkMaxLength;
    }

    public void setLfpShrinkMaxArraySize(int lfpShrinkMaxArraySize) {
        this.lfpShrinkMaxArraySize = lfpShrinkMaxArraySize;
    }

    public void setLfpRules(HashMap<String, String[]> lfpRules) {
        this.lfpRules = lfpRules;
    }

    public void setEnableRiskComponent(boolean enableRiskComponent) {
        this.enableRiskComponent = enableRiskComponent;
    }

    public void setEnableCustomScheduler(boolean enableCustomScheduler) {
        this.enableCustomScheduler = enableCustomScheduler;
    }

    /**
     * 获取包名
     */
    public static String getAppPackageName(Context context) {
        // A null context gives "", which matches neither package check in getAppId.
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Package rules come first, then the provider. For example, a package starting with
     * DIANPING_PACKAGE_PREFIX gives 1, and exactly MEITUAN_PACKAGE gives 10. Any other package
     * takes the provider's appid, unless that is 0 or 10, in which case the result is -1.
     */
    public static int getAppId(Context context) {
        final String apppackagename = getAppPackageName(context);
        if (apppackagename != null && apppackagename.startsWith(DIANPING_PACKAGE_PREFIX)) {
            return 1;
        }

        if (MEITUAN_PACKAGE.equals(apppackagename)) {
            return 10;
        }

        final int appId = MApiServiceConfig.getProvider().appid();
        // A provider value of 10 is accepted only when the package matched MEITUAN_PACKAGE above;
        // otherwise it falls through to -1.
        if (appId != 0 && appId != 10) {
            return appId;
        }

        return -1;
    }


    /**
     * Writes one multi-line summary tagged with app id, package and the source title ("cache" or
     * "realtime" from init).
     */
    public final void logConfigs(String typeTitle) {
        MApiLogger.log("[" + getAppId(appContext) + "/" + getAppPackageName(appContext) + "][" + typeTitle + "] MAPI CONFIGS:\n"
        + "ForceSign: " + enableForceSign + "\n"
        + " - ForceSignBlackList: " + setToString(forceSignBlackList) + "\n"
        + " - Wrap safe request: " + wrapSafeRequest + "\n"
        + "LFP: " + enableAddAdditionalLfpHeader + "\n"
        + " - LFP RULES: " + lfpRuleJson + "\n"
        + " - LFP SHRINK MODE: " + lfpShrinkMode + "\n"
        + " - LFP MAX SHRINK LENGTH: " + lfpShrinkMaxLength + "\n"
        + " - LFP MAX SHRINK ARRAY: " + lfpShrinkMaxArraySize + "\n"
        + "ENABLE RISK COMPONENT: " + enableRiskComponent + "\n"
        + "ENABLE CUSTOM SCHEDULER: " + enableCustomScheduler, true);
    }

    ///----------------------------------------------------------------
    /// -- 公共方法 --
    ///----------------------------------------------------------------

    public final String setToString(Set<String> set) {
        // Each element is followed by a comma, so {"a","b"} prints as "a,b," in HashSet order; a
        // null or empty set prints as "[]".
        final StringBuilder sb = new StringBuilder();
        if (set != null && set.size() > 0) {
            for (String s: set) {
                sb.append(s).append(",");
            }
        } else {
            sb.append("[]");
        }
        return sb.toString();
    }

    /**
     * Overlays the fields from a JSON object. A missing boolean or int key keeps the current
     * value, but the blacklist and LFP rules are always replaced. Empty input returns without
     * logging, and a parse failure of the whole text leaves every field unchanged.
     */
    public final void loadConfigFromJson(String json, final String typeTitle) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            JSONObject object = new JSONObject(json);

            // 强制签名开关
            enableForceSign = object.optBoolean(ENABLE_FORCE_SIGN_KEY, enableForceSign);

            // 强制签名 path 黑名单列表
            Set<String> path_set = new HashSet<>();
            // A failure while reading any element drops the partial set and uses an empty one, so
            // one bad entry clears the whole blacklist.
            try {
                JSONArray array = object.optJSONArray(DISABLE_FORCE_SIGN_PATH_SET_KEY);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); ++i) {
                        path_set.add(array.getString(i));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                path_set = new HashSet<>();
            }
            // An absent key also yields an empty set here, which clears a blacklist loaded from an
            // earlier JSON.
            forceSignBlackList = path_set;

            // 安全请求包装开关
            wrapSafeRequest = object.optBoolean(WRAP_SAFE_REQUEST_KEY, wrapSafeRequest);

            // 附加 LFP 信息配置
            enableAddAdditionalLfpHeader = object.optBoolean(ENABLE_ADD_ADDITIONAL_LFP_HEADER_KEY, enableAddAdditionalLfpHeader);

            // LFP 收集拦截策略
            lfpShrinkMode = object.optInt(LFP_SHRINK_MODE_KEY, lfpShrinkMode);

            // LFP 单字符最大收集信息长度
            lfpShrinkMaxLength = object.optInt(LFP_SHRINK_MAX_LENGTH_KEY, lfpShrinkMaxLength);

            // LFP 隐私字符数组最大收集数量
            lfpShrinkMaxArraySize = object.optInt(LFP_SHRINK_MAX_ARRAY_SIZE_KEY, lfpShrinkMaxArraySize);

            // LFP 收集规则
            try {
                // A missing key gives null, which parseLfpRules turns into an empty map, so
                // earlier rules are dropped.
                final JSONArray ruleArray = object.optJSONArray(APPEND_LFP_PATH_RULE_KEY);
                lfpRules = parseLfpRules(ruleArray);
                // If parsing throws, the catch empties lfpRules, but this text keeps its previous
                // value.
                lfpRuleJson = ruleArray == null ? "" : ruleArray.toString();
            } catch (Throwable e) {
                e.printStackTrace();
                lfpRules = new HashMap<>();
            }

            // 风险组件开关
            enableRiskComponent = object.optBoolean(ENABLE_RISK_COMPONENT_KEY, enableRiskComponent);

            // 自定义调度器开关
            enableCustomScheduler = object.optBoolean(ENABLE_CUSTOM_SCHEDULER_KEY, enableCustomScheduler);
            // 自定义拦截器开关
            enableMapiLastInterceptor = object.optBoolean(ENABLE_MAPI_LAST_INTERCEPTOR_KEY, enableMapiLastInterceptor);

            // Runs only after all keys were read, so a load that throws writes no log.
            logConfigs(typeTitle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, [{"path":"/a","location_queries":["x","y"]},{"path":"/b"}] gives
     * {"/a":["x","y"], "/b":[]}. Entries that are not objects or have an empty path are skipped,
     * and a repeated path keeps the later entry. A null array gives an empty map.
     */
    public static HashMap<String, String[]> parseLfpRules(JSONArray array) {
        try {
            final HashMap<String, String[]> rules = new HashMap<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); ++i) {
                    final JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        final String path = object.optString("path");
                        if (!TextUtils.isEmpty(path)) {
                            final JSONArray arr = object.optJSONArray("location_queries");
                            if (arr == null || arr.length() == 0) {
                                rules.put(path, new String[0]);
                            } else {
                                final String[] keys = new String[arr.length()];
                                for (int j = 0; j < arr.length(); ++j) {
                                    // optString turns non-string elements into their text and
                                    // missing ones into "".
                                    keys[j] = arr.optString(j);
                                }
                                rules.put(path, keys);
                            }

                        }
                    }
                }
            }
            return rules;
        } catch (Throwable e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    /**
     * Only the first call does anything; later calls return at once, even with a different
     * context.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        appContext = context;

        // 日志级别未关闭时打开以下开关
        final boolean logEnabled = Logger.minLevel < Integer.MAX_VALUE;
        setYodaGlobalFlag(logEnabled);
        setYodaReadyFlag(logEnabled);
        setYodaCompatFlag(logEnabled);
        setYodaSecureFlag(logEnabled);
        setEnableCustomScheduler(logEnabled);

        final int appId = getAppId(context);
        final String appPackageName = getAppPackageName(context);

        // These defaults are set before the cached and realtime JSON load, so either one can still
        // turn them on or off.
        if (appId == 1) {
            // appId 为 1 时直接启用相关特性
            enableAddAdditionalLfpHeader = true;
            enableForceSign = true;
            wrapSafeRequest = true;
        } else {
            // 其他无论从何处获取到默认值，设置为关闭
            enableAddAdditionalLfpHeader = false;
            enableForceSign = false;
            wrapSafeRequest = false;
        }
        // Horn's cache for the key; when there is no cached text, loadConfigFromJson returns early
        // and the defaults above stand.
        loadConfigFromJson(Horn.accessCache(CONFIG_HORN_KEY), "cache");

        HashMap<String, Object> params = new HashMap<>();
        // Sent as text, so an unknown app is reported as "-1".
        params.put("appid", "" + appId);
        params.put("apppackagename", appPackageName);
        Horn.register(CONFIG_HORN_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Only a successful callback with non-empty data is applied; it goes through the
                // same loader as the cache, tagged "realtime".
                if (b && !TextUtils.isEmpty(s)) {
                    MApiConfig.applyConfig(MApiConfig.this, s, "realtime");
                }
            }
        }, params);

        PluginManager.getInstance().setNetEnvProvider(new NetEnvProvider() {
            @Override
            public int getNetEnv() {
                // Reads the field on every call, not once at registration.
                return getNetEnv2();
            }
        });

        PluginManager.getInstance().setFingerprintProvider(new FingerprintProvider() {
            @Override
            public String requestfingerPrint() {
                // Asks the provider for the dpid on each fingerprint request.
                return MApiServiceConfig.getProvider().dpid(true);
            }
        });

        // Separate Horn key that only drives the SDK switch.
        Horn.register("mapi_mtsi", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing "pop" key turns the SDK on. A null or malformed payload throws
                        // inside the try and leaves enabled unchanged.
                        setEnabled(jsonObject.optBoolean("pop", true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Static entry used by the Horn callback; it passes the target object explicitly and does
     * nothing besides calling loadConfigFromJson.
     */
    public static void applyConfig(final MApiConfig self, final String data, final String typeTitle) {
        self.loadConfigFromJson(data, typeTitle);
    }

}
