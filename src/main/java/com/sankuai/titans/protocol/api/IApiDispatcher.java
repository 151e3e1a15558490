/*
 * Dispatcher contract: init takes a set of ApiController classes and doDispatch takes a message
 * string.
 */
package com.sankuai.titans.protocol.api;

import java.util.Set;

public interface IApiDispatcher {
    void doDispatch(String message);

    void init(Set<Class<ApiController>> controllers);
}
