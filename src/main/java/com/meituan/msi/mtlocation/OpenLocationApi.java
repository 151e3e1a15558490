/*
 * Shows a given point on the in-app POI detail map page. doOpenLocation puts the request's
 * coordinates, scale and optional labels into the page URI, launches it and reports success right
 * away.
 */
package com.meituan.msi.mtlocation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.location.IOpenLocation;
import com.meituan.msi.addapter.location.OpenLocationParam;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiCallContext;

public class OpenLocationApi extends IOpenLocation {

    public static final String MAP_SOURCE = "platformminiprogram";

    @Override
    public final void doOpenLocation(final ApiCallContext context, final OpenLocationParam request, ApiCallback callback) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // scale is passed through as the zoomlevel value, and coordtype is fixed at 0 as in the
        // location picker.
        Uri.Builder builder = Uri.parse("imeituan://www.meituan.com/mapchannel/poi/detail").buildUpon()
                .appendQueryParameter("mapsource", MAP_SOURCE)
                .appendQueryParameter("latitude", String.valueOf(request.latitude))
                .appendQueryParameter("longitude", String.valueOf(request.longitude))
                .appendQueryParameter("coordtype", "0")
                .appendQueryParameter("zoomlevel", String.valueOf(request.scale));

        // Null or empty name and address are left out of the URI rather than sent blank.
        if (!TextUtils.isEmpty(request.name)) {
            builder.appendQueryParameter("name", request.name);
        }

        if (!TextUtils.isEmpty(request.address)) {
            builder.appendQueryParameter("address", request.address);
        }

        intent.setData(builder.build());
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        // Request code -1 is used, and this class has no result handler, so nothing from the page
        // comes back here.
        context.startActivityForResult(intent, -1);

        // Success is reported as soon as the launch call returns, without waiting for the page.
        callback.onSuccess(null);
    }
}
