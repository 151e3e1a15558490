/*
 * Lets a caller read and replace a string tag on an object.
 */
package com.dianping.monitor.impl;

public interface Taggable {
    String getTag();

    void setTag(String str);
}
