package com.meituan.passport.module;

/**
 * Takes the listeners of an input area.
 */
public interface InputCallback {

    void addListener(InputAction listener);
}
