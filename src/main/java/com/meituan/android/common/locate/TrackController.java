/*
 * Holds one lazily created shared instance that stores a NaviInfoManager reference, while its
 * tracking calls do nothing and its track id is a fixed placeholder string.
 */
package com.meituan.android.common.locate;

import com.meituan.android.common.locate.reporter.NaviInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class TrackController {
    public static TrackController controller;

    public NaviInfoManager manager;

    /**
     * Class-level synchronization means concurrent first calls create only one instance, and later
     * calls return that same object.
     */
    public static synchronized TrackController getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "feda41ce7475a0381ec7736211eb0001", 4611686018427387904L)) {
            return (TrackController) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "feda41ce7475a0381ec7736211eb0001");
        }
        if (controller == null) {
            controller = new TrackController();
        }
        return controller;
    }

    public void setNaviInfoManager(NaviInfoManager manager) {
        this.manager = manager;
    }

    private NaviInfoManager getNaviInfoManager() {
        return this.manager;
    }

    /**
     * Empty body: the arguments are ignored and nothing starts, and stopTrack likewise does
     * nothing.
     */
    public void startTrack(final String stationId, final String startLat, final String startLng) {
    }

    public void stopTrack() {
    }

    public String getCurrTrackId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "71c30c680a0b972f7e6e6ba0e1eb686b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "71c30c680a0b972f7e6e6ba0e1eb686b");
        }
        // Returns the text NULL rather than a null reference, so null checks on the result do not
        // match.
        return "NULL";
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
