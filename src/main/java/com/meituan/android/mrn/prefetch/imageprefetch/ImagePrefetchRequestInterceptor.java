/*
 * Wraps the request pipeline so that images can be prefetched from a successful response. The
 * request goes down the chain unchanged. Only on success does the interceptor read
 * options.mrnPrefetchImage from the original request and hand that config, with the response, to
 * ImagePrefetcher. The response is then forwarded to the caller's callback, and failures pass
 * straight through.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ImagePrefetchRequestInterceptor implements RequestModuleInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void intercept(final RequestModuleInterceptor.Chain chain, final RequestCallback callback) {
        Object[] args = {chain, callback};
        ChangeQuickRedirect redirect = ImagePrefetchRequestInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6645839)) {
            PatchProxy.accessDispatch(args, this, redirect, 6645839);
        } else {
            // The downstream result is observed but not altered: the same response object reaches
            // the caller's callback on both paths.
            chain.proceed(chain.getRequest(), new RequestCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    JSONObject prefetchConfig;
                    // Declared outside the try so the catch can report the bundle. It stays null
                    // when the error happens before the config is read.
                    String bundleName = null;
                    try {
                        JSONObject request = chain.getRequest();
                        if (request != null) {
                            JSONObject options = request.optJSONObject("options");
                            // Continues only when options is present and mrnPrefetchImage is a
                            // JSON object. A string or number there makes optJSONObject return
                            // null, and prefetching is skipped.
                            if (!(options == null || !options.has("mrnPrefetchImage") || (prefetchConfig = options.optJSONObject("mrnPrefetchImage")) == null)) {
                                if (!prefetchConfig.has("requestType")) {
                                    // Fills in requestType from the chain's method when it is
                                    // absent, writing into the request's own config object.
                                    // ImagePrefetcher later accepts only "mapi" or "request".
                                    prefetchConfig.put("requestType", chain.getMethod());
                                }
                                bundleName = prefetchConfig.optString("bundleName");
                                ImagePrefetcher.getInstance().prefetch(response, prefetchConfig);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while preparing the prefetch is reported as
                        // PROCESS_EXCEPTION and swallowed, so prefetching cannot turn a successful
                        // request into a failure.
                        ImagePrefetchReporter.reportResult(false, bundleName, null, null, null, ImagePrefetchReporter.ErrorType.PROCESS_EXCEPTION);
                        FLog.v(ImagePrefetcher.LOG_TAG, "MRN图片预下载异常", e);
                    }
                    callback.onSuccess(response);
                }

                @Override
                public void onFailure(String message, Throwable throwable, JSONObject response) {
                    callback.onFailure(message, throwable, response);
                }
            });
        }
    }
}
