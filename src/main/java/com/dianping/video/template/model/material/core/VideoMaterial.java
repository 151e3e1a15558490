/*
 * Records a chosen video clip under the category "videos": its file path, whether its sound is
 * off, and the selected start and end times. setSource and setTimeRange each set a related pair
 * together, so callers update the path with the mute flag and the start with the end rather than
 * one at a time.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MediaMaterial;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoMaterial extends MediaMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    public String path;
    public boolean muted;// 是否静音
    public int startTime; // 选取视频的开始时间
    public int endTime;// 选取视频的结束时间

    public void setSource(String path, boolean muted) {
        this.path = path;
        this.muted = muted;
    }
    /**
     * No ordering or bounds check is made; an end before the start is kept as passed.
     */
    public void setTimeRange(int start, int end) {
        this.startTime = start;
        this.endTime = end;
    }

    @SuppressWarnings("WeakerAccess")
    public VideoMaterial(String id) {
        super("videos", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7674247)) {
            PatchProxy.accessDispatch(args, this, redirect, 7674247);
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

    public boolean isMuted() {
        return muted;
    }
}
