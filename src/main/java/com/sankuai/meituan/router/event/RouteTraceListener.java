/*
 * Callback interface through which a RouteTrace is handed to an observer.
 */
package com.sankuai.meituan.router.event;

public interface RouteTraceListener {
    void onRouteTrace(RouteTrace event);
}
