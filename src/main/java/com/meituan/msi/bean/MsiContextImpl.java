package com.meituan.msi.bean;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.context.ContainerInfoProvider;
import com.meituan.msi.context.IntentLauncher;
import com.meituan.msi.context.IntentRouter;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.context.PermissionCallback;
import com.meituan.msi.provider.ResourceProvider;
import com.meituan.msi.provider.SettingsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The MsiContext that the portal gives an API method for one call: the call's answer channel and
 * what the portal knows of its container. What the portal doesn't have (intent launcher and router,
 * resources, settings, initial data) is null.
 */
public class MsiContextImpl extends MsiRequestContext implements MsiContext {
    public final Map<String, Object> values = new HashMap<>();

    public MsiContextImpl(ApiRequest request, ApiCallback target) {
        super(request, target);
    }

    @Override
    public void putValue(String url, String containerInfo, Object obj) {
        values.put(url + "|" + containerInfo, obj);
    }

    @Override
    public PageContext getPageContext() {
        return portal != null ? portal.getPageContext() : null;
    }

    /** The arguments of the call. */
    @Override
    public JsonObject getResultParams() {
        return getArgs();
    }

    @Override
    public IntentLauncher getIntentLauncher() {
        return null;
    }

    @Override
    public IntentRouter getIntentRouter() {
        return null;
    }

    @Override
    public ResourceProvider getResourceProvider() {
        return null;
    }

    @Override
    public SettingsProvider getSettingsProvider() {
        return null;
    }

    @Override
    public ContainerInfoProvider getInfoProvider() {
        return portal != null ? portal.containerInfoProvider : null;
    }

    /** Without the container's permission flow, the permissions are reported as they stand. */
    @Override
    public void requestPermissions(@NonNull String[] permissions, String api, PermissionCallback callback) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = getContext().checkCallingOrSelfPermission(permissions[i]);
        }
        callback.onResult(permissions, results);
    }

    @Override
    public JsonObject getInitData() {
        return null;
    }
}
