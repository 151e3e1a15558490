package com.meituan.mmp.lib.devtools;

import android.content.Context;

import com.meituan.mmp.lib.engine.AppContext;

/**
 * Builds the debug tools of an app, for remote debugging or not.
 */
public interface IDevToolsProvider {

    DevTools createDevTools(Context context, AppContext appContext, String id, boolean asRemoteDebug);
}
