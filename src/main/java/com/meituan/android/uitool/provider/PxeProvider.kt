/*
 * Runs when the provider is created: unless a patch dispatch takes over, it passes the application
 * context to UiToolInitializer.init when that context is an Application, then reports success.
 */
package com.meituan.android.uitool.provider

import android.app.Application
import com.meituan.android.uitool.UiToolInitializer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PxeProvider : BaseProvider() {
    override fun onCreate(): Boolean {
        // Robust hot-patch hook: a patched implementation replaces this body when present
        val args = arrayOfNulls<Any>(0)
        // The field is read once, so the support check and the dispatch both see the same value.
        val redirect = changeQuickRedirect
        if (PatchProxy.isSupport(args, this, redirect, false, "017772c75770a5fcf990dcf064f6be4d",
                4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false,
                "017772c75770a5fcf990dcf064f6be4d") as Boolean
        }
        val context = context
        // The `!!` throws if the provider has no context.
        val appCtx = context!!.applicationContext
        // If the application context is not an Application, init is skipped, but onCreate still
        // returns true.
        if (appCtx is Application) {
            UiToolInitializer.init(appCtx)
        }
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
