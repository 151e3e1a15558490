/*
 * Shows a compass image over the map that turns with the map's bearing. A disabled compass is kept
 * fully transparent and invisible. setBearing records each new bearing, and only when the view is
 * enabled does it cancel any pending animation, make the view opaque and visible, and rotate it.
 * animateResetRotation animates the rotation back to 0, and isNorth tests the last stored bearing.
 * Every method first asks PatchProxy whether a replacement is registered through
 * changeQuickRedirect and, if so, runs that instead of its own body.
 */
package com.meituan.mtmap.mtsdk.core.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CompassView extends AppCompatImageView {
    /**
     * Static hook passed to every PatchProxy.isSupport check below; which method runs depends on
     * what is registered here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final long SHOW_DURATION = 500L;
    public static final long ROTATE_DURATION = 150L;
    public static final long HIDE_DURATION = 500L;

    /**
     * Pending view animation, cancelled and cleared by cancelAnimation before each visibility or
     * rotation change.
     */
    public ViewPropertyAnimatorCompat animator;

    /**
     * Last bearing in degrees given to setBearing. It is stored even while the view is disabled,
     * so isNorth always reflects the latest value.
     */
    public float bearing = 0;


    public CompassView(Context context) {
        super(context);
        // When a replacement is dispatched, initView is skipped, so the disabled state and the
        // default size are not applied here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "401232a95ce3a9103f6514a1c0f2f620", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "401232a95ce3a9103f6514a1c0f2f620");
        } else {
            initView(context);
        }
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9b71f828cf7e7a2ea6a27a03b9298f1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9b71f828cf7e7a2ea6a27a03b9298f1f");
        } else {
            initView(context);
        }
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "d81dc2225bbcd858cbca6e2b7f6a12df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "d81dc2225bbcd858cbca6e2b7f6a12df");
        } else {
            initView(context);
        }
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "007d12acd98c3f6d90caa3da58322c25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "007d12acd98c3f6d90caa3da58322c25");
            return;
        }
        // Starts disabled, which through the override below sets alpha 0 and INVISIBLE, so the
        // compass takes up layout space without being drawn.
        setEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes the view at 5 dp square; for example, a density of 2.0 gives 10 by 10 pixels, and
        // the int cast truncates any fraction.
        setLayoutParams(new ViewGroup.LayoutParams((int) (5 * density), (int) (5 * density)));
    }

    private void cancelAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b82f77235ef6af74d3333b3170a0171", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b82f77235ef6af74d3333b3170a0171");
            return;
        }
        // animator may be null here, for example when setEnabled(false) runs from initView before
        // any animation exists.
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public final boolean isNorth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb19680fc1ed4a767ad63b207cfb9a63", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb19680fc1ed4a767ad63b207cfb9a63")).booleanValue();
        }
        // Counts as north within about one degree of 0 on either side. Using abs also covers
        // negative bearings: 0.5 and -359.5 give true, 358.5 gives false.
        return Math.abs(bearing) >= 359 || Math.abs(bearing) <= 1;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "558282ccbceb5090d7d335d79d551740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "558282ccbceb5090d7d335d79d551740");
            return;
        }
        super.setEnabled(enabled);
        if (enabled) {
            cancelAnimation();
            setAlpha(1.0f);
            setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the compass's place in the layout while it is
            // hidden.
            cancelAnimation();
            setAlpha(0.0f);
            setVisibility(INVISIBLE);
        }
    }

    public final void setBearing(double newBearing) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(newBearing)}, this, changeQuickRedirect, false, "7966a4be25b238c7aab2076d4788ff8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(newBearing)}, this, changeQuickRedirect, false, "7966a4be25b238c7aab2076d4788ff8c");
            return;
        }
        // The double is narrowed to float before storage, and the same float value is used for
        // setRotation.
        bearing = (float) newBearing;
        // don't show the compass if it's disabled
        if (!isEnabled())
            return;

        // compass is visible, interrupt any ongoing animations
        cancelAnimation();

        // Alpha and visibility are restored here because a disabled compass was left at alpha 0
        // and INVISIBLE.
        setAlpha(1.0f);
        setVisibility(VISIBLE);
        setRotation(bearing);

    }

    public final void animateResetRotation(int lastBearing) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(lastBearing)}, this, changeQuickRedirect, false, "771822110c7f219a1577d2deead3efe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(lastBearing)}, this, changeQuickRedirect, false, "771822110c7f219a1577d2deead3efe4");
            return;
        }
        // Animates the view's rotation property from lastBearing to 0 over ROTATE_DURATION. This
        // animator is not stored in the animator field, so cancelAnimation does not stop it, and
        // bearing keeps its old value.
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(CompassView.this, "rotation", lastBearing, 0);
        rotateAnimation.setDuration(ROTATE_DURATION);
        rotateAnimation.start();
    }

    /**
     * Set the compass image to the image you supply.
     */
    public final void setCompassImage(Drawable compassDrawable) {
        if (PatchProxy.isSupport(new Object[]{compassDrawable}, this, changeQuickRedirect, false, "b12825415f0d010ed3f86f620aece87f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{compassDrawable}, this, changeQuickRedirect, false, "b12825415f0d010ed3f86f620aece87f");
            return;
        }
        setImageDrawable(compassDrawable);
    }

    /**
     * Get the current compass image.
     */
    public final Drawable getCompassImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8984df5b376a4e7de66081fffad8c1c7", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8984df5b376a4e7de66081fffad8c1c7");
        }
        return getDrawable();
    }

}
