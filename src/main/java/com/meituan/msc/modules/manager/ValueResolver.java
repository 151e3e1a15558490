/*
 * Converts a source into a requested target type, throwing ManagerException on failure.
 */
package com.meituan.msc.modules.manager;

public interface ValueResolver<S> {
    Object resolve(S source, Class<?> targetType) throws ManagerException;
}
