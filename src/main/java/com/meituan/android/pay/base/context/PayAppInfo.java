/*
 * Declares string getters for values about the host app, the device, the user and the current
 * location, plus string constants named after several of those values.
 */
package com.meituan.android.pay.base.context;

public interface PayAppInfo {

    static final String UUID_KEY = "uuid";
    static final String USER_ID_KEY = "user_id";
    static final String CITY_ID_KEY = "city_id";
    static final String CHANNEL_KEY = "channel";
    static final String APP_KEY = "app";
    static final String PACKAGE_NAME_KEY = "packageName";
    static final String PLATFORM_KEY = "platform";

    /**
     * The implementation in this package builds this key as latitude and longitude joined by an
     * underscore.
     */
    String getLocationKey();

    String getDeviceModel();

    String getCampaign2();

    String getOsName();

    String getAppVersionCode2();

    String getOsVersion();

    String getAppName();

    String getAppVersionName();

    String getChannel();

    String getCityId();

    String getDeviceId();

    String getFingerprint();

    String getLatitude();

    String getLongitude();

    String getPackageName();

    String getPlatform();

    String getToken();

    String getUUID();

    String getUserId();
}
