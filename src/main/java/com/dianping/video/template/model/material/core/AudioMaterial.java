/*
 * Holds one audio clip's source path and its start and end times, registered with its superclass
 * under the fixed category "audios" plus the caller's id. Callers fill it through setPath and
 * setTimeRange after construction and read it back through the getters.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MediaMaterial;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioMaterial extends MediaMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressWarnings("ConstantConditions")
    public String path;
    public int startTime;
    public int endTime;

    /**
     * Sets both ends in one call with no check that start comes before end, so a reversed pair is
     * stored as given.
     */
    public void setTimeRange(int start, int end) {
        startTime = start;
        endTime = end;
    }

    @SuppressWarnings("WeakerAccess")
    public AudioMaterial(String id) {
        super("audios", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4378379)) {
            PatchProxy.accessDispatch(args, this, redirect, 4378379);
        }
    }

    public String getPath() {
        return path;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    @SuppressWarnings("unused")
    public void setPath(String path) {
        this.path = path;
    }
}
