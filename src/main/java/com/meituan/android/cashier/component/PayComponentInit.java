/*
 * Registers the payment component as a pay module named "PayComponent". Initialising it hooks
 * activity lifecycle callbacks onto the application; releasing it does nothing.
 */
package com.meituan.android.cashier.component;

import android.app.Application;
import android.content.Context;

import com.meituan.android.pay.base.activity.ActivityLifecycleManager;
import com.meituan.android.pay.protocol.init.PayModuleInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayComponentInit implements PayModuleInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override public String getModuleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10256313)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10256313);
        }
        return "PayComponent";
    }

    @Override public void initModule(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5634079)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5634079);
            return;
        }
        // The application context is cast to Application, so the callbacks are registered on the
        // whole application rather than on the context passed in.
        ActivityLifecycleManager.registerCallbacks((Application) context.getApplicationContext());
    }

    /**
     * Empty body: nothing that initModule registers is undone here.
     */
    @Override public void releaseModule(Context context) {

    }
}
