package com.meituan.msc.mmpviews.editor.edit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method that sets the editor prop of the given name; the editor's manager and
 * its embeds find them by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EditorProp {
    String name();
}
