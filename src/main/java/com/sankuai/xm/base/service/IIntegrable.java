package com.sankuai.xm.base.service;

/**
 * A capability that the host app integrates into the chat SDK (map, previewer, web page...),
 * found through {@link AppServiceManager#getService(Class)}.
 */
public interface IIntegrable {
}
