/*
 * Builds and sends one asynchronous POST through a retrofit2 service and reports the outcome to a
 * listener. A Builder writes straight into the fields of a single ApiRequest2. execute joins base
 * URL and path, adds the timeout header, picks a form or JSON call and enqueues this object as its
 * callback. onResponse and onFailure route to handleResponse or handleFailure, which call
 * onRequestSuccess or onRequestFail, and onRequestFinal always follows. Every method first asks
 * PatchProxy whether a replacement is registered under changeQuickRedirect and, if so, returns
 * that result instead of running its own body.
 */
package com.meituan.android.paykeqing.request;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.serialize.GsonProvider2;
import com.meituan.android.paykeqing.utils.DateUtils;
import com.meituan.android.paykeqing.utils.ReflectUtils;
import com.meituan.android.paykeqing.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequest2 implements com.sankuai.meituan.retrofit2.Callback<ResponseBody> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DATE_HEADER = "Date";
    private String baseUrl;
    private String path;
    private Map<String, String> queryParams;
    private Map<String, String> headers;
    private Map<String, Object> formParams;
    /**
     * Sent only when formParams is null, since execute prefers the form call.
     */
    private JsonElement jsonBody;
    /**
     * Stays 0 unless setTimeout gets a positive value; 0 means no timeout header is added.
     */
    private long timeoutMillis;
    /**
     * Held weakly, so the caller must keep its own strong reference or callbacks go to the no-op
     * listener from getListener.
     */
    private WeakReference<RequestListener> listener;
    /**
     * Echoed back in every listener callback so one listener can tell several requests apart.
     */
    private int requestCode;


    private ApiRequest2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12963128)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12963128);
            return;
        }
        // Default code used when setRequestCode is never called.
        requestCode = 703710;
    }

    // Returns null when the base URL or the path is malformed
    private String buildUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11431678)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11431678);
        } else if ((TextUtils.isEmpty(this.baseUrl) || this.baseUrl.startsWith("http") || this.baseUrl.startsWith("https")) && (TextUtils.isEmpty(this.path) || this.path.startsWith("/"))) {
            if (TextUtils.isEmpty(this.baseUrl)) {
                this.baseUrl = RetrofitClient.getBaseUrl();
            }
            return this.baseUrl + this.path;
        } else {
            return null;
        }
    }

    /**
     * Only the Date header is read; with an empty or null list the extras come back with no server
     * date, and if several Date headers appear the last one wins.
     */
    private ResponseExtras extractExtras(List<? extends HeaderEntry> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 10719763)) {
            return (ResponseExtras) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 10719763);
        } else {
            ResponseExtras responseExtras = new ResponseExtras();
            if (CollectionUtils.isEmpty(list)) {
                return responseExtras;
            } else {
                for (HeaderEntry header : list) {
                    if (TextUtils.equals(header.name(), DATE_HEADER)) {
                        responseExtras.setServerDate(DateUtils.parseDate(header.value()));
                    }
                }
                return responseExtras;
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{call, th}, this, changeQuickRedirect, 1192640)) {
            PatchProxy.accessDispatch(new Object[]{call, th}, this, changeQuickRedirect, 1192640);
        } else {
            // No response exists on a transport failure, so the exception built in handleFailure
            // wraps th.
            handleFailure(null, th);
            // Runs after the failure callback, so onRequestFinal always comes last.
            getListener().onRequestFinal(requestCode);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, 14381424)) {
            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, 14381424);
            return;
        }
        // Non-2xx replies go to handleFailure with the response so its error body can be reported.
        if (response.isSuccessful()) {
            handleResponse(response);
        } else {
            handleFailure(response, null);
        }
        getListener().onRequestFinal(requestCode);
    }

    @NonNull
    private RequestListener getListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12798981)) {
            return (RequestListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12798981);
        }
        RequestListener requestListener;

        if (this.listener != null) {
            requestListener = this.listener.get();
        } else {
            requestListener = null;
        }

        if (requestListener == null) {
            requestListener = new RequestListener() {
                @Override
                public void onRequestSuccess(int i, Object obj, ResponseExtras responseExtras) {
                }

                @Override
                public void onRequestFail(int i, Exception exc) {
                }

                @Override
                public void onRequestFinal(int i) {
                }
            };
        }
        return requestListener;
    }

    /**
     * Chooses the target type from the generic argument the listener gives RequestListener, as
     * ReflectUtils reports it. A String argument returns the raw text unchanged; any other type is
     * parsed with Gson. Empty text, an unresolved type or a parse exception all yield null, which
     * handleResponse reports as a failure.
     */
    private Object deserialize(String str, RequestListener requestListener) {
        if (PatchProxy.isSupport(new Object[]{str, requestListener}, this, changeQuickRedirect, 14592027)) {
            return PatchProxy.accessDispatch(new Object[]{str, requestListener}, this, changeQuickRedirect, 14592027);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            Type genericArgument = ReflectUtils.getGenericArgument(requestListener, RequestListener.class);
            if (genericArgument == null) {
                return null;
            } else if (genericArgument == String.class) {
                return str;
            } else {
                try {
                    return GsonProvider2.getGson().fromJson(str, genericArgument);
                } catch (Exception unused) {
                    return null;
                }
            }
        }
    }

    private void handleFailure(Response<ResponseBody> response, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{response, th}, this, changeQuickRedirect, 4467655)) {
            PatchProxy.accessDispatch(new Object[]{response, th}, this, changeQuickRedirect, 4467655);
            return;
        }
        RequestListener listener = getListener();
        // Default exception wraps the transport error; th is null when called from onResponse.
        IllegalStateException illegalStateException = new IllegalStateException(th);

        // An error body takes precedence, so its text replaces the wrapped throwable in the
        // message.
        if (response != null && response.errorBody() != null) {
            illegalStateException = new IllegalStateException("responseErrorBody:" + response.errorBody().string());
        }

        try {
            listener.onRequestFail(requestCode, illegalStateException);
        } catch (Exception e) {
            // If the listener itself throws, it is called once more with that exception; a second
            // throw escapes.
            listener.onRequestFail(requestCode, e);
        }
    }

    private void handleResponse(Response<ResponseBody> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 5995753)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 5995753);
            return;
        }
        RequestListener listener = getListener();
        // A successful status can still lack a body; the error body text is reported when present,
        // otherwise a fixed message.
        if (response.body() == null) {
            if (response.errorBody() != null) {
                listener.onRequestFail(requestCode, new IllegalStateException("responseErrorBody: " + response.errorBody().string()));
            } else {
                listener.onRequestFail(requestCode, new IllegalStateException("responseBody is null"));
            }


        } else {
            // Any failure in deserialize is folded into a null result, reported below as
            // "serializedResponse is null".
            Object obj = deserialize(response.body().string(), listener);
            // The try also covers onRequestSuccess and extractExtras, so an exception thrown there
            // leads to a second callback, onRequestFail with "parse error".
            try {
                if (obj != null) {
                    listener.onRequestSuccess(requestCode, obj, extractExtras(response.headers()));
                } else {
                    listener.onRequestFail(requestCode, new IllegalStateException("serializedResponse is null"));
                }

            } catch (Exception unused2) {
                listener.onRequestFail(requestCode, new IllegalStateException("parse error"));
            }
        }
    }

    /**
     * Returns this in every case. When buildUrl yields null nothing is sent and no listener
     * callback fires, not even onRequestFinal.
     */
    public ApiRequest2 execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8371377)) {
            return (ApiRequest2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8371377);
        } else {
            String buildUrl = buildUrl();
            if (buildUrl == null) {
                return this;
            }
            // Created here so the timeout header has a map even when no header was added.
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            // A timeout set through the builder goes out as the request's timeout header.
            if (this.timeoutMillis > 0) {
                this.headers.put("retrofit-mt-request-timeout", String.valueOf(this.timeoutMillis));
            }
            KQRequestService kQRequestService = RetrofitClient.getRetrofit().create(KQRequestService.class);
            Call<ResponseBody> postJson;
            // Form parameters win: once setFormParams got a non-null map, any body from setBody is
            // ignored.
            if (this.formParams != null) {
                postJson = kQRequestService.postForm(buildUrl, this.queryParams, this.headers, this.formParams);
            } else {
                postJson = kQRequestService.postJson(buildUrl, this.queryParams, this.headers, this.jsonBody);
            }
            // Asynchronous; this object receives onResponse or onFailure later.
            postJson.enqueue(this);
            return this;
        }
    }

    /**
     * Each Builder owns exactly one ApiRequest2, created in its constructor; setters modify it in
     * place and execute sends it.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiRequest2 request;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14887959)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14887959);
                return;
            }
            this.request = new ApiRequest2();
        }

        /**
         * Only a weak reference is kept, so the caller must hold the listener for as long as it
         * expects callbacks.
         */
        public Builder setListener(RequestListener requestListener) {
            if (PatchProxy.isSupport(new Object[]{requestListener}, this, changeQuickRedirect, 14635916)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{requestListener}, this, changeQuickRedirect, 14635916);
            } else {
                this.request.listener = new WeakReference<>(requestListener);
                return this;
            }
        }

        public Builder setBaseUrl(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 1933666)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 1933666);
            } else {
                this.request.baseUrl = str;
                return this;
            }
        }

        /**
         * A non-null map, even an empty one, switches execute to the form call.
         */
        public Builder setFormParams(Map<String, Object> map) {
            if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 11574622)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 11574622);
            } else {
                this.request.formParams = map;
                return this;
            }
        }

        public ApiRequest2 execute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16308836)) {
                return (ApiRequest2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16308836);
            } else {
                return this.request.execute();
            }
        }

        /**
         * Calls with an empty name or value are ignored; a repeated name overwrites the earlier
         * value.
         */
        public Builder addHeader(String str, String str2) {
            if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, 11642876)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, 11642876);
            } else if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                return this;
            } else {
                if (this.request.headers == null) {
                    this.request.headers = new HashMap<>();
                }
                this.request.headers.put(str, str2);
                return this;
            }
        }

        /**
         * Entries are merged with putAll, so they overwrite headers added earlier under the same
         * name; null is ignored.
         */
        public Builder addHeaders(Map<String, String> map) {
            if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 9426053)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 9426053);
            } else if (map == null) {
                return this;
            } else {
                if (this.request.headers == null) {
                    this.request.headers = new HashMap<>();
                }
                this.request.headers.putAll(map);
                return this;
            }
        }

        /**
         * A JsonElement is stored as is; anything else is converted to a tree with the shared Gson
         * instance.
         */
        public Builder setBody(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 2810122)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 2810122);
            } else {
                if (obj instanceof JsonElement) {
                    this.request.jsonBody = (JsonElement) obj;
                } else {
                    this.request.jsonBody = GsonProvider2.getGson().toJsonTree(obj);
                }
                return this;
            }
        }

        /**
         * Only an empty key is rejected; the value may be empty or null. A repeated key
         * overwrites.
         */
        public Builder addQueryParam(String str, String str2) {
            if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, 1034026)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, 1034026);
            } else if (TextUtils.isEmpty(str)) {
                return this;
            } else {
                if (this.request.queryParams == null) {
                    this.request.queryParams = new HashMap<>();
                }
                this.request.queryParams.put(str, str2);
                return this;
            }
        }

        public Builder addQueryParams(Map<String, String> map) {
            if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 4025148)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 4025148);
            } else if (map == null) {
                return this;
            } else {
                if (this.request.queryParams == null) {
                    this.request.queryParams = new HashMap<>();
                }
                this.request.queryParams.putAll(map);
                return this;
            }
        }

        /**
         * Fills three parts in order: base URL from the scheme and authority, query parameters
         * merged into any already added, then path. An exception midway is swallowed and leaves
         * the earlier steps applied, so the builder may end up partly set.
         */
        public Builder parseUrl(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 4100937)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 4100937);
            } else if (TextUtils.isEmpty(str)) {
                return this;
            } else {
                try {
                    Uri parse = Uri.parse(str);
                    setBaseUrl(UriUtils.getSchemeAndAuthority(parse));
                    addQueryParams(UriUtils.getQueryParams(parse));
                    setPath(parse.getPath());
                    return this;
                } catch (Exception unused) {
                }
            }
            return this;


        }

        /**
         * Zero or negative values are ignored and keep the previous timeout.
         */
        public Builder setTimeout(long j) {
            if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, 5474217)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, 5474217);
            } else {
                if (j > 0) {
                    this.request.timeoutMillis = j;
                }
                return this;
            }
        }

        /**
         * Must be empty or start with "/", otherwise buildUrl yields null and execute sends
         * nothing.
         */
        public Builder setPath(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 13197824)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 13197824);
            } else {
                this.request.path = str;
                return this;
            }
        }

        public Builder setRequestCode(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 13112423)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 13112423);
            } else {
                this.request.requestCode = i;
                return this;
            }
        }
    }

    /**
     * Shortcut for a Builder whose weak listener reference is already set.
     */
    public static Builder newBuilder(RequestListener requestListener) {
        if (PatchProxy.isSupport(new Object[]{requestListener}, null, changeQuickRedirect, 9690299)) {
            return (Builder) PatchProxy.accessDispatch(new Object[]{requestListener}, null, changeQuickRedirect, 9690299);
        }
        return new Builder().setListener(requestListener);
    }
}
