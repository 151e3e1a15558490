/*
 * Maps one source string to another through a single method.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

public interface StringTransformer {
    String transform(String source);
}
