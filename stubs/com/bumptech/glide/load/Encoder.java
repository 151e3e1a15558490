// Stands in for the image library's encoder interface (the fork's Encoder); no members are called.
package com.bumptech.glide.load;

public interface Encoder<T> {
}
