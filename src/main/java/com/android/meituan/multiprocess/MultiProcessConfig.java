package com.android.meituan.multiprocess;

import android.content.Context;
import android.os.Bundle;

/**
 * Settings of the cross-process calls: the context, debug mode and the extras sent with each call.
 */
public class MultiProcessConfig {

    private static Context context;
    private static boolean debug;
    private static Bundle callExtras = new Bundle();

    public static void init(Context ctx, boolean isDebug) {
        context = ctx == null ? null : ctx.getApplicationContext();
        debug = isDebug;
    }

    /**
     * Sets up the cross-process calls: the host registers the processes it calls (addService) and
     * its other parts through the callback.
     */
    public static void init(Context ctx, com.android.meituan.multiprocess.init.IPCInitCallback callback) {
        init(ctx, false);
        if (callback != null) {
            callback.addService(IpcBridge.SERVICE_INVOKER);
            callback.setLog(IpcBridge.SERVICE_INVOKER);
            callback.addServiceManager(IpcBridge.SERVICE_INVOKER);
            callback.onAddTypeTransfer(new com.android.meituan.multiprocess.init.TypeTransferRegistry());
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Bundle getCallExtras() {
        return callExtras;
    }
}
