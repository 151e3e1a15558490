/*
 * A string-result callback that also accepts a nullable warning message.
 */
package com.meituan.msc.modules.devtools.automator;

import android.support.annotation.Nullable;

public interface ExtendedStringCallback extends StringCallback {
    void onWarning(@Nullable String warningMessage);
}
