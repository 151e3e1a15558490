package com.meituan.msc.modules.msi;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.msc.modules.api.msi.EngineHolder;
import com.meituan.msc.modules.api.msi.env.MSCFileProvider;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.ServiceRuntime;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ContainerHost;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.util.JsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's bridge to msi: one ApiPortal of the app, a container of type "msc" with the app's id
 * and the meta info's version, hosted by the activity of the container's top page, with the app's
 * files (MSCFileProvider) and the APIs' events sent to the pages' scripts in the service runtime.
 * Calls are the portal's JSON text; an asynchronous call's answer comes after the call returns and
 * goes to the pages' scripts in the service runtime with the call's "callbackId". A screen an API
 * starts for its result answers the API through the container screen (onActivityResult).
 */
public class MSIManagerModule extends ModuleBase implements MsiBridge {
    public static final String TAG = "MSIManagerModule";

    public volatile ApiPortal apiPortal;
    /**
     * The callbacks of the screens the APIs started for their results, by request code.
     */
    public final Map<Integer, ActivityResultCallback> activityResultCallbacks = new ConcurrentHashMap<>();

    @Override
    public synchronized ApiPortal getApiPortal() {
        if (apiPortal == null) {
            apiPortal = new ApiPortal.Builder().setContainerInfoProvider(() -> {
                AppInfoBean metaInfo = appEngine.getMetaInfo();
                return new ContainerInfo(ContainerInfo.CONTAINER_MSC, appEngine.getAppId(), metaInfo != null ? metaInfo.getVersion() : null);
            }).setContainerHost(new ContainerHost() {
                @Override
                public Activity getActivity() {
                    Page page = getTopPage();
                    return page != null ? page.getActivity() : null;
                }

                @Override
                public Context getContext() {
                    // The application context, so the portal keeps no activity.
                    Activity activity = getActivity();
                    return activity != null ? activity.getApplicationContext() : null;
                }

                @Override
                public Lifecycle.State getLifecycle() {
                    Page page = getTopPage();
                    return page != null ? page.getLifecycleState() : null;
                }

                // The page starts the activity; the container screen hands its result to the
                // callback kept by the request code.
                @Override
                public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                    Page page = getTopPage();
                    if (page != null) {
                        if (callback != null) {
                            activityResultCallbacks.put(requestCode, callback);
                        }
                        page.startActivityForResult(intent, requestCode);
                    }
                }
            }).setApiProvider(new MSCFileProvider(appEngine)).setEventDispatcher(new EventDispatcher() {
                // Each event goes whole (its name, data and the view it is for) to the pages'
                // scripts; inner events stay in the container.
                @Override
                public void dispatch(EventType eventType, String event, String data, BroadcastEvent broadcastEvent) {
                    ServiceRuntime runtime = appEngine.getRuntime();
                    if (runtime != null) {
                        runtime.dispatchEvent(event, JsonUtils.toJson(broadcastEvent));
                    }
                }
            }).build();
        }
        return apiPortal;
    }

    /**
     * The top page of the engine's container; null while the engine has none.
     */
    public Page getTopPage() {
        PageManager pageManager = appEngine.getPageManager();
        return pageManager != null ? pageManager.getTopPage() : null;
    }

    /**
     * The result of a screen an API started: to the API's callback kept by the request code, once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = activityResultCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void dispatchEvent(String name, Object data) {
        getApiPortal().dispatchEvent(new BroadcastEvent(name, data));
    }

    @Override
    public String asyncInvoke(String call) {
        final String callbackId = callbackId(call);
        getApiPortal().asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(call).setStartTime(System.currentTimeMillis()).build(),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ReporterLogger.info(TAG, "asyncInvoke", result);
                        answer(callbackId, result);
                    }

                    @Override
                    public void onFail(String errorResult) {
                        ReporterLogger.w(TAG, "asyncInvoke", errorResult);
                        answer(callbackId, errorResult);
                    }
                });
        return null;
    }

    /**
     * The call's "callbackId", by which the page's script knows the answer; null for a call that
     * names none or can't be read (the portal answers that it can't).
     */
    public static String callbackId(String call) {
        try {
            JsonElement id = new JsonParser().parse(call).getAsJsonObject().get("callbackId");
            return id != null && !id.isJsonNull() ? id.getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * An asynchronous call's answer to the pages' scripts in the service runtime.
     */
    public void answer(String callbackId, String result) {
        ServiceRuntime runtime = appEngine.getRuntime();
        if (runtime != null) {
            runtime.invokeCallback(callbackId, result);
        }
    }

    @Override
    public String syncInvoke(String call) {
        return getApiPortal().syncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(call).setStartTime(System.currentTimeMillis()).build());
    }

    /**
     * The APIs the portal made hear the container's end; the next call makes a new portal.
     */
    @Override
    public synchronized void release() {
        if (apiPortal != null) {
            apiPortal.getPageLifecycle().onDestroy();
            apiPortal = null;
        }
    }

    /**
     * Makes the portal's instance of each msi API that acts on an engine (the container's own APIs)
     * and hands it this engine.
     */
    @Override
    public void initApis() {
        ApiPortal portal = getApiPortal();
        for (ApiPortal.Entry entry : ApiPortal.index().values()) {
            if (EngineHolder.class.isAssignableFrom(entry.apiClass)) {
                try {
                    ((EngineHolder) portal.apiOf(entry.apiClass)).setEngine(appEngine);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
