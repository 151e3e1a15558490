// Stands in for the image library fork's decode failure (shrunk name g in resource.gifbitmap), thrown when an image can't be decoded.
package com.bumptech.glide.load.resource.gifbitmap;

public class g extends RuntimeException {
    public g(String message) {
        super(message);
    }
}
