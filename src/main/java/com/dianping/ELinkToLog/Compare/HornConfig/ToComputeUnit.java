/*
 * Describes one step of a compute path: its unit type, the field name it reads, and an index used
 * by the array-index type.
 */
package com.dianping.ELinkToLog.Compare.HornConfig;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ToComputeUnit {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Unit Type
    public ComputeUnitType type;
    // Unit Name
    public String name;

    public int index;

    /**
     * Leaves type and name null and index 0; buildComputeNodes sets these fields directly on each
     * node's unit.
     */
    public ToComputeUnit() {
        super();
    }

    public ToComputeUnit(ComputeUnitType type, String name, int index) {
        // The int is boxed so it can travel in the argument array handed to PatchProxy.
        Object[] os = {type, name, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = ToComputeUnit.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13834735)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13834735);
            return;
        }
        this.type = type;
        this.name = name;
        this.index = index;
    }
}
