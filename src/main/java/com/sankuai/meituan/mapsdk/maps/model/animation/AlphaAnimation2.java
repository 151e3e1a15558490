/*
 * Describes a fade between two opacity values: the constructor marks the animation as ALPHA and
 * stores both end values, which the getters return.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlphaAnimation2 extends BaseAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }

    /**
     * These initializers run before the constructor body, which overwrites both, so 0 and 1 remain
     * only when a patch takes over construction.
     */
    public float fromAlpha = 0f;
    public float toAlpha = 1f;

    public AlphaAnimation2(float fromAlpha, float toAlpha) {
        if (PatchProxy.isSupport(new Object[]{fromAlpha, toAlpha}, this, changeQuickRedirect, 11523154)) {
            PatchProxy.accessDispatch(new Object[]{fromAlpha, toAlpha}, this, changeQuickRedirect, 11523154);
            return;
        }
        this.type = AnimationType.ALPHA;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
