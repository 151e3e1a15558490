package com.meituan.msc.modules.api.msi.components.coverview;

import android.view.View;

/**
 * Sets up the cover views, which are drawn over the page's other native views.
 */
public class CoverViewHelper {

    /**
     * A cover view stays above its siblings.
     */
    public static void setupView(View view) {
        view.bringToFront();
    }
}
