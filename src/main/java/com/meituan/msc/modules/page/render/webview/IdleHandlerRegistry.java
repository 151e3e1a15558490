/*
 * Registry that accepts IdleCallback instances to run at idle time.
 */
package com.meituan.msc.modules.page.render.webview;

public interface IdleHandlerRegistry {
    void registerIdleHandler(IdleCallback idleCallback);
}
