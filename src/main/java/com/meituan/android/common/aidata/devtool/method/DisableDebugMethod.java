/*
 * Handles the debug tool's disable command by logging nothing useful and turning off
 * AIDataDebugger; when PatchProxy reports a hot patch for this method id, the patched code runs
 * instead and the body is skipped.
 */
package com.meituan.android.common.aidata.devtool.method;

import com.meituan.android.common.aidata.devtool.AIDataDebugger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DisableDebugMethod implements ResourceMethod {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(DebugMessage debugMessage) {
        Object[] args = {debugMessage};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8000818)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8000818);
            return;
        }
        new StringBuilder().append("invoke, debugMessage=").append(debugMessage.toString());
        AIDataDebugger.getInstance().disableDebug();
    }
}
