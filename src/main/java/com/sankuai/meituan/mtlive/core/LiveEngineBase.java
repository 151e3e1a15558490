/*
 * Stores the application context and stream URL set on load, then answers readiness checks from
 * the ready flag. addCallback needs load to have run first; when ready it invokes onLoaded at
 * once, otherwise it passes the callback to the overridable onCheckFailed hook.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import com.sankuai.meituan.mtlive.core.log.LogUtils;

public class LiveEngineBase implements TxEngineApi {
    public Context appContext;
    public StreamUrlSet urlSet;
    public boolean ready;

    @Override
    public void load(Context context, StreamUrlSet urlSet) {
        // Holding the application context avoids retaining a shorter-lived caller context.
        appContext = context.getApplicationContext();
        this.urlSet = urlSet;
    }

    public void onPrepare() {

    }

    public void onCheckFailed(EngineCallback callback) {

    }

    @Override
    public boolean isAvailable() {
        // onPrepare runs on every ready check, not only the first.
        if (ready) {
            onPrepare();
        }
        return ready;
    }

    @Override
    public boolean addCallback(EngineCallback callback) {
        if (appContext == null) {
            LogUtils.logMessage("LiveEngineBase.checkEngine: error mContext == null");
            return false;
        } else {
            if (isAvailable()) {
                LogUtils.logMessage("LiveEngineBase.checkEngine: true");
                if (callback != null) {
                    callback.onLoaded();
                }
                return true;
            } else {
                onCheckFailed(callback);
                return false;
            }
        }
    }
}
