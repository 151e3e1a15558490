/*
 * Describes one media item by its path, whether it is a photo, and integer start and duration
 * values. toString puts the path in quotes, so an empty path shows as '' and a null one as 'null'.
 */
package com.dianping.video.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaDataInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String path;
    public boolean isPhoto;
    public int start;
    public int duration;

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12991706)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12991706);
        }
        return "MediaDataInfo{" +
                "path='" + path + '\'' +
                ", isPhoto=" + isPhoto +
                ", start=" + start +
                ", duration=" + duration +
                '}';
    }
}
