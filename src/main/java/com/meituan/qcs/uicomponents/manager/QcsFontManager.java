/*
 * Declares an empty FontStyle annotation that is kept only in source.
 */
package com.meituan.qcs.uicomponents.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class QcsFontManager {
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontStyle {
    }
}
