/*
 * Holds a bitmap with its width, height and validity flag.
 */
package com.dianping.imagemanager.image.cache.memory;

import android.graphics.Bitmap;

public class BitmapEntry {
    public Bitmap bitmap;
    public boolean isValid;
    public int width;
    public int height;
}
