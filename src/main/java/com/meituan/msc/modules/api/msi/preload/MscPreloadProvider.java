package com.meituan.msc.modules.api.msi.preload;

import com.meituan.msc.common.lib.preload.IMSCPreloadBiz;
import com.meituan.msc.common.lib.preload.PreloadConfig;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.preload.IContainerPreloadBizProvider;
import com.meituan.msi.api.preload.PreloadBizParam;
import com.meituan.msi.api.preload.PreloadBizResp;
import com.meituan.msi.api.preload.PreloadCallback;
import com.meituan.msi.util.JsonUtils;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

/**
 * The mini-program container's part of msi's preloadBiz: the bundle (the app) and its page go to
 * the container's business preload (IMSCPreloadBiz "mscPreloadBiz") with the call's extra data;
 * what it preloaded comes back as the answer, a failure or cancel as the provider's failure (1).
 */
public class MscPreloadProvider implements IContainerPreloadBizProvider {

    @Override
    public void preload(PreloadBizParam param, final PreloadCallback callback) {
        IMSCPreloadBiz preloadBiz = ServiceRegistry.getServiceMap(IMSCPreloadBiz.class, "mscPreloadBiz").get();
        preloadBiz.preloadBiz(MsiEnvironment.getContext(), param.bundleName, param.pageName,
                param.extra != null ? param.extra.toString() : null, false, new com.meituan.msc.common.lib.preload.PreloadCallback() {
                    @Override
                    public void onSuccess(PreloadConfig config) {
                        PreloadBizResp resp = new PreloadBizResp();
                        resp.preloadResp = JsonUtils.GSON.toJsonTree(config).getAsJsonObject();
                        callback.onSuccess(resp);
                    }

                    @Override
                    public void onFail(String message, Exception e) {
                        callback.onError(message, 1);
                    }

                    @Override
                    public void onCancel() {
                        callback.onError("preload cancelled", 1);
                    }
                });
    }
}
