/*
 * Holds one Android package name as a shared constant.
 */
package com.meituan.msc.common.constant;

public class YouxuanPackage {
    public static final String youxuanPackageName = "com.sankuai.youxuan";
}
