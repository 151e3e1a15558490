/*
 * Holds two Vec3Table references, first and second, set once in the constructor and read back
 * through getters. The fields are public, so they can also be read or reassigned directly.
 */
package com.meituan.msc.mmpviews.shell;

import com.meituan.android.msc.renderer.generated.Vec3Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewPair {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Vec3Table first;
    public Vec3Table second;

    public ViewPair(Vec3Table vector3Table, Vec3Table vector3Table2) {
        Object[] objArr = {vector3Table, vector3Table2};
        ChangeQuickRedirect changeQuickRedirect = ViewPair.changeQuickRedirect;
        // If PatchProxy takes this call, the constructor returns early and both fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10832058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10832058);
            return;
        }
        this.first = vector3Table;
        this.second = vector3Table2;
    }

    public Vec3Table getSecond() {
        return this.second;
    }

    public Vec3Table getFirst() {
        return this.first;
    }
}
