// Stands in for the image library's obfuscated resource type (a Resource of Z); get() gives the held object.
package com.bumptech.glide.load.engine;

public interface m<Z> {
    Z get();
}
