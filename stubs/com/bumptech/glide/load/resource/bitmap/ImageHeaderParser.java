// Stands in for the image library's header parser; only its image types are used.
package com.bumptech.glide.load.resource.bitmap;

public class ImageHeaderParser {
    public enum ImageType {
        GIF,
        JPEG,
        PNG_A,
        PNG,
        WEBP,
        ANIMATED_WEBP,
        UNKNOWN
    }
}
