/*
 * Forwards a preloadBiz request to a container-specific IContainerPreloadBizProvider found through
 * the service loader, keyed by the request's preloadContainer value. A missing registration and a
 * provider that cannot be created both fail with ERROR_PRELOAD_CONTAINER_MISSING. Otherwise the
 * provider's asynchronous PreloadCallback result is passed on to the bridge callback.
 */
package com.meituan.msi.api.preload;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceMap;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

/**
 * 宿主预加载api
 */
public class PreloadBizApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int ERROR_PRELOAD_PROVIDER_FAILED = 10002;
    public static final int ERROR_PRELOAD_CONTAINER_MISSING = 10001;
    public static final int ERROR_PRELOAD_UNKNOWN = 20001;

    /**
     * Replaced on every preloadBiz call with the map for that call's container, so it holds only
     * the most recent lookup.
     */
    public ServiceMap<IContainerPreloadBizProvider> providerLoader;

    @MsiApiMethod(name = "preloadBiz", request = PreloadBizParam.class, response = PreloadBizResp.class)
    public void preloadBiz(PreloadBizParam param, final ApiCallback callback) {

        if (PatchProxy.isSupport(new Object[]{param, callback}, this, changeQuickRedirect, 6711100)) {
            PatchProxy.accessDispatch(new Object[]{param, callback}, this, changeQuickRedirect, 6711100);
            return;
        }

        //加载兼容容器的预加载能力
        providerLoader = ServiceRegistry.getServiceMap(IContainerPreloadBizProvider.class, param.preloadContainer);
        if (providerLoader == null) {
            callback.onError(param.preloadContainer + " preload provider not impl", ApiError.of(ERROR_PRELOAD_CONTAINER_MISSING));
            return;
        }

        //开始触发业务预加载能力
        IContainerPreloadBizProvider containerPreloadBizProvider = providerLoader.get();
        if (containerPreloadBizProvider == null) {
            callback.onError(param.preloadContainer + " provider create service fail", ApiError.of(ERROR_PRELOAD_CONTAINER_MISSING));
            return;
        }

        // preloadBiz itself does not complete the callback after this point; only the provider's
        // onSuccess or onError does.
        containerPreloadBizProvider.preload(param, new PreloadCallback() {
            @Override
            public void onSuccess(PreloadBizResp preloadBizResp) {
                callback.onSuccess(preloadBizResp);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                ApiError apiError;
                // Provider code 1 maps to ERROR_PRELOAD_PROVIDER_FAILED. Any other code goes into
                // the ApiError together with ERROR_PRELOAD_UNKNOWN, and the provider's message is
                // kept in both cases.
                if (errorCode == 1) {
                    apiError = ApiError.of(ERROR_PRELOAD_PROVIDER_FAILED);
                } else {
                    apiError = new ApiError(errorCode, ERROR_PRELOAD_UNKNOWN);
                }

                callback.onError(errorMsg, apiError);
            }
        });
    }
}
