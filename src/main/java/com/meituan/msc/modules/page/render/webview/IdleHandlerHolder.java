/*
 * Process-wide static slot holding one IdleHandlerRegistry: setHandler replaces any earlier value,
 * and getHandler returns null until it is set.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.robust.ChangeQuickRedirect;

public class IdleHandlerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static IdleHandlerRegistry handler;

    public static void setHandler(IdleHandlerRegistry iHandler) {
        handler = iHandler;
    }

    public static IdleHandlerRegistry getHandler() {
        return handler;
    }
}
