// Stand-in for the dynamic-layout template engine: the image loader a host gives the engine for
// the images of its layouts; the loading calls stay with the loaders the host hands in.
package com.meituan.android.dynamiclayout.controller.presenter;

public interface ImageLoader {
}
