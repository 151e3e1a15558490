package com.meituan.android.mrn.network;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MapiRequestService;
import com.meituan.android.mrn.config.MRNConfigManager;

import org.json.JSONObject;

/**
 * Sends a request described in JSON (baseURL + url, method) through the host's mapi service; with
 * no service set it fails at once.
 */
public class MapiRequestImpl {

    public MapiRequestImpl(Context context) {
    }

    public void sendRequest(JSONObject json, final com.meituan.android.mrn.module.utils.RequestCallback callback) {
        MapiRequestService service = MRNConfigManager.getInstance().getMapiService();
        if (service == null) {
            callback.onFailure("-1", new IllegalStateException("no mapi service"), null);
            return;
        }
        String url = json.optString("baseURL") + json.optString("url");
        String method = TextUtils.isEmpty(json.optString("method")) ? "GET" : json.optString("method").toUpperCase();
        BasicMapiRequest request = new BasicMapiRequest(url, method, null, CachePolicy.DISABLED, false, null, 0);
        service.exec(request, new RequestCallback<MapiRequest, MapiResponse>() {
            @Override
            public void onSuccess(MapiRequest req, MapiResponse response) {
                Object result = response == null ? null : response.result();
                try {
                    callback.onSuccess(result instanceof JSONObject ? (JSONObject) result : new JSONObject(String.valueOf(result)));
                } catch (Exception e) {
                    callback.onFailure(response == null ? "-1" : String.valueOf(response.statusCode()), e, null);
                }
            }

            @Override
            public void onFailure(MapiRequest req, MapiResponse response) {
                callback.onFailure(response == null ? "-1" : String.valueOf(response.statusCode()), null, null);
            }
        });
    }
}
