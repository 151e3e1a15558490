// Stands in for the image library's resource wrapper (the fork's com.bumptech.glide.load.engine.Resource).
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
    Z get();

    int getSize();

    void recycle();
}
