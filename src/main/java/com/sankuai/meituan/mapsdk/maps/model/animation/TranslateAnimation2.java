/*
 * Carries the target LatLng of a TRANSLATE-type animation; the constructor sets the type and keeps
 * the position, which getPosition and the public field both expose.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class TranslateAnimation2 extends BaseAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TranslateAnimation2(LatLng position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 9605292)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 9605292);
            return;
        }
        this.type = AnimationType.TRANSLATE;
        // Stored as passed, without a null check or a copy.
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public LatLng position;
}
