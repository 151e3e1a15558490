/*
 * Final result; NestedPreloader passes a bundle with code 0 on success and null on failure.
 */
package com.meituan.msi.container.nested.api;

import com.meituan.msi.container.nested.bean.PreloadBundle;

public interface PreloadResultCallback {
    void onResult(PreloadBundle preloadBundle, int code, String msg);
}
