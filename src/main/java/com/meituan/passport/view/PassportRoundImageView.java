/*
 * Rebuilds a circular clip path on each draw and lets the parent draw the image only inside it.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that shows its image in a circle (the avatar of the recommend page).
 */
public class PassportRoundImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public PassportRoundImageView(Context context) {
        super(context);
    }

    public PassportRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The path is rebuilt on each draw so it follows size changes; the radius is half the
        // smaller side, so a 200x100 view gives a circle of radius 50 at (100, 50).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring drops the clip, so drawing done after this method is not cut.
        canvas.restore();
    }
}
