/*
 * Serializes a mark upload model to JSON with Gson, sends it as the single "data" parameter to the
 * upload path on NetworkClient's default host, and turns the client's string callbacks into the
 * caller's Callback.
 */
package com.meituan.android.uitool.biz.uitest.utils;

import com.google.gson.Gson;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.mark.PxeMarkUploadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the marks of a design with the page's screenshot to the design platform.
 */
public class UploadUtils {

    public static final String PATH = "/native/api/catefe-onion/upload";

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Throwable throwable);
    }

    public static void upload(PxeMarkUploadModel model, final Callback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("data", new Gson().toJson(model));
        NetworkClient.requestUrl(NetworkClient.DEFAULT_HOST + PATH, params, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw response text is passed on unparsed, so the result is always a String
                // despite the Object type.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String message) {
                // The failure message is wrapped in an IOException so callers get a Throwable.
                callback.onFailure(new IOException(message));
            }
        });
    }
}
