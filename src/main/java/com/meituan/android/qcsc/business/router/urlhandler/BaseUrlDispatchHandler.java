/*
 * Tags an incoming URI with the device class, two A/B test values and a fixed source marker,
 * reports it, then opens it either as a web page or in a relaunched main container. handleUrl is
 * the entry point. It reads the device level and looks up both A/B values. It builds the new URI
 * and picks the web path when the OS is below API 26 or the device-type test returns "downgrade";
 * otherwise it takes the default route. Either way it ends by finishing the calling activity.
 * Every method is public and non-final, so a subclass can replace any single step; the lifecycle
 * and result callbacks do nothing here.
 */
package com.meituan.android.qcsc.business.router.urlhandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.common.DeviceLevel;
import com.meituan.android.qcsc.business.common.DeviceUtils;
import com.meituan.android.qcsc.business.config.abtest.ABTestFactory;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.router.RouterConstants2;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.android.qcsc.util.QcscLogger;

import java.util.HashMap;
import java.util.Map;

public class BaseUrlDispatchHandler implements UrlDispatchHandler {

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void handleActivityResult(Activity activity, Intent routeIntent, int reqCode, int resultCode, Intent data) {
    }

    /**
     * The activity is finished only when IntentUtils reports it alive.
     */
    @Override
    public void finishIfNeeded(Activity activity) {
        if (IntentUtils.isActivityAlive(activity)) {
            activity.finish();
        }
    }

    @Override
    public void handleUrl(Activity activity, Intent routeIntent, Uri uri) {
        String msg = "UrlDispatchHandler Class = " + getClass() + "url=" + uri;
        QcscLogger.e(RouterConstants2.LOG_TAG, msg);
        Logan.w(msg, 3);

        DeviceLevel deviceLevel = DeviceUtils.getDeviceLevel();
        String deviceTypeAbTest = getDeviceTypeAbTest(activity, deviceLevel);
        String preload = getPreloadAbTest(activity);
        // The same four values go into both the query string and the indicator report below, so
        // both record identical A/B results.
        Uri newUri = uri.buildUpon()
                .appendQueryParameter("deviceType", deviceLevel.getDeviceType())
                .appendQueryParameter("from", "qcsc_entry_native_home")
                .appendQueryParameter("arenaDeviceTypeResult", deviceTypeAbTest)
                .appendQueryParameter("isMSCPreLoad", preload)
                .build();
        Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("from", "qcsc_entry_native_home");
        extraParam.put("isMSCPreLoad", preload);
        extraParam.put("arenaDeviceTypeResult", deviceTypeAbTest);
        extraParam.put("deviceType", deviceLevel.getDeviceType());
        QcsIndicatorReporter.report("qcsc_entry_native_home", "1", extraParam);
        // Because of the short-circuit, on API 25 the A/B value is never checked. On API 26 or
        // later, a value of "downgrade" still sends the URI down the web branch.
        if (isOldAndroid() || isDowngrade(deviceTypeAbTest)) {
            // The web branch adds entry_source=webH5 to the URI and logs a page view carrying the
            // same tag before opening it.
            Uri h5Uri = newUri.buildUpon()
                    .appendQueryParameter("entry_source", "webH5")
                    .build();
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, String> custom = new HashMap<>();
            custom.put("entry_source", "webH5");
            resultMap.put("custom", custom);
            LxReporter.trackPageView(this, "c_qcs_smy95gab", resultMap);
            openNativeUrl(activity, routeIntent, h5Uri);
        } else {
            startDefaultRoute(activity, routeIntent, newUri);
        }
        // This runs after either branch, so the routing screen closes once the target has been
        // started.
        finishIfNeeded(activity);
    }

    @Override
    public void startDefaultRoute(Activity activity, Intent routeIntent, Uri uri) {
        startMainActivity(activity, routeIntent, uri, null);
    }

    @Override
    public boolean isOldAndroid() {
        return Build.VERSION.SDK_INT < 26;
    }

    @Override
    public void openNativeUrl(Activity activity, Intent routeIntent, Uri uri) {
        // A null uri opens nothing; handleUrl itself always passes a built URI.
        if (uri == null) {
            return;
        }
        // The uri is combined with the home API URL, and the result is opened as a web page.
        String rebuildUri = UrlUtils.buildOriginPath(uri, ServerUtils.ApiUrls.getHomeUrl());
        IntentUtils.openWebUrl(activity, rebuildUri);
    }

    @Override
    public boolean isDowngrade(String arenaDeviceTypeResult) {
        return "downgrade".equals(arenaDeviceTypeResult);
    }

    @Override
    public void startMainActivity(Activity activity, Intent routeIntent, Uri uri, String path) {
        Intent mainActivityIntent = new Intent(Intent.ACTION_VIEW);
        mainActivityIntent.addCategory("android.intent.category.DEFAULT");
        // A null or empty path falls back to the index page, which is where startDefaultRoute
        // always lands, since it passes null.
        Uri mmpUri = UrlUtils.buildMmpUri(uri, TextUtils.isEmpty(path) ? "/pages/index/index" : path, false);
        // relaunch
        mainActivityIntent.putExtra("relaunch", true);
        // Relaunch is signalled twice, as an extra and as a query parameter, so a receiver reading
        // either one sees it.
        mainActivityIntent.setData(mmpUri.buildUpon().appendQueryParameter("relaunch", "true").build());
        activity.startActivity(mainActivityIntent);
    }

    @Override
    public String getDeviceTypeAbTest(Activity activity, DeviceLevel deviceLevel) {
        String abTestKey = "";
        // Each device level maps to its own downgrade experiment key; any other level leaves the
        // key empty.
        switch (deviceLevel) {
            case HIGH:
                abTestKey = "ab_arena_high_device_type_downgrade";
                break;
            case MIDDLE:
                abTestKey = "ab_arena_mid_device_type_downgrade";
                break;
            case LOW:
                abTestKey = "ab_arena_low_device_type_downgrade";
                break;
            default:
                abTestKey = "";
        }
        return ABTestFactory.createABTest(activity).getParamValue(abTestKey);
    }

    /**
     * This value is passed unchanged into both the URI and the indicator report.
     */
    public String getPreloadAbTest(Activity activity) {
        return ABTestFactory.createABTest(activity).getParamValue("ab_arena_qcsc_enable_preload");
    }


}
