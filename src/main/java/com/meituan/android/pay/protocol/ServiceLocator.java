/*
 * Looks up one implementation of an interface that is registered with ServiceRegistry under a
 * string key.
 */
package com.meituan.android.pay.protocol;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

/**
 * Description: 服务定位器
 */
public class ServiceLocator {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T getService(Class<T> clazz, String key) {
        if (PatchProxy.isSupport(new Object[]{clazz, key}, null, changeQuickRedirect, 4640762)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clazz, key}, null, changeQuickRedirect, 4640762);
        }
        final List<T> services = ServiceRegistry.loadServices(clazz, key);
        // Returns null when the lookup finds nothing or finds more than one match. A duplicate
        // registration hides the service instead of picking one.
        if (services == null || services.size() != 1) {
            return null;
        }
        return services.get(0);
    }
}
