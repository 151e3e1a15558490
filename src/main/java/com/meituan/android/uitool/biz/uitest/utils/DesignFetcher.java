/*
 * Fetches a design record by id and user through NetworkClient and parses the JSON reply into
 * PxeMarkPicModel with Gson. Both network and parse failures reach the caller's onFailure. It also
 * holds a static flag about the id prefix, which callers set and read.
 */
package com.meituan.android.uitool.biz.uitest.utils;

import com.google.gson.Gson;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.mark.PxeMarkPicModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a design (its image address) by its id from the design platform.
 */
public class DesignFetcher {

    public static final String PATH = "/native/api/catefe-onion/design";

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Throwable t);
    }

    /**
     * A static flag shared by every caller, set only through setUsePrefix.
     */
    private static boolean usePrefix;

    /**
     * Whether the last id that passed the user check started with the "000" prefix.
     */
    public static boolean usePrefix() {
        return usePrefix;
    }

    public static void setUsePrefix(boolean value) {
        usePrefix = value;
    }

    public static void fetch(String uiId, String mis, final Callback<PxeMarkPicModel> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", uiId);
        params.put("mis", mis);
        NetworkClient.request(PATH, params, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String response) {
                PxeMarkPicModel model;
                try {
                    // A reply that Gson cannot parse is reported as a failure, and the return
                    // keeps onSuccess from also being called.
                    model = new Gson().fromJson(response, PxeMarkPicModel.class);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(String message) {
                // The network error text is wrapped in an IOException, so callers handle both
                // failure kinds as a Throwable.
                callback.onFailure(new IOException(message));
            }
        });
    }
}
