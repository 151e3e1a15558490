/*
 * Supplies the stock PrefetchProvider behaviour by reading the mrn_biz, mrn_entry and
 * mrn_component query parameters of a page Uri and sending request JSON through a MAPI or a plain
 * HTTP helper. requestData adapts each helper's RequestCallback into
 * PrefetchManager2.PrefetchCallback calls. The key built by getBundleKey is also the bundle name
 * that getDynamicParams and invokeMethodWithUri pass to DynamicParams. prefetch has an empty body,
 * and isSupported returns true for every Uri.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.dynamicparam.DynamicParams;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MSIResult;
import com.meituan.android.mrn.network.MapiRequestImpl;
import com.meituan.android.mrn.network.HttpRequestImpl;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认提供prefetch的逻辑
 */
public class DefaultPrefetchProvider implements PrefetchProvider {
    /**
     * Values of requestData's network argument that choose the MAPI helper or the HTTP helper;
     * they are matched case-sensitively with equals.
     */
    public static final String MAPI_TYPE = "mapi";
    public static final String REQUEST_TYPE = "request";

    @Override
    public void prefetch(Context context, JSONObject request, String type, Uri feUri)
            throws IOException, JSONException {

    }

    @Override
    public String getBundleKey(Uri feUri) {
        String feMrnBiz = feUri.getQueryParameter("mrn_biz");
        String feMrnEntry = feUri.getQueryParameter("mrn_entry");
        // Both parameters must be present and non-empty; for example, mrn_biz=hotel and
        // mrn_entry=home give "rn_hotel_home".
        if (!TextUtils.isEmpty(feMrnBiz) && !TextUtils.isEmpty(feMrnEntry)) {
            return String.format(Locale.ENGLISH, "%s_%s_%s", "rn", feMrnBiz, feMrnEntry);
        }
        // A missing or empty mrn_biz or mrn_entry yields null, and that null reaches
        // getDynamicParams and invokeMethodWithUri as the bundle name.
        return null;
    }

    @Override
    public boolean isSupported(Uri feUri) {
        return true;
    }

    @Override
    public String getUserId() {
        // Starts empty, so the result is "" when UserCenter returns no user; otherwise user.id is
        // turned into text by string concatenation.
        String id = "";
        User user = UserCenter.getInstance(MRNContextHolder.getContext()).getUser();
        if (user != null) {
            id += user.id;
        }
        return id;
    }

    @Override
    public List<String> getSupportedTypes() {
        // A new list is built on each call and holds only "mrndataprefetch".
        List<String> supportedTypes = new ArrayList<>();
        supportedTypes.add("mrndataprefetch");
        return supportedTypes;
    }

    @Override
    public String getComponentName(Uri feUri) {
        return feUri.getQueryParameter("mrn_component");
    }

    @Override
    public void requestData(Context context, JSONObject item, String network, String componentName,
                            PrefetchManager2.PrefetchCallback callback) {
        RequestCallback listener = new RequestCallback() {
            @Override
            public void onSuccess(JSONObject requestJson) {
                callback.onSuccess(requestJson);
            }
            @Override
            public void onFailure(String errorCode, Throwable e, JSONObject error) {
                // A null error object is reported as an empty message string.
                callback.onError(errorCode, error != null ? error.toString() : "");
            }
        };
        // A null item, or any network value other than "mapi" or "request", goes to the error
        // branch with code "-1" and sends no request.
        if (item != null && MAPI_TYPE.equals(network)) {
            MapiRequestImpl mapiRequestHelper = new MapiRequestImpl(context);
            mapiRequestHelper.sendRequest(item, listener);

        } else if (item != null && REQUEST_TYPE.equals(network)) {
            HttpRequestImpl requestHelper = new HttpRequestImpl(context);
            requestHelper.sendRequest(item, listener);

        } else {
            callback.onError("-1", "DefaultPrefetchBridge: Invalid Request JSON");
        }
    }

    @Override
    public Map<String, MSIResult> getDynamicParams(WeakReference<Activity> hostActivity, Uri feUri, Map<String, MRNApiHookNode> apiHooks) {
        // The bundle key passed here is null when the Uri lacks mrn_biz or mrn_entry.
        return DynamicParams.getApiHooks(hostActivity, getBundleKey(feUri), feUri, apiHooks);
    }

    @Override
    public Object invokeMethod(WeakReference<Activity> hostActivity, String msiApi, String key, JSONObject args, String bundleName) {
        // Logs the arguments before the call and the result after it under the MRNPrefetch tag, so
        // a null or unexpected result can be traced to its inputs.
        FLog.J("MRNPrefetch", String.format("DefaultPrefetchProvider.msi method pre invoke:%s, key:%s, params:%s, bundleName:%s",
                msiApi, key, args, bundleName));
        Object result = DynamicParams.invokeMsiApi(hostActivity, msiApi, args, key, bundleName);
        FLog.J("MRNPrefetch", String.format("DefaultPrefetchProvider.msi method after invoke:%s, key:%s, value:%s, bundleName:%s",
                msiApi, key, result, bundleName));
        return result;
    }

    @Override
    public Object invokeMethodWithUri(WeakReference<Activity> hostActivity, String msiApi, String key, JSONObject args,
                                      Uri feUri) {
        // Takes the bundle name from getBundleKey, so it is null when the Uri lacks mrn_biz or
        // mrn_entry.
        return invokeMethod(hostActivity, msiApi, key, args, getBundleKey(feUri));
    }
}
