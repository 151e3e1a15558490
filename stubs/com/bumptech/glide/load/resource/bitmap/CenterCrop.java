// Stands in for the image library's centre-crop transformation (the fork's CenterCrop).
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.Glide;

public class CenterCrop {

    public CenterCrop(Context context) {
    }

    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (resource == null) {
            return null;
        }
        Bitmap source = resource.get();
        Bitmap result = TransformationUtils.centerCrop(null, source, outWidth, outHeight);
        return result == source ? resource : BitmapResource.obtain(result, Glide.getBitmapPool());
    }

    public String getId() {
        return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
    }
}
