/*
 * Runtime-retained marker for domain methods that handle protocol calls.
 */
package com.meituan.mmp.dev.devtools.inspector.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ChromeDevtoolsMethod {

}
