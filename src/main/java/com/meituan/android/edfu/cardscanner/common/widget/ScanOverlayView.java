/*
 * Draws a scan overlay: a translucent mask around a frame rectangle, an optional thin border,
 * inset L-shaped corner brackets and a scan line that sweeps across the frame. Callers set the
 * frame with setRect and style it with the setters, then trigger a redraw. onDraw itself starts
 * the sweep: a repeating ValueAnimator writes the line position into scanPosition and invalidates
 * on every frame, so drawing and animation feed each other until stopAnimation or detachment. Only
 * one animator exists at a time, and the vertical flag chooses whether it sweeps top to bottom or
 * right to left.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.android.edfu.cardscanner.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScanOverlayView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One sweep of the scan line across the frame lasts this long and repeats until stopAnimation.
     */
    public static final long ANIMATION_DURATION = 4000L;

    public Paint paint;
    public int maskColor;
    public Drawable lineDrawable;
    public Drawable horizontalLineDrawable;
    /**
     * Scan line thickness and how far the line overhangs the frame on each side (vertical) or is
     * inset from its ends (horizontal), in pixels.
     */
    public int lineThickness;
    public int linePadding;

    /**
     * Thickness and arm length of each corner bracket, in pixels.
     */
    public int cornerThickness;
    public int cornerLength;

    public int borderWidth;
    public boolean drawCorner;
    /**
     * Inset of the corner brackets from the frame edges, horizontally and vertically.
     */
    public int offsetX;
    public int offsetY;
    public int cornerColor;
    public int cornerRadius;
    public boolean borderEnabled;
    public int borderColor;

    /**
     * Current distance of the scan line from the frame's top (vertical) or right edge
     * (horizontal), written by the running animator.
     */
    public int scanPosition;
    /**
     * Frame to keep clear of the mask; onDraw draws nothing while it is null.
     */
    public Rect scanRect;
    public Rect lineBounds;
    public ValueAnimator animator;
    /**
     * At most one is true; each start method stops the other direction's animator before starting
     * its own.
     */
    public boolean verticalRunning;
    public boolean horizontalRunning;
    public boolean vertical;
    public boolean scanLineEnabled;

    public ScanOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // super must run first in a Java constructor, so it comes before the redirect check; when
        // redirected, none of the defaults below are set.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16197175)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 16197175);
            return;
        }
        // Defaults are a vertical sweep with corner brackets and scan line shown and no border.
        drawCorner = true;
        vertical = true;
        scanLineEnabled = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(AppResources.color.card_color_black_60);
        horizontalLineDrawable = resources.getDrawable(AppResources.drawable.card_scanner_horizontal_line);
        lineDrawable = resources.getDrawable(AppResources.drawable.card_scanner_line);
        lineBounds = new Rect();

        // Sizes are fixed in pixels from dp here; at density 2 the line is 10 px thick, corners
        // are 40 px long and 4 px thick, and the brackets are inset 50 px by 32 px.
        lineThickness = dpToPx(5);
        linePadding = dpToPx(6);

        cornerThickness = dpToPx(2);
        cornerLength = dpToPx(20);

        borderWidth = dpToPx(1);

        offsetY = dpToPx(16);
        offsetX = dpToPx(25);
        borderEnabled = false;
        cornerColor = getResources().getColor(AppResources.color.card_corner);
        // white
        borderColor = -1;
        cornerRadius = dpToPx(10);
    }

    public int dpToPx(int dp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, this, changeQuickRedirect, 11561675)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, this, changeQuickRedirect, 11561675);
        }
        // The cast truncates: at density 2.75, 5 dp gives 13.75 and becomes 13 px.
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void startVerticalAnimation(final Rect bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, this, changeQuickRedirect, 11690906)) {
            PatchProxy.accessDispatch(new Object[]{bounds}, this, changeQuickRedirect, 11690906);
            return;
        }
        // The extent is read from bounds now, so a later change to the frame's height is not seen
        // until the animator is stopped and started again.
        if (bounds == null) {
            return;
        }
        // A running horizontal sweep is stopped first; if a vertical one already runs this returns
        // at once, which lets onDraw call it on every frame.
        if (horizontalRunning) {
            stopAnimation();
        }
        if (verticalRunning) {
            return;
        }

        animator = ValueAnimator.ofInt(0, bounds.bottom - bounds.top);
        animator.setDuration(ANIMATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanPosition = (int) animation.getAnimatedValue();
                // The last value equals the full height, so the line jumps back to the top there;
                // a 300 px frame shows positions up to 299, then 0.
                if (scanPosition >= bounds.bottom - bounds.top) {
                    scanPosition = 0;
                }
                // Each update forces a redraw, which draws the line at the new scanPosition.
                invalidate();
            }
        });

        animator.start();
        // Set after start so the early return above stops later onDraw calls from building another
        // animator.
        verticalRunning = true;
    }

    public final void startHorizontalAnimation(final Rect bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, this, changeQuickRedirect, 484842)) {
            PatchProxy.accessDispatch(new Object[]{bounds}, this, changeQuickRedirect, 484842);
            return;
        }
        if (bounds == null) {
            return;
        }
        // Mirror of the vertical case, sweeping across the frame's width instead.
        if (verticalRunning) {
            stopAnimation();
        }
        if (horizontalRunning) {
            return;
        }

        animator = ValueAnimator.ofInt(0, bounds.right - bounds.left);
        animator.setDuration(ANIMATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanPosition = (int) animation.getAnimatedValue();
                if (scanPosition >= bounds.right - bounds.left) {
                    scanPosition = 0;
                }
                invalidate();
            }
        });

        animator.start();
        horizontalRunning = true;
    }

    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10805668)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10805668);
            return;
        }
        if (animator == null) {
            return;
        }
        // Clearing both flags lets the next onDraw start a fresh animator in whichever direction
        // vertical selects.
        animator.cancel();
        animator.end();
        animator = null;
        verticalRunning = false;
        horizontalRunning = false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8107238)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8107238);
            return;
        }
        super.onDetachedFromWindow();
        // Stops the repeating animator so it no longer invalidates a view that has left the
        // window.
        stopAnimation();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 12527117)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 12527117);
            return;
        }
        if (scanRect == null) {
            return;
        }
        // Runs on every draw, but the start methods return early when their sweep already runs, so
        // an animator is only created on the first draw or after a switch or stop.
        if (vertical) {
            startVerticalAnimation(scanRect);
        } else {
            startHorizontalAnimation(scanRect);
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The mask covers all but scanRect; the side and bottom pieces start at right + 1 and
        // bottom + 1, so the frame's right column and bottom row stay unmasked.
        paint.setColor(maskColor);
        // top
        canvas.drawRect(0, 0, width, scanRect.top, paint);
        // left
        canvas.drawRect(0, scanRect.top, scanRect.left, scanRect.bottom + 1, paint);
        // right
        canvas.drawRect(scanRect.right + 1, scanRect.top, width, scanRect.bottom + 1, paint);
        // bottom
        canvas.drawRect(0, scanRect.bottom + 1, width, height, paint);

        if (borderEnabled) {
            paint.setColor(borderColor);
            // The border lies outside scanRect, borderWidth thick: left, top, right and bottom
            // strips, with the top and bottom strips spanning the corners.
            canvas.drawRect(scanRect.left - borderWidth, scanRect.top - borderWidth, scanRect.left, scanRect.bottom + borderWidth, paint);
            canvas.drawRect(scanRect.left - borderWidth, scanRect.top - borderWidth, scanRect.right + borderWidth, scanRect.top, paint);
            canvas.drawRect(scanRect.right, scanRect.top - borderWidth, scanRect.right + borderWidth, scanRect.bottom + borderWidth, paint);
            canvas.drawRect(scanRect.left - borderWidth, scanRect.bottom, scanRect.right + borderWidth, scanRect.bottom + borderWidth, paint);
        }

        if (drawCorner) {
            paint.setColor(cornerColor);
            // top corner
            canvas.drawRect(scanRect.left - cornerThickness + offsetX, scanRect.top - cornerThickness + offsetY, scanRect.left + cornerLength - cornerThickness + offsetX, scanRect.top + offsetY, paint);
            canvas.drawRect(scanRect.left - cornerThickness + offsetX, scanRect.top - cornerThickness + offsetY, scanRect.left + cornerThickness - cornerThickness + offsetX, scanRect.top + cornerLength - cornerThickness + offsetY, paint);

            // The top-right bars are the mirror image, measured back from scanRect.right minus
            // offsetX.
            canvas.drawRect(scanRect.right - cornerLength + cornerThickness - offsetX, scanRect.top - cornerThickness + offsetY, scanRect.right + cornerThickness - offsetX, scanRect.top + offsetY, paint);
            canvas.drawRect(scanRect.right - offsetX, scanRect.top - cornerThickness + offsetY, scanRect.right + cornerThickness - offsetX, scanRect.top + cornerLength - cornerThickness + offsetY, paint);
            // bottom corner
            canvas.drawRect(scanRect.left - cornerThickness + offsetX, scanRect.bottom - cornerLength + cornerThickness - offsetY, scanRect.left + offsetX, scanRect.bottom + cornerThickness - offsetY, paint);
            canvas.drawRect(scanRect.left - cornerThickness + offsetX, scanRect.bottom - offsetY, scanRect.left + cornerLength - cornerThickness + offsetX, scanRect.bottom + cornerThickness - offsetY, paint);

            canvas.drawRect(scanRect.right - cornerLength + cornerThickness - offsetX, scanRect.bottom - offsetY, scanRect.right + cornerThickness - offsetX, scanRect.bottom + cornerThickness - offsetY, paint);
            canvas.drawRect(scanRect.right - offsetX, scanRect.bottom - cornerLength + cornerThickness - offsetY, scanRect.right + cornerThickness - offsetX, scanRect.bottom + cornerThickness - offsetY, paint);
        }

        if (scanLineEnabled) {
            if (vertical) {
                // The line is centred on top + scanPosition and overhangs the frame by linePadding
                // on each side; integer halving of an odd thickness loses a pixel, e.g. 15 px
                // gives a 14 px line.
                lineBounds.set(scanRect.left - linePadding, scanRect.top + scanPosition - lineThickness / 2, scanRect.right + linePadding, scanRect.top + scanPosition + lineThickness / 2);
                lineDrawable.setBounds(lineBounds);
                lineDrawable.draw(canvas);
            } else {
                // The horizontal line moves right to left from scanRect.right as scanPosition
                // grows, inset by linePadding from the top and bottom.
                lineBounds.set(scanRect.right - scanPosition - lineThickness / 2, scanRect.top + linePadding, scanRect.right - scanPosition + lineThickness / 2, scanRect.bottom - linePadding);
                horizontalLineDrawable.setBounds(lineBounds);
                horizontalLineDrawable.draw(canvas);
            }
        }
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3448883)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3448883);
            return;
        }
        // Only requests a redraw; the setters below do not redraw, so call this after changing the
        // rect or any style.
        invalidate();
    }

    public void setRect(Rect rect) {
        // Keeps the caller's Rect object itself, so later edits to it show on the next draw; the
        // animation range stays as it was when the animator started.
        this.scanRect = rect;
    }

    public void setScanLineEnabled(boolean enabled) {
        this.scanLineEnabled = enabled;
    }

    public void setVertical(boolean vertical) {
        // Takes effect on the next draw, when onDraw calls the other start method, which stops the
        // running animator and starts one for the new direction.
        this.vertical = vertical;
    }


    @Override
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7547035)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7547035);
            return;
        }
        // Every redraw request, including those from the animator, passes the redirect check
        // before reaching View.invalidate.
        super.invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderEnable(boolean enableBorder) {
        this.borderEnabled = enableBorder;
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
    }

    public void setEnableDrawCorner(boolean drawCorner) {
        this.drawCorner = drawCorner;
    }
}
