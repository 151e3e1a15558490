/*
 * Loader callbacks base that keeps the application context of the activity it is built with and
 * exposes it through getAppContext. Subclasses get a Context without reaching back into the
 * activity.
 */
package com.meituan.android.yoda.callbacks;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.meituan.retrofit2.androidadapter.CallLoaderCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCallLoaderCallbacks<T> extends CallLoaderCallbacks<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context appContext;

    public BaseCallLoaderCallbacks(FragmentActivity activity) {
        super(activity);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "699a23a23e1eb02afd60b81d0b12be01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "699a23a23e1eb02afd60b81d0b12be01");
            return;
        }
        // A null activity leaves appContext null, so getAppContext can return null. When
        // PatchProxy reports a replacement, the constructor returns before this point and
        // appContext stays unset too.
        if (activity != null) {
            this.appContext = activity.getApplicationContext();
        }
    }

    public final Context getAppContext() {
        return this.appContext;
    }
}
