package com.sankuai.xm.base.service;

/**
 * Finds the implementation of a service interface of the chat SDK.
 */
public interface ServiceRegistryProvider {

    <T> T getService(Class<T> cls);
}
