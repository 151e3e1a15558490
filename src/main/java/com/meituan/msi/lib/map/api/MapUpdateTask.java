/*
 * Applies an update request to an existing map view when run. It rejects a missing or destroyed
 * view, then caches the request through BaseMapApi. It reads the params back through api.getParams
 * to set the view's token, business name, location settings and oversea flag, then updates the map
 * params and reports success. For an embedded view whose client is not bound, it also starts a
 * rebind, and the UpdateCoverCallback repeats the update once that rebind succeeds.
 */
package com.meituan.msi.lib.map.api;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.lib.map.view.map.MsiMapView;

public class MapUpdateTask implements Runnable {
    public final BaseMapApi api;

    public final ApiCallback apiCallback;

    public final MsiMapView mapView;

    public final int pageIdNum;

    public final int componentIdNum;

    public final JsonObject params;

    public MapUpdateTask(BaseMapApi baseMapApi, ApiCallback apiCallback, MsiMapView mapView, int i, int i2, JsonObject json) {
        this.api = baseMapApi;
        this.apiCallback = apiCallback;
        this.mapView = mapView;
        this.pageIdNum = i;
        this.componentIdNum = i2;
        this.params = json;
    }

    @Override
    public void run() {
        // One context wraps the caller's callback and is shared by the direct update below and by
        // the rebind callback.
        MsiMapContext destoryCallback = new MsiMapContext(this.apiCallback);

        // A null view fails with a message and a destroyed view reports error code 1201; in both
        // cases nothing is cached or applied.
        if (this.mapView == null) {
            this.apiCallback.onFail("map is null!");
            return;
        }

        boolean demping = this.mapView.isDestroy();

        if (demping) {
            this.apiCallback.onError(1201, "map has been destroyed!");
            return;
        }

        BaseMapApi.cacheParams(this.api, this.apiCallback, this.pageIdNum, this.componentIdNum, this.params);

        final JsonObject paramMap = this.api.getParams(this.apiCallback);
        this.mapView.setToken(BaseMapApi.getToken(paramMap));
        this.mapView.setBusinessName(BaseMapApi.getBusinessName(paramMap));
        this.mapView.setLocationKey(BaseMapApi.getLocationKey(paramMap));
        this.mapView.setLocationStrategy(BaseMapApi.getLocationStrategy(paramMap));
        this.mapView.setOversea(BaseMapApi.getOversea(paramMap));
        if (this.mapView.isEmbed() && !this.api.isClientBound(this.mapView)) {
            this.api.rebindClient(this.mapView, new UpdateCoverCallback(this, destoryCallback, paramMap));
        }
        // The flag true marks this as an update rather than a first-time apply.
        this.mapView.updateMapParams(this.mapView, destoryCallback, paramMap, Integer.valueOf(this.componentIdNum), true,
                Integer.valueOf(this.pageIdNum));
        this.apiCallback.onSuccess(null);

    }
}
