/*
 * Contract for anything that can report a single string tag.
 */
package com.meituan.metrics;

public interface TagProvider {

    String getTag();

}
