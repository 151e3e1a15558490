/*
 * Contract for an embedded container, covering lifecycle hooks, URL resolution, access to the
 * host, and synchronous or asynchronous API calls. NestedApi reads getApiContext and
 * getQueryParams from it when dispatching.
 */
package com.meituan.msi.container.nested.api;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiBridge;
import com.meituan.msi.api.ResultCallback;

import java.util.Map;

public interface NestedContainer {

    /**
     * Holds either a View or a Fragment in one Object-typed field, so callers must check the
     * runtime type of host to tell which one it is.
     */
    class ContainerHost {

        @NonNull
        public Object host;

        public ContainerHost(@NonNull View host) {
            this.host = host;
        }

        public ContainerHost(@NonNull Fragment host) {
            this.host = host;
        }

        /**
         * Restricted to the library group; it returns the object passed to the constructor unless
         * host was reassigned.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @NonNull
        public Object getHost() {
            return host;
        }

    }

    // -------------------------
    // 生命周期
    // -------------------------

    /** 容器挂载 */
    void onAttach();

    /** 容器显示 */
    void onShow();

    /** 容器移除 */
    void onDetach();

    // -------------------------
    // API 调用
    // -------------------------

    @NonNull
    Map<String, String> getQueryParams();

    @NonNull
    String resolveUrl(@NonNull String url);

    @NonNull
    ContainerHost getApi();

    @NonNull
    ApiBridge getApiContext();

    /** 同步调用容器 API，返回字符串结果 */
    String callMethod(@NonNull String apiName, @NonNull JsonObject param);

    /**
     * Delivers the result to callback as a String, matching the return type of callMethod.
     */
    void callAsync(@NonNull String apiName, @NonNull JsonObject param, ResultCallback<String> callback);

}
