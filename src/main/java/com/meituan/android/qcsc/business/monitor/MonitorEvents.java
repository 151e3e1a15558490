/*
 * Collects monitoring event names as interface constants, together with two int constants.
 * Wherever these strings are matched, only the literal text counts, so the values must stay fixed
 * while the constant names can change. Several values keep spellings such as "requst" and "rq", or
 * mixed case such as "PreSubmit" and "PV", that must be kept character for character. Many names
 * come in families: start and end, success and fail, enter and success, or A and B variants.
 */
package com.meituan.android.qcsc.business.monitor;

public interface MonitorEvents {
    /**
     * constantOne and constantTwo are the plain ints 1 and 2 and have no link to the string
     * constants below.
     */
    public static final int constantOne = 1;
    public static final int constantTwo = 2;
    /**
     * The ad entries split into A and B groups by suffix. Group A has enterChannel, request and
     * show. Group B has enter, noLocation and smartevent, plus request and show variants for home,
     * pre-submit and when-back.
     */
    public static final String adEnterB = "qcs_ad_enter_b";

    public static final String adEnterChannelA = "qcs_ad_enter_channel_a";

    public static final String adNoLocationB = "qcs_ad_no_location_b";

    public static final String adRequestA = "qcs_ad_requst_a";

    public static final String adRequestInHomeB = "qcs_ad_requst_inhome_b";

    public static final String adRequestInPreSubmitB = "qcs_ad_requst_inpreSubmit_b";

    public static final String adRequestWhenBackB = "qcs_ad_rq_when_back_b";

    public static final String adShowA = "qcs_ad_show_a";

    public static final String adShowInHomeB = "qcs_ad_show_inhome_b";

    public static final String adShowInPreSubmitB = "qcs_ad_show_inpreSubmit_b";

    public static final String adShowWhenBackB = "qcs_ad_show_when_back_b";

    public static final String adSmarteventB = "qcs_ad_smartevent_b";

    /**
     * The three alita values share the qcs_alita_ prefix and name a cost, a sent run event and a
     * received run success.
     */
    public static final String alitaAlgorithmCost = "qcs_alita_algorithm_cost";

    public static final String alitaReceiveRunSuccess = "qcs_alita_receive_run_success";

    public static final String alitaSendRunEvent = "qcs_alita_send_run_event";

    /**
     * changeStartPoint has enter, success and cancel values, none with a qcs_ prefix, while
     * crossPoiPreSubmit has only enter and success.
     */
    public static final String changeStartPointCancel = "change_start_point_cancel";

    public static final String changeStartPointEnter = "change_start_point_enter";

    public static final String changeStartPointSuccess = "change_start_point_success";

    public static final String closeAlwaysFinishActivities = "qcs_close_always_finish_activities";

    public static final String crossPoiPreSubmitEnter = "cross_poi_PreSubmit_enter";

    public static final String crossPoiPreSubmitSuccess = "cross_poi_PreSubmit_success";

    public static final String destinationFillIn = "destination_fillIn";

    public static final String dynamicLoadImageError = "qcs_dynamic_loadimage_error";

    public static final String dynamicLoadImageSuccess = "qcs_dynamic_loadimage_success";

    public static final String emergencyHelpEnter = "emergency_help_enter";

    /**
     * errorCode is the bare text errorCode, with no prefix, unlike the event names around it.
     */
    public static final String errorCode = "errorCode";

    public static final String firstGeoCount = "qcs_firstGeo_count";

    public static final String firstGeoSuccess = "qcs_firstGeo_success";

    /**
     * The city id values form eight success and fail pairs named qcs_get_<kind>_city_id_success or
     * _fail. The kinds are departure, gps, new, old, ready, ready departure, ready gps and total.
     */
    public static final String getDepartureCityIdFail = "qcs_get_departure_city_id_fail";

    public static final String getDepartureCityIdSuccess = "qcs_get_departure_city_id_success";

    public static final String getGpsCityIdFail = "qcs_get_gps_city_id_fail";

    public static final String getGpsCityIdSuccess = "qcs_get_gps_city_id_success";

    public static final String getNewCityIdFail = "qcs_get_new_city_id_fail";

    public static final String getNewCityIdSuccess = "qcs_get_new_city_id_success";

    public static final String getOldCityIdFail = "qcs_get_old_city_id_fail";

    public static final String getOldCityIdSuccess = "qcs_get_old_city_id_success";

    public static final String getReadyCityIdFail = "qcs_get_ready_city_id_fail";

    public static final String getReadyCityIdSuccess = "qcs_get_ready_city_id_success";

    public static final String getReadyDepartureCityIdFail = "qcs_get_ready_departure_city_id_fail";

    public static final String getReadyDepartureCityIdSuccess = "qcs_get_ready_departure_city_id_success";

    public static final String getReadyGpsCityIdFail = "qcs_get_ready_gps_city_id_fail";

    public static final String getReadyGpsCityIdSuccess = "qcs_get_ready_gps_city_id_success";

    public static final String getTotalCityIdFail = "qcs_get_total_city_id_fail";

    public static final String getTotalCityIdSuccess = "qcs_get_total_city_id_success";

    public static final String getWifiInfoCost = "qcs_get_wifiInfo_cost";

    /**
     * globalInitStart and globalInitEnd form a start and end pair.
     */
    public static final String globalInitEnd = "qcs_global_init_end";

    public static final String globalInitStart = "qcs_global_init_start";

    public static final String goToPayBill = "qcs_goToPayBill";

    public static final String goToPayConfirm = "qcs_goToPayConfirm";

    /**
     * Among the home values, only homeEnter and homePv start with qcs_, and homeLoadCancel starts
     * with page_. Every homepage constant starts with homepage_, including the geo, location and
     * bottom start and end pairs.
     */
    public static final String homeBottomModuleCost = "home_bottomModule_cost";

    public static final String homeEnter = "qcs_home_enter";

    public static final String homeLoadCancel = "page_home_load_cancel";

    public static final String homeModuleLoaderEnd = "home_moduleLoader_end";

    public static final String homePv = "qcs_home_pv";

    public static final String homepageBottomEnd = "homepage_bottom_end";

    public static final String homepageBottomStart = "homepage_bottom_start";

    public static final String homepageCostFromKong = "homepage_cost_from_kong";

    public static final String homepageGeoEnd = "homepage_geo_end";

    public static final String homepageGeoStart = "homepage_geo_start";

    public static final String homepageLoadCost = "homepage_load_cost";

    public static final String homepageLoadCreate = "homepage_load_create";

    public static final String homepageLocationCost = "homepage_location_cost";

    public static final String homepageLocationEnd = "homepage_location_end";

    public static final String homepageLocationStart = "homepage_location_start";

    public static final String homepageReGeoCost = "homepage_reGeo_cost";

    public static final String kongHomeEnter = "kong_home_enter";

    /**
     * The locationFirst values for accuracy, delay and interval are three separate tags.
     * locationUpdateFailed and locationUpdateSuccess keep camel case inside the value.
     */
    public static final String locationFirstAccuracy = "qcs_location_first_accuracy";

    public static final String locationFirstDelay = "qcs_location_first_delay";

    public static final String locationFirstInterval = "qcs_location_first_interval";

    public static final String locationPoiShowRate = "qcs_location_poi_show_rate";

    public static final String locationUpdateFailed = "qcs_locationUpdateFailed";

    public static final String locationUpdateSuccess = "qcs_locationUpdateSuccess";

    /**
     * openAlwaysFinishActivities pairs with closeAlwaysFinishActivities above.
     */
    public static final String openAlwaysFinishActivities = "qcs_open_always_finish_activities";

    /**
     * Pre-submit values mix prefixes: page_preSubmit_ for the load times, stay duration and submit
     * duration; qcs_ for preSubmitStart; and none for preSubmitEnter and preSubmitSubmit. The
     * presubmitSetMapRegion values use lower-case presubmit.
     */
    public static final String preSubmitALoadTime = "page_preSubmit_A_load_time";

    public static final String preSubmitBLoadTime = "page_preSubmit_B_load_time";

    public static final String preSubmitEnter = "preSubmit_enter";

    public static final String preSubmitStart = "qcs_preSubmitStart";

    public static final String preSubmitStayDuration = "page_preSubmit_stayDuration";

    public static final String preSubmitSubmit = "preSubmit_submit";

    public static final String preSubmitSubmitDuration = "page_preSubmit_submitDuration";

    /**
     * preloadMainPage has a duration value plus a success and fail pair.
     */
    public static final String preloadMainPageDuration = "qcs_preload_main_page_duration";

    public static final String preloadMainPageFail = "qcs_preload_main_page_fail";

    public static final String preloadMainPageSuccess = "qcs_preload_main_page_success";

    public static final String previewCostFromCross = "preview_cost_from_cross";

    public static final String presubmitSetMapRegionFailed = "qcs_presubmit_set_map_region_failed";

    public static final String presubmitSetMapRegionSuccess = "qcs_presubmit_set_map_region_success";

    public static final String returnHomeFromSearch = "qcs_return_home_from_search";

    public static final String skipToSearchFromHome = "qcs_skip_to_search_from_home";

    public static final String specialAreaPv = "qcs_special_area_PV";

    public static final String specialAreaShow = "qcs_special_area_show";

    public static final String submitButtonClick = "qcs_submitButtonClick";

    /**
     * submitOrderChannel and submitOrderSuccess share the qcs_submitOrder_ stem but are separate
     * tags.
     */
    public static final String submitOrderChannel = "qcs_submitOrder_channel";

    public static final String submitOrderSuccess = "qcs_submitOrder_success";
}
