/*
 * Draws a moving light band over skeleton placeholder shapes. A repeating 0-to-1 animator drives
 * onFrameUpdate, which stores the progress in fraction and requests a redraw. draw then slides a
 * per-colour cached horizontal gradient across the view by that fraction. Shapes taller than one
 * eleventh of the screen are drawn flat, with no shader.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShimmerAnimation extends SkeletonAnimation {
    /**
     * Static hook checked by each method's PatchProxy guard; when isSupport matches, the call goes
     * to accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Latest animated progress in [0, 1], written by onFrameUpdate and read by draw.
     */
    public float fraction;
    public Matrix matrix;
    public SparseArray<LinearGradient> gradientCache;

    public ShimmerAnimation(View targetView) {
        super(targetView);
        if (PatchProxy.isSupport(new Object[]{targetView}, this,
                changeQuickRedirect, 3411422)) {
            PatchProxy.accessDispatch(new Object[]{targetView}, this,
                    changeQuickRedirect, 3411422);
            return;
        }
        // These are still null while the superclass constructor calls createAnimator, so
        // createAnimator must not touch them.
        matrix = new Matrix();
        gradientCache = new SparseArray<>();
    }

    @Override
    public ValueAnimator createAnimator() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                12795890)) {
            return (ValueAnimator) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, 12795890);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // Combined with the offset formula in draw, one 2600 ms cycle moves the band 2.6 view
        // widths, which is one width per second.
        animator.setDuration(2600);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    @Override
    public void draw(Canvas canvas, RectF rect, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{canvas, rect, paint}, this,
                changeQuickRedirect, 5689899)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rect, paint}, this,
                    changeQuickRedirect, 5689899);
            return;
        }
        // 高度超过屏幕高度1/11的区域不绘制渐变
        if (rect.height() > getScreenHeight() / 11) {
            // The limit uses integer division: on a 2200 px screen it is 200, so a 250 px block
            // gets no shimmer. Clearing the shader stops a gradient set earlier on this paint from
            // being applied.
            paint.setShader(null);
            return;
        }
        // Keyed by colour only, so a gradient keeps the measured size the view had when that
        // colour was first drawn.
        LinearGradient gradient = gradientCache.get(paint.getColor(), null);
        if (gradient == null) {
            // Both end points share one y, so the gradient runs horizontally from 0 to the
            // measured width. Null positions space the six stops evenly (base, darker, darkest,
            // darkest, darker, base), and CLAMP paints the base colour beyond either end.
            gradient = new LinearGradient(
                    0, targetView.getMeasuredHeight(),
                    targetView.getMeasuredWidth(), targetView.getMeasuredHeight(),
                    new int[]{
                            paint.getColor(),
                            blendColor(paint.getColor(), 1),
                            blendColor(paint.getColor(), 2),
                            blendColor(paint.getColor(), 2),
                            blendColor(paint.getColor(), 1),
                            paint.getColor(),
                    }, null, Shader.TileMode.CLAMP
            );
            // On first use the band sits 1.3 widths left of the view, the same position as
            // fraction 0.
            matrix.setTranslate((float) (-1.3 * targetView.getMeasuredWidth()), 0);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
            gradientCache.put(paint.getColor(), gradient);
        } else {
            // The offset is -1.3w + 2.6w·fraction: for w = 400, fraction 0.25 gives -260, 0.5
            // gives 0 and 1 gives +520, fully past the right edge.
            matrix.setTranslate(
                    (float) (-1.3 * targetView.getMeasuredWidth() + 2.6 * targetView.getMeasuredWidth() * fraction), 0);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
        }
    }

    @Override
    public void onFrameUpdate(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect,
                7260476)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this,
                    changeQuickRedirect, 7260476);
            return;
        }
        fraction = animation.getAnimatedFraction();
        // postInvalidate only schedules a redraw and may be called off the UI thread; draw picks
        // up the new fraction when it next runs.
        targetView.postInvalidate();
    }

    public final int blendColor(int baseColor, int weight) {
        if (PatchProxy.isSupport(new Object[]{baseColor, weight}, this,
                changeQuickRedirect, 14319482)) {
            return (int) PatchProxy.accessDispatch(new Object[]{baseColor, weight}, this,
                    changeQuickRedirect, 14319482);
        }
        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);
        // Each channel drops by 6 per weight, so weight 2 on (200,200,200) gives (188,188,188).
        // A channel that would drop below 0 is clamped at 0. Alpha is
        // always forced to opaque.
        return 255 << 24 |
                (Math.max(0, red - 6 * weight) & 255) << 16 |
                (Math.max(0, green - 6 * weight) & 255) << 8 |
                (Math.max(0, blue - 6 * weight) & 255);
    }

    public final int getScreenHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                9486524)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, 9486524);
        }
        Context mContext = targetView.getContext();
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

}
