// Stands in for the image library's target (the fork's Target); no members are called.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
