package com.meituan.passport.module;

/**
 * Told when an input area is hidden or shown again.
 */
public interface InputAction {

    void onChanged(boolean isHidden);
}
