/*
 * Turns experiment results into boolean or numeric switches. Most switches first check a local
 * gate (MSCEnvHelper.enableMSCInitChange or a Horn rollback or preload config) and return false
 * when it is off, then compare the value from AbTestHelper.getValue, which goes through the shared
 * manager cache, against the group names. Per-app switches accept a match on either the app's own
 * key or the "_all" key. The native package cache group is kept in a static field once a non-empty
 * value arrives.
 */
package com.meituan.msc.common.abtest;

import android.text.TextUtils;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.HashMap;

public class AbTestSwitches {

    /**
     * Compared against the strategy key from getValue; a null or any other value matches neither
     * group.
     */
    public static final String EXPERIMENT_GROUP_1 = "shiyanzu1";
    public static final String EXPERIMENT_GROUP_2 = "shiyanzu2";

    public static final int PARAM_TYPE_DOUBLE = 4;

    public static boolean isDisableBatchCheckUpdate() {
        // The gate is checked before the lookup, so when it is off the experiment is never queried
        // and its key is not cached.
        if (!MSCEnvHelper.enableMSCInitChange) {
            return false;
        }
        return EXPERIMENT_GROUP_1.equals(AbTestHelper.getValue("ab_arena_msc_disable_batch_check_update"));
    }

    public static boolean isDisableCreateCodeCacheAtPredownload() {
        if (!MSCEnvHelper.enableMSCInitChange) {
            return false;
        }
        return EXPERIMENT_GROUP_1.equals(AbTestHelper.getValue("ab_arena_msc_disable_create_code_cache_at_predownload"));
    }

    public static boolean isLaunchRunStrategyEnabled() {
        // Shares its experiment with isLaunchRunStrategyEnabledByRollback; the two differ only in
        // which rollback switch gates it.
        if (!MSCHornRollbackConfig.enableLaunchRunStrategy()) {
            return false;
        }
        return isTaskManagerLaunchRunStrategy();
    }

    /**
     * The launch's web view package cache follows the preload config's switch.
     */
    public static boolean enableWebViewPackageCache() {
        return MSCHornPreloadConfig.enableWebViewPackageCache();
    }

    public static boolean isTaskManagerLaunchRunStrategy() {
        String abTestValue = AbTestHelper.getValue("ab_arena_msc_task_manager_launch_run_strategy");
        // TextUtils.equals accepts null, so a missing value yields false rather than an exception.
        return TextUtils.equals(abTestValue, EXPERIMENT_GROUP_1) || TextUtils.equals(abTestValue, EXPERIMENT_GROUP_2);
    }

    public static boolean isFixCodeCacheJsFileDeleted() {
        if (!MSCEnvHelper.enableMSCInitChange) {
            return false;
        }
        return EXPERIMENT_GROUP_1.equals(AbTestHelper.getValue("ab_arena_msc_fix_code_cache_js_file_deleted"));
    }

    public static boolean isFixLaunchTaskCovered() {
        if (!MSCHornRollbackConfig.enableFixLaunchTaskCovered()) {
            return false;
        }
        String abTestValue = AbTestHelper.getValue("ab_arena_msc_fix_launch_task_covered");
        return TextUtils.equals(abTestValue, EXPERIMENT_GROUP_1) || TextUtils.equals(abTestValue, EXPERIMENT_GROUP_2);
    }

    public static boolean isLaunchRunStrategyEnabledByRollback() {
        if (!MSCHornRollbackConfig.enableLaunchRunStrategyByRollback()) {
            return false;
        }
        return isTaskManagerLaunchRunStrategy();
    }

    public static boolean isPreloadAdvanceEnabled(String appId) {
        // Both the app's preload config switch and the experiment must be on.
        if (!MSCHornPreloadConfig.enableStartPageAdvanceWhenBasePreload(appId)) {
            return false;
        }
        return isStartPageAdvanceWhenBasePreload(appId);
    }

    public static boolean isStartPageAdvanceWhenBasePreload(String appId) {
        // Either group on either the per-app or the "_all" key enables the switch.
        return isExperimentGroupMatched(appId, "ab_arena_msc_enable_start_page_advance_when_base_preload", EXPERIMENT_GROUP_1, EXPERIMENT_GROUP_2);
    }

    public static double getCollectApiSampleRate() {
        // Only group 1 reads the extras; for example, a strategy key of "shiyanzu1" with a
        // "sample" extra of paramType 4 and paramValue "0.1" returns 0.1, while every other path
        // falls through to 0.0. Text that is not numeric makes parseDouble throw
        // NumberFormatException.
        if (MSCHornRollbackConfig.getConfig().enableCollectAPIData) {
            ABTestStrategy strategy = AbTestHelper.getStrategy("ab_arena_msc_collect_api_data");
            if (strategy != null && EXPERIMENT_GROUP_1.equals(strategy.strategyKey)) {
                HashMap<String, ABTestStrategyExtraBean> extra = strategy.strategyExtras;
                if (extra != null) {
                    ABTestStrategyExtraBean sampleRate = extra.get("sample");
                    if (sampleRate != null && sampleRate.paramType == PARAM_TYPE_DOUBLE) {
                        Object value = sampleRate.paramValue;
                        if (value != null) {
                            return Double.parseDouble(value.toString());
                        }
                    }
                }
            }
        }
        return 0.0;
    }

    // Matches either the per-app key or the "_all" key against the given groups
    public static boolean isExperimentGroupMatched(String appId, String abSuffix, String... experimentGroup) {
        // Example: appId "a1" and abSuffix "ab_x" look up "ab_x_a1" and "ab_x_all". Both values
        // are fetched before the loop, and passing no groups returns false.
        final String value = AbTestHelper.getValue(abSuffix + "_" + appId);
        final String all = AbTestHelper.getValue(abSuffix + "_all");
        for (String s : experimentGroup) {
            if (TextUtils.equals(value, s) || TextUtils.equals(all, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the first non-empty group seen; empty means not yet known, so lookups repeat until a
     * value arrives, and nothing in this class resets it.
     */
    public static String packageCacheNativeGroup = "";

    /**
     * 是否命中native侧包缓存逻辑
     */
    public static boolean isPackageCacheNativeEnabled() {
        // The Horn switch is read on every call and ahead of the stored group, so turning it off
        // disables the feature even after a group was stored.
        if (!MSCHornPreloadConfig.enablePackageCacheNative()) {
            ReporterLogger.i("【PackageCacheNative】getPackageCacheNativeAB: horn开关关闭，无法获取arena实验结果，功能关闭。");
            return false;
        }

        if (!TextUtils.isEmpty(packageCacheNativeGroup)) {
            return TextUtils.equals(EXPERIMENT_GROUP_1, packageCacheNativeGroup);
        }

        String abTestValue = AbTestHelper.getValue("ab_arena_msc_package_cache_native");
        // A null or empty result is not stored, so the next call queries again and this call logs
        // an empty group.
        if (!TextUtils.isEmpty(abTestValue)) {
            packageCacheNativeGroup = abTestValue;
        }

        ReporterLogger.i("【PackageCacheNative】getPackageCacheNativeAB: horn开关打开，arena实验结果：" + packageCacheNativeGroup);

        return TextUtils.equals(EXPERIMENT_GROUP_1, packageCacheNativeGroup);
    }

    /**
     * Read once when the class initializes, so later rollback config changes are not seen; the
     * experiment lookup below still runs on each call even when this is false, because it precedes
     * the check.
     */
    public static final boolean viewLayerIoOptimizationEnabled = MSCHornRollbackConfig.enableViewLayerIoOptimization();

    /**
     * 是否开启 ViewLayer IO 优化
     */
    public static boolean isViewLayerIoOptimizationEnabled() {
        String abTestValue = AbTestHelper.getValue("ab_arena_msc_view_layer_io_optimization");
        return viewLayerIoOptimizationEnabled
                && !TextUtils.isEmpty(abTestValue)
                && (EXPERIMENT_GROUP_1.equals(abTestValue) || EXPERIMENT_GROUP_2.equals(abTestValue));
    }

    /**
     * Like viewLayerIoOptimizationEnabled, this is fixed when the class initializes.
     */
    public static final boolean launchInjectOptimizationEnabled = MSCHornRollbackConfig.enableLaunchInjectOrSpPreloadOptimization();

    /**
     * 是否开启启动注入或 SP 预加载优化
     */
    public static boolean isLaunchInjectOrSpPreloadOptimizationEnabled() {
        String abTestValue = AbTestHelper.getValue("ab_arena_msc_launch_inject_or_sp_preload_optimization");
        return launchInjectOptimizationEnabled
                && !TextUtils.isEmpty(abTestValue)
                && (EXPERIMENT_GROUP_1.equals(abTestValue) || EXPERIMENT_GROUP_2.equals(abTestValue));
    }

    /**
     * 是否开启 Channel 的内存优化
     */
    public static boolean isChannelMemoryOptimizationEnabled() {
        String abTestValue = AbTestHelper.getValue("ab_arena_msc_channel_memory_optimization");
        // Unlike the two switches above, the rollback switch here is read on each call.
        return MSCHornRollbackConfig.enableChannelMemoryOptimization()
                && !TextUtils.isEmpty(abTestValue)
                && (EXPERIMENT_GROUP_1.equals(abTestValue) || EXPERIMENT_GROUP_2.equals(abTestValue));
    }

    /**
     * Fixed at false; no experiment or config is consulted.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    public static String getNullValue() {
        return null;
    }
}
