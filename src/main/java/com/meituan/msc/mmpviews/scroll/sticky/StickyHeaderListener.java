/*
 * Callback that receives a view, an int and a boolean on sticky updates.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.View;

public interface StickyHeaderListener {
    void onUpdate(View view, int i, boolean z);
}
