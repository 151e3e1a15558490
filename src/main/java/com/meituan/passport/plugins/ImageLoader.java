/*
 * Default image loader that loads nothing. loadImage reports failure through the callback at once,
 * on the caller's thread. loadImageAsync forwards to loadImage, and loadGif never calls back.
 */
package com.meituan.passport.plugins;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.PicassoGifDrawable;

public class ImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void loadImage(String url, ImageCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, 12935749)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, 12935749);
            return;
        }
        // A null callback is allowed and simply gets nothing.
        if (callback != null) {
            callback.onFailed();
        }
    }

    public void loadImageAsync(String url, ImageTarget target) {
        if (PatchProxy.isSupport(new Object[]{url, target}, this, changeQuickRedirect, 6850883)) {
            PatchProxy.accessDispatch(new Object[]{url, target}, this, changeQuickRedirect, 6850883);
            return;
        }
        // target is passed as an ImageCallback, so it receives the same immediate onFailed.
        loadImage(url, target);
    }

    public void loadGif(String url, GifCallback callback) {
    }

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }


    public interface GifCallback {
        void onSuccess(PicassoGifDrawable drawable);

        void onFailed();
    }
}
