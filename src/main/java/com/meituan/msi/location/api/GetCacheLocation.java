/*
 * Returns the cached device location synchronously for the getCacheLocationSync MSI method. A call
 * whose activity is missing, finishing or destroyed gets a failure report and an empty response.
 * Otherwise the method reads the cached location for the request's scene token and wraps it in
 * MtLocation. The response then converts the coordinates according to param.type.
 */
package com.meituan.msi.location.api;

import android.app.Activity;
import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.CacheLocationProvider;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

public class GetCacheLocation implements IMsiApi {

    public static final String LAT_KEY = "gpslat";
    public static final String LNG_KEY = "gpslng";

    @MsiApiMethod(name = "getCacheLocationSync", request = GetCacheLocationParam.class, response = GetCacheLocationResponse.class, version = "1.1.0")
    public GetCacheLocationResponse getCacheLocation(GetCacheLocationParam param, MsiContext callback) {
        if (isActivityUnavailable(callback.getActivity())) {
            callback.onFail("getLocation api call failed, activity not exist");
            return new GetCacheLocationResponse(null);
        }

        // A null param or a missing _mt falls back to an empty scene token.
        String sceneToken = param != null && param._mt != null ? param._mt.sceneToken : "";
        MtLocation result = new MtLocation(CacheLocationProvider.getInstance().getCacheLocation(sceneToken));

        GetCacheLocationResponse transformResult = new GetCacheLocationResponse(result);
        // Without a param no coordinate conversion is applied.
        if (param != null) {
            transformResult.convertLonLat(param.type, result);
        }
        return transformResult;
    }

    private boolean isActivityUnavailable(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check only for
        // null and finishing.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
