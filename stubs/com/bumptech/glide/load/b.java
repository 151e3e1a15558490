// Stands in for the image library's obfuscated encoder interface; no members are called.
package com.bumptech.glide.load;

public interface b<T> {
}
