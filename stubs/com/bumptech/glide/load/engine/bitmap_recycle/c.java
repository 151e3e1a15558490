// Stands in for the image library's bitmap pool under its shrunk name in the fork (c = BitmapPool; g = get).
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface c extends BitmapPool {
}
