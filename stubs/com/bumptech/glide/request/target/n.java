// Stands in for the image library's obfuscated view target: a target that draws into a view (b).
package com.bumptech.glide.request.target;

import android.view.View;

public abstract class n<T extends View, Z> implements Target<Z> {
    public final T b;

    public n(T view) {
        this.b = view;
    }

    public T getView() {
        return b;
    }
}
