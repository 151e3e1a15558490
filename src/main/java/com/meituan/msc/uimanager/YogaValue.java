package com.meituan.msc.uimanager;

import android.graphics.Rect;

/**
 * A view group that may leave out the children outside its clipping rect, the part of it on
 * screen.
 */
public interface YogaValue {
    void getClippingRect(Rect rect);

    boolean getRemoveClippedSubviews();

    void setRemoveClippedSubviews(boolean removeClippedSubviews);

    void updateClippingRect();
}
