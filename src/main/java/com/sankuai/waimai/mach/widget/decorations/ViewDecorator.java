/*
 * Keeps a view's corner clipping, shadow and border in step with its MachLayoutParams. update
 * stores the params and builds a shadow decoration, picking the path-based one on API 28 and later
 * and the bitmap one below. It also builds a border decoration when a background is set. clip,
 * drawShadow and drawBorder then apply that state to the view's canvas. Until update runs, all
 * three do nothing, since params and both decorations start null.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.sankuai.waimai.mach.widget.MachLayoutParams;

public class ViewDecorator {

    public Decoration decoration;

    public BorderDecoration borderDecoration;

    public View view;

    public MachLayoutParams params;

    public ViewDecorator(View view) {
        this.view = view;
    }

    public void clip(Canvas canvas) {
        // Clipping is skipped when no radius is set or when the size is not yet positive.
        if (params != null && params.hasCornerRadius() && params.width > 0 && params.height > 0) {
            // A uniform radius without a shadow uses the view's outline clip; every other case
            // clips the canvas with a per-corner path.
            if (params.isUniformRadius() && params.getDecorations() == null) {
                Rect rect = new Rect(0, 0, params.width, params.height);
                // With a uniform radius, the first corner value stands for all corners.
                view.setOutlineProvider(new RoundRectOutlineProvider(rect, params.getCornerRadii()[0]));
                view.setClipToOutline(true);
            } else {
                Path path = new Path();
                RectF rect = new RectF(0, 0, params.width, params.height);
                path.addRoundRect(rect, params.getCornerRadii(), Path.Direction.CW);
                canvas.clipPath(path);
            }
        }
    }

    public void drawBorder(Canvas canvas) {
        // Checking the current params' background stops a border built from earlier params from
        // being drawn once the background is gone.
        if (borderDecoration != null && params != null && params.getBackground() != null) {
            borderDecoration.draw(canvas);
        }
    }

    public void drawShadow(Canvas canvas) {
        if (decoration != null) {
            decoration.draw(canvas);
        }
    }

    /**
     * Decorations are only replaced, never cleared, when new params lack them; each one is rebuilt
     * from the current width, height and corner radii.
     */
    public void update(@NonNull MachLayoutParams layoutParams) {
        this.params = layoutParams;
        if (layoutParams.getDecorations() != null) {
            // From API 28 the shadow is drawn live as a path; earlier releases prerender it on a
            // software bitmap canvas, where shadow layers on shapes render.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.decoration = new PathShadowDecoration(
                    layoutParams.getDecorations(),
                    layoutParams.width, layoutParams.height,
                    layoutParams.getCornerRadii()
                );
            } else {
                this.decoration = new BitmapShadowDecoration(
                    layoutParams.getDecorations(),
                    layoutParams.width, layoutParams.height,
                    layoutParams.getCornerRadii()
                );
            }
        }
        if (layoutParams.getBackground() != null) {
            this.borderDecoration = new BorderDecoration(
                layoutParams.getBackground(),
                layoutParams.width, layoutParams.height,
                layoutParams.getCornerRadii()
            );
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class RoundRectOutlineProvider extends ViewOutlineProvider {

        /**
         * The rect and radius are fixed at creation, so a new provider is needed whenever the size
         * or radius changes, which clip does on every call.
         */
        public Rect rect;

        public float radius;

        public RoundRectOutlineProvider(Rect rect, float radius) {
            this.rect = rect;
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(rect, radius);
        }
    }
}
