/*
 * Idle-time callback whose result is a boolean; callers decide what it means.
 */
package com.meituan.msc.modules.page.render.webview;

public interface IdleCallback {
    boolean queueIdle();
}
