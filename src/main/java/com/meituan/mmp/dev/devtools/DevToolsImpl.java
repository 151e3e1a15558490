package com.meituan.mmp.dev.devtools;

import android.content.Context;

import com.meituan.mmp.lib.devtools.DevTools;
import com.meituan.mmp.lib.engine.AppContext;

/**
 * The debug tools of one app, as DevToolsProvider builds them: what they were made for. The old
 * container's debug session they would serve is not in this app.
 */
public class DevToolsImpl implements DevTools {
    public final Context context;
    public final AppContext appContext;
    public final String id;
    public final boolean asRemoteDebug;

    public DevToolsImpl(Context context, AppContext appContext, String id, boolean asRemoteDebug) {
        this.context = context;
        this.appContext = appContext;
        this.id = id;
        this.asRemoteDebug = asRemoteDebug;
    }
}
