/*
 * Merges location requests made close together into one one-shot SDK request and hands its result
 * to every waiting callback. requestLocation answers at once from the SDK's last location when
 * that is valid. Otherwise addListener queues the callback and starts requestLocationOnce only if
 * no request is in flight, which is tracked by the volatile requesting flag. The shared listener
 * clears that flag, and notifyListeners delivers the location to a snapshot of the queue.
 * cancelRequest empties the queue and detaches the shared listener from the SDK.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.location;

import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.util.LocationUtil;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次定位过程和短时间内的定位请求之间的缓存合并和分发
 */
public class LocationRequestCombiner {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the moment a one-shot request starts until its result arrives or it is cancelled;
     * while set, addListener only queues.
     */
    public volatile boolean requesting;
    /**
     * Callbacks waiting for the in-flight request; every access synchronizes on this instance, and
     * addListener keeps it free of duplicates.
     */
    public List<LocationListener2> pendingListeners;
    /**
     * The one listener passed to requestLocationOnce for every combined request, so cancelRequest
     * can remove exactly that registration.
     */
    public LocationListener2 listener;
    public static LocationRequestCombiner instance;
    /**
     * 返回单例
     */
    public static LocationRequestCombiner getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16116291)) {
            return (LocationRequestCombiner) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16116291);
        }
        // Created on the first call and reused by all later ones.
        if (instance == null) {
            instance = new LocationRequestCombiner();
        }
        return instance;
    }
    public LocationRequestCombiner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1155435)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1155435);
            return;
        }
        listener = new LocationListener2() {
            @Override
            public void onLocation(@NonNull QcsLocation location) {
                QcscLogger.log("requestOnce combine onLocationChanged");
                // Cleared before dispatch, so a callback that calls addListener from inside
                // onLocation starts a new SDK request instead of waiting on one that has already
                // answered.
                requesting = false;
                notifyListeners(location);
            }
        };
        pendingListeners = new ArrayList<>();
    }

    /**
     * 打断当前的定位请求
     */
    public void cancelRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1807599)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1807599);
            return;
        }
        requesting = false;
        synchronized (this) {
            pendingListeners.clear();
        }
        if(listener != null){
            LocationEngine.getSdk().removeLocationListener(listener);
        }
    }

    /**
     * 通知当前定位请求队列中正在等待的所有请求
     *
     * @param location 请求响应
     */
    public final void notifyListeners(QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 11866780)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 11866780);
            return;
        }
        List<LocationListener2> callbackToInvoke;
        synchronized (this) {
            // Copying and clearing under the lock, then invoking outside it, lets callbacks add or
            // remove listeners during dispatch without changing the list being iterated. Example:
            // with three queued callbacks, all three get the same location and the queue ends
            // empty.
            callbackToInvoke = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        int size = callbackToInvoke.size();
        QcscLogger.log("requestOnce combine size:" + size);
        for (int i = 0; i < size; i++) {
            LocationListener2 cb = callbackToInvoke.get(i);
            if (cb != null) {
                cb.onLocation(location);
            }
        }
    }

    /**
     * 从去请求队列中删除一个请求
     *
     * @param callback 要删除的定位监听
     */
    public void removeListener(@NonNull LocationListener2 callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 3476174)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 3476174);
            return;
        }
        synchronized (this) {
            if (callback != null) {
                pendingListeners.remove(callback);
            }
            QcscLogger.log("requestOnce combine remove size:" + pendingListeners.size());
        }
    }

    /**
     * 添加一个请求
     *
     * @param callback 定位监听
     */
    public final void addListener(LocationListener2 callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 9701900)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 9701900);
            return;
        }
        QcscLogger.log("requestOnce combine mIsRequesting:" + requesting);
        synchronized (this) {
            //避免重复添加同一个监听
            if (!pendingListeners.contains(callback)) {
                pendingListeners.add(callback);
            }
        }
        if(requesting){
            return;
        }
        // The flag is set before the SDK call, so callers that arrive while the request runs are
        // only queued and do not start a second request.
        requesting = true;
        LocationEngine.getSdk().requestLocationOnce(listener);
    }

    /**
     * 处理外部的一个定位请求
     *
     * @param callback 外部的定位请求
     */
    public void requestLocation(LocationListener2 callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 202026)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 202026);
            return;
        }
        if(callback == null){
            return;
        }
        // A valid cached location is delivered synchronously, without touching the queue or the
        // requesting flag.
        if(LocationUtil.isLocationValid(LocationEngine.getSdk().getLastLocation())){
            //如果已经有了定位缓存,直接使用
            QcscLogger.log("requestOnce combine use cache");
            callback.onLocation(LocationEngine.getSdk().getLastLocation());
        }else {
            addListener(callback);
        }
    }
}
