package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;

/**
 * An optional change applied to every cached location the privacy layer hands out (for example
 * a coarser position); none is set by default.
 */
public class LocationTransformer {

    public interface Transform {
        MtLocation transform(MtLocation location);
    }

    public static volatile Transform transform;

    public static Transform getTransform() {
        return transform;
    }

    public static void setTransform(Transform transform) {
        LocationTransformer.transform = transform;
    }
}
