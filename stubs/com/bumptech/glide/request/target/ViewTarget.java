// Stands in for the image library's view target (the fork's ViewTarget): a target that draws into a view.
package com.bumptech.glide.request.target;

import android.view.View;

public abstract class ViewTarget<T extends View, Z> implements Target<Z> {
    public final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }
}
