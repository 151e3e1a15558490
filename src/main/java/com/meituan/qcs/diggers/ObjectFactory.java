package com.meituan.qcs.diggers;

/**
 * Makes the event objects through their no-argument constructors.
 */
public class ObjectFactory {

    public <T> T create(Class<T> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
