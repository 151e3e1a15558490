package com.meituan.msc.modules.msi;

import com.meituan.msc.modules.api.msi.EngineHolder;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;

/**
 * The engine's bridge to msi: one ApiPortal of the app, a container of type "msc" with the app's id
 * and the meta info's version. Calls are the portal's JSON text; an asynchronous call's answer
 * comes after the call returns and is logged (the service script that would hear it is not in this
 * build).
 */
public class MSIManagerModule extends ModuleBase implements MsiBridge {
    public static final String TAG = "MSIManagerModule";

    public volatile ApiPortal apiPortal;

    @Override
    public synchronized ApiPortal getApiPortal() {
        if (apiPortal == null) {
            apiPortal = new ApiPortal.Builder().setContainerInfoProvider(() -> {
                AppInfoBean metaInfo = appEngine.getMetaInfo();
                return new ContainerInfo(ContainerInfo.CONTAINER_MSC, appEngine.getAppId(), metaInfo != null ? metaInfo.getVersion() : null);
            }).build();
        }
        return apiPortal;
    }

    @Override
    public void dispatchEvent(String name, Object data) {
        getApiPortal().dispatchEvent(new BroadcastEvent(name, data));
    }

    @Override
    public String asyncInvoke(String call) {
        getApiPortal().asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(call).setStartTime(System.currentTimeMillis()).build(),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ReporterLogger.info(TAG, "asyncInvoke", result);
                    }

                    @Override
                    public void onFail(String errorResult) {
                        ReporterLogger.w(TAG, "asyncInvoke", errorResult);
                    }
                });
        return null;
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
