package com.meituan.android.common.metricx.helpers;

import java.util.List;

/**
 * The pages the user went through.
 */
public final class PageTracker {

    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The most recently opened page that is still open, or "" when none is.
     */
    public String getLastPage() {
        List<String> stack = AppStateHelper.getInstance().getPageStack();
        return stack.isEmpty() ? "" : stack.get(stack.size() - 1);
    }
}
