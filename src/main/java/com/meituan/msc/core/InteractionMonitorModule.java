/*
 * Module registered under the name InteractionMonitor. It exposes one synchronous method,
 * ackTouchEvent, which ignores its arguments and returns true on every call.
 */
package com.meituan.msc.core;

import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.robust.ChangeQuickRedirect;

@ModuleName(name = "InteractionMonitor")
public class InteractionMonitorModule extends ModuleBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MSCMethod(isSync = true)
    public boolean ackTouchEvent(String str, int i, boolean z, String str2) {
        return true;
    }
}
