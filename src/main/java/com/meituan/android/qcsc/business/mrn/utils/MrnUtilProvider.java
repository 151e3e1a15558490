package com.meituan.android.qcsc.business.mrn.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import java.util.Map;

/**
 * What the qcsc script modules ask of the host: the map in use, calling the driver, the app type,
 * page urls and the configs the native side holds.
 */
public interface MrnUtilProvider {

    /**
     * Calls the driver of the order; with no phone given the number is looked up through the
     * privacy-number binding of the order.
     */
    void callDriver(FragmentActivity activity, String phone, String orderId, String cipher, String businessId);

    int getMapType(Context context);

    int getRpSdk();

    /** The values {@link #getAppType()} answers with: first this ride app's, second the group app's. */
    Pair<String, String> getAppTypePair();

    String getAppType();

    /** The analytics environment of the app as a JSON object. */
    String getLxEnvInfo();

    /** The front-end url of a page (its path under the front-end host). */
    String buildFeUrl(Context context, String page);

    /** The link that opens a page in this app: a web page goes into the web container. */
    String buildNativeUrl(String page);

    /** The system settings of the current city as JSON, "" while none is known. */
    String getRemoteConfig();

    /** The city's service settings as JSON, "" while none is known. */
    String getCitySettingConfig();

    void openSysSettingPage(Context context);

    /** The url with the app's common web parameters (see the web container). */
    String appendFeUrlCommonParams(Context context, String url, boolean isAddLx);

    /** The pages to open instead of others, original url to target url; null while none is known. */
    Map<String, String> getDowngradeConfigs();
}
