/*
 * Holds channel type identifiers, each paired with a timeout constant that shares its numeric
 * suffix; the class has no logic of its own.
 */
package com.sankuai.xm.login.manager.channel;

import com.meituan.robust.ChangeQuickRedirect;

public class ChannelConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pairings by suffix: types 1 to 3 use 10000, types 4 and 9 use 3000, types 5 and 7 use 5000,
     * and type 8 uses 4000.
     */
    public static final int CHANNEL_TYPE_1         = 1;
    public static final int CHANNEL_TIMEOUT_1      = 10000;

    public static final int CHANNEL_TYPE_2         = 2;
    public static final int CHANNEL_TIMEOUT_2      = 10000;

    public static final int CHANNEL_TYPE_3         = 3;
    public static final int CHANNEL_TIMEOUT_3      = 10000;

    public static final int CHANNEL_TYPE_4         = 4;
    public static final int CHANNEL_TIMEOUT_4      = 3000;

    public static final int CHANNEL_TYPE_5         = 5;
    public static final int CHANNEL_TIMEOUT_5      = 5000;

    public static final int CHANNEL_TYPE_7         = 7;
    public static final int CHANNEL_TIMEOUT_7      = 5000;

    public static final int CHANNEL_TYPE_8         = 8;
    public static final int CHANNEL_TIMEOUT_8      = 4000;

    public static final int CHANNEL_TYPE_9         = 9;
    public static final int CHANNEL_TIMEOUT_9      = 3000;

    /**
     * Type 10 has no paired timeout constant.
     */
    public static final int CHANNEL_TYPE_10        = 10;
}
