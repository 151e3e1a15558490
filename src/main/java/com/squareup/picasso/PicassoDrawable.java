package com.squareup.picasso;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable delivered by Picasso: a still image, or an animated one (a GIF) that can loop.
 */
public abstract class PicassoDrawable extends Drawable implements Animatable {

    /** Whether the image is animated. */
    public abstract boolean isAnimated();

    /** How many times an animated image plays; a negative count loops forever. */
    public abstract void setLoopCount(int loopCount);
}
