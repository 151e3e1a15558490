/*
 * Lets script call a named bridge synchronously: the value invoke returns is converted to a string
 * and handed back as bytes in the platform default charset.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceInterface;

public class SyncCallApi extends CustomApiBase {
    public SyncCallApi(ContainerContext context) {
        super(context);
    }

    @RecceInterface()
    public byte[] call(String name, String path, String param) {
        return context.getNeoContext().getBridgeManager().createBridge(name).invoke(context, path, param, null).toString().getBytes();
    }
}
