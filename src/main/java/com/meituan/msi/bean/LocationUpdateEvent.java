/*
 * Carries two location-update switches, one for the foreground and one for the background, and the
 * constructor sets both to true.
 */
package com.meituan.msi.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class LocationUpdateEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean updateEnable;
    public boolean updateBackgroundEnable;

    public LocationUpdateEvent() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocationUpdateEvent.changeQuickRedirect;
        // On a redirected call the return skips the defaults below, so both switches stay at
        // false.
        if (PatchProxy.isSupport(args, this, redirect, 11821178)) {
            PatchProxy.accessDispatch(args, this, redirect, 11821178);
            return;
        }
        updateEnable = true;
        updateBackgroundEnable = true;
    }
}
