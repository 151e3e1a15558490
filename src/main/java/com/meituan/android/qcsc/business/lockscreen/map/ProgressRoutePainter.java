/*
 * Adds pass tracking on top of RoutePainter: passPoint() checks whether a location is one of the
 * route points and, if so, moves passedCount and remainingCount forward through
 * updatePassedIndex(). erasePolylineTo() trims the drawn line and does nothing before the first
 * draw. Drawing itself is left to RoutePainter.
 */
package com.meituan.android.qcsc.business.lockscreen.map;

import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class ProgressRoutePainter extends RoutePainter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int passedCount;
    public int remainingCount;

    public ProgressRoutePainter(MapDelegate mapDelegate, TripRoute tripRoute) {
        super(mapDelegate, tripRoute);
        Object[] objArr = {mapDelegate, tripRoute};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9286873)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9286873);
            return;
        }
        this.passedCount = 0;
        // points is already filled here, because the super constructor ran initPoints(); if it
        // stayed null, remainingCount keeps its default of 0 and passPoint() always returns false.
        if (this.points != null) {
            this.remainingCount = this.points.size();
        }
    }

    public boolean passPoint(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14772600)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14772600)).booleanValue();
        }
        // The match uses LatLng equality on the route list, and remainingCount > 0 stops counting
        // once every point has been passed.
        boolean z = this.points != null && this.points.contains(latLng) && this.remainingCount > 0;
        if (z) {
            updatePassedIndex(latLng);
        }
        return z;
    }

    public void erasePolylineTo(LatLng latLng, int i) {
        Object[] objArr = {latLng, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2256680)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2256680);
        } else if (this.polyline != null) {
            // Index and point go straight to Polyline.eraseTo; with no polyline drawn yet there is
            // nothing to trim.
            this.polyline.eraseTo(i, latLng);
        }
    }

    public void updatePassedIndex(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6519664)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6519664);
            return;
        }
        int indexOf = this.points != null ? this.points.indexOf(latLng) : 0;
        // A jump forward sets the count just past the matched index; a point at or before the
        // count adds one. Example with 10 points and passedCount 0: passing index 3 gives 4 passed
        // and 6 remaining; passing index 2 next gives 5 and 5.
        this.passedCount = this.passedCount < indexOf ? indexOf + 1 : this.passedCount + 1;
        if (this.points != null) {
            this.remainingCount = this.points.size() - this.passedCount;
        }
    }

    @Override // com.meituan.android.qcsc.business.lockscreen.map.RoutePainter, com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core.BasePainter
    public void draw() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6022612)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6022612);
        } else {
            super.draw();
        }
    }

    public int getPassedCount() {
        return this.passedCount;
    }
}
