/*
 * Snaps the map camera onto the point a DepartureAdsorbManager animation was heading for, once the
 * map reports that the animation finished or was cancelled. The target point is then cleared, so
 * the next finish or cancel has nothing left to snap. It reads and resets the manager's mapView
 * and animateTarget only through the manager's static accessors. A finish snaps at once. A cancel
 * instead posts finishAnimate to the map view.
 */
package com.meituan.android.qcsc.business.bizmodule.home.manager;

import com.meituan.android.qcsc.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;

public final class AdsorbAnimateCallback implements MTMap.CancelableCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owning manager; each manager builds one of these and passes it to every camera animation it
     * starts.
     */
    public final DepartureAdsorbManager manager;

    public AdsorbAnimateCallback(DepartureAdsorbManager departureAdsorbManager) {
        this.manager = departureAdsorbManager;
    }

    /**
     * The camera moves only if the map and the target both still exist. Otherwise animateTarget is
     * left untouched. When PatchProxy reports support, the call is dispatched there and none of
     * the camera logic runs.
     */
    public static void finishAnimate(AdsorbAnimateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "");
        } else if (DepartureAdsorbManager.getMapView(callback.manager) != null && DepartureAdsorbManager.getAnimateTarget(callback.manager) != null) {
            DepartureAdsorbManager.getMapView(callback.manager).moveCamera(CameraUpdateFactory.newLatLng(DepartureAdsorbManager.getAnimateTarget(callback.manager)), DepartureAdsorbManager.getAnimateTarget(callback.manager), -1.0f);
            DepartureAdsorbManager.clearAnimateTarget(callback.manager, null);
        }
    }

    @Override
    public final void onFinish() {
        Logger.debug("DepartureAdsorb CancelableCallback onFinish");
        // A null target means a snap already happened, so nothing is done. Unlike finishAnimate,
        // the target is cleared here even when the map is gone.
        if (DepartureAdsorbManager.getAnimateTarget(this.manager) != null) {
            if (DepartureAdsorbManager.getMapView(this.manager) != null) {
                DepartureAdsorbManager.getMapView(this.manager).moveCamera(CameraUpdateFactory.newLatLng(DepartureAdsorbManager.getAnimateTarget(this.manager)), DepartureAdsorbManager.getAnimateTarget(this.manager), -1.0f);
            }
            DepartureAdsorbManager.clearAnimateTarget(this.manager, null);
        }
    }

    @Override
    public final void onCancel() {
        Logger.debug("DepartureAdsorb CancelableCallback onCancel");
        if (DepartureAdsorbManager.getMapView(this.manager) != null) {
            // The posted action reads animateTarget when it runs, not when it is posted, so it
            // snaps to whatever target is current at that moment.
            DepartureAdsorbManager.getMapView(this.manager).view.post(() -> finishAnimate(this));
        }
    }
}
