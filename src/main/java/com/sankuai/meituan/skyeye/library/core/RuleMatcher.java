/*
 * Interface for deciding whether a type and URL pass the rules, given an online flag.
 */
package com.sankuai.meituan.skyeye.library.core;

public interface RuleMatcher {
    boolean matches(String type, String url, boolean isOnline);
}
