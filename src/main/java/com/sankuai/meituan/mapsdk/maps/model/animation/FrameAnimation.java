/*
 * Holds the bitmap frames of a FRAME-type animation; the constructor sets the type and keeps the
 * array, which getFrames returns.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public class FrameAnimation extends BaseAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BitmapDescriptor[] frames;

    public FrameAnimation(BitmapDescriptor[] frames) {
        if (PatchProxy.isSupport(new Object[]{frames}, this, changeQuickRedirect, 886032)) {
            PatchProxy.accessDispatch(new Object[]{frames}, this, changeQuickRedirect, 886032);
            return;
        }
        this.type = AnimationType.FRAME;
        // The array is stored by reference, so later changes to the caller's array or its elements
        // show through getFrames.
        this.frames = frames;
    }

    public BitmapDescriptor[] getFrames() {
        return frames;
    }
}
