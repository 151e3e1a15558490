package com.meituan.android.mrn.network;

import com.meituan.android.mrn.module.utils.RequestCallback;

import org.json.JSONObject;

/**
 * A step that a request of the MRN request module passes on its way out; it hands the request
 * on through the chain and sees the answer in the callback it gives.
 */
public interface RequestModuleInterceptor {

    void intercept(Chain chain, RequestCallback callback);

    interface Chain {
        /**
         * The request as the page sent it (url, method, params, options).
         */
        JSONObject getRequest();

        String getMethod();

        void proceed(JSONObject request, RequestCallback callback);
    }
}
