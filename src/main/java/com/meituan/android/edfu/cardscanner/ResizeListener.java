/*
 * Callback receiving two int values when something is resized.
 */
package com.meituan.android.edfu.cardscanner;

public interface ResizeListener {
    void onResize(int i, int i2);
}
