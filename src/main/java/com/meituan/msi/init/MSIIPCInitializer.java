/*
 * Sets up multi-process IPC once per process. It stores the app's package name as the IPC channel
 * name, then registers a callback with the multiprocess library. The only hook in that callback
 * with a body passes the same name, and a content URI built from it, to the service invoker. A
 * volatile flag makes repeat calls return early, and setInitialized lets callers clear or force
 * that flag.
 */
package com.meituan.msi.init;

import android.content.Context;

import com.android.meituan.multiprocess.MultiProcessConfig;
import com.android.meituan.multiprocess.ServiceInvoker;
import com.android.meituan.multiprocess.init.TypeTransferRegistry;
import com.meituan.msi.util.ipc.IpcConfig;

public class MSIIPCInitializer {
    //是否初始化
    public static volatile boolean initialized;

    public static void initialize(final Context context) {
        if (initialized) {
            return;
        }

        final String packageName = context.getPackageName();
        // MSIIPCMainContentProvider reports this same value as its process name.
        IpcConfig.setChannelName("" + packageName);

        MultiProcessConfig.init(context, new com.android.meituan.multiprocess.init.IPCInitCallback() {
            @Override
            public void addService(ServiceInvoker serviceInvoker) {
                //设置对外暴露的 channel name 并且连接到对应的通道
                serviceInvoker.disconnect(
                        "" + packageName,
                        String.format("content://%s.MSIIPCMainContentProvider", packageName));
            }

            @Override
            public void setLog(ServiceInvoker serviceInvoker) {
            }

            @Override
            public void addServiceManager(ServiceInvoker serviceInvoker) {
            }

            @Override
            public void onAddTypeTransfer(TypeTransferRegistry registry) {
            }
        });

        // The flag is set only after init returns, so if init throws, the flag stays false and a
        // later call tries again.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized)
    {
        MSIIPCInitializer.initialized = initialized;
    }

    public static final String EMPTY = "";
}
