/*
 * Four int control levels, rising from LEVEL_NONE (0) to LEVEL_HIGH (3), plus ControlLevel, a
 * memberless annotation with source retention.
 */
package com.meituan.android.nom.lyingkit;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LyingkitConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int LEVEL_NONE = 0;

    public static final int LEVEL_LOW = 1;

    public static final int LEVEL_MEDIUM = 2;

    public static final int LEVEL_HIGH = 3;

    /**
     * Source retention means the annotation is dropped at compile time and cannot be seen at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ControlLevel {
    }
}
