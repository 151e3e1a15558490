/*
 * Lets an implementer accept a callback for reporting cache state changes.
 */
package com.meituan.msc.mmpviews.list.msclist;

public interface CacheStateAware {
    public void setCacheStateListener(CacheStateCallback callback);
}
