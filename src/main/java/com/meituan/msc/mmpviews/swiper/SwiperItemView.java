/*
 * Swiper item container that stores a string item id and keeps an empty onLayout, so its children
 * keep whatever bounds other code gives them.
 */
package com.meituan.msc.mmpviews.swiper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.view.TouchGuardView;

public class SwiperItemView extends TouchGuardView {

    public String itemId;

    public SwiperItemView(@NonNull Context context) {
        super(context);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // children are not laid out here
    }
}
