/*
 * Holds the outcome for one permission: its name, whether it was granted, and whether a rationale
 * should be shown. equals and hashCode both cover all three fields, so two results match only when
 * name and both flags agree. LocationPermissionHelper reads granted to decide whether to store a
 * denial.
 */
package com.meituan.android.qcsc.business.util.permission;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Permission2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;

    /**
     * LocationPermissionHelper.recordDenial stores a denial when this is false.
     */
    public boolean granted;

    /**
     * Left false by the two-argument constructor.
     */
    public boolean shouldShowRationale;

    public Permission2(String name, boolean granted) {
        // this(...) has to be the first statement, so the three-argument constructor, including
        // its own patch check, runs before the patch check below.
        this(name, granted, false);
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{name, new Byte(granted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3434620)) {
            PatchProxy.accessDispatch(new Object[]{name, new Byte(granted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3434620);
        }
    }

    public Permission2(String name, boolean granted, boolean shouldShowRationale) {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(granted ? (byte) 1 : (byte) 0), new Byte(shouldShowRationale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8862265)) {
            PatchProxy.accessDispatch(new Object[]{name, new Byte(granted ? (byte) 1 : (byte) 0), new Byte(shouldShowRationale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8862265);
            return;
        }
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 4370271)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 4370271);
        }
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a Permission2.
        if (o == null || getClass() != o.getClass()) return false;

        Permission2 that = (Permission2) o;

        if (granted != that.granted) return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        // name is assumed non-null here and in hashCode, since both dereference it.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6994093)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6994093);
        }
        // For a name hash h with granted true and rationale false, the result is (31*h + 1)*31 + 0
        // = 961*h + 31.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8179906)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8179906);
        }
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }
}
