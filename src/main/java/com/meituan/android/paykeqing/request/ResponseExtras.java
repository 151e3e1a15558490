/*
 * Serializable holder for a server date stored as a long. The setter passes through the patch
 * guard and the getter does not.
 */
package com.meituan.android.paykeqing.request;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class ResponseExtras implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 0 until set. This class does not fix its unit.
     */
    public long serverDate;

    public long getServerDate() {
        return this.serverDate;
    }

    public void setServerDate(long serverDate) {
        Object[] args = {Long.valueOf(serverDate)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5326857)) {
            PatchProxy.accessDispatch(args, this, redirect, 5326857);
        } else {
            this.serverDate = serverDate;
        }
    }
}
