/*
 * Builds a stroke path and paint for a view border once, from a BorderValue and the view size,
 * then strokes them on each draw. It supports dotted and dashed styles and otherwise draws a plain
 * solid line.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;

import com.sankuai.waimai.mach.model.value.BorderValue;

public class BorderDecoration implements Decoration {

    public Path path;

    public Paint paint;

    public BorderDecoration(BorderValue border, int width, int height, float[] cornerRadii) {
        path = new Path();
        float offset = border.getWidth() * 0.5f;
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // view; width 2 gives a rect from 1 to w-1 and a stroke covering 0 to w.
        path.addRoundRect(new RectF(offset, offset, width - offset, height - offset), cornerRadii, Path.Direction.CW);
        paint = createPaint(border, path);
    }

    /**
     * For dotted borders this also shifts the given path, so it must receive the same path that
     * draw later strokes.
     */
    public final Paint createPaint(BorderValue border, Path path) {
        float borderWidth = border.getWidth();
        float radius = borderWidth * 0.5f;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(border.getColor());
        paint.setStrokeWidth(borderWidth);

        String style = border.getStyle();
        switch (style) {
            case "dotted":
                Path dot = new Path();
                dot.addCircle(radius, radius, radius, Path.Direction.CW);
                // Each dot is a circle of diameter borderWidth stamped every 1.4 widths, so dots
                // sit 2.8 px apart for width 2.
                paint.setPathEffect(new PathDashPathEffect(dot, borderWidth * 1.4f, 0, PathDashPathEffect.Style.TRANSLATE));
                Matrix matrix = new Matrix();
                matrix.setTranslate(-radius, -radius);
                // TRANSLATE places each stamp's origin on the path, but the circle is centred at
                // (radius, radius); shifting the path back by radius centres the dots on the line.
                path.transform(matrix);
                break;
            case "dashed":
                // Dashes run 1.4 widths on and 0.8 widths off, which gives 2.8 and 1.6 for width
                // 2.
                paint.setPathEffect(new DashPathEffect(new float[]{1.4f * borderWidth, 0.8f * borderWidth}, 0));
                break;
        }

        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
