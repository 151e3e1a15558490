/*
 * Identifies one filter either by its GPUImageFilter subclass or by a filter instance, and isEmpty
 * is true only when neither is set. equals first checks whether this entry's class is non-null and
 * is the same Class object as the other entry's. Only when that fails does it check whether this
 * entry's instance is non-null and is the same object.
 */
package com.dianping.video.model;

import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RenderFilterInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Class<? extends GPUImageFilter> filterClass;
    public GPUImageFilter gpuImageFilter;

    /**
     * Leaves both fields null, so a new entry built this way reports isEmpty true.
     */
    public RenderFilterInfo() {
    }

    public RenderFilterInfo(Class<? extends GPUImageFilter> filterClass) {
        Object[] args = {filterClass};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3776643)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3776643);
            return;
        }
        this.filterClass = filterClass;
    }

    public void setFilterClass(Class<? extends GPUImageFilter> filterClass) {
        this.filterClass = filterClass;
    }

    public Class<? extends GPUImageFilter> getFilterClass() {
        return filterClass;
    }

    public boolean isEmpty() {
        return filterClass == null && gpuImageFilter == null;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9155650)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9155650);
        }
        return "RenderFilterInfo{" +
                "filterClass=" + filterClass +
                ", gpuImageFilter=" + gpuImageFilter +
                '}';
    }

    /**
     * When this entry's filterClass is null, the class test is false even if the target's is also
     * null. So two entries with both fields null are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        Object[] args = {obj};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3657236)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3657236);
        }
        if (obj == null) {
            return false;
        }
        RenderFilterInfo target = (RenderFilterInfo) obj;
        boolean filterClassEqual = false;
        if (filterClass != null) {
            filterClassEqual = filterClass == target.filterClass;

        }
        boolean filterEqual = false;
        // The instance is compared only after the class test fails. For example, if this entry has
        // class null and filter F and the target holds F, the class test is false, the instance
        // test is true, and the result is true.
        if (!filterClassEqual) {
            if (gpuImageFilter != null) {
                filterEqual = gpuImageFilter == target.gpuImageFilter;
            }
        }
        return filterEqual || filterClassEqual;
    }
}
