// Stands in for the image library's obfuscated image-view target (g = failed, b = ready, n = set resource, onStart/onStop = lifecycle).
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;

public abstract class f<Z> extends ViewTarget<ImageView, Z> {

    public f(ImageView view) {
        super(view);
    }

    public void g(Exception e, Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    public abstract void b(Z resource, GlideAnimation<? super Z> glideAnimation);

    public abstract void n(Z resource);

    public void onStart() {
    }

    public void onStop() {
    }
}
