/*
 * Keeps the most recent Location reported by a MasterLocator. The constructor registers the
 * listener, and onLocationGot overwrites the stored location on each report. getLocation returns
 * that location, which is null until the first report arrives.
 */
package com.sankuai.android.spawn.locate;

import android.location.Location;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LastLocationListener implements LocationInfo.LocationInfoListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Location location;

    public LastLocationListener(MasterLocator masterLocator) {
        Object[] objArr = new Object[]{masterLocator};
        ChangeQuickRedirect changeQuickRedirect = LastLocationListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3433602)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3433602);
        } else {
            // Registration happens only here, so a dispatched constructor leaves the listener
            // unregistered.
            masterLocator.addListener(this, true);
        }
    }

    public Location getLocation() {
        return this.location;
    }

    @Override
    public boolean onLocationGot(LocationInfo locationInfo) {
        this.location = locationInfo.location;
        return true;
    }
}
