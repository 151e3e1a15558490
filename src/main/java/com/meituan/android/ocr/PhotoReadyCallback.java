/*
 * Single-method callback that hands a listener a string and a bitmap together.
 */
package com.meituan.android.ocr;

import android.graphics.Bitmap;

public interface PhotoReadyCallback {
    void onPhotoReady(String text, Bitmap bitmap);
}
