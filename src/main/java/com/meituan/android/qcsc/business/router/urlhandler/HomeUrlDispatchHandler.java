/*
 * Handler for the home route. It inherits handleUrl from the base class but replaces
 * startDefaultRoute: a URI carrying all three POI parameters opens the portal page, and any other
 * URI opens the index page, each tagged with entry_source and logged as a page view. onResume runs
 * debug startup parsing only in debug builds on the /cab/home path, then always initialises
 * services.
 */
package com.meituan.android.qcsc.business.router.urlhandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.dev.DebugStartupParameterParser;
import com.meituan.android.qcsc.business.init.ServiceInit;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.qcsc.business.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 去首页的链路。
 */
public class HomeUrlDispatchHandler extends BaseUrlDispatchHandler {

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        // isHomeRoute is checked only when a debug build is detected, because the condition stops
        // at the first false.
        if (QcscUtils.isAnyDebug() && isHomeRoute(activity)) {
            DebugStartupParameterParser.handleIntent(activity.getApplicationContext(),
                    activity.getIntent());
        }

        // Runs on every resume, not only the first, and whether or not the app is a debug build.
        ServiceInit.initWithParams(activity, null);
    }

    /**
     * 默认的路由处理Uri.
     */
    @Override
    public void startDefaultRoute(Activity activity, Intent routeIntent, Uri uri) {
        Intent mainActivityIntent = new Intent(Intent.ACTION_VIEW);
        mainActivityIntent.addCategory("android.intent.category.DEFAULT");
        Uri newUri;
        String path;
        // For example, poiLat=1&poiLng=2&poiName=x selects the portal page; with poiName missing
        // or empty, the index page is used.
        if (hasPoiParams(uri)) {
            newUri = uri.buildUpon()
                    .appendQueryParameter("entry_source", "portal")
                    .build();
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, String> custom = new HashMap<>();
            custom.put("entry_source", "portal");
            resultMap.put("custom", custom);
            LxReporter.trackPageView(this, "c_qcs_smy95gab", resultMap);
            path = "/pages/portal/index";
        } else {
            newUri = uri.buildUpon()
                    .appendQueryParameter("entry_source", "index")
                    .build();
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, String> custom = new HashMap<>();
            custom.put("entry_source", "index");
            resultMap.put("custom", custom);
            LxReporter.trackPageView(this, "c_qcs_smy95gab", resultMap);
            path = "/pages/index/index";
        }
        // Built the same way as the base startMainActivity, with the relaunch extra and query
        // parameter; only the page path and entry_source differ.
        Uri mmpUri = UrlUtils.buildMmpUri(newUri, path, false);
        // relaunch
        mainActivityIntent.putExtra("relaunch", true);
        mainActivityIntent.setData(mmpUri.buildUpon().appendQueryParameter("relaunch", "true").build());
        activity.startActivity(mainActivityIntent);
    }

    public boolean isHomeRoute(Activity activity) {
        // Any null link in the chain returns false. Only the path is compared, so both the iapp
        // and rideapp home URLs match, while /cab/internal/home does not.
        return activity != null && activity.getIntent() != null
                && activity.getIntent().getData() != null
                && TextUtils.equals("/cab/home", activity.getIntent().getData().getPath());
    }


    /**
     * Empty values count as missing, and a null URI returns false.
     */
    public final boolean hasPoiParams(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getQueryParameter("poiLat"))
                && !TextUtils.isEmpty(uri.getQueryParameter("poiLng"))
                && !TextUtils.isEmpty(uri.getQueryParameter("poiName"));
    }
}
