/*
 * Gson model of one welcome ad from the ad endpoint, with AdvertiseResponse wrapping the returned
 * list. startTime and endTime are compared with SntpClock milliseconds in showCachedImage, and
 * showTimes is the per-day cap checked against the stored show count.
 */
package com.meituan.qcs.android.app.advertise;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AdvertiseInfo extends AdvertiseImage {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("url")
    public String url;
    @SerializedName("showTimes")
    public int showTimes;
    @SerializedName("skipUrl")
    public String skipUrl;
    @SerializedName("endTime")
    public long endTime;

    public static class AdvertiseResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("images")
        public List<AdvertiseInfo> images;
    }

    public AdvertiseInfo() {
    }
}
