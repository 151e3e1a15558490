package com.sankuai.xm.base.tinyorm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the TableProxy of an entity class (the class named after it with "$$TableProxy") and the
 * table definition it gives, keeping both per class; null for a class that has none.
 */
public class TableRegistry {
    public static final String PROXY_SUFFIX = "$$TableProxy";

    public final Map<Class<?>, TableProxy> proxies = new ConcurrentHashMap<>();
    public final Map<Class<?>, TableInfo> tables = new ConcurrentHashMap<>();

    public TableProxy getTableProxyByClass(Class<?> klass) {
        if (klass == null) {
            return null;
        }
        TableProxy proxy = proxies.get(klass);
        if (proxy == null) {
            try {
                proxy = (TableProxy) Class.forName(klass.getName() + PROXY_SUFFIX).newInstance();
            } catch (Exception e) {
                return null;
            }
            proxies.put(klass, proxy);
        }
        return proxy;
    }

    public TableProxy getTableProxy(Object entity) {
        return entity == null ? null : getTableProxyByClass(entity.getClass());
    }

    /** Made by the proxy from a new entity of the class, which needs a constructor without arguments. */
    @SuppressWarnings("unchecked")
    public TableInfo getTableInfo(Class<?> klass) {
        TableInfo info = klass == null ? null : tables.get(klass);
        if (info == null) {
            TableProxy proxy = getTableProxyByClass(klass);
            if (proxy == null) {
                return null;
            }
            try {
                info = proxy.create(klass.newInstance());
            } catch (Exception e) {
                return null;
            }
            if (info != null) {
                tables.put(klass, info);
            }
        }
        return info;
    }
}
