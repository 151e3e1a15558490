package com.meituan.msi.page;

/**
 * Told of the soft keyboard's height.
 */
public interface IKeyBoardHeightChangeObserver {
    void onKeyBoardHeightChange(int height);
}
