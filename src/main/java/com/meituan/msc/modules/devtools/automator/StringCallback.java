/*
 * Callback that receives a single nullable string result.
 */
package com.meituan.msc.modules.devtools.automator;

import android.support.annotation.Nullable;

public interface StringCallback {
    void onResult(@Nullable String result);
}
