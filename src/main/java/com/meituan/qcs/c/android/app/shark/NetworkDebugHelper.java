/*
 * Switches the network library's debug flag, but only while the test-flight switch read by
 * TestEnvUtils is on for the application context.
 */
package com.meituan.qcs.c.android.app.shark;

import android.content.Context;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.c.android.network.QcscMockManager;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkDebugHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setDebugMode(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12784340)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12784340);
            return;
        }
        Context context = ContextSingleton.getContext().getApplicationContext();
        // Outside test-flight mode the call changes nothing. Inside it, a registered mock keeps
        // debug on: enable false with a mock registered still gives setDebug(true).
        if (TestEnvUtils.isTestFlightOpen(context)) {
            boolean internalEnable = QcscMockManager.getInstance().isMockRegistered(context);
            NVGlobal.setDebug(enable || internalEnable);
        }
    }
}
