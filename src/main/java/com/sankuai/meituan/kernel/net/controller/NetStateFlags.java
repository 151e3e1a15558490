package com.sankuai.meituan.kernel.net.controller;

/**
 * Bit operations on the state flags of the net controller (1 tag, 2 service tags, 8 weak network,
 * 32 page).
 */
public class NetStateFlags {

    public static int combine(int flags, int flag) {
        return flags | flag;
    }

    public static int setFlag(int flags, int flag) {
        return flags | flag;
    }

    public static int clearFlag(int flags, int flag) {
        return flags & ~flag;
    }

    /**
     * True when flags and flag share a bit; a flag of 0 never matches.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }
}
