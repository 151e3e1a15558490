/*
 * A vertical scroll view whose position the page sets in dp; setUpScroll converts that position to
 * pixels and leaves the view where it is when no position is given.
 */
package com.meituan.msc.modules.api.msi.components.coverview;

import android.content.Context;
import android.widget.ScrollView;

import com.meituan.msc.modules.api.msi.components.coverview.params.MSCCoverScrollParams;

/**
 * A cover view that scrolls its content vertically.
 */
public class CoverScrollView extends ScrollView {

    public CoverScrollView(Context context) {
        super(context);
    }

    public void setUpScroll(MSCCoverScrollParams params) {
        if (params != null && params.scrollTop != null) {
            // The dp offset is scaled by the screen density and rounded, e.g. 10.4 dp at density 3
            // gives 31.2, so the view scrolls to 31 px.
            scrollTo(0, Math.round(params.scrollTop * getResources().getDisplayMetrics().density));
        }
    }
}
