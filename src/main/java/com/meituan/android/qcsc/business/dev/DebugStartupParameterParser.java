/*
 * Reads debug startup options from the query parameters of a deep-link URI and writes them into
 * core storage, debug storage and the test-environment switcher. handleIntent goes ahead only in a
 * debug build with a non-null data URI, then applyParams runs each apply step in a fixed order.
 * Most steps leave storage untouched when their parameter is absent or empty. The test-city and
 * location-mock switches are the exception: they always write their boolean back. Each step that
 * acts logs a numbered message through logMessage.
 */
package com.meituan.android.qcsc.business.dev;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.qcsc.util.QcscLogger;
import com.sankuai.meituan.switchtestenv.TestEnvSwitcher;

public class DebugStartupParameterParser {
    public static final String TAG = "StartupParamsSet";

    public static final String ENV_TEST_KEY = "MMP_envTest";
    /**
     * These are the query parameter names. The test-city, swim-lane and location-mock names are
     * also the keys that debug storage saves the values under.
     */
    public static final String KEY_CLEAR_SP = "clear_sp";
    public static final String KEY_API_HOST_TYPE = "api_host_type";
    public static final String KEY_ENABLE_TEST_CITY = "enable_test_city";
    public static final String KEY_ENABLE_LOCATION_MOCK = "enable_location_mock";
    public static final String KEY_LOCATION_MOCK_LAT = "location_mock_lat";
    public static final String KEY_LOCATION_MOCK_LNG = "location_mock_lng";
    public static final String KEY_LOCATION_MOCK_ACCURACY = "location_mock_accuracy";
    public static final String KEY_MAP_TYPE = "map_type";
    public static final String KEY_TEST_SWIM_LANE_NAME = "test_swim_lane_name";
    /**
     * These are the accepted api_host_type values, matched case-sensitively. getCurrentEnvName
     * maps environments back to the same strings, with Prod standing for RELEASE.
     */
    public static final String ENV_DEV = "Dev";
    public static final String ENV_TEST = "Test";
    public static final String ENV_STAGE = "Stage";
    public static final String ENV_PROD = "Prod";
    /**
     * These are the accepted map_type values: applyMapType stores 4 for TC and 10 for MT.
     */
    public static final String MAP_TYPE_TC = "TC";
    public static final String MAP_TYPE_MT = "MT";

    // Startup parameters from the intent's data URI are only honoured in debug builds
    public static void handleIntent(@NonNull Context context, @NonNull Intent intent) {
        if (QcscUtils.isAnyDebug()) {
            Uri data = intent.getData();
            if (data != null) {
                applyParams(context, data);
            }
        }
    }

    /**
     * Order matters: applyClearSp wipes core storage before applyMapType writes to it. A URI with
     * both clear_sp=true and map_type therefore keeps the new map type.
     */
    public static void applyParams(@NonNull Context context, @NonNull Uri uri) {
        CoreStorage coreStorage = CoreStorage.getCoreInstance(context);
        CoreStorage debugStorage = CoreStorage.getDebugInstance(context);
        applyClearSp(context, uri, coreStorage);
        applyApiHostType(context, uri);
        applySwimLane(context, uri, debugStorage);
        applyTestCitySwitch(uri, debugStorage);
        applyLocationMock(uri, debugStorage);
        applyMapType(uri, coreStorage);
    }

    public static void applyClearSp(@NonNull Context context, @NonNull Uri uri,
                                     CoreStorage coreStorage) {
        // Android reads "false" or "0" (any case) as false and any other value as true, so
        // clear_sp=1 also clears. A missing parameter does nothing.
        if (uri.getBooleanQueryParameter(KEY_CLEAR_SP, false)) {
            coreStorage.clearAll();
            logMessage("【1】clearSP success");
        }
    }

    public static void applyApiHostType(@NonNull Context context, @NonNull Uri uri) {
        String modeSwitchStr = uri.getQueryParameter(KEY_API_HOST_TYPE);
        if (!TextUtils.isEmpty(modeSwitchStr)) {
            // Unknown values keep the current environment
            AppEnvironment appEnvironment = AppEnvironment.getCurrent();
            // Example: api_host_type=Stage selects STAGE. With api_host_type=stage no case
            // matches, so the current environment's id is passed to switchEnvById and the success
            // line is still logged.
            switch (modeSwitchStr) {
                case ENV_DEV:
                    appEnvironment = AppEnvironment.DEV;
                    break;
                case ENV_TEST:
                    appEnvironment = AppEnvironment.TEST;
                    break;
                case ENV_STAGE:
                    appEnvironment = AppEnvironment.STAGE;
                    break;
                case ENV_PROD:
                    appEnvironment = AppEnvironment.RELEASE;
                    break;
            }
            TestEnvSwitcher.switchEnvById(context, appEnvironment.getEnvId());
            logMessage("【2】setAPIEnv success");
        }
    }

    public static void applySwimLane(@NonNull Context context, @NonNull Uri uri,
                                      CoreStorage debugStorage) {
        String swimLaneName = uri.getQueryParameter(KEY_TEST_SWIM_LANE_NAME);
        // An absent or empty name leaves any lane name stored earlier in place.
        if (!TextUtils.isEmpty(swimLaneName)) {
            debugStorage.putString(KEY_TEST_SWIM_LANE_NAME, swimLaneName);
            logMessage("【3】setSwimLaneName success");
        }
    }

    public static void applyTestCitySwitch(@NonNull Uri uri, @NonNull CoreStorage debugStorage) {
        boolean enable = debugStorage.getBoolean(KEY_ENABLE_TEST_CITY, false);
        // The stored value is the default, so without the parameter the current setting is written
        // back unchanged. With it, "0" or "false" turns the switch off and any other value turns
        // it on; the log line runs either way.
        enable = uri.getBooleanQueryParameter(KEY_ENABLE_TEST_CITY, enable);
        debugStorage.putBoolean(KEY_ENABLE_TEST_CITY, enable);
        logMessage("【5】setTestCitySwitch success");
    }

    public static void applyLocationMock(@NonNull Uri uri, @NonNull CoreStorage debugStorage) {
        boolean enable = debugStorage.getBoolean(KEY_ENABLE_LOCATION_MOCK, false);
        enable = uri.getBooleanQueryParameter(KEY_ENABLE_LOCATION_MOCK, enable);
        debugStorage.putBoolean(KEY_ENABLE_LOCATION_MOCK, enable);
        // Coordinates are read whenever the switch ends up on, whether the URI or storage turned
        // it on. Each one is saved as a raw, unparsed string, and missing ones keep their stored
        // values. Example: the switch is already stored on and the URI has only lat=39.9, so only
        // the latitude is updated.
        if (enable) {
            String lat = uri.getQueryParameter(KEY_LOCATION_MOCK_LAT);
            String lng = uri.getQueryParameter(KEY_LOCATION_MOCK_LNG);
            String accuracy = uri.getQueryParameter(KEY_LOCATION_MOCK_ACCURACY);
            if (!TextUtils.isEmpty(lat)) {
                debugStorage.putString(KEY_LOCATION_MOCK_LAT, lat);
            }
            if (!TextUtils.isEmpty(lng)) {
                debugStorage.putString(KEY_LOCATION_MOCK_LNG, lng);
            }
            if (!TextUtils.isEmpty(accuracy)) {
                debugStorage.putString(KEY_LOCATION_MOCK_ACCURACY, accuracy);
            }
            logMessage("【6】locationMockEnabled success");
        }
    }

    public static void applyMapType(@NonNull Uri uri, CoreStorage coreStorage) {
        String mapType = uri.getQueryParameter(KEY_MAP_TYPE);
        if (!TextUtils.isEmpty(mapType)) {
            // An unrecognised value writes nothing but still reaches the success log.
            switch (mapType) {
                case MAP_TYPE_TC:
                    coreStorage.putInt("qcsc_switch_map_", 4);
                    break;
                case MAP_TYPE_MT:
                    coreStorage.putInt("qcsc_switch_map_", 10);
                    break;
            }
            logMessage("【7】setMapType success");
        }
    }

    public static String getCurrentEnvName() {
        // Prod is the starting value, so it is returned for RELEASE and for any enum constant not
        // listed.
        String appEnvironment = ENV_PROD;
        switch (AppEnvironment.getCurrent()) {
            case DEV:
                appEnvironment = ENV_DEV;
                break;
            case TEST:
                appEnvironment = ENV_TEST;
                break;
            case STAGE:
                appEnvironment = ENV_STAGE;
                break;
            case RELEASE:
                appEnvironment = ENV_PROD;
                break;
        }
        return appEnvironment;
    }

    public static void logMessage(String msg) {
        // Sends the message to QcscLogger under TAG and also prints it to standard error. print
        // adds no newline, so messages that follow each other run together there.
        QcscLogger.e(TAG, msg);
        System.err.print(TAG + ":log=" + msg);
    }
}
