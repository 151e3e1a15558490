package com.meituan.android.common.metricx.helpers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open pages, as one string for reports.
 */
public final class PrefetchTracker {

    private static final PrefetchTracker INSTANCE = new PrefetchTracker();

    public static PrefetchTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The open pages joined by ",": newest first when newestFirst, else oldest first.
     */
    public String getPageStack(boolean newestFirst) {
        List<String> stack = new ArrayList<>(AppStateHelper.getInstance().getPageStack());
        if (newestFirst) {
            java.util.Collections.reverse(stack);
        }
        return TextUtils.join(",", stack);
    }
}
