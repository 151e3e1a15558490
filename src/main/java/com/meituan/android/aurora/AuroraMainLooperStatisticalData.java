/*
 * Holds an integer id and a map of main-looper records keyed by string, which Gson reads and
 * writes under the JSON key "primary". The constructor creates the map as a ConcurrentHashMap, and
 * isEmpty and clear act only on that map. Each method first asks PatchProxy whether a replacement
 * is registered, and if so routes the call through accessDispatch instead of running its own body.
 */
package com.meituan.android.aurora;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class AuroraMainLooperStatisticalData {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int id;
    @SerializedName("primary")
    public Map<String, AuroraMainLooperRecord> primaryRecordMap;

    public AuroraMainLooperStatisticalData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80827fb1b09df0844dd4949b5ee6eb7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80827fb1b09df0844dd4949b5ee6eb7e");
        } else {
            // isEmpty and clear both rely on this map being non-null, and it is only created on
            // this branch.
            primaryRecordMap = new ConcurrentHashMap<>();
        }
    }

    public boolean isEmpty() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce0c9ccccdfe2f0b486af0f42defbb49", 4611686018427387904L) ? (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce0c9ccccdfe2f0b486af0f42defbb49") : primaryRecordMap.isEmpty();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e112f61ea6d44eca30218fef62e42657", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e112f61ea6d44eca30218fef62e42657");
        } else {
            primaryRecordMap.clear();
        }
    }
}
