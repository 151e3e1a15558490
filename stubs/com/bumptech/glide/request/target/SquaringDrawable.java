// Stands in for the image library's squaring drawable (the fork's SquaringDrawable): shows a drawable as a square of the given side.
package com.bumptech.glide.request.target;

import android.graphics.Canvas;
import android.graphics.ColorFilter;

import com.squareup.picasso.PicassoDrawable;

public class SquaringDrawable extends PicassoDrawable {
    public final PicassoDrawable wrapped;
    public final int side;

    public SquaringDrawable(PicassoDrawable wrapped, int side) {
        this.wrapped = wrapped;
        this.side = side;
    }

    @Override
    public boolean isAnimated() {
        return wrapped.isAnimated();
    }

    @Override
    public void setLoopCount(int loopCount) {
        wrapped.setLoopCount(loopCount);
    }

    @Override
    public int getIntrinsicWidth() {
        return side;
    }

    @Override
    public int getIntrinsicHeight() {
        return side;
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.setBounds(getBounds());
        wrapped.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public void start() {
        wrapped.start();
    }

    @Override
    public void stop() {
        wrapped.stop();
    }

    @Override
    public boolean isRunning() {
        return wrapped.isRunning();
    }
}
