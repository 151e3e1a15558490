/*
 * An image view that, once it has a source bitmap and a laid-out size, draws that bitmap with each
 * corner rounded by its own radius on top of the normal image view drawing. The radius setters and
 * setSrcBitmap only store values; onLayout creates a size-matched offscreen bitmap once, and
 * onDraw composes into it through maskCanvas before copying it to the screen canvas. Nothing here
 * calls invalidate, so new radii or a new source appear only on the next draw.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RadiuImageView extends AppCompatImageView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Scratch array for Path.addRoundRect; onDraw overwrites all eight entries from the radius
     * fields on each draw, so values written from outside do not last.
     */
    public float[] radii = new float[8];
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;
    private Path clipPath = new Path();
    private RectF clipBounds = new RectF();
    /**
     * Offscreen bitmap sized to the first non-empty layout; maskCanvas draws into it and onDraw
     * copies it to the view.
     */
    private Bitmap resultBitmap;
    /**
     * Image that gets rounded; drawn scaled to the view's full bounds.
     */
    private Bitmap srcBitmap;
    private Canvas maskCanvas = new Canvas();
    private RectF fullRect = new RectF();
    private Paint maskPaint = new Paint();
    private Paint bitmapPaint = new Paint();

    public void setRadiuTopLeft(float radiusTopLeft) {
        this.radiusTopLeft = radiusTopLeft;
    }

    public void setRadiuTopRight(float radiusTopRight) {
        this.radiusTopRight = radiusTopRight;
    }

    public void setRadiuBottomLeft(float radiusBottomLeft) {
        this.radiusBottomLeft = radiusBottomLeft;
    }

    public void setRadiuBottomRight(float radiusBottomRight) {
        this.radiusBottomRight = radiusBottomRight;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed?(byte)1:(byte)0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "d2a478a494e69d511d730c1e3211f5bb", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed?(byte)1:(byte)0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "d2a478a494e69d511d730c1e3211f5bb", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        super.onLayout(changed, left, top, right, bottom);
        // Created only once: a later size change keeps the first bitmap and its dimensions.
        if (resultBitmap == null && getWidth() > 0 && getHeight() > 0) {
            resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas.setBitmap(resultBitmap);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "938be9af456ab3bffdcea81990c9e4d3", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "938be9af456ab3bffdcea81990c9e4d3", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        super.onDraw(canvas);
        // Without both bitmaps, or if either is recycled, only the ordinary drawing from
        // super.onDraw appears.
        if (!canDraw()) return;
        clipBounds.set(0, 0, getWidth(), getHeight());
        fullRect.set(0, 0, getWidth(), getHeight());

        // Path radii order: top-left, top-right, bottom-right, bottom-left
        radii[0] = radiusTopLeft;
        radii[1] = radiusTopLeft;

        radii[2] = radiusTopRight;
        radii[3] = radiusTopRight;

        radii[4] = radiusBottomRight;
        radii[5] = radiusBottomRight;

        radii[6] = radiusBottomLeft;
        radii[7] = radiusBottomLeft;

        clipPath.reset();
        clipPath.addRoundRect(clipBounds, radii, Path.Direction.CCW);
        // Filling the whole result bitmap with maskPaint first replaces the previous frame; pixels
        // outside the rounded path keep this fill.
        maskCanvas.drawRect(fullRect, maskPaint);
        maskCanvas.save();
        maskCanvas.clipPath(clipPath);
        // A null source rect takes the whole srcBitmap and scales it to the view size, apart from
        // the image view's scale type.
        maskCanvas.drawBitmap(srcBitmap, null, clipBounds, bitmapPaint);
        maskCanvas.restore();
        // The composite is drawn over what super.onDraw has already painted.
        canvas.drawBitmap(resultBitmap, 0, 0, bitmapPaint);
    }

    /**
     * True only when both bitmaps exist and neither is recycled, since drawing a recycled bitmap
     * throws.
     */
    private boolean canDraw() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cc75781ba050c6fbb042f6ba82e5b683", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cc75781ba050c6fbb042f6ba82e5b683", new Class[0], Boolean.TYPE);
        } else {
            return resultBitmap != null && !resultBitmap.isRecycled() && srcBitmap != null && !srcBitmap.isRecycled();
        }
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    protected RadiuImageView() {
        super(null);
    }

    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
