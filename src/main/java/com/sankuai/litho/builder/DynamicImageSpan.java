/*
 * ImageSpan that draws its drawable with its bottom at the text baseline plus offsetY, keeping the
 * drawable in a weak cache.
 */
package com.sankuai.litho.builder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class DynamicImageSpan extends ImageSpan {
    public WeakReference<Drawable> mDrawableRef;

    public int offsetY;

    public DynamicImageSpan(@NonNull Drawable b) {
        super(b, ImageSpan.ALIGN_BASELINE);
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        // Save and restore keep the translation from affecting later drawing.
        canvas.save();
        // Example: a 40 px tall drawable with baseline y 100 and offsetY 5 is drawn from top 65;
        // the line's top and bottom are unused.
        canvas.translate(x, y - b.getBounds().height() + offsetY);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the drawable, cached through a weak reference.
     **/
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();


        // On a cache miss, getDrawable is called again and the result is cached.
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

    // vertical offset added when drawing
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
