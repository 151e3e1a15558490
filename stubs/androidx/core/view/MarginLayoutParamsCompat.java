// Stands in for androidx.core's MarginLayoutParamsCompat (its resources clash with the support library's): the calls flexbox makes.
package androidx.core.view;

import android.view.ViewGroup;

public final class MarginLayoutParamsCompat {

    public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginStart();
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginEnd();
    }
}
