/*
 * Completion callback for the client rebind started by MapUpdateTask. On success it repeats the
 * task's map-param update with the saved context and params, marked as an update, and reports
 * success through the task's callback. On failure it reports a fixed message and drops both errMsg
 * and the exception.
 */
package com.meituan.msi.lib.map.api;

import com.google.gson.JsonObject;
import com.meituan.msi.view.BindCallback;

public class UpdateCoverCallback implements BindCallback {

    public final MapUpdateTask outer;
    public final MsiMapContext wrapped;
    public final JsonObject params;

    public UpdateCoverCallback(MapUpdateTask mapUpdateTask, MsiMapContext destoryCallback, JsonObject json) {
        this.outer = mapUpdateTask;
        this.wrapped = destoryCallback;
        this.params = json;
    }

    @Override
    public void onSuccess() {
        MapUpdateTask apiUpdateMapOuter = this.outer;
        apiUpdateMapOuter.mapView.updateMapParams(this.outer.mapView, this.wrapped, this.params, Integer.valueOf(apiUpdateMapOuter.componentIdNum),
                true, Integer.valueOf(this.outer.pageIdNum));
        this.outer.apiCallback.onSuccess(null);
    }

    @Override
    public void onFail(String errMsg, Exception exception) {
        this.outer.apiCallback.onFail("updateCoverView rebind client failed");
    }
}
