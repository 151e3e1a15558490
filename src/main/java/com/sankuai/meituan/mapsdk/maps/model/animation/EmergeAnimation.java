/*
 * Carries a single LatLng for an EMERGE-type animation; the constructor sets the type and stores
 * the position, which both the getter and the public field expose.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class EmergeAnimation extends BaseAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EmergeAnimation(LatLng position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 2368698)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 2368698);
            return;
        }
        this.type = AnimationType.EMERGE;
        // The LatLng reference is kept as given, with no copy and no null check.
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public LatLng position;
}
