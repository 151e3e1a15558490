/*
 * Mutable holder for the Application and NetInfo passed to INetFactory.setConfig; its setters
 * return this so calls chain, as in new NetConfig().setApplication(app).setInfo(info).
 */
package com.sankuai.meituan.kernel.net;

import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

public class NetConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Application application;
    public NetInfo info;
    /**
     * Has no accessor and is read or written directly as a public field.
     */
    public Bundle bundle;

    public Application getApplication() {
        return application;
    }

    public NetConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    public NetInfo getInfo() {
        return info;
    }

    public NetConfig setInfo(NetInfo info) {
        this.info = info;
        return this;
    }
}
