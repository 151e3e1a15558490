/*
 * Implemented by objects whose state can be cleared through one reset call.
 */
package com.meituan.msc.modules.core;

public interface Resettable {
    /**
     * 重置状态
     */
    void reset();
}
