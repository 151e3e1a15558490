/*
 * An empty marker interface with no members to implement.
 */
package com.meituan.android.edfu.cardscanner.detector;

public interface DetectorMarker {
    // 标记接口
}
