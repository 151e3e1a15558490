/*
 * Draws a trip route as one multi-colored polyline with an arrow texture, at painter priority 1.
 * The constructor turns the TripRoute locations into the points list via initPoints(). draw()
 * removes any earlier polyline, builds segment colors from the route's road conditions and adds a
 * new line through mapContext. getPoints() reads back the drawn line's points. Subclasses share
 * the polyline and points fields.
 */
package com.meituan.android.qcsc.business.lockscreen.map;

import android.util.Pair;

import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core.BasePainter;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.RoadCondition;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class RoutePainter extends BasePainter<TripRoute> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Polyline polyline;
    /**
     * Null when the route or its locations are missing; otherwise it holds only the locations that
     * convert to a non-null LatLng.
     */
    public List<LatLng> points;

    public RoutePainter(MapDelegate mapDelegate, TripRoute tripRoute) {
        super(mapDelegate, tripRoute, 1);
        Object[] objArr = {mapDelegate, tripRoute};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8287700)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8287700);
        } else {
            initPoints();
        }
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core.BasePainter
    public void draw() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9058237)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9058237);
            return;
        }
        // Removing the previous line first keeps repeated draws from leaving stale lines on the
        // map.
        release();
        drawPolyline(buildSegmentColors());
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core.BasePainter
    public List<LatLng> getPoints() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 442033)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 442033);
        }
        Polyline polyline2 = this.polyline;
        if (polyline2 != null) {
            return polyline2.getPoints();
        }
        return null;
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core.BasePainter
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15043772)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15043772);
            return;
        }
        Polyline polyline2 = this.polyline;
        if (polyline2 != null) {
            polyline2.remove();
        }
    }

    public void drawPolyline(Pair<int[], int[]> pair) {
        Object[] objArr = {pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11810537)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11810537);
        } else if (this.points != null && this.points.size() > 0) {
            PolylineOptions.MultiColorPattern multiColorPattern = new PolylineOptions.MultiColorPattern();
            // The colors array comes first and the matching start indices second, as built by
            // buildSegmentColors().
            multiColorPattern.colors(pair.first, pair.second);
            multiColorPattern.arrowTexture(BitmapDescriptorFactory.fromAsset("qcs_line_arrow.png"));
            // Width is 8dp converted to pixels for the current screen, and z-index uses this
            // painter's priority.
            this.polyline = this.mapContext.addPolyline(new PolylineOptions().addAll(this.points).avoidable(true).pattern(multiColorPattern).width(ScreenUtils.dp2px(this.mapContext.getContext(), 8.0f)).zIndex(this.priority));
        }
    }

    /** Returns the line colors (first) and their start indices (second) for the route segments. */
    public Pair<int[], int[]> buildSegmentColors() {
        int[] iArr;
        int[] iArr2;
        int[] iArr3;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1387413)) {
            return (Pair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1387413);
        }
        // With no road conditions, the whole line gets one color starting at index 0.
        if (((TripRoute) this.data).roadConditions == null || ((TripRoute) this.data).roadConditions.size() == 0) {
            iArr = new int[]{0};
            iArr2 = new int[]{-12085249};
        } else {
            int size = ((TripRoute) this.data).roadConditions.size();
            iArr2 = new int[size];
            int[] iArr4 = new int[size];
            // The highest valid point index; it is 0 when points is null, which sends every start
            // index to 0.
            int size2 = this.points != null ? this.points.size() - 1 : 0;
            int i = 0;
            while (true) {
                iArr3 = iArr4;
                if (i >= size) {
                    break;
                }
                RoadCondition roadCondition = ((TripRoute) this.data).roadConditions.get(i);
                iArr2[i] = roadCondition.getLineColor();
                // Start indices are clamped to [0, last point index]. Example with 5 points:
                // startIndex 7 becomes 4 and -2 becomes 0.
                iArr3[i] = Math.max(Math.min(roadCondition.startIndex, size2), 0);
                i++;
                iArr4 = iArr3;
            }
            iArr = iArr3;
        }
        return new Pair<>(iArr2, iArr);
    }

    public void initPoints() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3795283)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3795283);
        } else if (this.data != null && ((TripRoute) this.data).locations != null) {
            this.points = new ArrayList();
            for (LocationPoint locationPoint : ((TripRoute) this.data).locations) {
                // Location entries that are null or convert to a null LatLng are skipped, so
                // points can be shorter than locations.
                if (!(locationPoint == null || locationPoint.toLatLng() == null)) {
                    this.points.add(locationPoint.toLatLng());
                }
            }
        }
    }
}
