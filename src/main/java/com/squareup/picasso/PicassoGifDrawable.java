package com.squareup.picasso;

/**
 * An animated (GIF) PicassoDrawable; start and stop play it.
 */
public abstract class PicassoGifDrawable extends PicassoDrawable {

    @Override
    public boolean isAnimated() {
        return true;
    }
}
