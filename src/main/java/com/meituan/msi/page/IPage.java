package com.meituan.msi.page;

/**
 * A page of a container.
 */
public interface IPage {
    KeyboardProvider getKeyboardProvider();
}
