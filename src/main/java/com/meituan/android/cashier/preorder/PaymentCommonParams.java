/*
 * Gathers device, app, user and location details into a fresh map of request parameters on each
 * call to getCommonParams. Most values come from the MTPayConfig provider. The web container app
 * id comes from KNBWebManager, the fingerprint from NeoDeviceCache and the debug flag from
 * NeoInit.
 */
package com.meituan.android.cashier.preorder;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.neohybrid.cache.NeoDeviceCache;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.HashMap;
import java.util.Map;

public class PaymentCommonParams {
    /**
     * These constants are the map keys, so callers can use them to read entries back out of the
     * returned map.
     */
    public static final String APP_NAME = "app_name";
    public static final String APP_VERSION = "app_version";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String CITY_ID = "city_id";
    public static final String DEVICE_UUID = "device_uuid";
    public static final String FINGERPRINT = "fingerprint";
    public static final String IS_DEBUG = "is_debug";
    public static final String KNB_APP_ID = "knb_app_id";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String OS = "os";
    public static final String OS_VERSION = "os_version";
    public static final String PAY_SDK_VERSION = "pay_sdk_version";
    public static final String USER_ID = "user_id";
    public static final String USER_TOKEN = "user_token";

    public static Map<String, Object> getCommonParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When changeQuickRedirect supports this method, PatchProxy handles the call and its
        // result is returned; otherwise the body below builds the map.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12864363)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12864363);
        }
        // A new HashMap is built on every call, so callers may change it freely, and HashMap also
        // accepts a null from any provider getter.
        Map<String, Object> params = new HashMap<>();
        params.put(OS, "android");
        params.put(OS_VERSION, MTPayConfig.getProvider().getOsVersion());
        params.put("device_uuid", MTPayConfig.getProvider().getUuid());
        params.put(APP_NAME, MTPayConfig.getProvider().getAppName());
        params.put(KNB_APP_ID, KNBWebManager.getEnvironment().getKNBAppId());
        params.put(APP_VERSION, MTPayConfig.getProvider().getAppVersionName());
        // The SDK version is a fixed literal rather than a value read from the provider.
        params.put(PAY_SDK_VERSION, "13.6.0");
        params.put(CITY_ID, MTPayConfig.getProvider().getCityId());
        MtLocation location = MTPayConfig.getProvider().getLocation();
        // With no location, the lat and lng keys are left out entirely rather than set to null.
        // Present coordinates are stored as strings, so a latitude of 31.2 becomes "31.2".
        if (location != null) {
            params.put(LAT, String.valueOf(location.getLatitude()));
            params.put(LNG, String.valueOf(location.getLongitude()));
        }
        params.put(FINGERPRINT, NeoDeviceCache.getFingerprint());
        params.put("user_id", MTPayConfig.getProvider().getUserId());
        params.put(USER_TOKEN, MTPayConfig.getProvider().getUserToken());
        // Unlike the string-converted coordinates, is_debug holds whatever NeoInit.isDebug()
        // returns, with no conversion to a string.
        params.put(IS_DEBUG, NeoInit.isDebug());
        return params;
    }
}
