package com.meituan.android.mrn.msi;

import android.net.Uri;

import java.util.Map;

/**
 * A container's MSI API host, as the prefetch rules call it.
 */
public interface MSIHandler {

    /** Runs each hook's API; the answers by the hooks' keys. */
    Map<String, MSIResult> invokeApiHooks(Map<String, MRNApiHookNode> hooks, Uri uri, boolean async);

    /** The value an "MSI.name.path" expression names, from answers already had or a new call. */
    Object resolveValue(String expression, Map<String, MSIResult> apiDatas, Map<String, MRNApiHookNode> hooks, Uri uri);

    Object createRequest(Map<String, Object> args, String name);

    MSIResult invokeRequest(Object request, Object callback, boolean async);
}
