/*
 * Clips the image's drawing to a rounded rectangle rebuilt from the view's current size on each
 * draw.
 */
package com.meituan.android.paybase.widgets.bankcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An image clipped to a rectangle with rounded corners, each corner with its own radius (px).
 */
public class RoundImageView extends ImageView {

    private final float[] radii;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        super(context);
        // Path.addRoundRect takes eight values, an x and a y radius per corner in clockwise order
        // from top-left; equal pairs make circular corners.
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt each draw so a change of size is followed.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // save/restore keeps the clip to this image's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
