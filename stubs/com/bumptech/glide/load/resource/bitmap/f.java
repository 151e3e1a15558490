// Stands in for the image library's obfuscated centre-crop transformation (a = transform a bitmap resource).
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.Glide;

public class f {

    public f(Context context) {
    }

    public Resource<Bitmap> a(Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (resource == null) {
            return null;
        }
        Bitmap source = resource.get();
        Bitmap result = TransformationUtils.centerCrop(null, source, outWidth, outHeight);
        return result == source ? resource : d.f(result, Glide.getBitmapPool());
    }

    public String getId() {
        return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
    }
}
