package com.meituan.android.common.aidata.devtool.ui.activity;

/**
 * 调试用的 Arena 实验覆盖：nt 为 -1 时不覆盖，rttEnv 为空时不覆盖
 */
public class ArenaAbTestConfig {

    public static final String ARENA_KEY_PREFIX = "ab_arena_blue_";

    public static int nt = -1;

    public static String rttEnv = "";
}
