/*
 * Keeps an application Context together with a caller-given name. With a null context, both fields
 * stay null even when a name is given.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context appContext;
    public String name;

    public ContextHolder(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5847224)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5847224);
        } else if (context != null) {
            // The application context lives as long as the process, so holding it does not keep a
            // passed activity alive.
            this.appContext = context.getApplicationContext();
            this.name = str;
        }
    }
}
