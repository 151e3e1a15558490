/*
 * Maps a flat JSON object of passport_std_* keys onto six integer values and one boolean through
 * Gson SerializedName, and renders them for logging. Keys absent from the input leave the fields
 * at Java defaults, 0 and false.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StdMonitorHornBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("passport_std_logout")
    public int stdLogout;
    /**
     * Java names differ from the keys: handle maps to Hit and unhandle maps to NotHit, here and in
     * the response pair below. Search by the JSON key when tracing a setting.
     */
    @SerializedName("passport_std_request_plugin_handle_time")
    public int stdRequestHitTime;
    @SerializedName("passport_std_request_plugin_unhandle_time")
    public int stdRequestNotHitTime;
    @SerializedName("passport_std_response_plugin_handle_time")
    public int stdResponseHitTime;
    @SerializedName("passport_std_response_plugin_unhandle_time")
    public int stdResponseNotHitTime;
    @SerializedName("passport_std_request_oversize")
    public int stdRequestOversize;
    /**
     * Read from the key passport_std_disable_report_raptor, and false when that key is missing.
     */
    @SerializedName("passport_std_disable_report_raptor")
    public boolean disableReportRaptor;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3991587)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3991587);
        }
        return "StdMonitorHornBean{" +
                "stdLogout=" + stdLogout +
                ", stdRequestHitTime=" + stdRequestHitTime +
                ", stdRequestNotHitTime=" + stdRequestNotHitTime +
                ", stdResponseHitTime=" + stdResponseHitTime +
                ", stdResponseNotHitTime=" + stdResponseNotHitTime +
                ", stdRequestOversize=" + stdRequestOversize +
                ", disableReportRaptor=" + disableReportRaptor +
                '}';
    }
}
