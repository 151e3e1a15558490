/*
 * Contract that picks a template name for a given data value.
 */
package com.meituan.android.pay.common.render;

public interface TemplateResolver<T> {
    String resolveTemplate(T data);
}
