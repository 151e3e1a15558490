/*
 * Draws a view's shadow directly on the canvas on each draw, as a filled rounded path with a
 * shadow layer, without any offscreen bitmap.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class PathShadowDecoration implements Decoration {

    public Shadow shadow;
    public Paint paint;
    public Path path;

    public PathShadowDecoration(Shadow shadow, int width, int height, float[] cornerRadii) {
        this.shadow = shadow;

        paint = new Paint();
        paint.setColor(shadow.color);
        paint.setAntiAlias(true);
        paint.setShadowLayer(shadow.blurRadius,
            shadow.offsetX, shadow.offsetY, shadow.color);

        // The shape is inset by the offset on each side so that the shifted shadow still ends at
        // the view edge; width 100 with offsetX 4 gives a shape from 4 to 96 and a shadow from 8
        // to 100 before blur.
        RectF bounds = new RectF(shadow.offsetX, shadow.offsetY,
            width - shadow.offsetX, height - shadow.offsetY);

        path = new Path();
        path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
