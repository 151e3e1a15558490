/*
 * Declares what an API implementation receives from its host: container and page data, result and
 * init parameters, activity launching and routing, providers, permission requests and ways to
 * report results.
 */
package com.meituan.msi.context;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.api.IError;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.provider.ApiProvider;
import com.meituan.msi.provider.ResourceProvider;
import com.meituan.msi.provider.SettingsProvider;

/**
 * The interface through which the api can communicate with
 * its host container.
 */
public interface MsiContext {
    // Container info
    ContainerInfo getContainerInfo();

    void putValue(String url, String containerInfo, Object obj);

    PageContext getPageContext();

    JsonObject getResultParams();

    ContainerHost getContainerHost();

    void launchActivity(Intent intent, ActivityResultCallback activityResultCallback);

    Dispatcher2 getDispatcher();

    IntentLauncher getIntentLauncher();

    IntentRouter getIntentRouter();

    ApiProvider getApiProvider();

    ResourceProvider getResourceProvider();

    SettingsProvider getSettingsProvider();

    ContainerInfoProvider getInfoProvider();

    /**
     * The api name travels with the permission list, and the outcome arrives through
     * PermissionCallback instead of a return value.
     */
    void requestPermissions(@NonNull String[] permissions, String api, PermissionCallback callback);

    <T> void onSuccess(T t);

    void startActivityForResult(Intent intent, int requestCode);

    void fail(String msg, IError IError);

    /**
     * Marked deprecated; notifyError takes the same code and message plus an IError.
     */
    @Deprecated
    void onError(int code, String msg);

    void notifyError(int code, String msg, IError IError);

    JsonObject getInitData();
}
