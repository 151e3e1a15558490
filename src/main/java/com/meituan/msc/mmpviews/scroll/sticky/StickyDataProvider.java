/*
 * Source of non-null sticky data of type T and of a section end for an int.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

public interface StickyDataProvider<T> {
    int getSectionEnd(int i);

    @NonNull
    T getStickyData();
}
