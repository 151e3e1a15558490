/*
 * Forwards event strings from the renderer's WXS transport to a WxsModule. Each one is wrapped as
 * the arguments WXS, transport, data for the module's invoke call.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;

import com.meituan.android.msc.renderer.WXSTransportEventCallback;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.modules.mainthread.WxsModule;

import java.lang.ref.WeakReference;

public class WxsTransportCallback implements WXSTransportEventCallback {

    /**
     * Held weakly, so this callback does not keep the module reachable; once the module is
     * collected, events are dropped.
     */
    public WeakReference<WxsModule> mainThreadRef;

    public WxsTransportCallback(WxsModule mainThreadRef) {
        this.mainThreadRef = new WeakReference<>(mainThreadRef);
    }

    @Override
    public void onSendEvent(String data) {
        // Null or empty data is ignored.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (mainThreadRef != null && mainThreadRef.get() != null) {
            WritableArray args = Arguments.createArray();
            args.pushString("WXS");
            args.pushString("transport");
            args.pushString(data);
            mainThreadRef.get().invoke(args);
        }
    }
}
