/*
 * Builds a bundle's alias key by adding a prefix, so "home" becomes "alias_home".
 */
package com.sankuai.waimai.alita.core.jsexecutor.task;

/**
 * 任务相关的命名规则
 */
public class TaskUtils {
    public static final String ALIAS_PREFIX = "alias_";

    /**
     * bundle 在全局对象上的别名
     */
    public static String getAliasKey(String bundleKey) {
        return ALIAS_PREFIX + bundleKey;
    }
}
