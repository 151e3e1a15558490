package com.sankuai.waimai.machpro.component;

import android.view.View;

/**
 * A rendered component of a MachPro page on its view, found by its node ref (MachInstance.findComponent);
 * it keeps where the last touch on its view landed (ComponentTouchListener).
 */
public class MPComponent<V extends View> {
    public V view;
    public float touchX;
    public float touchY;

    public V getView() {
        return view;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }
}
