/*
 * Places one non-clickable marker on the map at the position held in PaintOptions, at painter
 * priority 5. draw() first checks that the position is usable, then subscribeMarkerDraw() decodes
 * the icon resource on a computation thread, switches to the main thread, drops null descriptors
 * and hands the result to showMarker(). The painter keeps two pieces of state, the current marker
 * and the subscriptions. showMarker() replaces any earlier marker, and release() cancels decodes
 * still pending before it removes the marker.
 */
package com.meituan.android.qcsc.business.lockscreen.map;

import android.graphics.BitmapFactory;

import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core.BasePainter;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.painters.PaintOptions;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeparturePainter extends BasePainter<PaintOptions> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Marker marker;
    /**
     * Collects each icon-decode subscription so release() can cancel pending ones; without it a
     * decode that finishes after release would add a marker back.
     */
    public CompositeSubscription subscriptions;

    public DeparturePainter(MapDelegate mapDelegate, PaintOptions paintOptions) {
        super(mapDelegate, paintOptions, 5);
        Object[] objArr = {mapDelegate, paintOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2388221)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2388221);
        } else {
            this.subscriptions = new CompositeSubscription();
        }
    }

    /**
     * Each call starts a new decode, but showMarker() removes the old marker first, so repeated
     * draws replace the marker rather than stack them.
     */
    @Override
    public void draw() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13483502)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13483502);
        } else if (hasValidPosition()) {
            subscribeMarkerDraw();
        }
    }

    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3961595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3961595);
            return;
        }
        // Clearing first unsubscribes pending decodes, so no showMarker() can run after the marker
        // is removed below.
        this.subscriptions.clear();
        removeMarker();
    }

    @Override
    public List<LatLng> getPoints() {
        return null;
    }

    /**
     * Returns false when there is no data, the position is null, or MapBoundsUtils rejects it;
     * draw() relies on this so showMarker() never reads a null position.
     */
    public final boolean hasValidPosition() {
        LatLng position;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13502843) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13502843)).booleanValue() : (this.data == null || (position = ((PaintOptions) this.data).getPosition()) == null || !MapBoundsUtils.isValidLatLng(position)) ? false : true;
    }

    public void showMarker(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16683925)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16683925);
            return;
        }
        removeMarker();
        // Anchor (0.5, 0.87) puts the coordinate at the horizontal center and 87% down the icon,
        // so the point sits near the icon's bottom rather than its middle.
        this.marker = this.mapContext.addMarker(new MarkerOptions().position(((PaintOptions) this.data).getPosition()).icon(bitmapDescriptor).anchor(0.5f, 0.87f).draggable(false));
        // Z-index comes from the painter priority given to the base class, so stacking against
        // other painters follows that priority.
        this.marker.setZIndex(getPriority());
        this.marker.setClickable(false);
    }

    public final void subscribeMarkerDraw() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4759887)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4759887);
        } else {
            // Rx chain: create runs emitMarkerIcon on Schedulers.computation(), observeOn moves
            // delivery to the main thread where the marker is added, filter drops null
            // descriptors, and any error goes to onMarkerError.
            this.subscriptions.add(Observable.<BitmapDescriptor>create(subscriber -> emitMarkerIcon(subscriber)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).filter(DeparturePainter::isDescriptorNonNull).subscribe(this::showMarker, DeparturePainter::onMarkerError));
        }
    }

    /** Decodes the marker icon and emits it to the subscriber. */
    private void emitMarkerIcon(Subscriber<? super BitmapDescriptor> subscriber) {
        Object[] objArr = {subscriber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5134209)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5134209);
            return;
        }
        try {
            // Decoding uses the icon resource id from PaintOptions and the map context's
            // resources, so both data and mapContext must be set by the time the computation
            // thread runs.
            subscriber.onNext(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.mapContext.getContext().getResources(), ((PaintOptions) this.data).getIconRes())));
        } catch (Throwable th) {
            ErrorLogger.Instance.report(th, "com.meituan.android.qcsc.business.lockscreen.map.LockScreenDeparturePainter",
                    "com.meituan.android.qcsc.business.lockscreen.map.LockScreenDeparturePainter.lambda$drawBubblePinMarker$0(rx.Subscriber)");
            try {
                subscriber.onError(th);
            } catch (Throwable th2) {
                subscriber.onCompleted();
                throw th2;
            }
        }
        subscriber.onCompleted();
    }

    /**
     * Nulling the field makes a second call a no-op, so release() and showMarker() can both call
     * it freely.
     */
    public final void removeMarker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16238027)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16238027);
        } else if (this.mapContext != null && this.marker != null) {
            this.mapContext.removeMarker(this.marker);
            this.marker = null;
        }
    }

    /**
     * Returns a Boolean so it can serve as the Rx filter predicate.
     */
    public static Boolean isDescriptorNonNull(BitmapDescriptor bitmapDescriptor) {
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3849662) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3849662) : Boolean.valueOf(bitmapDescriptor != null);
    }

    // Errors while loading the icon are ignored.
    public static void onMarkerError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8198877)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8198877);
        }
    }
}
