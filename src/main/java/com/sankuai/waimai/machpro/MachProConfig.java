package com.sankuai.waimai.machpro;

/**
 * MachPro's switches: the playground's debugging and its tools beside a page. Both are off in a
 * release build.
 */
public class MachProConfig {
    public boolean debugEnabled;
    public boolean showDebugTools;
}
