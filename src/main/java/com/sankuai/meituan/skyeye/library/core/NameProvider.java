/*
 * Interface for an object that supplies one name string.
 */
package com.sankuai.meituan.skyeye.library.core;

public interface NameProvider {
    String getName();
}
