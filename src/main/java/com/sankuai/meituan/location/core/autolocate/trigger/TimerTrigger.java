/*
 * Reports to native code, as a yes/no flag, whether each result from the master locator of
 * OldMTLocationManager held a location. A single static listener is created lazily and reused, so
 * adding and removing act on the same object.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.old.OldMTLocationManager;

/**
 * 定时触发
 */
public final class TimerTrigger {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static MtLocationInfo.MtLocationInfoListener locationInfoListener;

    private static native void nativeOnLocationGot(boolean locationGot);

    private static void addOldListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4928205)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4928205);
            return;
        }
        if (locationInfoListener == null) {
            locationInfoListener = new MtLocationInfo.MtLocationInfoListener() {
                @Override
                public boolean onLocationGot(MtLocationInfo mtLocationInfo) {
                    // The flag is true only when the info, its location and a status code of 0 are
                    // all present. A null anywhere along that chain, or any other status code,
                    // reports false.
                    boolean gotLocation = false;
                    if (mtLocationInfo != null) {
                        final MtLocation mtLocation = mtLocationInfo.location;
                        if (mtLocation != null) {
                            if (mtLocation.getStatusCode() == 0) {
                                gotLocation = true;
                            }
                        }
                    }
                    nativeOnLocationGot(gotLocation);
                    // The same false is handed back to the locator for every result, whatever was
                    // reported.
                    return false;
                }
            };
        }

        // The listener is added on every call, including when it already existed, so repeated
        // calls pass the same object to addListener again.
        OldMTLocationManager.instance().getMasterLocator().addListener(locationInfoListener, true);
    }

    private static void removeOldListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10988881)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10988881);
            return;
        }
        // Removes the one static listener that addOldListener creates and passes to addListener.
        OldMTLocationManager.instance().getMasterLocator().removeListener(locationInfoListener);
    }
}
