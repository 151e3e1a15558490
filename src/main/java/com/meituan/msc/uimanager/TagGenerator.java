/*
 * Hands out int tags from a static counter that starts at 1 and steps by TAG_STEP, giving 1, 11,
 * 21 and so on.
 */
package com.meituan.msc.uimanager;

import com.meituan.robust.ChangeQuickRedirect;

public class TagGenerator {
    public static int nextTag = 1;
    public static final int TAG_STEP = 10;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Synchronized on the class, so concurrent callers never receive the same tag.
     */
    public static synchronized int generateTag() {
        int tag = nextTag;
        nextTag += TAG_STEP;
        return tag;
    }
}
