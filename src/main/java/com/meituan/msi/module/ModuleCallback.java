/*
 * Callback contract with one method that receives a PageHub.
 */
package com.meituan.msi.module;

import com.meituan.msi.api.PageHub;

public interface ModuleCallback {
    void handleCallback(PageHub page);
}
