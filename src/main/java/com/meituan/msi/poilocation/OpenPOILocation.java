/*
 * Opens the host app's place detail page by building a deep-link VIEW intent from the call
 * parameters, then reports success to the caller as soon as the launch is requested. The adapter
 * entry point only delegates to the static helper, so the same launch can also be started without
 * an instance.
 */
package com.meituan.msi.poilocation;

import android.content.Intent;
import android.net.Uri;

import com.meituan.msi.addapter.poilocation.IopenPOILocation;
import com.meituan.msi.addapter.poilocation.OpenPOILocationParam;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.ApiCallContext;

public class OpenPOILocation extends IopenPOILocation {
    public static final String MAP_SOURCE="platformminiprogram";

    @Override
    public final void openPOILocation(ApiCallContext context, OpenPOILocationParam openPOILocationParam, ApiCallback callback) {
        openPoiDetail(context, openPOILocationParam, callback);
    }

    public static void openPoiDetail(ApiCallContext context, OpenPOILocationParam param, ApiCallback callback){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("imeituan://www.meituan.com/mapchannel/poi/detail");
        // Each field becomes one query parameter. coordtype is fixed at 0, and zoomlevel is the
        // string form of scale, so a scale of 16 gives zoomlevel=16.
        uri = uri.buildUpon()
                .appendQueryParameter("poi_id", param.poiId)
                .appendQueryParameter("overseas", String.valueOf(param.overseas))
                .appendQueryParameter("mapsource", MAP_SOURCE)
                .appendQueryParameter("latitude", param.latitude)
                .appendQueryParameter("longitude", param.longitude)
                .appendQueryParameter("coordtype","0")
                .appendQueryParameter("zoomlevel", String.valueOf(param.scale))
                .build();
        intent.setData(uri);
        // Restricting the intent to the current app's package means the deep link can only resolve
        // inside this app.
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        context.startActivityForResult(intent, -1);
        // Success is reported without waiting for anything back from the detail page.
        callback.onSuccess(null);
    }
}
