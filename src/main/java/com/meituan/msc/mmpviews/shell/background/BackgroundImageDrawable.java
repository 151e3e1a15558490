/*
 * Draws a wrapped drawable as a background image, scaled by a background-size rule and drawn once
 * or tiled by a background-repeat rule. The draw method passes work to drawWithScale, which gets
 * scale factors from computeScale and the area to paint from getTileBounds. It then puts the scale
 * on the canvas and divides that area by the same factors, so it still lands on the same screen
 * pixels. When neither axis repeats, the wrapped drawable is drawn into the area. Otherwise a
 * bitmap made from it is painted with a repeating shader. The insets from setInsets widen the area
 * on repeating axes and must be set before such a draw.
 */
package com.meituan.msc.mmpviews.shell.background;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Superclass for drawables that draw sub-drawables (or bitmaps) as background images.
 * This class takes care of background repeat, background size and insets.
 */
public abstract class BackgroundImageDrawable extends WrappedDrawable {
    /**
     * When this is set and reports support for a call, each method hands its arguments to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds insets, not Android padding. They push the painted area outward past the bounds on
     * every axis that repeats.
     */
    public RectF padding;
    public BackgroundRepeatParser.BackgroundRepeat repeat;
    public Matrix shaderMatrix;
    public BackgroundSizeParser.BackgroundSize size;
    /**
     * Set by start, so that a drawable swapped in later is started again.
     */
    public boolean started;
    /**
     * Set to true in the constructor. When only one axis has a size and the other is auto, it
     * copies that axis's scale to the auto axis to keep the aspect ratio.
     */
    public boolean autoSize;

    public BackgroundImageDrawable(
            @NonNull BackgroundRepeatParser.BackgroundRepeat repeat,
            @NonNull BackgroundSizeParser.BackgroundSize size) {
        // No drawable is wrapped yet, so draw paints nothing until setWrappedDrawable provides
        // one.
        this(null, repeat, size);
        Object[] args = {repeat, size};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12165546)) {
            PatchProxy.accessDispatch(args, this, redirect, 12165546);
        }
    }

    @Override
    public void setWrappedDrawable(@Nullable Drawable drawing) {
        Object[] args = {drawing};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1149516)) {
            PatchProxy.accessDispatch(args, this, redirect, 1149516);
            return;
        }
        super.setWrappedDrawable(drawing);

        // restart for the new drawable if this was already started
        if (started) {
            start();
        }
    }

    /**
     * Returns {scaleX, scaleY}, with the image's intrinsic size mapped to its drawn size. When no
     * branch matches, for example when both axes are auto, both stay 1 and the image keeps its
     * natural size.
     */
    public float[] computeScale() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13856260)) {
            return (float[]) PatchProxy.accessDispatch(args, this, redirect, 13856260);
        }
        Rect drawableBounds = getBounds();
        int viewWidth = drawableBounds.right - drawableBounds.left;
        int viewHeight = drawableBounds.bottom - drawableBounds.top;
        int imageWidth = getImageWidth();
        int imageHeight = getImageHeight();

        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (size.isCover()) {
            // aspect ratio maintained
            if (imageWidth * viewHeight <= viewWidth * imageHeight) {
                scaleX = scaleY = (float) viewWidth / imageWidth;
            } else {
                scaleX = scaleY = (float) viewHeight / imageHeight;
            }
        } else if (size.isContain()) {
            // aspect ratio maintained
            if (imageWidth * viewHeight >= viewWidth * imageHeight) {
                scaleX = scaleY = (float) viewWidth / imageWidth;
            } else {
                scaleX = scaleY = (float) viewHeight / imageHeight;
            }
        } else if (size.hasWidth() && size.hasHeight()) {
            // width and height are both given, each as a length or a percentage
            if (size.isWidthLength()) {
                scaleX = size.getWidthLength() / imageWidth;
            } else {
                // The percentage scales the view width. If getWidthPercent returns 0.5 for a
                // 200-wide view and a 100-wide image, scaleX = 0.5 * 200 / 100 = 1.
                scaleX = size.getWidthPercent() * viewWidth / imageWidth;
            }
            scaleY = (size.isHeightLength() ? size.getHeightLength() : size.getHeightPercent() * viewHeight) / imageHeight;
        } else if (size.hasWidth() && size.isHeightAuto()) {
            if (size.isWidthLength()) {
                scaleX = size.getWidthLength() / imageWidth;
            } else {
                scaleX = size.getWidthPercent() * viewWidth / imageWidth;
            }
            // With autoSize off, scaleY stays 1, so only the width is stretched.
            if (autoSize) {
                scaleY = scaleX;
            }
        } else if (size.isWidthAuto() && size.hasHeight()) {
            scaleY = (size.isHeightLength() ? size.getHeightLength() : size.getHeightPercent() * viewHeight) / imageHeight;
            if (autoSize) {
                scaleX = scaleY;
            }
        }
        return new float[] {scaleX, scaleY};
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12664024)) {
            PatchProxy.accessDispatch(args, this, redirect, 12664024);
            return;
        }
        Drawable drawable = getWrappedDrawable();
        if (drawable == null) {
            return;
        }

        drawWithScale(canvas);
    }

    public RectF getPaddedBounds() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5384753)) {
            return (RectF) PatchProxy.accessDispatch(args, this, redirect, 5384753);
        }
        Rect paddedLayoutBounds = getBounds();
        RectF paddedBounds = new RectF();

        // Grows the bounds outward by each inset, left and top going negative and right and bottom
        // going positive.
        paddedBounds.left = (float) paddedLayoutBounds.left - padding.left;
        paddedBounds.right = (float) paddedLayoutBounds.right + padding.right;
        paddedBounds.top = (float) paddedLayoutBounds.top - padding.top;
        paddedBounds.bottom = (float) paddedLayoutBounds.bottom + padding.bottom;

        return paddedBounds;
    }

    /**
     * Returns the area to paint in unscaled view coordinates. An axis that does not repeat spans
     * one scaled image from the left or top edge. An axis that repeats spans the whole bounds plus
     * the insets. For example, left 10, image width 100 and scaleX 2 give 10 to 210.
     */
    public RectF getTileBounds(float scaleX, float scaleY) {
        Object[] args = {new Float(scaleX), new Float(scaleY)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1036479)) {
            return (RectF) PatchProxy.accessDispatch(args, this, redirect, 1036479);
        }
        Rect drawableBounds = getBounds();
        RectF tileBounds = new RectF();

        if (repeat.isNoRepeatX()) {
            tileBounds.left = drawableBounds.left;
            tileBounds.right = drawableBounds.left + getImageWidth() * scaleX;
        } else {
            tileBounds.left = (float) drawableBounds.left - padding.left;
            tileBounds.right = (float) drawableBounds.right + padding.right;
        }

        if (repeat.isNoRepeatY()) {
            tileBounds.top = drawableBounds.top;
            tileBounds.bottom = drawableBounds.top + getImageHeight() * scaleY;
        } else {
            tileBounds.top = (float) drawableBounds.top - padding.top;
            tileBounds.bottom = (float) drawableBounds.bottom + padding.bottom;
        }

        return tileBounds;
    }

    public BackgroundImageDrawable(@Nullable Drawable drawing,
                                   @NonNull BackgroundRepeatParser.BackgroundRepeat repeat,
                                   @NonNull BackgroundSizeParser.BackgroundSize size) {
        super(drawing);
        Object[] args = {drawing, repeat, size};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2894875)) {
            PatchProxy.accessDispatch(args, this, redirect, 2894875);
            return;
        }
        shaderMatrix = new Matrix();
        started = false;
        autoSize = true;

        this.repeat = repeat;
        this.size = size;
    }

    /**
     * Falls back to the bounds height when nothing is wrapped, so the size rules then scale
     * relative to the view itself.
     */
    public int getImageHeight() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3586334)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 3586334);
        }
        Drawable drawable = getWrappedDrawable();
        if (drawable != null) {
            return drawable.getIntrinsicHeight();
        }
        Rect drawableBounds = getBounds();
        return drawableBounds.bottom - drawableBounds.top;
    }

    public int getImageWidth() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 641418)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 641418);
        }
        Drawable drawable = getWrappedDrawable();
        if (drawable != null) {
            return drawable.getIntrinsicWidth();
        }
        Rect drawableBounds = getBounds();
        return drawableBounds.right - drawableBounds.left;
    }

    public void drawWithScale(@NonNull Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13010966)) {
            PatchProxy.accessDispatch(args, this, redirect, 13010966);
            return;
        }
        // The shared matrix is reset each time, so a scale from an earlier draw is never carried
        // over.
        shaderMatrix.reset();
        float[] scale = computeScale();
        float scaleX = scale[0];
        float scaleY = scale[1];

        boolean scaled = (scaleX != 1.0f || scaleY != 1.0f);
        RectF tileBounds = getTileBounds(scaleX, scaleY);
        int saveCount = -1;

        if (scaled) {
            saveCount = canvas.save();
            shaderMatrix.setScale(scaleX, scaleY);
            canvas.concat(shaderMatrix);

            // Undoes the scale that was just put on the canvas. For example, 10 to 210 with scaleX
            // 2 becomes 5 to 105, which the canvas maps back to 10 to 210.
            tileBounds.left /= scaleX;
            tileBounds.right /= scaleX;
            tileBounds.top /= scaleY;
            tileBounds.bottom /= scaleY;
        }

        boolean noRepeatX = repeat.isNoRepeatX();
        boolean noRepeatY = repeat.isNoRepeatY();
        if (noRepeatX && noRepeatY) {
            drawDrawable(canvas, tileBounds);
        } else {
            // The shader repeats on both axes, but on an axis that does not repeat the area is
            // only one image wide, so only a single row or column shows.
            drawTiledBitmap(canvas, tileBounds);
        }

        if (scaled) {
            canvas.restoreToCount(saveCount);
        }
    }

    public void drawDrawable(@NonNull Canvas canvas, RectF tileBounds) {
        Object[] args = {canvas, tileBounds};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4752454)) {
            PatchProxy.accessDispatch(args, this, redirect, 4752454);
            return;
        }
        Drawable drawable = getWrappedDrawable();
        // Drawable bounds are whole numbers, so the float area is rounded to the nearest pixel.
        drawable.setBounds(Math.round(tileBounds.left), Math.round(tileBounds.top),
                Math.round(tileBounds.right), Math.round(tileBounds.bottom));

        drawable.draw(canvas);
    }

    public void drawTiledBitmap(@NonNull Canvas canvas, RectF tileBounds) {
        Object[] args = {canvas, tileBounds};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14742755)) {
            PatchProxy.accessDispatch(args, this, redirect, 14742755);
            return;
        }
        Drawable drawable = getWrappedDrawable();
        // The shader's tiles start at the canvas origin in scaled units, not at the left or top
        // edge of the painted area.
        Bitmap bitmap = IdleTaskScheduler.drawableToBitmap(drawable, true);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(tileBounds, paint);
    }

    public RectF getInsets() {
        return padding;
    }

    public void setInsets(RectF padding) {
        this.padding = padding;
    }

    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1287114)) {
            PatchProxy.accessDispatch(args, this, redirect, 1287114);
            return;
        }
        // The started flag is set after the superclass start runs, and it is never cleared here.
        super.start();

        started = true;
    }
}
