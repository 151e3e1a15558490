// The in-house string-key navigation library (written from its callers): lookup of the navigator that shows its pages in a container view.
package com.sankuai.meituan.library;

import android.view.View;

public final class ConfirmClickFactory {

    private ConfirmClickFactory() {
    }

    /** The navigator of the container: one per container view, made on first use. */
    public static CallerVerifier of(View container) {
        Object navigator = container.getTag(container.getId());
        if (!(navigator instanceof CallerVerifier)) {
            navigator = new CallerVerifier(container);
            container.setTag(container.getId(), navigator);
        }
        return (CallerVerifier) navigator;
    }
}
