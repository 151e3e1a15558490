package com.meituan.android.yoda.util;

import android.view.View;

/**
 * View helpers of the risk checks.
 */
public class UiUtils {

    /**
     * Gives the view a fresh id when it has none, so it can be found again by id.
     */
    public static void ensureViewId(View view) {
        if (view != null && view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
    }
}
