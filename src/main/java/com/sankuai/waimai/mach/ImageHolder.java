/*
 * Abstracts an image display target: drawable, size, loading state, tag and context, plus access
 * to an underlying ImageView.
 */
package com.sankuai.waimai.mach;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageHolder {

    void setImageDrawable(Drawable drawable);

    int getWidth();

    int getHeight();

    void setLoading(boolean loading);

    Object getTag();

    void setTag(Object o);

    Context getContext();

    ImageView getImageView();
}
