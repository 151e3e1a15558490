/*
 * Holds alias-to-class-name entries for one interface. get instantiates the class of the
 * configured alias through InstanceFactory, falling back to the first entry.
 */
package com.sankuai.meituan.serviceloader;

import java.util.Map;

/**
 * 服务别名到实现类的映射，按需创建实现类的实例
 *
 * @param <T> 接口
 */
public class ServiceMap<T> {

    public final Map<String, String> entries;
    public final String alias;
    public final ClassLoader classLoader;

    public ServiceMap(Map<String, String> entries, String alias, ClassLoader classLoader) {
        this.entries = entries;
        this.alias = alias;
        this.classLoader = classLoader;
    }

    /**
     * 创建别名对应的实现类实例；别名为空时取第一个实现
     *
     * @return 创建失败时返回 null
     */
    public T get(Object... args) {
        String key = alias;
        // A null alias, or one missing from entries, falls back to the first entry in the map's
        // iteration order; an empty map gives null.
        String className = key == null ? null : entries.get(key);
        if (className == null) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                key = entry.getKey();
                className = entry.getValue();
                break;
            }
        }
        if (className == null) {
            return null;
        }
        Object instance = InstanceFactory.createInstance(classLoader, className, args);
        if (instance == null) {
            // The failure is reported twice: InstanceFactory already notified the underlying
            // error, and this adds which key and class failed.
            ServiceRegistry.reportError(new Exception("serviceloader fail to create instance for key="
                    + key + " className=" + className), null, key);
            return null;
        }
        // Unchecked cast; a class that does not implement T fails only where the caller uses the
        // result.
        return (T) instance;
    }
}
