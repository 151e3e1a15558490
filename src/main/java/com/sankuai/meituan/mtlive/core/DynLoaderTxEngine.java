/*
 * Reports the six native library names set in the constructor through getSoNames. On attach it
 * keeps the application context and the listener after the base class has handled them. start
 * hands off to prepare, which is empty here and can be overridden. Every method except getSoNames
 * first lets PatchProxy take over and return early when a replacement is registered.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Engine that lists the native libraries it needs.
 */
public class DynLoaderTxEngine extends BaseTxEngine {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context appContext;
    public String[] soNames;

    public StreamUrlSet engineListener;

    public DynLoaderTxEngine() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DynLoaderTxEngine.changeQuickRedirect;
        // If PatchProxy dispatches here, the assignment below is skipped and soNames stays null.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7772805)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7772805);
            return;
        }
        soNames = new String[]{
                "txffmpeg",
                "downloadproxy",
                "tpthirdparties-master",
                "txsoundtouch",
                "liteavsdk",
                "tpcore-master"
        };
    }

    @Override
    public void attach(Context context, StreamUrlSet listener) {
        Object[] args = {context, listener};
        ChangeQuickRedirect changeQuickRedirect = DynLoaderTxEngine.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6034485)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6034485);
            return;
        }
        super.attach(context, listener);
        // Keeps the application context rather than the passed one, which may be shorter-lived,
        // such as an activity.
        appContext = context.getApplicationContext();
        engineListener = listener;
    }

    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DynLoaderTxEngine.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1566133)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1566133);
            return;
        }
        prepare();
    }

    @Override
    public String[] getSoNames() {
        // Returns the field itself, so every caller shares and can change the same array.
        return soNames;
    }

    public void prepare() {

    }

}
