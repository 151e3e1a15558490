package com.meituan.android.recce.views.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the only thread ("UI", "ANY"...) that may call the annotated member.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ThreadConfined {
    String value();
}
