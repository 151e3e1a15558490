/*
 * Holds the string keys of A/B test switches as shared constants, so every caller uses one
 * spelling for each key. All the keys start with the same "ab_arena_msc_" prefix, followed by the
 * switch name in snake case.
 */
package com.meituan.msc.common.constant;

public class AbTestKeys {
    public static final String collectApiDataKey = "ab_arena_msc_collect_api_data";
    public static final String viewLayerIoOptimizationKey = "ab_arena_msc_view_layer_io_optimization";
    public static final String launchInjectOrSpPreloadOptimizationKey = "ab_arena_msc_launch_inject_or_sp_preload_optimization";
    public static final String firstAbTestKey = "ab_arena_msc_first_abtest";
    public static final String channelMemoryOptimizationKey = "ab_arena_msc_channel_memory_optimization";

    /**
     * The key strings are all different, so a new key needs a suffix, after the shared prefix,
     * that no existing entry uses.
     */
    public static final String fixLaunchTaskCoveredKey = "ab_arena_msc_fix_launch_task_covered";

    public static final String taskManagerLaunchRunStrategyKey = "ab_arena_msc_task_manager_launch_run_strategy";
    public static final String fixCodeCacheJsFileDeletedKey = "ab_arena_msc_fix_code_cache_js_file_deleted";
    public static final String disableBatchCheckUpdateKey = "ab_arena_msc_disable_batch_check_update";
    public static final String disableCreateCodeCacheAtPredownloadKey = "ab_arena_msc_disable_create_code_cache_at_predownload";

    public static final String enableStartPageAdvanceWhenBasePreloadKey = "ab_arena_msc_enable_start_page_advance_when_base_preload";
    public static final String packageCacheNativeKey = "ab_arena_msc_package_cache_native";
}
