/*
 * Static helpers that route API calls for a NestedContainer to NestedEventDispatcher. Each helper
 * takes the container's ApiBridge and query parameters from the container itself, so callers
 * supply only the API name and the JSON parameters.
 */
package com.meituan.msi.container.nested.api;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.container.nested.core.NestedEventDispatcher;

public final class NestedApi {

    /**
     * 异步调用 API
     */
    public static void invokeAsync(NestedContainer container,
                                   @NonNull String apiName,
                                   @NonNull JsonObject param,
                                   ResultCallback callback) {
        // Asynchronous path: the result reaches the caller through callback. The container must be
        // non-null, since its getters are called before dispatch.
        NestedEventDispatcher.dispatch(
                container,
                container.getApiContext(),
                apiName,
                param,
                callback,
                container.getQueryParams()
        );
    }

    public static String invokeSync(NestedContainer container,
                                    @NonNull String apiName,
                                    @NonNull JsonObject param) {
        // Synchronous counterpart: there is no callback, and the dispatcher's string result is
        // returned straight to the caller.
        return NestedEventDispatcher.dispatchForResult(
                container,
                container.getApiContext(),
                apiName,
                param,
                container.getQueryParams()
        );
    }

    public static void onAttach(NestedContainer container){

    }

    public static void onShow(NestedContainer container){

    }

    public static void onDetach(NestedContainer container){

    }

    @NonNull
    public static String resolvePath(NestedContainer container ,@NonNull String path) {
        // Returns the given path unchanged and does not read the container argument.
        return path;
    }

}
