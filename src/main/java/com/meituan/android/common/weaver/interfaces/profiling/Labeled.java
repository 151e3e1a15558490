/*
 * Requires implementers to supply a non-null text label.
 */
package com.meituan.android.common.weaver.interfaces.profiling;

import android.support.annotation.NonNull;

public interface Labeled {
    @NonNull String getLabel();
}
