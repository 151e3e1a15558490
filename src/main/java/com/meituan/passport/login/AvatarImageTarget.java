package com.meituan.passport.login;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meituan.passport.R;
import com.meituan.passport.plugins.ImageTarget;

/**
 * Shows a loaded avatar in its image view; a failed load shows the default avatar.
 */
public class AvatarImageTarget extends ImageTarget {
    public final ImageView imageView;

    public AvatarImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed() {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.pic_avatar);
        }
    }
}
