/*
 * Holds the keys for ad popup and full-screen webview events as interface constants, plus an array
 * listing the eleven adPopupview keys in one order. The array repeats the same literals instead of
 * referring to the named constants, so a key changed in one place must be changed in both to keep
 * them equal.
 */
package com.meituan.android.qcsc.business.monitor;

public interface PopupKeys {
    /**
     * The order runs from appstart at index 0 to viewshowt at index 10. The entry matching
     * adPopupviewViewShow ends in viewshowt_key and must be kept exactly as written.
     */
    public static final String[] popupViewKeys = {"qcs_ad_popupview_appstart_key", "qcs_ad_popupview_gpssuccess_key", "qcs_ad_popupview_canshow_key",
            "qcs_ad_popupview_addtask_key", "qcs_ad_popupview_taskexecute_key", "qcs_ad_popupview_locationsuccess_key",
            "qcs_ad_popupview_startrequest_key", "qcs_ad_popupview_requestsuccess_key",
            "qcs_ad_popupview_startview_key", "qcs_ad_popupview_viewloadfinish_key", "qcs_ad_popupview_viewshowt_key"};

    /**
     * strOne and strZero are the strings "1" and "0", not numbers.
     */
    public static final String strOne = "1";

    public static final String strZero = "0";

    public static final String adPopupviewAddTask = "qcs_ad_popupview_addtask_key";

    public static final String adPopupviewAppStart = "qcs_ad_popupview_appstart_key";

    public static final String adPopupviewCanShow = "qcs_ad_popupview_canshow_key";

    public static final String adPopupviewGpsSuccess = "qcs_ad_popupview_gpssuccess_key";

    public static final String adPopupviewLocationSuccess = "qcs_ad_popupview_locationsuccess_key";

    public static final String adPopupviewRequestSuccess =
            "qcs_ad_popupview_requestsuccess_key";

    public static final String adPopupviewStartRequest = "qcs_ad_popupview_startrequest_key";

    public static final String adPopupviewStartView = "qcs_ad_popupview_startview_key";

    public static final String adPopupviewTaskExecute = "qcs_ad_popupview_taskexecute_key";

    public static final String adPopupviewViewLoadFinish =
            "qcs_ad_popupview_viewloadfinish_key";

    public static final String adPopupviewViewShow = "qcs_ad_popupview_viewshowt_key";

    /**
     * adTemplateShowSuccess and adTemplateShowFailed do not end in _key, unlike the popup entries.
     */
    public static final String adTemplateShowFailed = "qcs_ad_template_show_failed";

    public static final String adTemplateShowSuccess = "qcs_ad_template_show_success";

    /**
     * The full-screen webview keys come in groups: delegate success and failed, load success and
     * failed each with a _time variant, load timeout, show success and failed, and startload.
     */
    public static final String popupFullscreenWebviewDelegateFailed =
            "qcs_popup_fullscreenwebview_delegate_failed_key";

    public static final String popupFullscreenWebviewDelegateSuccess =
            "qcs_popup_fullscreenwebview_delegate_success_key";

    public static final String popupFullscreenWebviewLoadFailed =
            "qcs_popup_fullscreenwebview_load_failed_key";

    public static final String popupFullscreenWebviewLoadFailedTime =
            "qcs_popup_fullscreenwebview_load_failed_time_key";

    public static final String popupFullscreenWebviewLoadSuccess =
            "qcs_popup_fullscreenwebview_load_success_key";

    public static final String popupFullscreenWebviewLoadSuccessTime =
            "qcs_popup_fullscreenwebview_load_success_time_key";

    public static final String popupFullscreenWebviewLoadTimeout =
            "qcs_popup_fullscreenwebview_load_timeout_key";

    public static final String popupFullscreenWebviewShowFailed =
            "qcs_popup_fullscreenwebview_show_failed_key";

    public static final String popupFullscreenWebviewShowSuccess =
            "qcs_popup_fullscreenwebview_show_success_key";

    public static final String popupFullscreenWebviewStartLoad =
            "qcs_popup_fullscreenwebview_startload_key";

    /**
     * smartStrategy is a bare name with no prefix and no _key suffix.
     */
    public static final String smartStrategy = "smartStrategy";
}
