package com.meituan.msi.page;

/**
 * Tells the pages' views how high the soft keyboard is.
 */
public interface KeyboardProvider {
    int getKeyboardHeight();
}
