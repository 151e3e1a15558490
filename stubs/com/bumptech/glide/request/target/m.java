// Stands in for the image library's obfuscated target type (a Target of R); no members are called.
package com.bumptech.glide.request.target;

public interface m<R> {
}
