// Stands in for the image library fork's decode failure (shrunk name g in resource.gifbitmap; Glide has no such type), thrown when an image can't be decoded.
package com.bumptech.glide.load.resource.gifbitmap;

public class DecodeException extends RuntimeException {
    public DecodeException(String message) {
        super(message);
    }
}
