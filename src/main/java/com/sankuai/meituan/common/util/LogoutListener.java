/*
 * Declares a single no-argument logout callback for implementers.
 */
package com.sankuai.meituan.common.util;

public interface LogoutListener {
    void logout();
}
