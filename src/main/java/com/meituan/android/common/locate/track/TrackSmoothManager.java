/*
 * Holds a single process-wide TrackSmoothManager that carries one TrackHandle, stored by
 * setTrackHandle and returned by getTrackHandle.
 */
package com.meituan.android.common.locate.track;

import android.support.annotation.NonNull;

import com.meituan.android.common.locate.track.remote.TrackHandle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class TrackSmoothManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile TrackSmoothManager mInstance;
    /**
     * Null until setTrackHandle is called; writes are not synchronized, so the last write wins.
     */
    public TrackHandle trackHandle;

    public TrackHandle getTrackHandle() {
        return this.trackHandle;
    }

    public void setTrackHandle(@NonNull TrackHandle trackHandle) {
        this.trackHandle = trackHandle;
    }

    public static TrackSmoothManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e207009369ecc1d9e8ad9b7c77c4c6c3", 4611686018427387904L)) {
            return (TrackSmoothManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e207009369ecc1d9e8ad9b7c77c4c6c3");
        }
        // Double-checked locking: because mInstance is volatile, the unlocked check can skip the
        // lock once the instance exists, and the second check inside the lock stops two racing
        // threads from each building one.
        if (mInstance == null) {
            synchronized (TrackSmoothManager.class) {
                if (mInstance == null) {
                    mInstance = new TrackSmoothManager();
                }
            }
        }
        return mInstance;
    }
}
