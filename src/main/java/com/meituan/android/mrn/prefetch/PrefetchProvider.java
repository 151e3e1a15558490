/*
 * Defines what a prefetch backend supplies: a bundle key, a component name and the supported types
 * for a page Uri, the current user id, and a request path that reports through
 * PrefetchManager2.PrefetchCallback. It also exposes dynamic parameters and MSI method calls,
 * where invokeMethodWithUri takes a Uri in place of invokeMethod's bundle name.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MSIResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面预拉的业务提供方，按用户id与Bundle信息定制预拉逻辑
 */
public interface PrefetchProvider {

    void prefetch(Context context, JSONObject request, String type, Uri feUri) throws IOException, JSONException;

    String getBundleKey(Uri uri);

    boolean isSupported(Uri feUri);

    String getUserId();

    List<String> getSupportedTypes();

    String getComponentName(Uri feUri);

    void requestData(Context context, JSONObject item, String network, String componentName,
                     PrefetchManager2.PrefetchCallback callback);

    Map<String, MSIResult> getDynamicParams(WeakReference<Activity> hostActivity, Uri feUri, Map<String, MRNApiHookNode> apiHooks);

    Object invokeMethod(WeakReference<Activity> hostActivity, String msi, String mrnKey, JSONObject args, String bundleName);

    Object invokeMethodWithUri(WeakReference<Activity> hostActivity, String msi, String mrnKey, JSONObject args, Uri uri);
}
