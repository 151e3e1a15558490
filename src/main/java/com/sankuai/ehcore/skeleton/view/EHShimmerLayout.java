/*
 * Draws an animated diagonal highlight band over a FrameLayout's children, as a loading shimmer.
 * Layout gives the inner drawable its size, and each size change rebuilds a horizontal
 * LinearGradient. A repeating ValueAnimator invalidates the drawable on every frame. Because the
 * layout is registered as its callback and accepted in verifyDrawable, that invalidation redraws
 * the view. dispatchDraw paints the children first and then the band, but only once
 * setShowShimmer(true) has been called, because showShimmer starts false. Detaching from the
 * window cancels the animation.
 */
package com.sankuai.ehcore.skeleton.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EHShimmerLayout extends FrameLayout {

    public final Paint layerPaint;
    /**
     * Gates drawing only; the animator keeps running while this is false.
     */
    public boolean showShimmer;

    public final ShimmerDrawable shimmerDrawable;

    public EHShimmerLayout(@NonNull Context context) {
        super(context);
        layerPaint = new Paint();
        shimmerDrawable = new ShimmerDrawable();
        init();
    }

    public EHShimmerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layerPaint = new Paint();
        shimmerDrawable = new ShimmerDrawable();
        init();
    }

    public EHShimmerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layerPaint = new Paint();
        shimmerDrawable = new ShimmerDrawable();
        init();
    }

    public void init() {
        // FrameLayout normally skips drawing; without this, dispatchDraw would still run, but the
        // flag keeps the framework from treating the view as having nothing of its own to draw.
        setWillNotDraw(false);
        // Must come before initialize and before any start, because start refuses to run while the
        // drawable has no callback.
        shimmerDrawable.setCallback(this);
        shimmerDrawable.initialize();
        setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
    }

    public void startShimmer() {
        shimmerDrawable.start();
    }

    public void stopShimmer() {
        shimmerDrawable.stop();
    }

    public void setShowShimmer(boolean show) {
        showShimmer = show;
    }

    public void setShimmerDuration(int milliseconds) {
        shimmerDrawable.setDuration(milliseconds);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds track the view's own size, so onBoundsChange rebuilds the gradient whenever the
        // width or height changes.
        shimmerDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showShimmer) {
            shimmerDrawable.draw(canvas);
        }
    }

    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the shimmer drawable lets its invalidateSelf calls reach this view and trigger
        // a redraw.
        return super.verifyDrawable(who) || who == shimmerDrawable;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    static class ShimmerDrawable extends Drawable {

        @Nullable
        public ValueAnimator animator;

        public final ValueAnimator.AnimatorUpdateListener updateListener;
        public final Paint paint;
        public final Rect shimmerBounds;
        public final Matrix gradientMatrix;

        /**
         * the proportion of total width that the gradient takes up
         */
        public float widthRatio = 0.16f;

        /**
         * animation duration. unit: ms.
         */
        public int duration = 1800;

        /**
         * gradient color array
         */
        public int[] gradientColors = {0x00ffffff, 0x11ffffff, 0x66ffffff, 0x66ffffff, 0x11ffffff, 0x00ffffff};

        /**
         * gradient position array
         */
        public float[] gradientPositions = {.0f, 0.45f, 0.6f, 0.75f, 0.9f, 1.0f};

        public ShimmerDrawable() {
            updateListener = this::onAnimationUpdate;

            paint = new Paint();

            shimmerBounds = new Rect();
            gradientMatrix = new Matrix();

            paint.setAntiAlias(true);
        }

        private void onAnimationUpdate(ValueAnimator animator) {
            invalidateSelf();
        }

        public void initialize() {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            updateShader();
            // Builds the animator but does not start it; startShimmer has to be called separately.
            recreateAnimator();
            invalidateSelf();
        }

        public void start() {
            // A second call while the animator is running is ignored, so the cycle does not
            // restart.
            if (animator != null && !isRunning() && getCallback() != null) {
                animator.start();
            }
        }

        public void stop() {
            if (animator != null && isRunning()) {
                animator.cancel();
            }
        }

        public void setDuration(int milliseconds) {
            duration = milliseconds;
            recreateAnimator();
        }

        public boolean isRunning() {
            return animator != null && animator.isStarted();
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Only the size is kept; the band is always drawn from the drawable's own origin.
            int bWidth = bounds.width();
            int bHeight = bounds.height();
            shimmerBounds.set(0, 0, bWidth, bHeight);
            updateShader();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // No shader exists until the bounds have had a nonzero width and height, so nothing is
            // drawn before the first real layout.
            if (paint.getShader() == null) {
                return;
            }

            float tan = (float) Math.tan(Math.toRadians(20));
            // The sweep starts tan(20°)·h to the left and ends w + tan(20°)·h to the right, so the
            // tilted band enters and leaves fully off the edges. With w = 1000 and h = 500, tan ≈
            // 0.364 and dx runs from about -182 to 1182.
            float translateWidth = shimmerBounds.width() + tan * shimmerBounds.height();

            float dx = interpolate(-tan * shimmerBounds.height(), translateWidth, animator != null ? animator.getAnimatedFraction() : 0);

            gradientMatrix.reset();
            // The gradient runs along x, so rotating it 30° about the centre tilts the band.
            // Translating afterwards moves it horizontally in screen space.
            gradientMatrix.setRotate(30, shimmerBounds.width() / 2.0f, shimmerBounds.height() / 2.0f);
            gradientMatrix.postTranslate(dx, 0.f);

            paint.getShader().setLocalMatrix(gradientMatrix);
            // CLAMP mode extends the fully transparent end colours, so outside the band the rect
            // adds nothing.
            canvas.drawRect(shimmerBounds, paint);
        }

        private void recreateAnimator() {
            boolean started = false;
            if (animator != null) {
                started = animator.isStarted();
                // The old animator is cancelled and its listener removed so it cannot keep
                // invalidating. Its started state is carried over to the replacement.
                animator.cancel();

                animator.removeAllUpdateListeners();
            }

            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // A negative duration is clamped to 0.
            animator.setDuration(duration < 0 ? 0 : duration);
            animator.addUpdateListener(updateListener);
            if (started) {
                animator.start();
            }
        }

        private void updateShader() {
            Rect bounds = getBounds();
            int width = bounds.width();
            int height = bounds.height();

            // A zero-sized bounds keeps any previous shader rather than building a degenerate
            // gradient.
            if (width == 0 || height == 0) {
                return;
            }

            float gradientWidth = width * widthRatio;

            LinearGradient gradient = new LinearGradient(0, 0, gradientWidth, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);

            paint.setShader(gradient);
        }

        private float interpolate(float min, float max, float amount) {
            return min + ((max - min) * amount);
        }
    }
}
