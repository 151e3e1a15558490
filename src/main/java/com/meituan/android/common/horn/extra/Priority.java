/*
 * Defines three integer priority levels, where a larger value means a higher priority.
 */
package com.meituan.android.common.horn.extra;

import com.meituan.robust.ChangeQuickRedirect;

public class Priority {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int LOW = 1;
    public final static int MEDIUM = 2;
    public final static int HIGH = 3;
}
