/*
 * Two static volatile strings, a tag and a value, shared across threads.
 */
package com.meituan.msc.modules.devtools.automator;

import android.support.annotation.Nullable;

public class AutomatorState {
    @Nullable
    public static volatile String cachedTag;
    @Nullable
    public static volatile String cachedValue;
}
