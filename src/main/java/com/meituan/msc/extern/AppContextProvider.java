/*
 * A ContextProvider that returns the Context passed to its constructor.
 */
package com.meituan.msc.extern;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppContextProvider implements ContextProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public AppContextProvider(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // On the dispatch path the field is not assigned here, so getContext returns null unless
        // something else sets it.
        if (PatchProxy.isSupport(params, this, redirect, 1608950)) {
            PatchProxy.accessDispatch(params, this, redirect, 1608950);
        } else {
            this.context = context;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }
}
