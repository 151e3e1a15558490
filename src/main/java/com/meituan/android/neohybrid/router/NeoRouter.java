/*
 * Decides whether an outgoing intent should be redirected into the neo container. It reads the
 * target url from the intent's "url" query parameter and looks up that url, without its query, in
 * the scene map from NeoHornConfig. On a hit it rewrites the intent in place, and the boolean
 * result tells the caller whether that happened.
 */
package com.meituan.android.neohybrid.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.Map;

public class NeoRouter {

    /**
     * Returns false and leaves the intent unchanged for a null context or intent, an intent
     * without data, or a missing or empty url parameter.
     */
    public boolean processNeoRoute(Context context, Intent intent, int requestCode, Bundle option) {
        if (context == null || intent == null || intent.getData() == null) {
            return false;
        }
        try {
            Uri uri = intent.getData();
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri u = Uri.parse(url);
            String neoParam = u.getQueryParameter("neo");
            if ("0".equals(neoParam)) {
                //当前url明确指出不使用neo
                return false;
            }


            NeoHornConfig config = HornConfigManager.getInstance().getConfig(NeoHornConfig.class);
            Map<String, String> map = config.getRouteUrlSceneMap();
            if (CollectionUtils.isEmpty(map)) {
                return false;
            }
            int index = url.indexOf("?");
            String targetUrl = index < 0 ? url : url.substring(0, index);
            String scene = map.get(targetUrl);
            if (!TextUtils.isEmpty(scene)) {
                //命中
                intent.setData(new Uri.Builder().scheme("iapp").authority("www.app.example")
                        .path("neo").appendQueryParameter("url", url).appendQueryParameter("neo_scene", scene).build());
                // Limits resolution of the rewritten intent to this app's own package.
                intent.setPackage(context.getPackageName());
                return true;
            }

        } catch (Exception e) {
            // Exceptions are reported rather than rethrown, and the method then falls through to
            // false.
            NeoReportUtils.reportError(null, "NeoRouter.processNeoRoute." + e.toString());
        }
        return false;
    }

}
