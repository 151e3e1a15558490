package com.meituan.msi.qcsc.base;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Result of getLocation; the same fields as OnLocationChangeResponse, but a separate type, so
 * changing one does not change the other.
 */
@MsiSupport
public class GetLocationResponse {
    /**
     * Static field the Robust patch library looks up at run time.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the single position returned for one getLocation call.
     */
    public Location location;  //返回的定位信息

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
         * errCode  	定位错误码
         * errMsg  	定位错误信息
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
         * An int, not a boolean, so the caller receives a number for this flag.
         */
        public int isFromBackground;
        public String subProvider;
        /**
         * time is when the position was fixed; callbackTime is when it was handed back, so the two
         * can differ.
         */
        public long time;
        public long callbackTime;
        /**
         * Errors are carried inside the position object as well as through onFail, so a position
         * may come back with errCode and errMsg set.
         */
        public int errCode;
        public String errMsg;
        public String providerSource;
        public String extra;
    }
}
