/*
 * Holds the network tunnel settings as static state. Horn JSON under two keys is parsed with Gson
 * into TunnelCommonConfig and SwitchConfig, and the getters read fields from the common config,
 * falling back to fixed defaults while it is null. initInBackground or initHornConfigs must run
 * first to apply cached Horn values and register for updates. Strategy, short-link and per-device
 * configs resolve lazily behind double-checked locks: stored JSON first, then the controller
 * section, then an empty instance. persistEnableConfig writes some enable flags to storage, so the
 * next start can decide before Horn answers.
 */
package com.sankuai.meituan.kernel.net.tunnel;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.networklog.ProcessNameHelper;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.metrics.util.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyPriorityURLManager;
import com.sankuai.meituan.kernel.net.utils.NetLogger;
import com.sankuai.meituan.kernel.net.utils.NetUtils;
import com.sankuai.meituan.retrofit2.ext.EnabledFlag;
import com.sankuai.meituan.retrofit2.ext.IntervalConfig;
import com.sankuai.meituan.retrofit2.ext.ToggleFlags;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetTunnelConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String abArenaShortLinkKey = "ab_arena_short_link_net_control";
    public static final String strategyKey = "strategy";

    /**
     * These four are CIPStorage keys. loadShortLinkConfigFromStorage reads the first two.
     * persistEnableConfig writes shortLinkEnableHornKey, and isShortLinkEnabled reads it back when
     * the controller section gives no answer.
     */
    public static final String shortLinkConfigStorageKey = "short_link_config_cip_storage_key";
    public static final String shortLinkAbtestStrategyKey = "short_link_abtest_strategy_key";
    public static final String shortLinkEnableHornKey = "short_link_enable_horn_key";
    public static final String longLinkEnableColorHornKey = "long_link_enable_color_horn_key";

    /**
     * These hold copies parsed from storage by loadLvcStrategyFromStorage and
     * loadPageStrategyFromStorage. Once a copy is set, later load calls return it without reading
     * storage again, so stored JSON is parsed at most once per process unless the field is
     * cleared.
     */
    public static volatile StrategyLvcConfig lvcStrategyCache;
    public static volatile StrategyLvcConfig pageStrategyCache;
    /**
     * This is the resolved LVC strategy set by getLvcStrategyConfig. Once it is assigned, that
     * getter returns it unchanged, so a later Horn update to the controller section does not
     * replace it through the getter.
     */
    public static volatile StrategyLvcConfig lvcStrategy;

    /**
     * shortLinkConfigCache is the storage-parsed copy, shortLinkConfig is the value resolved by
     * getShortLinkConfig, and shortLinkDeviceConfig is the entry chosen for this device's level.
     * Each is set once and then returned as is.
     */
    public static volatile ShortLinkConfig shortLinkConfigCache;
    public static volatile ShortLinkConfig shortLinkConfig;
    public static volatile ShortLinkDeviceConfig shortLinkDeviceConfig;

    /**
     * pageStrategy is resolved by getPageStrategyConfig. The two device configs are the per-level
     * entries picked from the LVC and page strategies, and both are filled under the
     * StrategyDeviceConfig class lock.
     */
    public static volatile StrategyLvcConfig pageStrategy;
    public static volatile StrategyDeviceConfig lvcDeviceConfig;
    public static volatile StrategyDeviceConfig pageDeviceConfig;

    /**
     * persistEnableConfig writes these storage keys from the common config. The limiter getters
     * read them back only while commonConfig is still null.
     */
    public static final String sharkNetLimiterEnableKey = "shark_net_limiter_enable";
    public static final String okhttpNetLimiterEnableKey = "okhttp_net_limiter_enable";

    /**
     * This latches the short-link decision on the first call to isShortLinkEnabled.
     * shortLinkEnabledLock guards the one-time creation so concurrent first callers compute it
     * once.
     */
    public static volatile AtomicBoolean shortLinkEnabledFlag;
    public static final Object shortLinkEnabledLock = new Object();

    /**
     * parseCommonConfig replaces this object as a whole. The field is volatile so getters on other
     * threads see the newest parsed object, and most getters return a default while it is null.
     */
    public static volatile TunnelCommonConfig commonConfig;
    /**
     * These five caches are filled by their own getters from storage or config on first use and
     * returned afterwards. Unlike the fields above, they are not volatile and are set without a
     * lock.
     */
    public static Long tunnelAliveTime;
    public static AutoReleaseConfig autoReleaseConfig;
    public static Boolean commonControlEnabled;
    public static Integer veryHighTunnelCount;
    public static ControlLimitConfig commonControlLimitConfig;

    /**
     * parseCommonConfig reads this storage key as a string set when enableBrBusiness is on, and
     * passes the result to IntervalConfig.setPendingTags.
     */
    public static final String brBusinessWhiteListKey = "net_br_business_white_list_storage_key";
    /**
     * These are the two Horn keys registered in initHornConfigs. The switch key feeds
     * parseSwitchConfig, and the common key feeds parseCommonConfig with a deviceLevel query.
     */
    public static final String switchConfigHornKey = "network_tunnel_switch_config";
    public static final String commonConfigHornKey = "network_tunnel_common_config_v1";
    public static final String abArenaCommonControlKey = "ab_arena_ab_arena_net_common_control_key";
    public static final String abArenaPriorityHomeLvcKey = "ab_arena_net_priority_home_lvc_req_20250311";
    /**
     * This stays null until parseSwitchConfig succeeds, either from the Horn cache or from a fetch
     * callback. getSwitchConfig returns it unchanged.
     */
    public static volatile SwitchConfig switchConfig;
    /**
     * This key is used with CIPStorage: loadLvcStrategyFromStorage reads the LVC strategy JSON
     * from it. The ab-test string under lvcStrategyHornKey is read from storage separately and
     * overlaid on that JSON.
     */
    public static final String lvcStrategyConfigHornKey = "net_control_lvc_strategy_CONFIG_horn_key";

    /**
     * These keys are read from storage by getTunnelAliveTime, getAutoReleaseConfig,
     * loadCommonControlEnabled, getVeryHighTunnelCount and getCommonControlLimitConfig
     * respectively.
     */
    public static final String tunnelAliveTimeKey = "net_control_tunnel_alive_time_key";

    public static final String autoReleaseStorageKey = "net_control_auto_release_key";

    public static final String commonControlKey = "net_control_common_control_key";

    public static final String veryHighTunnelCountKey = "net_control_veryhigh_tunnel_count_key";

    public static final String commonControlLimitKey = "net_control_common_control_limit_key";
    /**
     * loadPageStrategyFromStorage reads the page strategy JSON and its ab-test overlay from these
     * storage keys. controlEnableHornKey holds the persisted net-control flag that
     * isNetControlEnabled falls back to.
     */
    public static final String pageStrategyConfigHornKey = "net_control_page_strategy_CONFIG_horn_key";
    public static final String lvcStrategyHornKey = "net_control_lvc_strategy_key_horn_key";
    public static final String pageStrategyHornKey = "net_control_page_strategy_key_horn_key";
    public static final String controlEnableHornKey = "net_control_enable_horn_key";

    public static final String strategyLvcKey = "strategy_lvc";
    public static final String strategyPageKey = "strategy_page";
    public static final String tunnelAliveKey = "tunnel_alive";
    public static final String autoReleaseTag = "auto_release";
    /**
     * These match the timeout defaults set in the TunnelCommonConfig constructor. The timeout
     * getters use them only while commonConfig is null, so both places need to change together.
     */
    public static final int defaultTimeoutType = 1;
    public static final int defaultRwTimeout = 60;
    public static final int defaultConnTimeout = 30;
    public static final int defaultTotalTimeout = 60;
    /**
     * This latches the net-control decision on the first call to isNetControlEnabled.
     * netControlLock guards the one-time creation.
     */
    public static volatile AtomicBoolean netControlEnabled;
    public static final Object netControlLock = new Object();

    /**
     * Most methods here start with this guard: when PatchProxy.isSupport reports a redirect, the
     * arguments go to PatchProxy.accessDispatch and its result replaces the body below.
     */
    public static void initInBackground(final Context context, final Runnable onFetchSuccess) {
        if (PatchProxy.isSupport(new Object[]{context, onFetchSuccess}, (Object) null, changeQuickRedirect, 15430984)) {
            PatchProxy.accessDispatch(new Object[]{context, onFetchSuccess}, (Object) null, changeQuickRedirect, 15430984);
            return;
        }
        // initHornConfigs runs on a Jarvis executor thread, not the caller's. The Horn cache
        // reads, the registrations and the onFetchSuccess callback all happen on that worker
        // thread.
        Jarvis.obtainExecutor().execute(new Runnable() {
            public void run() {
                initHornConfigs(context, onFetchSuccess);
            }
        });
    }

    /**
     * This returns a constant false and reads no configuration.
     */
    @Deprecated
    public static boolean isLegacyModeEnabled() {
        return false;
    }
    public static boolean isPeakEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 10138819)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 10138819);
        }
        // There is no caching here. Each call reads the current commonConfig, so the result
        // follows every Horn update that parseCommonConfig applies.
        RequestCounterConfig requestCounterConfig = getRequestCounterConfig();
        if (requestCounterConfig == null) {
            return false;
        } else {
            return requestCounterConfig.peakEnabled;
        }
    }

    public static long getPeakDurationMils() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 5807859)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 5807859);
        }
        // This returns 0 when the common config or its request counter section is absent. When the
        // section is present but omits the key, the field also stays 0, because the constructor
        // gives it no default.
        RequestCounterConfig requestCounterConfig = getRequestCounterConfig();
        if (requestCounterConfig == null) {
            return 0L;
        } else {
            return requestCounterConfig.ffpPeakDurationMils;
        }
    }

    public static boolean isPeakExcludeHorn() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 8009044)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 8009044);
        }
        // The result is false both when no request counter section exists and when the section
        // leaves peak_exclude_horn out, since the constructor sets it to false.
        RequestCounterConfig requestCounterConfig = getRequestCounterConfig();
        if (requestCounterConfig == null) {
            return false;
        } else {
            return requestCounterConfig.peakExcludeHorn;
        }
    }

    public static long getMaxRecordCount() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 6679552)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 6679552);
        }
        // The fallback of 200 matches the RequestCounterConfig constructor default. A config that
        // omits max_record_count therefore gives the same 200 as having no config at all.
        RequestCounterConfig requestCounterConfig = getRequestCounterConfig();
        if (requestCounterConfig == null) {
            return 200L;
        } else {
            return requestCounterConfig.maxRecordCount;
        }
    }

    public static boolean isFfpTrafficReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 13283382)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 13283382);
        }
        // This is false without a request counter section, and also false when the JSON omits
        // ffp_traffic_report_enable.
        RequestCounterConfig requestCounterConfig = getRequestCounterConfig();
        if (requestCounterConfig == null) {
            return false;
        } else {
            return requestCounterConfig.ffpTrafficReportEnabled;
        }
    }

    public static long getFfpMaxRecordCount() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 3927212)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 3927212);
        }
        // The 200 here applies only when the section is missing. The constructor does not set
        // ffpMaxRecordCount, so a present section that omits the key yields 0, not 200.
        RequestCounterConfig requestCounterConfig = getRequestCounterConfig();
        if (requestCounterConfig == null) {
            return 200L;
        } else {
            return requestCounterConfig.ffpMaxRecordCount;
        }
    }

    public static boolean isResponseHandlerEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 13837351)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 13837351);
        }
        // Like the other commonConfig booleans below, this reads the live config on each call and
        // gives false until parseCommonConfig has run.
        if (commonConfig == null) {
            return false;
        } else {
            return commonConfig.enableResponseHandler;
        }
    }

    public static boolean isBrEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 8591801)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 8591801);
        }
        // enableBr also drives IntervalConfig.setInited inside parseCommonConfig, so this getter
        // and that static flag change together on each parse.
        if (commonConfig == null) {
            return false;
        } else {
            return commonConfig.enableBr;
        }
    }

    public static boolean isNetControlEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 11305856)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 11305856);
        }
        // Net control applies only in the main process. Other processes, and calls made before
        // NetContext has an Application, get false without touching the latch.
        Application application = NetContext.getApplication();
        if (application == null) {
            return false;
        } else if (!ProcessNameHelper.isMainProcess(application)) {
            return false;
        } else if (netControlEnabled != null) {
            return netControlEnabled.get();
        } else {
            // The null check is repeated under the lock so only the first of several racing
            // callers computes the value. The others then read the same AtomicBoolean.
            synchronized (netControlLock) {
                if (netControlEnabled == null) {
                    // Status 1 means enabled and 0 means disabled, both taken from the live
                    // controller section. Status -1, meaning no section yet, falls back to the
                    // flag persistEnableConfig stored on an earlier run. For example, on a cold
                    // start before Horn has answered, the stored true from the last run decides.
                    int netControllerEnableStatus = getNetControllerEnableStatus();
                    boolean enable = netControllerEnableStatus == 1;
                    if (netControllerEnableStatus == -1) {
                        enable = NetUtils.getStorageCenter(application).getBoolean(controlEnableHornKey, false);
                    }
                    netControlEnabled = new AtomicBoolean(enable);
                }
            }
            return netControlEnabled.get();
        }
    }

    /**
     * Returns a tri-state: -1 when there is no common config or no controller section, otherwise 1
     * or 0 from net_controller_enable. persistEnableConfig stores only whether the status equals
     * 1.
     */
    public static int getNetControllerEnableStatus() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 10467736)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 10467736);
        }
        if (commonConfig == null) {
            return -1;
        }
        NetControllerConfig netConfig = getNetControllerConfig();
        if (netConfig == null) {
            return -1;
        }
        return netConfig.netControllerEnabled ? 1 : 0;
    }

    public static List<String> getHighPriorityWhiteList() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 5517726)) {
            return (List) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 5517726);
        }
        // The list is returned as Gson left it, so it is null when the controller section exists
        // but omits the key. Only a missing section maps to an empty list.
        NetControllerConfig netConfig = getNetControllerConfig();
        return netConfig != null ? netConfig.highPriorityWhiteList : Collections.emptyList();
    }

    public static List<String> getVeryHighPriorityWhiteList() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 14329555)) {
            return (List) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 14329555);
        }
        NetControllerConfig netConfig = getNetControllerConfig();
        return netConfig != null ? netConfig.veryHighPriorityWhiteList : Collections.emptyList();
    }

    public static List<String> getVeryHighPriorityPageUrls(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, (Object) null, changeQuickRedirect, 6164511)) {
            return (List) PatchProxy.accessDispatch(new Object[]{uri}, (Object) null, changeQuickRedirect, 6164511);
        }
        // The specific map is checked here before delegating. getPageMatchedUrls still re-checks
        // the map and the uri and returns an empty list when either is null.
        final NetControllerConfig netConfig = getNetControllerConfig();
        if (netConfig == null || netConfig.otherPageVeryHighPriorityWhiteList == null) {
            return Collections.emptyList();
        }
        return netConfig.getPageMatchedUrls(uri, true);
    }

    public static List<String> getHighPriorityPageUrls(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, (Object) null, changeQuickRedirect, 11043085)) {
            return (List) PatchProxy.accessDispatch(new Object[]{uri}, (Object) null, changeQuickRedirect, 11043085);
        }
        // This is the high-priority counterpart: the same lookup runs with isVeryHigh false, so
        // otherPageHighPriorityWhiteList is the map consulted.
        final NetControllerConfig netConfig = getNetControllerConfig();
        if (netConfig == null || netConfig.otherPageHighPriorityWhiteList == null) {
            return Collections.emptyList();
        }
        return netConfig.getPageMatchedUrls(uri, false);
    }

    public static boolean isLongLinkColorEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 10394640)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 10394640);
        }
        // This gives false when the controller section is missing. isInColorWhiteList does not
        // check this flag; it only consults the white list.
        NetControllerConfig netConfig = getNetControllerConfig();
        return netConfig != null ? netConfig.longLinkColorEnabled : false;
    }

    public static boolean isMsiPureSharkEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 16114465)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 16114465);
        }
        if (commonConfig == null) {
            return false;
        } else {
            return commonConfig.enableMsiPureShark;
        }
    }

    public static boolean isUseRiskComponent() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15686069)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15686069);
        }
        // Unlike the other flags here, both risk options default to true. That holds while
        // commonConfig is null, and also for parsed JSON that omits them, because the constructor
        // sets them to true.
        if (commonConfig == null) {
            return true;
        } else {
            return commonConfig.useRiskComponent;
        }
    }

    public static boolean isUseRiskAtInjector() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 16611231)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 16611231);
        }
        if (commonConfig == null) {
            return true;
        } else {
            return commonConfig.useRiskAtInjector;
        }
    }

    public static List<String> getLongLinkColorWhiteList() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 11834608)) {
            return (List) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 11834608);
        }
        // The list comes from the controller section. A null or empty result makes
        // isInColorWhiteList return false.
        NetControllerConfig netConfig = getNetControllerConfig();
        return netConfig != null ? netConfig.longLinkColorEnableWhiteList : Collections.emptyList();
    }

    public static boolean isInColorWhiteList(List<String> headerValueList) {
        if (PatchProxy.isSupport(new Object[]{headerValueList}, (Object) null, changeQuickRedirect, 2469873)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{headerValueList}, (Object) null, changeQuickRedirect,
                    2469873);
        }
        // This is true as soon as any header value is an exact member of the configured list. For
        // example, whitelist [a, b] with header values [x, b] gives true at the second value,
        // while an empty header list gives false.
        List<String> tunnelColors = getLongLinkColorWhiteList();
        if (!(tunnelColors == null || tunnelColors.isEmpty())) {
            if (!(headerValueList == null || headerValueList.isEmpty())) {
                for (String color : headerValueList) {
                    if (tunnelColors.contains(color)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Most controller-based getters go through this method. Between them, a null return covers
     * both a missing common config and a common config without net_controller_config.
     */
    public static NetControllerConfig getNetControllerConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 3468823)) {
            return (NetControllerConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 3468823);
        }
        if (commonConfig == null) {
            return null;
        } else {
            return commonConfig.netControllerConfig;
        }
    }

    public static boolean isRemoveLogEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15799855)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15799855);
        }
        if (commonConfig == null) {
            return false;
        } else {
            return commonConfig.enableRemoveLog;
        }
    }

    public static boolean isSubErrorCodeEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 4116720)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 4116720);
        }
        if (commonConfig == null) {
            return false;
        } else {
            return commonConfig.enableSubErrorCode;
        }
    }

    public static boolean isColorTagReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 14129394)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 14129394);
        }
        if (commonConfig == null) {
            return false;
        } else {
            return commonConfig.enableColorTagReport;
        }
    }

    public static boolean isPageStrategyEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 14866449)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 14866449);
        }

        // getPageStrategyConfig resolves and caches on the first call, so this flag reflects the
        // strategy chosen then, not later Horn updates.
        StrategyLvcConfig pageConfig = getPageStrategyConfig();
        if (pageConfig == null) {
            return false;
        } else {
            return pageConfig.strategyLvcEnabled;
        }
    }

    public static boolean isLvcStrategyEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 2481491)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 2481491);
        }
        // The LVC strategy resolved on the first call stays in effect, so toggling
        // strategy_lvc_enable in Horn afterwards does not change this result for the current
        // process.
        StrategyLvcConfig netControlStrategyConfig = getLvcStrategyConfig();
        if (netControlStrategyConfig == null) {
            return false;
        } else {
            return netControlStrategyConfig.strategyLvcEnabled;
        }
    }

    public static boolean isSharkNetLimiterEnabled(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, 11036023)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, 11036023);
        }
        // While Horn has not been parsed, the flag persisted by the last persistEnableConfig
        // decides. Once commonConfig exists, the live enable_shark_netlimiter value is used and
        // storage is ignored.
        TunnelCommonConfig config = getCommonConfig();
        if (config == null) {
            if (context != null) {
                return NetUtils.getStorageCenter(context).getBoolean(sharkNetLimiterEnableKey, false);
            } else {
                return false;
            }
        } else {
            return config.enableSharkNetLimiter;
        }
    }

    public static boolean isOkHttpNetLimiterEnabled(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, 10182880)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, 10182880);
        }
        // This mirrors the Shark limiter: the persisted okhttp flag is used while commonConfig is
        // null, and the live field after that.
        TunnelCommonConfig config = getCommonConfig();
        if (config == null) {
            if (context != null) {
                return NetUtils.getStorageCenter(context).getBoolean(okhttpNetLimiterEnableKey, false);
            } else {
                return false;
            }
        } else {
            return config.enableOkhttpNetLimiter;
        }
    }

    public static StrategyLvcConfig getLvcStrategyConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 3063024)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 3063024);
        }
        // This is the fast path without locking: lvcStrategy is volatile, so a value published by
        // another thread inside the lock is seen here.
        if (lvcStrategy != null) {
            return lvcStrategy;
        }

        // The same class lock guards the page strategy and the short-link config, so the first
        // resolutions of these three serialize one another.
        synchronized (StrategyLvcConfig.class) {
            if (lvcStrategy != null) {
                return lvcStrategy;
            }
            // Stored JSON takes precedence over the controller section, and an empty
            // StrategyLvcConfig is the final fallback, so the body does not return null. With
            // nothing stored and no Horn data yet, the empty instance, which has
            // strategyLvcEnabled false, is cached for the process.
            StrategyLvcConfig result = loadLvcStrategyFromStorage();
            if (result == null) {
                result = getLvcStrategyFromArena();
            }
            if (result == null) {
                result = new StrategyLvcConfig();
            }

            lvcStrategy = result;
            return lvcStrategy;
        }
    }

    public static StrategyLvcConfig getPageStrategyConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 7170748)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 7170748);
        }
        if (pageStrategy != null) {
            return pageStrategy;
        }
        synchronized (StrategyLvcConfig.class) {
            if (pageStrategy != null) {
                return pageStrategy;
            }
            // The order is the same as for the LVC strategy: the stored page JSON, then
            // pageStrategyLvcConfig from the controller section, then an empty instance.
            StrategyLvcConfig result = loadPageStrategyFromStorage();
            if (result == null) {
                result = getPageStrategyFromArena();
            }
            if (result == null) {
                result = new StrategyLvcConfig();
            }

            pageStrategy = result;
            return pageStrategy;
        }
    }

    public static StrategyDeviceConfig getLvcDeviceConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 2544341)) {
            return (StrategyDeviceConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 2544341);
        }
        // The device entry is chosen once and cached. A change in device level or strategy later
        // in the process does not re-select it.
        if (lvcDeviceConfig != null) {
            return lvcDeviceConfig;
        }
        synchronized (StrategyDeviceConfig.class) {
            if (lvcDeviceConfig != null) {
                return lvcDeviceConfig;
            }
            StrategyDeviceConfig result = null;
            // Calling getLvcStrategyConfig inside this lock takes the StrategyLvcConfig lock
            // second. Lock order is therefore device before strategy, and any new code should keep
            // that order to avoid deadlock.
            Map<String, StrategyDeviceConfig> deviceConfigMap = getLvcStrategyConfig().strategyLvcDeviceConfig;
            if (deviceConfigMap == null) {
                // A strategy without a device map yields a default StrategyDeviceConfig. That
                // default has appendTunnelCount 1, strategyTimeout 6 and
                // pageStrategyRequestTimeout 500.
                return lvcDeviceConfig = new StrategyDeviceConfig();
            }

            // Each known level maps to its own map key, and UN_KNOW maps straight to "default". A
            // level matching none of the four leaves result null, which also leads to "default"
            // below.
            int deviceLevel = DeviceUtils.getDeviceLevel(NetContext.getApplication()).getValue();
            if (deviceLevel == DeviceUtils.DeviceLevel.HIGH.getValue()) {
                result = deviceConfigMap.get("high");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.MIDDLE.getValue()) {
                result = deviceConfigMap.get("middle");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.LOW.getValue()) {
                result = deviceConfigMap.get("low");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.UN_KNOW.getValue()) {
                result = deviceConfigMap.get("default");
            }

            // A level whose key is absent falls back to the "default" entry. For example, a MIDDLE
            // device with a map holding only "high" and "default" gets the "default" entry. If
            // "default" is also absent, a fresh default instance is used.
            if (result == null) {
                result = deviceConfigMap.get("default");
            }
            if (result == null) {
                result = new StrategyDeviceConfig();
            }
            lvcDeviceConfig = result;
            return lvcDeviceConfig;
        }
    }

    public static StrategyDeviceConfig getPageDeviceConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 2589178)) {
            return (StrategyDeviceConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 2589178);
        }
        if (pageDeviceConfig != null) {
            return pageDeviceConfig;
        }
        synchronized (StrategyDeviceConfig.class) {
            if (pageDeviceConfig != null) {
                return pageDeviceConfig;
            }
            StrategyDeviceConfig result = null;
            // This is the same level-based selection as getLvcDeviceConfig, but it reads the page
            // strategy's device map and caches into pageDeviceConfig under the same
            // StrategyDeviceConfig lock.
            Map<String, StrategyDeviceConfig> deviceConfigMap = getPageStrategyConfig().strategyLvcDeviceConfig;
            if (deviceConfigMap == null) {
                return pageDeviceConfig = new StrategyDeviceConfig();
            }

            int deviceLevel = DeviceUtils.getDeviceLevel(NetContext.getApplication()).getValue();
            if (deviceLevel == DeviceUtils.DeviceLevel.HIGH.getValue()) {
                result = deviceConfigMap.get("high");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.MIDDLE.getValue()) {
                result = deviceConfigMap.get("middle");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.LOW.getValue()) {
                result = deviceConfigMap.get("low");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.UN_KNOW.getValue()) {
                result = deviceConfigMap.get("default");
            }

            if (result == null) {
                result = deviceConfigMap.get("default");
            }
            if (result == null) {
                result = new StrategyDeviceConfig();
            }
            pageDeviceConfig = result;
            return pageDeviceConfig;
        }
    }

    public static StrategyLvcConfig loadLvcStrategyFromStorage() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 10864431)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 10864431);
        }
        // After a successful parse the cached copy is returned. An empty stored string or a
        // missing Application returns null without caching, so a later call tries storage again.
        if (lvcStrategyCache != null) {
            return lvcStrategyCache;
        }

        Context context = NetContext.getApplication();
        if (context == null) {
            return null;
        }
        CIPStorageCenter storageCenter = NetUtils.getStorageCenter(context);
        String lvcStrategyConfig = storageCenter.getString(lvcStrategyConfigHornKey, "");
        if (TextUtils.isEmpty(lvcStrategyConfig)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // A parse failure is swallowed, and the method then returns whatever lvcStrategyCache
            // holds, which is still null unless an earlier parse set it.
            lvcStrategyCache = gson.fromJson(lvcStrategyConfig, StrategyLvcConfig.class);

            // The ab-test strategy is stored under its own key and overlaid on the parsed JSON. It
            // is applied only when non-empty, so an empty stored value keeps any abTestStrategy
            // present in the JSON.
            String abtestStrategy = storageCenter.getString(lvcStrategyHornKey, "");
            if (!TextUtils.isEmpty(abtestStrategy)) {
                lvcStrategyCache.abTestStrategy = abtestStrategy;
            }
        } catch (Throwable ignore) {
        }

        return lvcStrategyCache;
    }

    public static StrategyLvcConfig loadPageStrategyFromStorage() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 12136769)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 12136769);
        }
        // This mirrors loadLvcStrategyFromStorage with the page keys: it parses once, overlays the
        // stored ab-test string, and returns null when nothing is stored.
        if (pageStrategyCache != null) {
            return pageStrategyCache;
        }

        Context context = NetContext.getApplication();
        if (context == null) {
            return null;
        }
        CIPStorageCenter storageCenter = NetUtils.getStorageCenter(context);
        String pageStrategyConfig = storageCenter.getString(pageStrategyConfigHornKey, "");
        if (TextUtils.isEmpty(pageStrategyConfig)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            pageStrategyCache = gson.fromJson(pageStrategyConfig, StrategyLvcConfig.class);

            String abtestStrategy = storageCenter.getString(pageStrategyHornKey, "");
            if (!TextUtils.isEmpty(abtestStrategy)) {
                pageStrategyCache.abTestStrategy = abtestStrategy;
            }
        } catch (Throwable ignore) {
        }

        return pageStrategyCache;
    }

    public static long getTunnelAliveTime() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 3084576)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 3084576);
        }
        // The first successful read is cached in tunnelAliveTime, and a missing stored value gives
        // 0.
        if (tunnelAliveTime != null) {
            return tunnelAliveTime;
        }

        Context context = NetContext.getApplication();
        if (context == null) {
            // This 0 is returned without caching, so a call after the Application is set still
            // reads storage.
            return 0L;
        }

        CIPStorageCenter storageCenter = NetUtils.getStorageCenter(context);
        tunnelAliveTime = storageCenter.getLong(tunnelAliveTimeKey, 0L);
        return tunnelAliveTime;
    }

    public static AutoReleaseConfig getAutoReleaseConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 14533069)) {
            return (AutoReleaseConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 14533069);
        }
        if (autoReleaseConfig != null) {
            return autoReleaseConfig;
        }

        final Context context = NetContext.getApplication();
        if (context == null) {
            // Without an Application, a new default instance is returned but not stored. A later
            // call therefore still tries storage.
            return new AutoReleaseConfig();
        }

        try {
            CIPStorageCenter storageCenter = NetUtils.getStorageCenter(context);
            String config = storageCenter.getString(autoReleaseStorageKey, "");
            if (config != null) {
                // This parse is attempted even when the stored value is empty. Whether the parse
                // returns null or throws, the code below substitutes the defaults, such as 40
                // maximum concurrent requests and a 3000 concurrent timeout.
                autoReleaseConfig = new Gson().fromJson(config, AutoReleaseConfig.class);
            }

        } catch (Throwable ignore) {
        }
        if (autoReleaseConfig == null) {
            autoReleaseConfig = new AutoReleaseConfig();
        }
        return autoReleaseConfig;
    }

    public static ControlLimitConfig getCommonControlLimitConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 4908191)) {
            return (ControlLimitConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 4908191);
        }
        if (commonControlLimitConfig != null) {
            return commonControlLimitConfig;
        }

        final Context context = NetContext.getApplication();
        if (context == null) {
            // This is the only null result of this getter. With an Application, a parse result or
            // a default ControlLimitConfig is always cached.
            return null;
        }

        try {
            CIPStorageCenter storageCenter = NetUtils.getStorageCenter(context);
            String config = storageCenter.getString(commonControlLimitKey, "");
            if (config != null) {
                commonControlLimitConfig = new Gson().fromJson(config, ControlLimitConfig.class);
            }

        } catch (Throwable ignore) {
        }
        // The default instance has zero limit counts. getControlConfig adopts this config only
        // when goodLimitCount is above 0, so a default here leaves the controller's own
        // limitConfig in place.
        if (commonControlLimitConfig == null) {
            commonControlLimitConfig = new ControlLimitConfig();
        }
        return commonControlLimitConfig;
    }

    public static boolean loadCommonControlEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 1197152)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 1197152);
        }
        // The first stored value read is cached as a Boolean. A missing Application returns false
        // without caching it.
        if (commonControlEnabled != null) {
            return commonControlEnabled;
        }

        final Context context = NetContext.getApplication();
        if (context == null) {
            return false;
        }
        CIPStorageCenter storageCenter = NetUtils.getStorageCenter(context);
        boolean value = storageCenter.getBoolean(commonControlKey, false);
        commonControlEnabled = value;
        return commonControlEnabled;
    }

    public static boolean isCommonControlEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 7420928)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 7420928);
        }
        // This reads enable_account_standard, the same field isAccountStandardEnabled checks,
        // rather than the controller's common_control_config.
        if (commonConfig == null) {
            return false;
        } else {
            return commonConfig.enableAccountStandard;
        }
    }

    public static boolean isCommonControlEnabledWithBusiness() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15291549)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15291549);
        } else {
            // A missing controller section or common_control_config gives false. If the config is
            // enabled, the result is true. Otherwise the flag cached from storage by
            // loadCommonControlEnabled decides, so a stored true can enable common control while
            // Horn sets it off.
            final NetControllerConfig netConfig = getNetControllerConfig();
            if (netConfig == null || netConfig.commonControlConfig == null) {
                return false;
            } else if (!netConfig.commonControlConfig.enabled) {
                return loadCommonControlEnabled();
            } else {
                return true;
            }
        }
    }

    public static boolean isUseBusinessLimit() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15185120)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15185120);
        } else {
            final NetControllerConfig netConfig = getNetControllerConfig();
            if (netConfig == null) {
                return false;
            } else {
                // This is false when either the controller section or its common_control_config is
                // missing, and otherwise reflects use_business_limit.
                return netConfig.commonControlConfig != null ? netConfig.commonControlConfig.useBusinessLimit : false;
            }
        }
    }
    /**
     * The request counter settings that the stats controller reads; null without a common config.
     */
    public static RequestCounterConfig getConfig() {
        // These aliases skip their own PatchProxy guard and delegate to the guarded getters. They
        // return exactly what those getters return, including the same defaults.
        return getRequestCounterConfig();
    }

    public static boolean isPeakStatsEnabled() {
        return isPeakEnabled();
    }

    public static boolean isExcludeHorn() {
        return isPeakExcludeHorn();
    }

    public static long getMaxTimelineSize() {
        return getMaxRecordCount();
    }

    /**
     * Hosts are sorted by the configured category mapping when the request counter is enabled.
     */
    public static boolean isCategoryMappingEnabled() {
        // Only the request counter's enabled flag is read here. The host lists and extCategory
        // mapping are not inspected.
        RequestCounterConfig requestCounterConfig = getRequestCounterConfig();
        return requestCounterConfig != null && requestCounterConfig.enabled;
    }

    public static boolean isAccountStandardEnabled() {
        return commonConfig != null && commonConfig.enableAccountStandard;
    }

    /**
     * The request counter getters above depend on this lookup, and each treats its null result as
     * "use the fallback value".
     */
    public static RequestCounterConfig getRequestCounterConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 13806264)) {
            return (RequestCounterConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 13806264);
        }
        if (commonConfig == null) {
            return null;
        } else {
            return commonConfig.requestCounterConfig;
        }
    }

    public static ShortLinkConfig getShortLinkConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 9670069)) {
            return (ShortLinkConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 9670069);
        }
        // This is the same double-checked pattern as the strategy getters, sharing the
        // StrategyLvcConfig class lock with them.
        if (shortLinkConfig != null) {
            return shortLinkConfig;
        }

        synchronized (StrategyLvcConfig.class) {
            if (shortLinkConfig != null) {
                return shortLinkConfig;
            }

            // The stored short-link JSON is preferred over the controller section's
            // shortLinkConfig, and an empty ShortLinkConfig, with enabled false, is the last
            // resort. The log lines record which branch produced the cached value.
            ShortLinkConfig result = loadShortLinkConfigFromStorage();
            if (result == null) {
                result = getArenaShortLinkConfig();
                if (result != null) {
                    NetLogger.log("net_controller:getShortLinkConfigFrom Horn");
                }
            } else {
                NetLogger.log("net_controller:getShortLinkConfigFromArena");
            }
            if (result == null) {
                result = new ShortLinkConfig();
                NetLogger.log("net_controller:getShortLinkConfigFromDefault");
            }

            shortLinkConfig = result;
            return shortLinkConfig;
        }
    }

    public static ShortLinkConfig loadShortLinkConfigFromStorage() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 14939241)) {
            return (ShortLinkConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 14939241);
        }
        // The parsed copy is cached after the first success. An empty stored value returns null so
        // getShortLinkConfig moves on to the controller section.
        if (shortLinkConfigCache != null) {
            return shortLinkConfigCache;
        }

        Context context = NetContext.getApplication();
        if (context == null) {
            return null;
        }
        CIPStorageCenter storageCenter = NetUtils.getStorageCenter(context);
        String shortLinkConfig = storageCenter.getString(shortLinkConfigStorageKey, "");
        if (TextUtils.isEmpty(shortLinkConfig)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            shortLinkConfigCache = gson.fromJson(shortLinkConfig, ShortLinkConfig.class);

            // As with the strategies, the ab-test string is stored separately and overlaid only
            // when it is non-empty.
            String abtestStrategy = storageCenter.getString(shortLinkAbtestStrategyKey, "");
            if (!TextUtils.isEmpty(abtestStrategy)) {
                shortLinkConfigCache.abTestStrategy = abtestStrategy;
            }
        } catch (Throwable ignore) {
        }

        return shortLinkConfigCache;
    }

    public static ShortLinkDeviceConfig getShortLinkDeviceConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 7569998)) {
            return (ShortLinkDeviceConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 7569998);
        }
        if (shortLinkDeviceConfig != null) {
            return shortLinkDeviceConfig;
        }
        // The lock is shared with the LVC and page device getters. Inside it, getShortLinkConfig
        // may take the StrategyLvcConfig lock, keeping the device-before-strategy order.
        synchronized (StrategyDeviceConfig.class) {
            if (shortLinkDeviceConfig != null) {
                return shortLinkDeviceConfig;
            }
            ShortLinkDeviceConfig result = null;
            // The selection runs as in getLvcDeviceConfig. A missing map or missing entries give a
            // ShortLinkDeviceConfig whose concurrency counts are -1 and whose weak net status type
            // is 1.
            Map<String, ShortLinkDeviceConfig> deviceConfigMap = getShortLinkConfig().shortLinkDeviceConfig;
            if (deviceConfigMap == null) {
                return shortLinkDeviceConfig = new ShortLinkDeviceConfig();
            }

            int deviceLevel = DeviceUtils.getDeviceLevel(NetContext.getApplication()).getValue();
            if (deviceLevel == DeviceUtils.DeviceLevel.HIGH.getValue()) {
                result = deviceConfigMap.get("high");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.MIDDLE.getValue()) {
                result = deviceConfigMap.get("middle");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.LOW.getValue()) {
                result = deviceConfigMap.get("low");
            } else if (deviceLevel == DeviceUtils.DeviceLevel.UN_KNOW.getValue()) {
                result = deviceConfigMap.get("default");
            }

            if (result == null) {
                result = deviceConfigMap.get("default");
            }
            if (result == null) {
                result = new ShortLinkDeviceConfig();
            }
            shortLinkDeviceConfig = result;
            return shortLinkDeviceConfig;
        }
    }

    public static boolean isShortLinkEnabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 992348)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 992348);
        }
        // As with net control, only the main process with a known Application can enable short
        // links, and the first answer is latched for the process.
        Application application = NetContext.getApplication();
        if (application == null) {
            return false;
        }
        if (!ProcessNameHelper.isMainProcess(application)) {
            return false;
        }

        if (shortLinkEnabledFlag != null) {
            return shortLinkEnabledFlag.get();
        }

        synchronized (shortLinkEnabledLock) {
            if (shortLinkEnabledFlag == null) {
                // State 1 or 0 comes from the live controller section. State -1, meaning no
                // section, reads the flag persistEnableConfig wrote from an earlier run.
                final int enableState = getShortLinkEnableState();
                boolean enabled = enableState == 1;
                if ((enableState == -1)) {
                    enabled = NetUtils.getStorageCenter(application).getBoolean(shortLinkEnableHornKey, false);
                }
                shortLinkEnabledFlag = new AtomicBoolean(enabled);
            }
        }

        return shortLinkEnabledFlag.get();
    }

    public static int getShortLinkEnableState() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 10538725)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 10538725);
        }
        // This reads the controller section's short-link config directly, not the value cached by
        // getShortLinkConfig. A stored short-link JSON therefore does not affect this state.
        final ShortLinkConfig shortLinkConfig = getArenaShortLinkConfig();
        if (shortLinkConfig == null) {
            return -1;
        } else {
            return shortLinkConfig.enabled ? 1 : 0;
        }
    }

    public static ShortLinkConfig getArenaShortLinkConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 9780546)) {
            return (ShortLinkConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 9780546);
        }
        final NetControllerConfig netConfig = getNetControllerConfig();
        if (netConfig == null) {
            return null;
        } else {
            return netConfig.shortLinkConfig;
        }
    }

    public static List<String> getLvcHomePageList() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 6917176)) {
            return (List) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 6917176);
        }
        // As with the other list getters, this returns null if the controller section omits
        // lvc_home_page_list, and an empty list only when the section is absent.
        NetControllerConfig netConfig = getNetControllerConfig();
        return netConfig != null ? netConfig.lvcHomePageList : Collections.emptyList();
    }

    public static int getConnTimeout() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 8230862)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 8230862);
        }
        // Parsed JSON without ok3_conn_timeout keeps the constructor's 30, the same as
        // defaultConnTimeout. The fallback and the parsed default agree.
        if (commonConfig == null) {
            return defaultConnTimeout;
        } else {
            return commonConfig.ok3ConnTimeout;
        }
    }

    public static int getTimeoutType() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15723163)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15723163);
        }
        if (commonConfig == null) {
            return defaultTimeoutType;
        } else {
            return commonConfig.ok3TimeoutType;
        }
    }

    public static int getTotalTimeout() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 838105)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 838105);
        }
        if (commonConfig == null) {
            return defaultTotalTimeout;
        } else {
            return commonConfig.ok3TotalTimeout;
        }
    }

    public static int getRwTimeout() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 9696548)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 9696548);
        }
        if (commonConfig == null) {
            return defaultRwTimeout;
        } else {
            return commonConfig.ok3RwTimeout;
        }
    }

    public static List<String> getPhoenixKeys() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 3456124)) {
            return (List) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 3456124);
        }
        // Without a common config this gives an empty list. With one, it gives the
        // ok3_phoenix_keys field, which the constructor initialises to an empty list.
        if (commonConfig == null) {
            return Collections.emptyList();
        } else {
            return commonConfig.ok3PhoenixKeys;
        }
    }

    public static int getVeryHighTunnelCount() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 12634833)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 12634833);
        }
        // The count is computed once and cached. Later Horn updates to very_high_tunnel_count do
        // not change it within the process.
        if (veryHighTunnelCount != null) {
            return veryHighTunnelCount;
        }
        // The count starts at 1. A positive controller value overrides it, and a positive stored
        // value overrides both. For example, controller 3 and stored 0 give 3, while controller 3
        // and stored 5 give 5. Zero or negative values are ignored at each step.
        int count = 1;

        final NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig != null) {
            if (netControllerConfig.veryHighTunnelCount > 0) {
                count = netControllerConfig.veryHighTunnelCount;
            }
        }

        final Application application = NetContext.getApplication();
        if (application != null) {
            int controllerConfig = NetUtils.getStorageCenter(application).getInteger(veryHighTunnelCountKey, 0);
            if (controllerConfig > 0) {
                count = controllerConfig;
            }
        }

        veryHighTunnelCount = count;
        return veryHighTunnelCount;
    }

    public static void initHornConfigs(final Context context, final Runnable onFetchSuccess) {
        if (PatchProxy.isSupport(new Object[]{context, onFetchSuccess}, (Object) null, changeQuickRedirect, 5934730)) {
            PatchProxy.accessDispatch(new Object[]{context, onFetchSuccess}, (Object) null, changeQuickRedirect, 5934730);
            return;
        }
        // The cached switch config is parsed before registering, so switchConfig is usable even if
        // the network fetch has not completed or fails.
        parseSwitchConfig(Horn.accessCache(switchConfigHornKey));
        Horn.register(switchConfigHornKey, (fetchSuccess, result) -> onSwitchConfigFetched(fetchSuccess, result));
        // Applying the cached common config first lets the persistence and ToggleFlags calls below
        // run on real values rather than on a null config.
        parseCommonConfig(Horn.accessCache(commonConfigHornKey));
        HornCallback callback = (fetchSuccess, result) -> onCommonConfigFetched(context, fetchSuccess, result);
        Map<String, Object> query = new HashMap<>(1);
        // The device level is sent as a Horn query parameter with the common config request, so
        // the server can return a device-specific configuration.
        query.put("deviceLevel", DeviceUtils.getDeviceLevel(NetContext.getApplication()).getValue());
        Horn.register(commonConfigHornKey, callback, query);
        // persistEnableConfig sees whatever commonConfig holds now: the cached value or, if there
        // was no cache, null. With null, only the two enable flags are written, both as false.
        persistEnableConfig(context, commonConfig);
        // ToggleFlags gets its values from the config applied so far. onCommonConfigFetched does
        // not call these setters again, so a later fetch leaves them as they were set here.
        ToggleFlags.setSubErrorCodeEnabled(isSubErrorCodeEnabled());
        ToggleFlags.setRemoveLogEnabled(isRemoveLogEnabled());
        // The callback runs once the cached values are applied and the registrations made, not
        // after a remote fetch has returned.
        if (onFetchSuccess != null) {
            onFetchSuccess.run();
        }
    }

    public static StrategyLvcConfig getLvcStrategyFromArena() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 5578657)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 5578657);
        }
        // This is the fallback source for getLvcStrategyConfig, used only when nothing is stored.
        final NetControllerConfig netConfig = getNetControllerConfig();
        if (netConfig == null) {
            return null;
        } else {
            return netConfig.strategyLvcConfig;
        }
    }

    /**
     * Each entry holds "key" conditions of the form "param:prefix" and a "value" list.
     * Returns the value of the first entry whose conditions all match the uri's query;
     * an entry without conditions serves as the fallback.
     */
    public static List<String> matchPageStrategy(Uri uri, List<Map<String, List<String>>> pageStrategies) {
        if (PatchProxy.isSupport(new Object[]{uri, pageStrategies}, (Object) null, changeQuickRedirect, 2087020)) {
            return (List) PatchProxy.accessDispatch(new Object[]{uri, pageStrategies}, (Object) null, changeQuickRedirect, 2087020);
        }
        // A null strategy list returns null, which getPageMatchedUrls turns into an empty list.
        if (pageStrategies == null) {
            return null;
        }
        try {
            List<String> result = null;
            for (Map<String, java.util.List<java.lang.String>> strategy : pageStrategies) {
                List<String> key = strategy.get("key");
                // An entry without conditions becomes the fallback but does not end the loop. If
                // several such entries exist, the last one seen wins unless a conditional entry
                // matches first.
                if (key == null || key.isEmpty()) {
                    result = strategy.get("value");
                } else {
                    boolean flag = true;
                    for (String k : key) {
                        // A condition that does not split into exactly two parts on ':' is
                        // skipped, not failed. An entry whose conditions are all malformed
                        // therefore counts as a match.
                        String[] item = k.split(":");
                        if (item.length != 2) {
                            continue;
                        }
                        // Matching is a prefix test on the query value. For example, condition
                        // "from:home" matches "?from=homepage", but not "?from=Home" or a uri
                        // without a from parameter.
                        String param = uri.getQueryParameter(item[0]);
                        if (TextUtils.isEmpty(param) || !param.startsWith(item[1])) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        return strategy.get("value");
                    }
                }
            }
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    public static StrategyLvcConfig getPageStrategyFromArena() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 12053423)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 12053423);
        }
        // This is the fallback source for getPageStrategyConfig when no page strategy JSON is
        // stored.
        final NetControllerConfig netConfig = getNetControllerConfig();
        if (netConfig == null) {
            return null;
        } else {
            return netConfig.pageStrategyLvcConfig;
        }
    }

    public static void onCommonConfigFetched(Context context, boolean fetchSuccess, String result) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(fetchSuccess ? (byte) 1 : 0), result}, (Object) null, changeQuickRedirect,
                7714631)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(fetchSuccess ? (byte) 1 : 0), result}, (Object) null, changeQuickRedirect,
                    7714631);
            return;
        }
        System.out.println("TunnelCommonConfig, result: " + result);
        // A failed fetch or an empty body keeps the previous commonConfig. A successful one
        // replaces it and persists the enable flags again. The values latched by
        // isNetControlEnabled and isShortLinkEnabled are not refreshed here.
        if (fetchSuccess && !TextUtils.isEmpty(result)) {
            parseCommonConfig(result);
            persistEnableConfig(context, commonConfig);
        }
    }

    public static void onSwitchConfigFetched(boolean fetchSuccess, String result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fetchSuccess ? (byte) 1 : 0), result}, (Object) null, changeQuickRedirect, 13230087)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fetchSuccess ? (byte) 1 : 0), result}, (Object) null, changeQuickRedirect, 13230087);
            return;
        }
        System.out.println("TunnelConfig, result: " + result);
        // As with the common config, only a successful, non-empty result replaces switchConfig.
        if (fetchSuccess && !TextUtils.isEmpty(result)) {
            parseSwitchConfig(result);
        }
    }

    @Nullable
    public static SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public static void persistEnableConfig(final Context context, final TunnelCommonConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, (Object) null, changeQuickRedirect, 10350301)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, (Object) null, changeQuickRedirect, 10350301);
            return;
        }
        // Storage writes happen only from the main process, so other processes read the flags but
        // do not overwrite them.
        if (!ProcessNameHelper.isMainProcess(context)) {
            return;
        }

        CIPStorageCenter storageCenter = NetUtils.getStorageCenter(context);
        // The tri-state collapses here: a status of -1, meaning no controller section yet, is
        // stored as false and replaces an earlier stored true.
        storageCenter.setBoolean(controlEnableHornKey, getNetControllerEnableStatus() == 1);
        storageCenter.setBoolean(shortLinkEnableHornKey, getShortLinkEnableState() == 1);
        // The limiter flags are written only when a config exists, so a null config leaves their
        // previously stored values untouched.
        if (config != null) {
            storageCenter.setBoolean(sharkNetLimiterEnableKey, config.enableSharkNetLimiter);
            storageCenter.setBoolean(okhttpNetLimiterEnableKey, config.enableOkhttpNetLimiter);
        }
    }

    @Nullable
    public static TunnelCommonConfig getCommonConfig() {
        return commonConfig;
    }

    public static void parseCommonConfig(String jsonResult) {
        if (PatchProxy.isSupport(new Object[]{jsonResult}, (Object) null, changeQuickRedirect, 7323288)) {
            PatchProxy.accessDispatch(new Object[]{jsonResult}, (Object) null, changeQuickRedirect, 7323288);
            return;
        }
        // An empty string leaves commonConfig as it was, which is how initHornConfigs survives an
        // empty Horn cache.
        if (TextUtils.isEmpty(jsonResult)) {
            return;
        }
        try {
            Gson gson = new Gson();
            // commonConfig is replaced before the setters below run. An exception in those setters
            // is logged, but the new object stays in place.
            commonConfig = gson.fromJson(jsonResult, TunnelCommonConfig.class);
            // Parsed fields are pushed into EnabledFlag and IntervalConfig setters as paired here.
            // Any renamed or added field must keep this pairing, because those classes read these
            // values rather than commonConfig.
            EnabledFlag.setEnabled(commonConfig.enableColorTagReport);
            IntervalConfig.setInited(commonConfig.enableBr);
            IntervalConfig.setBlockedTags(toSet(commonConfig.brWhiteList));
            IntervalConfig.setLevel(commonConfig.brExceptionMaxCount);
            IntervalConfig.setStarted(commonConfig.enableRetrofitErrorReport);
            IntervalConfig.setReported(commonConfig.enableBrNewSource);
            IntervalConfig.setDebug(commonConfig.enableBrBusiness);

            // The allowed and pending tag sets are updated only when enableBrBusiness is on. When
            // it is off they keep whatever an earlier parse set.
            if (commonConfig.enableBrBusiness) {
                IntervalConfig.setAllowedTags(toSet(commonConfig.brBusinessWhiteListV2));
                IntervalConfig.setPendingTags(NetUtils.getStorageCenter(NetContext.getApplication()).getStringSet(brBusinessWhiteListKey, new HashSet<String>()));
            }

        } catch (Exception exception) {
            logException(exception);
        }
    }

    public static Set<String> toSet(final List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, (Object) null, changeQuickRedirect, 11546656)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[]{list}, (Object) null, changeQuickRedirect, 11546656);
        }
        // This always returns a new mutable HashSet. A null or empty list gives an empty set, and
        // duplicate entries collapse into one.
        final Set<String> set = new HashSet<>();
        if (list != null && !list.isEmpty()) {
            set.addAll(list);
        }
        return set;
    }

    public static void parseSwitchConfig(String jsonResult) {
        if (PatchProxy.isSupport(new Object[]{jsonResult}, (Object) null, changeQuickRedirect, 5898683)) {
            PatchProxy.accessDispatch(new Object[]{jsonResult}, (Object) null, changeQuickRedirect, 5898683);
            return;
        }

        if (TextUtils.isEmpty(jsonResult)) {
            return;
        }
        try {
            Gson gson = new Gson();
            // A malformed body is logged and switchConfig keeps its earlier value.
            switchConfig = gson.fromJson(jsonResult, SwitchConfig.class);
        } catch (Exception exception) {
            logException(exception);
        }
    }


    public static ConcurrencyPriorityURLManager.ControlConfig getControlConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 16360128)) {
            return (ConcurrencyPriorityURLManager.ControlConfig) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 16360128);
        }
        final NetControllerConfig netConfig = getNetControllerConfig();
        if (netConfig == null) {
            // Without a controller section, or without a default long-link config, a fresh
            // ControlConfig with 0 and two empty lists is returned.
            return new ConcurrencyPriorityURLManager.ControlConfig(0, Collections.emptyList(), Collections.emptyList());
        }
        // This local shadows the static commonConfig field and refers to the controller's common
        // control section.
        CommonControlConfig commonConfig = netConfig.commonControlConfig;
        if (commonConfig == null || commonConfig.defLongLinkConfig == null) {
            return new ConcurrencyPriorityURLManager.ControlConfig(0, Collections.emptyList(), Collections.emptyList());
        }

        final NetStatusMonitor netStatusMonitor = NetStatusMonitor.getInstance();
        double tcpRtt = netStatusMonitor.getTcpRtt();

        ControlLimitConfig controlLimitConfig = getCommonControlLimitConfig();
        // A stored limit config with a positive goodLimitCount replaces the section's limitConfig
        // in the shared object, so the replacement persists for later callers.
        if (controlLimitConfig != null && controlLimitConfig.goodLimitCount > 0) {
            commonConfig.limitConfig = controlLimitConfig;
        }
        if (commonConfig.limitConfig == null) {
            return commonConfig.defLongLinkConfig;
        }

        // The TCP RTT picks the limit. With goodConnDuration 100 and weakConnDuration 300, an RTT
        // of 80 gives goodLimitCount, 400 gives weakLimitCount, and 200 gives normalLimitCount.
        // With the default Long.MAX_VALUE durations, every finite RTT takes the good branch.
        if (tcpRtt < commonConfig.limitConfig.goodConnDuration) {
            commonConfig.defLongLinkConfig.limitCount = commonConfig.limitConfig.goodLimitCount;
        } else if (tcpRtt > commonConfig.limitConfig.weakConnDuration) {
            commonConfig.defLongLinkConfig.limitCount = commonConfig.limitConfig.weakLimitCount;
        } else {
            commonConfig.defLongLinkConfig.limitCount = commonConfig.limitConfig.normalLimitCount;
        }

        // The returned object is the defLongLinkConfig held inside the common config, so each call
        // overwrites its limitCount, and every holder of that object sees the latest value.
        return commonConfig.defLongLinkConfig;
    }

    public static void logException(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, (Object) null, changeQuickRedirect, 1500343)) {
            PatchProxy.accessDispatch(new Object[]{exception}, (Object) null, changeQuickRedirect, 1500343);
            return;
        }
        // The full stack trace goes to Logan with type 3. It is printed to standard output only
        // when NetContext.isDebug2 is true.
        String exceptionStr = Log.getStackTraceString(exception);
        if (NetContext.isDebug2()) {
            System.out.println("catchException error: " + exceptionStr);
        }
        Logan.w(exceptionStr, 3);
    }

    /**
     * This is the Gson model of the common Horn config. Gson builds it through the no-arg
     * constructor, so constructor values become the defaults for any key the JSON omits.
     */
    public static final class TunnelCommonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("trace_id_switch")
        public boolean traceIdSwitch;
        @SerializedName("trace_id_host_list")
        public List<String> traceIdHostList;
        @SerializedName("request_counter_config")
        public RequestCounterConfig requestCounterConfig;
        @SerializedName("net_controller_config")
        public NetControllerConfig netControllerConfig;
        @SerializedName("use_risk_component")
        public boolean useRiskComponent;
        @SerializedName("use_risk_at_injector")
        public boolean useRiskAtInjector;
        @SerializedName("enable_msi_pure_shark")
        public boolean enableMsiPureShark;
        @SerializedName("enable_response_handler")
        public boolean enableResponseHandler;
        @SerializedName("ok3_timeout_type")
        public int ok3TimeoutType;
        @SerializedName("ok3_rw_timeout")
        public int ok3RwTimeout;
        @SerializedName("ok3_conn_timeout")
        public int ok3ConnTimeout;
        @SerializedName("ok3_total_timeout")
        public int ok3TotalTimeout;
        @SerializedName("ok3_phoenix_keys")
        public List<String> ok3PhoenixKeys;
        @SerializedName("enable_color_tag_report")
        public boolean enableColorTagReport;
        @SerializedName("enable_account_standard")
        public boolean enableAccountStandard;
        @SerializedName("enable_br")
        public boolean enableBr;
        @SerializedName("enable_br_new_source")
        public boolean enableBrNewSource;
        @SerializedName("enable_retrofit_error_report")
        public boolean enableRetrofitErrorReport;
        @SerializedName("enable_br_business")
        public boolean enableBrBusiness;
        @SerializedName("enable_sub_error_code")
        public boolean enableSubErrorCode;
        @SerializedName("br_white_list")
        public List<String> brWhiteList;
        @SerializedName("br_business_white_list_v2")
        public List<String> brBusinessWhiteListV2;
        @SerializedName("br_exception_max_count")
        public int brExceptionMaxCount;
        @SerializedName("enable_remove_log")
        public boolean enableRemoveLog;
        @SerializedName("enable_shark_netlimiter")
        public boolean enableSharkNetLimiter;
        @SerializedName("enable_okhttp_netlimiter")
        public boolean enableOkhttpNetLimiter;

        public TunnelCommonConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2633615)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2633615);
                return;
            }
            // These defaults mirror the static fallbacks: timeout type 1, read-write 60, connect
            // 30 and total 60, and both risk options true.
            traceIdSwitch = true;
            useRiskComponent = true;
            useRiskAtInjector = true;
            enableMsiPureShark = false;
            enableResponseHandler = false;
            ok3TimeoutType = 1;
            ok3RwTimeout = 60;
            ok3ConnTimeout = 30;
            ok3TotalTimeout = 60;
            ok3PhoenixKeys = Collections.emptyList();
            enableColorTagReport = false;
            enableAccountStandard = false;
            enableBr = false;
            enableBrNewSource = false;
            enableRetrofitErrorReport = false;
            enableBrBusiness = false;
            brExceptionMaxCount = 5;
            enableSubErrorCode = false;
            enableRemoveLog = false;
            enableSharkNetLimiter = false;
            enableOkhttpNetLimiter = false;
        }
    }

    /**
     * This is the Gson model of net_controller_config: the enable switch, priority lists, per-page
     * priority maps, strategy sections and common control settings.
     */
    public static final class NetControllerConfig {

        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("net_controller_enable")
        public boolean netControllerEnabled;
        @SerializedName("long_link_elapse_time_bug_fix_enable")
        public boolean longLinkElapseTimeBugFixEnabled;
        @SerializedName("strategy_lvc_config")
        public StrategyLvcConfig strategyLvcConfig;
        @SerializedName("short_link_config")
        public ShortLinkConfig shortLinkConfig;
        @SerializedName("very_high_tunnel_count")
        public int veryHighTunnelCount;

        @SerializedName("very_high_priority_white_list")
        public List<String> veryHighPriorityWhiteList;
        @SerializedName("other_page_very_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageVeryHighPriorityWhiteList;
        @SerializedName("high_priority_white_list")
        public List<String> highPriorityWhiteList;
        @SerializedName("other_page_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageHighPriorityWhiteList;
        @SerializedName("lvc_home_page_list")
        public List<String> lvcHomePageList;
        @SerializedName("long_link_color_enable")
        public boolean longLinkColorEnabled;
        @SerializedName("long_link_color_enable_white_list")
        public List<String> longLinkColorEnableWhiteList;
        @SerializedName("common_control_config")
        public CommonControlConfig commonControlConfig;
        public List<String> getPageMatchedUrls(Uri uri, boolean isVeryHigh) {
            if (PatchProxy.isSupport(new Object[]{uri, new Byte(isVeryHigh ? (byte) 1 : 0)}, this, changeQuickRedirect, 6612985)) {
                return (java.util.List) PatchProxy.accessDispatch(new Object[]{uri, new Byte(isVeryHigh ? (byte) 1 : 0)}, this, changeQuickRedirect, 6612985);
            }
            try {
                // isVeryHigh chooses between the two per-page maps, and a null map or uri gives an
                // empty list.
                final Map<String, java.util.List<java.util.Map<java.lang.String, java.util.List<java.lang.String>>>> map = isVeryHigh ? otherPageVeryHighPriorityWhiteList : otherPageHighPriorityWhiteList;
                if (map == null || uri == null) {
                    return Collections.emptyList();
                }

                List<java.util.Map<java.lang.String, java.util.List<java.lang.String>>> list =
                        map.get(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
                if (list != null) {
                    List<String> result = matchPageStrategy(uri, list);
                    // Both a null match and a missing page entry yield an empty list, so callers
                    // can iterate without null checks.
                    return result == null ? Collections.emptyList() : result;
                }
            } catch (Throwable ignore) {
            }
            return Collections.emptyList();
        }
        /**
         * getPageStrategyFromArena returns this when no page strategy JSON is stored.
         */
        @SerializedName("page_strategy_lvc_config")
        public StrategyLvcConfig pageStrategyLvcConfig;
    }

    /**
     * These are the per-device-level short-link settings, selected by getShortLinkDeviceConfig
     * from the map in ShortLinkConfig.
     */
    public static final class ShortLinkDeviceConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int netStatusTypeOne = 1;
        public static final int netStatusTypeTwo = 2;
        public static final int netStatusTypeThree = 3;
        @SerializedName("concurrent_count_at_weak_net")
        public int concurrentCountAtWeakNet;
        @SerializedName("concurrent_count_at_non_weak_net")
        public int concurrentCountAtNonWeakNet;
        @SerializedName("concurrent_count_at_conservation_scene")
        public int concurrentCountAtConservationScene;
        @SerializedName("weak_net_status_type")
        public int weakNetStatusType;
        @SerializedName("auto_release_concurrent_config")
        public AutoReleaseConfig autoReleaseConcurrentConfig;

        @SerializedName("good_net_tcp_rtt")
        public int goodNetTcpRtt;
        @SerializedName("bad_net_tcp_rtt")
        public int badNetTcpRtt;
        @SerializedName("dd_concurrent_count_map")
        public Map<String, Integer> ddConcurrentCountMap;
        @SerializedName("bundle_white_list")
        public List<String> bundleWhiteList;
        @SerializedName("limit_color_list")
        public List<String> limitColorList;
        public ShortLinkDeviceConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5181976)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5181976);
                return;
            }
            // Keys the JSON omits keep these values: -1 for each concurrency count, weak net
            // status type 1, and a default AutoReleaseConfig.
            concurrentCountAtWeakNet = -1;
            concurrentCountAtNonWeakNet = -1;
            concurrentCountAtConservationScene = -1;
            weakNetStatusType = 1;
            autoReleaseConcurrentConfig = new AutoReleaseConfig();
        }

    }

    /**
     * enabled here feeds getShortLinkEnableState only through the controller section's copy, not
     * through the stored JSON.
     */
    public static final class ShortLinkConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enabled;
        @SerializedName("elapse_time_bugfix_enable")
        public boolean elapseTimeBugfixEnabled;
        @SerializedName("short_link_device_config")
        public Map<String, ShortLinkDeviceConfig> shortLinkDeviceConfig;
        /**
         * There is no SerializedName, so Gson maps this by its field name. The storage loaders may
         * overwrite it from a separately stored string.
         */
        public String abTestStrategy;

        public ShortLinkConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14756233)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14756233);
                return;
            }
            enabled = false;
            elapseTimeBugfixEnabled = false;
        }

    }

    /**
     * This is the Gson model of request_counter_config, read by the peak and record-count getters.
     */
    public static final class RequestCounterConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enabled;
        @SerializedName("peak_enable")
        public boolean peakEnabled;
        @SerializedName("peak_exclude_horn")
        public boolean peakExcludeHorn;
        @SerializedName("img_host_list")
        public List<String> imgHostList;
        @SerializedName("file_host_list")
        public List<String> fileHostList;
        @SerializedName("conf_host_list")
        public List<String> confHostList;
        @SerializedName("report_host_list")
        public List<String> reportHostList;
        @SerializedName("max_record_count")
        public long maxRecordCount;
        @SerializedName("ext_category")
        public HashMap<String, String> extCategory;
        @SerializedName("ffp_peak_duration_mils")
        public long ffpPeakDurationMils;
        @SerializedName("ffp_max_record_count")
        public long ffpMaxRecordCount;
        @SerializedName("ffp_traffic_report_enable")
        public boolean ffpTrafficReportEnabled;

        public RequestCounterConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5312281)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5312281);
                return;
            }
            // Only maxRecordCount gets a non-zero default. ffpMaxRecordCount and
            // ffpPeakDurationMils stay 0 when omitted.
            enabled = false;
            peakEnabled = false;
            peakExcludeHorn = false;
            maxRecordCount = 200L;
            ffpTrafficReportEnabled = false;
        }
    }

    /**
     * This is the Gson model of the switch config, exposed only through getSwitchConfig.
     */
    public static final class SwitchConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enabled;
        @SerializedName("short_tunnel_white_list")
        public List<String> shortTunnelWhiteList;
        @SerializedName("long_tunnel_white_list")
        public List<String> longTunnelWhiteList;

        public SwitchConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13334321)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13334321);
                return;
            }
            enabled = false;
        }

    }

    /**
     * This is read by getAutoReleaseConfig from storage and also nested in ShortLinkDeviceConfig.
     */
    public static final class AutoReleaseConfig {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("max_request_concurrent_cnt")
        public int maxRequestConcurrentCnt;

        @SerializedName("auto_release_concurrent_interval")
        public int autoReleaseConcurrentInterval;

        @SerializedName("auto_release_concurrent_ratio")
        public float autoReleaseConcurrentRatio;

        @SerializedName("concurrent_count_change_limit")
        public int concurrentCountChangeLimit;

        @SerializedName("concurrent_update_delay_mils")
        public int concurrentUpdateDelayMils;

        @SerializedName("concurrent_timeout")
        public int concurrentTimeout;

        public AutoReleaseConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10098691)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10098691);
                return;
            }
            // These defaults apply to omitted keys as well as to the instances the getters create
            // themselves.
            maxRequestConcurrentCnt = 40;
            autoReleaseConcurrentInterval = 500;
            autoReleaseConcurrentRatio = 1.5f;
            concurrentCountChangeLimit = 20;
            concurrentUpdateDelayMils = 0;
            concurrentTimeout = 3000;
        }
    }

    /**
     * This is the per-device-level strategy entry chosen by getLvcDeviceConfig and
     * getPageDeviceConfig.
     */
    public static final class StrategyDeviceConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("append_tunnel_count")
        public int appendTunnelCount;

        /**
         * These JSON keys are camelCase while the others are snake_case, so the Horn or stored
         * JSON must use exactly these spellings.
         */
        @SerializedName("weakLimitCount")
        public int weakLimitCount;

        @SerializedName("normalLimitCount")
        public int normalLimitCount;

        @SerializedName("goodLimitCount")
        public int goodLimitCount;

        @SerializedName("goodConnDuration")
        public long goodConnDuration;

        @SerializedName("weakConnDuration")
        public long weakConnDuration;

        @SerializedName("strategyTimeout")
        public int strategyTimeout;

        @SerializedName("page_strategy_request_timeout")
        public long pageStrategyRequestTimeout;

        public StrategyDeviceConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1970439)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1970439);
                return;
            }
            // Both connection durations default to Long.MAX_VALUE, and strategyTimeout and
            // pageStrategyRequestTimeout default to 6 and 500.
            appendTunnelCount = 1;
            goodConnDuration = Long.MAX_VALUE;
            weakConnDuration = Long.MAX_VALUE;
            strategyTimeout = 6;
            pageStrategyRequestTimeout = 500L;
        }
    }

    /**
     * There is no explicit constructor, so omitted keys leave strategyLvcEnabled false and the
     * device map null. A null map makes the device getters fall back to defaults.
     */
    public static final class StrategyLvcConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("strategy_lvc_enable")
        public boolean strategyLvcEnabled;

        @SerializedName("strategy_lvc_device_config")
        public Map<String, StrategyDeviceConfig> strategyLvcDeviceConfig;

        public String abTestStrategy;
    }

    /**
     * This is the controller's common control section. getControlConfig writes limitCount into
     * defLongLinkConfig and may replace limitConfig.
     */
    public static final class CommonControlConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enabled;
        @SerializedName("limit_config")
        public ControlLimitConfig limitConfig;
        @SerializedName("def_long_link_config")
        public ConcurrencyPriorityURLManager.ControlConfig defLongLinkConfig;
        @SerializedName("use_business_limit")
        public boolean useBusinessLimit;
    }

    /**
     * Thresholds and limit counts for getControlConfig's RTT-based choice, read from the
     * controller section or from storage.
     */
    public static final class ControlLimitConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("goodLimitCount")
        public int goodLimitCount;
        @SerializedName("goodConnDuration")
        public long goodConnDuration;
        @SerializedName("weakLimitCount")
        public int weakLimitCount;
        @SerializedName("weakConnDuration")
        public long weakConnDuration;
        @SerializedName("normalLimitCount")
        public int normalLimitCount;

        public ControlLimitConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12012244)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12012244);
                return;
            }
            // The limit counts default to 0. The Long.MAX_VALUE durations make every finite RTT
            // fall into the good branch unless the JSON sets them.
            goodConnDuration = Long.MAX_VALUE;
            weakConnDuration = Long.MAX_VALUE;
        }
    }
}
