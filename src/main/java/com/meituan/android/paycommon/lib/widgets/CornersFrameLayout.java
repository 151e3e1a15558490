/*
 * A FrameLayout that clips all of its drawing, background and children included, to a rounded
 * rectangle whose four corners can each have their own radius. Radii come from XML attributes
 * through initAttributes or from the public setCorners overloads, and every route ends in
 * setCorners(float...), which stores the eight-value radii array and rebuilds clipPath against
 * bounds. onLayout resets bounds to the current size and rebuilds clipPath again, and draw()
 * applies it as the clip. A path built before the first layout uses empty bounds, so the real
 * outline exists only once onLayout has run. Each method first offers its call to PatchProxy and,
 * when that reports support, returns after accessDispatch without running its own body.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可单独设置圆角的布局
 */
public class CornersFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Rounded-rectangle outline used as the clip in draw(); rebuilt from bounds and radii by
     * setCorners(float...) and by onLayout.
     */
    private Path clipPath;
    /**
     * View-local rectangle from 0,0 to the width and height; it stays empty until the first
     * onLayout.
     */
    private RectF bounds;
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them.
     */
    private float[] radii;
    /**
     * Radii in pixels read from XML; only the no-argument setCorners() reads them, and later
     * public setCorners calls do not update them.
     */
    private float radiusTopLeft;
    private float radiusBottomLeft;
    private float radiusTopRight;
    private float radiusBottomRight;


    /**
     * Code-only constructor: it sets up the layer and background but reads no attributes, so radii
     * stay all zero and the clip is a plain rectangle until setCorners is called.
     */
    public CornersFrameLayout(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6d61629a8f4eff2cef2747dde689a0e2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6d61629a8f4eff2cef2747dde689a0e2", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.clipPath = new Path();
        this.bounds = new RectF();
        this.radii = new float[8];
        this.radiusTopLeft = 0.0F;
        this.radiusBottomLeft = 0.0F;
        this.radiusTopRight = 0.0F;
        this.radiusBottomRight = 0.0F;
        this.initLayer();
    }

    public CornersFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "4b4c6767181a5a20b8d9d0befa6c16b3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "4b4c6767181a5a20b8d9d0befa6c16b3", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.clipPath = new Path();
        this.bounds = new RectF();
        this.radii = new float[8];
        this.radiusTopLeft = 0.0F;
        this.radiusBottomLeft = 0.0F;
        this.radiusTopRight = 0.0F;
        this.radiusBottomRight = 0.0F;
        // Reads the four corner radii from the inflation attributes and builds the first clip path
        // from them.
        this.initAttributes(context, attrs);
    }

    public CornersFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "968de5271198521145da570db626bbf5", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "968de5271198521145da570db626bbf5", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.clipPath = new Path();
        this.bounds = new RectF();
        this.radii = new float[8];
        this.radiusTopLeft = 0.0F;
        this.radiusBottomLeft = 0.0F;
        this.radiusTopRight = 0.0F;
        this.radiusBottomRight = 0.0F;
        this.initAttributes(context, attrs);
    }

    /**
     * Sets up the layer, reads the four corner dimensions from the paycommon_corners_view
     * styleable, using 0 for any that is absent, and pushes them into the clip path through
     * setCorners().
     */
    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "8b9b6c55efb86e429c73e6460c7beeda", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "8b9b6c55efb86e429c73e6460c7beeda", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.initLayer();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.paycommon_corners_view);
        this.radiusTopLeft = array.getDimension(R.styleable.paycommon_corners_view_paycommon_corner_left_top, 0.0F);
        this.radiusBottomLeft = array.getDimension(R.styleable.paycommon_corners_view_paycommon_corner_left_bottom, 0.0F);
        this.radiusTopRight = array.getDimension(R.styleable.paycommon_corners_view_paycommon_corner_right_top, 0.0F);
        this.radiusBottomRight = array.getDimension(R.styleable.paycommon_corners_view_paycommon_corner_right_bottom, 0.0F);
        // The TypedArray must be recycled once its values are copied out.
        array.recycle();
        this.setCorners();
    }

    /**
     * Puts the view on a software layer so the path clip in draw() is done in software, and gives
     * it a transparent background when it has none.
     */
    private void initLayer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "77168f2d2a29935f21f6ef0253804711", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "77168f2d2a29935f21f6ef0253804711", new Class[0], Void.TYPE);
            return;
        }
        // 1 = software layer type
        this.setLayerType(1, null);
        // A background clears the view group's will-not-draw state, so the framework calls draw()
        // for this view and the clip also covers the children.
        if (this.getBackground() == null) {
            this.setBackgroundColor(0);
        }

    }

    /**
     * One radius for every corner; the eight equal values take the length-8 branch of
     * setCorners(float...).
     */
    public void setCorners(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, patchRedirect, false, "c1ff1ab39c619691c7f99106e2a2c6b6", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, patchRedirect, false, "c1ff1ab39c619691c7f99106e2a2c6b6", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.setCorners(radius, radius, radius, radius, radius, radius, radius, radius);
    }

    /**
     * Accepts eight values, an x,y pair per corner, or four values, one per corner in the order
     * top-left, top-right, bottom-right, bottom-left; then rebuilds the path and requests a
     * redraw.
     */
    public void setCorners(float... corners) {
        if (PatchProxy.isSupport(new Object[]{corners}, this, patchRedirect, false, "33b830cbf453a16ef08494745fe8a922", 4611686018427387904L, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{corners}, this, patchRedirect, false, "33b830cbf453a16ef08494745fe8a922", new Class[]{float[].class}, Void.TYPE);
            return;
        }
        if (corners != null && corners.length == 8) {
            // The caller's array itself becomes radii, so later changes to it reach the next path
            // rebuild.
            this.radii = corners;
        }

        if (corners != null && corners.length == 4) {
            // Each value is doubled into an x,y pair: 4, 8, 0, 2 becomes 4,4, 8,8, 0,0, 2,2.
            this.radii = new float[]{corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]};
        }
        // Any other length, or null, keeps the previous radii but still rebuilds the path and
        // invalidates.
        this.clipPath.reset();
        // Before the first layout bounds are empty, so this path has no area until onLayout
        // rebuilds it with the real size.
        this.clipPath.addRoundRect(this.bounds, this.radii, Path.Direction.CCW);
        this.invalidate();

    }

    private void setCorners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3dcef62ee29c14fcbcbda3791776e5df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3dcef62ee29c14fcbcbda3791776e5df", new Class[0], Void.TYPE);
            return;
        }
        // Passes the XML radii clockwise from top-left, matching the four-value branch.
        this.setCorners(this.radiusTopLeft, this.radiusTopRight, this.radiusBottomRight, this.radiusBottomLeft);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "56e0faae7d1991a1191233b53e0c3739", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "56e0faae7d1991a1191233b53e0c3739", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The clip path is rebuilt here and in setCorners, so it reflects the current radii and
        // the size as of the last layout. Bounds start at 0,0 because the canvas in draw() is in the view's own
        // coordinates.
        this.bounds.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bounds, this.radii, Path.Direction.CCW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "ce85c9405f0657620dbef2cff2d41014", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "ce85c9405f0657620dbef2cff2d41014", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // save and restore keep the clip inside this view's drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(this.clipPath);
        // super.draw paints the background, the onDraw content and the children, all inside the
        // clip.
        super.draw(canvas);
        canvas.restore();
    }
}
