/*
 * Collects launch-stage event tag strings as interface constants, which Java makes public, static
 * and final. Code that matches tags compares only the literal text, so a constant can be renamed
 * freely but its value must stay exactly as spelled, including forms such as "loacate" and
 * "requeste".
 */
package com.meituan.android.qcsc.business.monitor;

public interface LaunchEvents {
    /**
     * Most values share the qcs_core_ prefix. appMmpLaunch and the three mtMmp entries use qcsc_,
     * and mrnLaunchDelay uses plain qcs_, so a filter on any one prefix misses some tags.
     */
    public static final String appDelegateLaunch = "qcs_core_appDelegate_launch";
    public static final String appHomeFirstPage = "qcs_core_app_home_firstPage";
    public static final String appLaunchReady = "qcs_core_app_launchReady";
    public static final String appMmpLaunch = "qcsc_app_mmp_launch";
    public static final String appNativeLaunch = "qcs_core_app_nativeLaunch";
    public static final String channelHomeFirstPage = "qcs_core_channel_home_firstPage";
    public static final String channelLaunchReady = "qcs_core_channel_launchReady";
    public static final String channelNativeLaunch = "qcs_core_channel_nativeLaunch";
    public static final String crossToHomeCount = "qcs_core_crossToHome_count";
    /**
     * firstLocateCount and firstLocatedCount are separate tags with different values.
     */
    public static final String firstLocateCount = "qcs_core_first_loacate_count";

    public static final String firstLocated = "qcs_core_first_located";

    public static final String firstLocatedCount = "qcs_core_first_located_count";

    public static final String firstMrnLaunch = "qcs_core_first_mrnLaunch";

    /**
     * firstRequestCount and firstRequestedPoiCount are likewise two distinct tags.
     */
    public static final String firstRequestCount = "qcs_core_first_requeste_count";

    public static final String firstRequestedPoi = "qcs_core_first_requestedPOI";

    public static final String firstRequestedPoiCount = "qcs_core_first_requestedPOI_count";

    public static final String fromCrossToPreSubmit = "qcs_core_fromCrossToPreSubmit";

    public static final String fromCrossToPreSubmitCount = "qcs_core_fromCrossToPreSubmit_count";

    public static final String launchState = "qcs_core_launch_state";

    public static final String mrnHomeFailCount = "qcs_core_mrn_home_fail_count";

    public static final String mrnHomeStartCount = "qcs_core_mrn_home_start_count";

    public static final String mrnLaunchDelay = "qcs_mrnLaunch_delay";

    public static final String mtMmpLaunch = "qcsc_mt_mmp_launch";

    public static final String mtMmpRouteDispatch = "qcsc_mt_mmp_route_dispatch";

    public static final String mtMmpRouter = "qcsc_mt_mmp_router";

    public static final String submitDepartureSource = "qcs_core_submit_departure_source";

    public static final String submitDestinationSource = "qcs_core_submit_destination_source";

    /**
     * submitMrnCount, submitNativeCount, submitOrderCount and submitOrderSuccessCount are four
     * separate tags, each ending in _count.
     */
    public static final String submitMrnCount = "qcs_core_submit_mrn_count";

    public static final String submitNativeCount = "qcs_core_submit_native_count";

    public static final String submitOrderCount = "qcs_core_submitOrder_count";

    public static final String submitOrderSuccessCount = "qcs_core_submitOrder_success_count";
}
