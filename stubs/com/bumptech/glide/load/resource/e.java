// Stands in for the image library's obfuscated unit transformation (b = the shared instance).
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public class e<T> implements Transformation<T> {
    private static final e<?> UNIT = new e<>();

    @SuppressWarnings("unchecked")
    public static <T> e<T> b() {
        return (e<T>) UNIT;
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public String getId() {
        return "";
    }
}
