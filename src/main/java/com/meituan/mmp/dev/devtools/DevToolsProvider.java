/*
 * Supplies the DevTools instance by constructing a DevToolsImpl from the caller's context, app
 * context, id and remote-debug flag, with a new instance on every call.
 */
package com.meituan.mmp.dev.devtools;

import android.content.Context;

import com.meituan.mmp.lib.devtools.DevTools;
import com.meituan.mmp.lib.devtools.IDevToolsProvider;
import com.meituan.mmp.lib.engine.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DevToolsProvider implements IDevToolsProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public DevTools createDevTools(Context context, AppContext appContext, String id, boolean asRemoteDebug) {
        // The boolean goes into the PatchProxy argument array as a Byte of 1 or 0. If a handler is
        // present, it supplies the DevTools instead.
        if (PatchProxy.isSupport(new Object[]{context, appContext, id, new Byte(asRemoteDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9771d509d74fa3ea3d194df5eab04345", 4611686018427387904L)) {
            return (DevTools) PatchProxy.accessDispatch(new Object[]{context, appContext, id, new Byte(asRemoteDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9771d509d74fa3ea3d194df5eab04345");
        }
        return new DevToolsImpl(context, appContext, id, asRemoteDebug);
    }
}
