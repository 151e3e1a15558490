/*
 * IPC content provider whose process name is the channel name MSIIPCInitializer stores in
 * IpcConfig.
 */
package com.meituan.msi.init;

import com.android.meituan.multiprocess.IPCBaseContentProvider;
import com.meituan.msi.util.ipc.IpcConfig;

public class MSIIPCMainContentProvider extends IPCBaseContentProvider {
    @Override
    public String getProcessName() {
        return IpcConfig.getChannelName();
    }
}
