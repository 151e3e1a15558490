/*
 * Builds an OkHttp request from a JSON description and sends it asynchronously on one client
 * shared by every instance, so the RequestCallback is called on OkHttp's callback thread. GET puts
 * the params into the query string, while other methods send them as a JSON body. Failures carry
 * the HTTP status code, or "-1" when no response arrived.
 */
package com.meituan.android.mrn.network;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.module.utils.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request described in JSON (baseURL + url, method, headers, params) over HTTP; the
 * answer's body, as JSON, goes to the callback, anything else to its failure.
 */
public class HttpRequestImpl {

    private static OkHttpClient client;

    public HttpRequestImpl(Context context) {
    }

    /**
     * Creates the shared client on first use; it is synchronized so that two threads calling first
     * cannot each build one.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public void sendRequest(JSONObject json, final RequestCallback callback) {
        String url = json.optString("baseURL") + json.optString("url");
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparseable url fails at once on the caller's thread, before any call is made.
        if (httpUrl == null) {
            callback.onFailure("-1", new IllegalArgumentException("bad url: " + url), null);
            return;
        }
        // A missing or empty method means GET, and any other value is upper-cased, so "post"
        // becomes "POST".
        String method = TextUtils.isEmpty(json.optString("method")) ? "GET" : json.optString("method").toUpperCase();
        JSONObject params = json.optJSONObject("params");
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    urlBuilder.addQueryParameter(key, params.optString(key));
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            // A non-GET request without params still sends "{}" as its body.
            String body = params == null ? "{}" : params.toString();
            builder.url(httpUrl).method(method, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        }
        JSONObject headers = json.optJSONObject("headers");
        if (headers != null) {
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // header() replaces any earlier value with the same name, so for a given name only
                // one value is sent.
                builder.header(key, headers.optString(key));
            }
        }
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure("-1", e, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, and this happens before the status
                // check.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx status is passed on as the error code, with no exception.
                    callback.onFailure(String.valueOf(response.code()), null, null);
                    return;
                }
                try {
                    callback.onSuccess(new JSONObject(body));
                } catch (JSONException e) {
                    // A 2xx body that is not a JSON object, such as an empty one, fails with the
                    // status code and the parse error.
                    callback.onFailure(String.valueOf(response.code()), e, null);
                }
            }
        });
    }
}
