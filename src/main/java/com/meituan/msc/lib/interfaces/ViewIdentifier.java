/*
 * Strategy that maps a view to an id string and reports whether it is visible.
 */
package com.meituan.msc.lib.interfaces;

import android.view.View;

public interface ViewIdentifier {

    String getViewId(View view);

    boolean isViewVisible(View view);
}
