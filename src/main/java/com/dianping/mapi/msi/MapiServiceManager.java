/*
 * Holds one process-wide MapiRequestService that request bridges share, either created from the
 * first service-loader provider or injected by the caller. Both entry points synchronize on the
 * singleton, so loading and injection never interleave on the shared field.
 */
package com.dianping.mapi.msi;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dianping.dataservice.mapi.MapiRequestService;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.util.List;

/**
 * 持有应用自己的请求发起对象，
 * 通过 Service loader 加载，
 * 也可手动通过 {@link #setMapiService(MapiRequestService)} 注入。
 */
public class MapiServiceManager {
    private MapiRequestService mapiService;

    @Nullable
    public synchronized MapiRequestService loadMapiService(Context context) {
        // The service is cached only once it is non-null; if no provider is found or creation
        // throws, null is returned and the next call tries the lookup again.
        if (mapiService == null) {
            try {
                List<IMapiServiceProvider> providerList = ServiceLookup.loadServices(IMapiServiceProvider.class, "common_mapi_service_provider");
                // 加载到服务，则赋值
                if (providerList != null && providerList.size() > 0) {
                    // Only the first provider found under "common_mapi_service_provider" is used; any
                    // others are ignored.
                    mapiService = providerList.get(0).createMapiService(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                mapiService = null;
            }
        }
        return mapiService;
    }

    public synchronized void setMapiService(MapiRequestService mapiService) {
        // A null argument is ignored, so an injected or loaded service cannot be reset to unset
        // through this method.
        if (mapiService != null) {
            this.mapiService = mapiService;
        }
    }

    public static MapiServiceManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private MapiServiceManager() {
    }

    /**
     * The JVM creates INSTANCE when it first initializes this holder class, which happens on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        private static final MapiServiceManager INSTANCE = new MapiServiceManager();

        private static MapiServiceManager getInstance() {
            return INSTANCE;
        }
    }
}
