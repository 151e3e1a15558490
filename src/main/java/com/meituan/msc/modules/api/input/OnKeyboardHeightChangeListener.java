/*
 * Callback receiving the measured keyboard height and the current orientation.
 */
package com.meituan.msc.modules.api.input;

public interface OnKeyboardHeightChangeListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
