package com.meituan.android.base;

/**
 * Something that reloads its state when a new analyse session starts.
 */
public interface Refreshable {
    void refresh();
}
