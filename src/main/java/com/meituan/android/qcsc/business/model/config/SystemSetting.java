package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The settings of one city as the server sends them: feature switches, polling intervals (in
 * seconds), the menu, the car options and the service phone.
 */
public class SystemSetting implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * How far (limitX, limitY, in meters) a dispatch location may be from the user.
     */
    public static class LocationLimitConfig implements Serializable {
        public static final long serialVersionUID = 1L;

        @SerializedName("limitX")
        public int limitX;
        @SerializedName("limitY")
        public int limitY;
    }

    /**
     * Location report intervals in seconds: by default and while the driver is coming.
     */
    public static class ReportSettingConfig implements Serializable {
        public static final long serialVersionUID = 1L;

        @SerializedName("defaultReportInterval")
        public int defaultReportInterval;
        @SerializedName("comingReportInterval")
        public int comingReportInterval;
    }

    @SerializedName("cityId")
    public String cityId;
    @SerializedName("menuItems")
    public List<MenuItem2> menuItems;
    @SerializedName("dispatchFee")
    public OpenLimitConfig dispatchFee;
    @SerializedName("platformDispatch")
    public LocationLimitConfig platformDispatch;
    @SerializedName("dailyOpen")
    public int dailyOpen;
    @SerializedName("bannerTimes")
    public int bannerTimes;
    @SerializedName("orderMsgOpen")
    public int orderMsgOpen;
    @SerializedName("uInviteDOpen")
    public int uInviteDOpen;
    @SerializedName("uInviteUOpen")
    public int uInviteUOpen;
    @SerializedName("orderStateInterval")
    public int orderStateInterval;
    @SerializedName("tripStateInterval")
    public int tripStateInterval;
    @SerializedName("navAndLocusInterval")
    public int navAndLocusInterval;
    @SerializedName("locationReportInterval")
    public int locationReportInterval;
    @SerializedName("orderBillInterval")
    public int orderBillInterval;
    @SerializedName("nearbyDriverInterval")
    public int nearbyDriverInterval;
    @SerializedName("reportSetting")
    public ReportSettingConfig reportSetting;
    @SerializedName("servicePhone")
    public String servicePhone;
    @SerializedName("complainOpen")
    public int complainOpen;
    @SerializedName("locationReportDelayInterval")
    public int locationReportDelayInterval;
    @SerializedName("cancelLocationReportDelayInterval")
    public int cancelLocationReportDelayInterval;
    @SerializedName("carOptionConf")
    public List<CarType> carOptionConf;
    @SerializedName("pollInterval")
    public int pollInterval;
    @SerializedName("lockScreenPollInterval")
    public int lockScreenPollInterval;
    @SerializedName("pointSpacing")
    public int pointSpacing;
}
