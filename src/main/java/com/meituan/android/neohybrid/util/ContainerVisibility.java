package com.meituan.android.neohybrid.util;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows or hides a page's container; a hidden one keeps its place and goes on loading.
 */
public final class ContainerVisibility {

    public enum Visibility {
        SHOW, HIDE
    }

    private ContainerVisibility() {
    }

    public static void setVisibility(FrameLayout container, Visibility visibility) {
        if (container == null) {
            return;
        }
        container.setVisibility(visibility == Visibility.SHOW ? View.VISIBLE : View.INVISIBLE);
    }
}
