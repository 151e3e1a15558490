/*
 * Contract that every transform in the processing chain implements.
 */
package com.sankuai.xm.imui.common.processors;

public interface TextTransform {
    CharSequence transform(CharSequence source);
}
