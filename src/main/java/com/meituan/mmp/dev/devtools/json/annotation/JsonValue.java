/*
 * Member-less annotation kept at runtime so reflection can detect it.
 */
package com.meituan.mmp.dev.devtools.json.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonValue {
}
