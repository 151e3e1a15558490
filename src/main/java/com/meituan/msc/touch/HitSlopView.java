package com.meituan.msc.touch;

import android.graphics.Rect;
import android.support.annotation.Nullable;

/**
 * A view whose touch area reaches past its bounds by the given insets; null when it does not.
 */
public interface HitSlopView {
    @Nullable
    Rect getHitSlopRect();
}
