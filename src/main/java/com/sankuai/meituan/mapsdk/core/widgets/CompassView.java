/*
 * An image view that shows a map compass, follows the map heading and is hidden while disabled.
 * Each constructor and method first asks PatchProxy.isSupport whether a replacement is registered
 * in changeQuickRedirect. If one is, the call is forwarded to PatchProxy.accessDispatch and the
 * method's own body is skipped. Constructors reset rotation and call initView, which disables the
 * view and sizes it by screen density. setHeading stores the angle, and it rotates and shows the
 * view only while the view is enabled; isNorth reads the stored angle.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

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
     * Last heading in degrees passed to setHeading. It is stored even while the view is disabled,
     * so isNorth reflects it.
     */
    public float rotation;
    /**
     * cancelAnimator cancels and clears this whenever setEnabled or setHeading changes the view's
     * appearance.
     */
    public ViewPropertyAnimatorCompat animator;
    public static final long ANIMATION_DURATION = 500L;
    public static final long FADE_DURATION = 500L;
    public static final long ROTATE_DURATION = 150L;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CompassView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }
        this.rotation = 0.0F;
        this.initView(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "");
            return;
        }
        this.rotation = 0.0F;
        this.initView(context);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "");
            return;
        }
        this.rotation = 0.0F;
        this.initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }
        // This runs the override below, so a new compass starts transparent and INVISIBLE.
        this.setEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        // The int cast truncates. Example: density 3.0 gives 15 by 15 px, while density 1.5 gives
        // 7.5, which truncates to 7.
        int viewWidth = (int) (5.0F * density);
        int viewHeight = (int) (5.0F * density);
        this.setLayoutParams(new android.view.ViewGroup.LayoutParams(viewWidth, viewHeight));
    }

    private void cancelAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        if (this.animator != null) {
            this.animator.cancel();
        }

        this.animator = null;
    }

    public final boolean isNorth() {
        // Within one degree of north either way counts as north: 0.5 or 359.5 qualifies, but 2
        // does not.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "") : (double)Math.abs(this.rotation) >= 359.0 || (double)Math.abs(this.rotation) <= 1.0;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The boolean is passed to the dispatch argument array as a byte, 1 or 0.
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte)1 : 0}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : 0}, this, changeQuickRedirect, false, "");
            return;
        }
        super.setEnabled(enabled);
        if (enabled) {
            this.cancelAnimator();
            this.setAlpha(1.0F);
            // 0 is VISIBLE.
            this.setVisibility(0);
        } else {
            this.cancelAnimator();
            this.setAlpha(0.0F);
            // 4 is INVISIBLE, so the disabled compass still keeps its space in the layout.
            this.setVisibility(4);
        }

    }

    public final void setHeading(double angle) {
        if (PatchProxy.isSupport(new Object[]{angle}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{angle}, this, changeQuickRedirect, false, "");
            return;
        }
        this.rotation = (float)angle;
        // While disabled, only the field changes; the view is not rotated or shown.
        if (!this.isEnabled()) {
            return;
        }
        this.cancelAnimator();
        this.setAlpha(1.0F);
        this.setVisibility(0);
        this.setRotation(this.rotation);
    }

    public final void animateRotation(int rotation) {
        if (PatchProxy.isSupport(new Object[]{rotation}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rotation}, this, changeQuickRedirect, false, "");
            return;
        }
        // Animates the view's rotation from the given angle back to 0 over 150 ms. The rotation
        // field is not updated, so isNorth keeps the last value from setHeading.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", new float[]{(float)rotation, 0.0F});
        rotationAnimator.setDuration(150L);
        rotationAnimator.start();
    }

    public final void setCompassImage(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "");
            return;
        }
        this.setImageDrawable(drawable);
    }

    public final Drawable getCompassImage() {
        return (Drawable)(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "") : this.getDrawable());
    }
}
