package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Payload of each onLocationChange event; the same fields as GetLocationResponse.
 */
@MsiSupport
public class OnLocationChangeResponse {
    /**
     * Static field the Robust patch library looks up at run time.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds one position per event.
     */
    public OnLocationChangeResponse.Location location;  //返回的定位信息

    @MsiSupport
    public static class Location {
        /**
         * latitude  	纬度
         * longitude  	经度
         * accuracy  	位置的精确度
         * horizontalAccuracy  	水平精度
         * verticalAccuracy  	垂直精度
         * speed  	速度
         * bearing  	方向
         * altitude  	高度
         * provider  	定位 provider
         * isFromBackground  	是否来自后台定位
         * subProvider 	定位子源
         * time  	定位时间
         * callbackTime  	定位结果返回的时间
         * errCode  	错误码
         * errMsg  	错误信息
         * providerSource  	定位来源
         * extra  	额外信息
         */
        public double latitude;
        public double longitude;
        public float accuracy;
        public double horizontalAccuracy;
        public double verticalAccuracy;
        public float speed;
        public float bearing;
        public double altitude;
        public String provider;
        /**
         * An int, not a boolean, matching the flag in GetLocationResponse.
         */
        public int isFromBackground;
        public String subProvider;
        /**
         * time is when the position was fixed; callbackTime is when it was handed back.
         */
        public long time;
        public long callbackTime;
        /**
         * An event may carry an error code and message instead of a usable position.
         */
        public int errCode;
        public String errMsg;
        public String providerSource;
        public String extra;
    }
}
