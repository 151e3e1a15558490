package com.meituan.android.common.locate.provider;

import android.location.Location;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.locator.FullSpeedLocator;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The network request of the full-speed locator: one locate request to url, sent at once when the
 * app starts, whose raw answer goes to the hub (or its failure), and the answer read back into an
 * MtLocation.
 */
public class FullSpeedNetProvider {
    public final int providerTag;
    public final String url;
    public final int timeout;
    public final FullSpeedLocator.LocationEventHub hub;
    private OkHttpClient mClient;
    private volatile Call mCall;

    /** timeout is in milliseconds; a client is made when none is given. */
    public FullSpeedNetProvider(int providerTag, String url, int timeout, OkHttpClient client, FullSpeedLocator.LocationEventHub hub) {
        this.providerTag = providerTag;
        this.url = url;
        this.timeout = timeout;
        this.hub = hub;
        OkHttpClient base = client != null ? client : new OkHttpClient();
        this.mClient = timeout > 0 ? base.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build() : base;
    }

    /** Builds the locate request and sends it; a request that can't be built fails at once. */
    public void require() {
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                JSONObject holder = new JSONObject();
                int code = LocateRequestBuilder.getSingleton().buildRequestBody(holder);
                Call pending;
                synchronized (FullSpeedNetProvider.this) {
                    if (code != 0 || mClient == null) {
                        LogUtils.d("FullSpeedNetProvider request not built: " + code);
                        FullSpeedLocator.log("build" + code);
                        hub.onFailure();
                        return;
                    }
                    Request request = new Request.Builder().url(url)
                            .post(RequestBody.create(MediaType.parse("application/json"), holder.toString()))
                            .build();
                    pending = mClient.newCall(request);
                    mCall = pending;
                }
                pending.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        FullSpeedLocator.log("net" + e.getMessage());
                        hub.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            FullSpeedLocator.log("http" + response.code());
                            response.close();
                            hub.onFailure();
                            return;
                        }
                        hub.updateLocationStream(response.body(), false);
                    }
                });
            }
        });
    }

    /** Cancels a request still on its way. */
    public void release() {
        synchronized (this) {
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
            mCall = null;
            mClient = null;
        }
    }

    /**
     * The answer ({"code":200,"data":{"location":{"lat","lng","accuracy"}}}, WGS84) as a located
     * MtLocation in map coordinates; null for any other answer.
     */
    public MtLocation build(String raw) {
        try {
            JSONObject root = new JSONObject(raw);
            if (root.optInt("code", -1) != 200) {
                return null;
            }
            JSONObject data = root.optJSONObject("data");
            JSONObject json = data == null ? null : data.optJSONObject("location");
            if (json == null) {
                return null;
            }
            double lat = json.getDouble("lat");
            double lng = json.getDouble("lng");
            double[] mars = LocationUtils.gps2Mars(new double[]{lat, lng});
            Location location = new Location("mars");
            location.setLatitude(mars[0]);
            location.setLongitude(mars[1]);
            location.setAccuracy((float) json.optDouble("accuracy", 0));
            location.setTime(System.currentTimeMillis());
            Bundle extras = new Bundle();
            extras.putDouble("gpslat", lat);
            extras.putDouble("gpslng", lng);
            extras.putString("from", "fullspeed");
            extras.putInt("providerTag", providerTag);
            location.setExtras(extras);
            return new MtLocation(location, MtLocation.STATUS_OK);
        } catch (Throwable t) {
            LogUtils.log(FullSpeedNetProvider.class, t);
            return null;
        }
    }
}
