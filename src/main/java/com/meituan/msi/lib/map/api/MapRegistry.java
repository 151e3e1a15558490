/*
 * Process-wide registry shared by map components. viewMap holds map API objects under an integer
 * key, and pendingCalls holds calls that wait until a matching map view registers. getInstance
 * builds the single instance lazily. registerMapView in the native delegate fills viewMap and
 * clears the pending calls it consumes.
 */
package com.meituan.msi.lib.map.api;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MapRegistry {
    public SparseArray<com.meituan.msi.lib.map.api.interfaces.IMapApi> viewMap;

    public ArrayList<com.meituan.msi.lib.map.PendingMapCall> pendingCalls;

    public static MapRegistry instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MapRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect supports this call, the redirect runs instead and both containers
        // stay null unless it sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10159058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10159058);
            return;
        }
        this.viewMap = new SparseArray<>();
        this.pendingCalls = new ArrayList<>();
    }

    public static synchronized MapRegistry getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 4330737)) {
            return (MapRegistry) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 4330737);
        }
        // The method is synchronized on the class, so concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new MapRegistry();
        }
        return instance;
    }
}
