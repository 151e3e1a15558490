package com.meituan.android.msc.csslib;

/**
 * Gives the CSS parser a style sheet's source (a file or its text) only when it asks for it.
 */
public interface Provider {
    Object get();
}
