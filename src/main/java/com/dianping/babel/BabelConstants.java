/*
 * Holds the two flag values: 0 for off and 1 for on.
 */
package com.dianping.babel;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Babel constants
 */
public class BabelConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
}
