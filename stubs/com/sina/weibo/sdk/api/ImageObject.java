// Stand-in for the Weibo SDK's image message (not served by Maven Central); written from its callers.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean checkArgs() {
        return bitmap != null || imagePath != null;
    }
}
