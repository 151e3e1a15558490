/*
 * Holds one shared, latest view of an order's driver. updateDriverInfo packs its arguments into a
 * new DriverInfoSnapshot and pushes it into a BehaviorSubject. That subject replays the newest
 * snapshot to each new subscriber of getDriverInfoObservable and serves getDriverInfo and
 * getPartner through getValue. clearDriverInfo pushes null instead, after which those getters
 * return null. currentDriverInfo is separate state: only setCurrentDriverInfo sets it, and every
 * update wipes it. When PatchProxy.isSupport is true, each guarded method hands its work to
 * PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.android.qcsc.business.transaction.driverinfo.repo;

import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoSnapshot;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class DriverInfoStore {

    public static ChangeQuickRedirect changeQuickRedirect;
    public BehaviorSubject<DriverInfoSnapshot> driverInfoSubject;
    public OrderDriverInfo currentDriverInfo;

    public DriverInfoStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16441116)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16441116);
            return;
        }
        // The subject starts with no value, so getDriverInfo and getPartner return null until the
        // first updateDriverInfo.
        this.driverInfoSubject = BehaviorSubject.create();
    }

    public OrderDriverInfo getDriverInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3725883)) {
            return (OrderDriverInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3725883);
        }
        DriverInfoSnapshot driverInfoSnapshot = this.driverInfoSubject.getValue();
        // Returns null both before any update and after clearDriverInfo, because getValue yields
        // null in both cases.
        return driverInfoSnapshot != null ? driverInfoSnapshot.driverInfo : null;
    }

    public OrderPartner getPartner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12785939)) {
            return (OrderPartner) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12785939);
        }
        DriverInfoSnapshot driverInfoSnapshot = this.driverInfoSubject.getValue();
        return driverInfoSnapshot != null ? driverInfoSnapshot.partner : null;
    }

    public void updateDriverInfo(OrderDriverInfo orderDriverInfo, OrderPartner orderPartner, int i,
            String str) {
        if (PatchProxy.isSupport(new Object[]{orderDriverInfo, orderPartner, Integer.valueOf(i),
                        str}, this, changeQuickRedirect, 1800925)) {
            PatchProxy.accessDispatch(new Object[]{orderDriverInfo, orderPartner, Integer.valueOf(i),
                    str}, this, changeQuickRedirect, 1800925);
            return;
        }
        // Reset here so that getCurrentDriverInfo returns null after every new snapshot, until
        // setCurrentDriverInfo is called again.
        this.currentDriverInfo = null;
        // A fresh object is made for each update, so a subscriber holding an earlier snapshot
        // never sees its fields change.
        DriverInfoSnapshot driverInfoSnapshot = new DriverInfoSnapshot();
        driverInfoSnapshot.driverInfo = orderDriverInfo;
        driverInfoSnapshot.partner = orderPartner;
        driverInfoSnapshot.stateCode = i;
        this.driverInfoSubject.onNext(driverInfoSnapshot);
    }

    public static DriverInfoStore getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6516212)) {
            return (DriverInfoStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    6516212);
        }
        // Delegates to the holder, whose instance is built once when the holder class is
        // initialized.
        return DriverInfoStore.DriverInfoStoreHolder.getInstance();
    }

    public OrderDriverInfo getCurrentDriverInfo() {
        return this.currentDriverInfo;
    }

    public Observable<DriverInfoSnapshot> getDriverInfoObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16676182)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    16676182);
        }
        // asObservable hides the subject, so callers can subscribe but cannot emit into it.
        return this.driverInfoSubject.asObservable();
    }

    public void clearDriverInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1777849)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1777849);
        } else {
            // Subscribers receive this null as a normal item and must handle it.
            this.driverInfoSubject.onNext(null);
        }
    }

    public void setCurrentDriverInfo(OrderDriverInfo orderDriverInfo) {
        this.currentDriverInfo = orderDriverInfo;
    }

    /**
     * The JVM initializes this class once, under its class-init lock, which yields a single store
     * created on first use of the holder.
     */
    public static class DriverInfoStoreHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DriverInfoStore instance = new DriverInfoStore();

        public static DriverInfoStore getInstance() {
            return instance;
        }
    }
}
