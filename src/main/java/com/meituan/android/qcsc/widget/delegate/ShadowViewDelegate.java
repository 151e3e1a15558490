/*
 * Draws a rounded-rectangle background with an optional drop shadow on behalf of a host View,
 * which calls drawShadow from its own drawing code. initShadow must run first: it binds the view,
 * creates the paint, rect and path, and reads the XML attributes. The setters update the shared
 * fields and the paint, then invalidate the view so the next drawShadow uses the new values. The
 * shadow margin on each side comes from the explicit shadowInsets when they are set, otherwise
 * from shadowRadius and the delete flags. Each method first asks PatchProxy whether a replacement
 * is registered; if so, the call is dispatched there and the body is skipped.
 */
package com.meituan.android.qcsc.widget.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds mutable drawing state shared by all methods; most fields are public, so callers that write
 * them directly must call updateCornerRadii or invalidate themselves.
 */
public class ShadowViewDelegate implements ShadowDelegate {

    public View view;
    public Context context;
    public boolean enableShadow;
    public float shadowRadius;
    public int contentBackgroundColor;
    public int shadowColor;
    /**
     * When a delete flag is true, that side gets no shadow margin, so the content reaches that
     * edge of the view.
     */
    public boolean deleteLeft;
    public boolean deleteTop;
    public boolean deleteRight;
    public boolean deleteBottom;

    public float bgRadius;

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public Paint shadowPaint;
    public RectF contentRect;
    public Path contentPath;
    /**
     * Eight values in the layout Path.addRoundRect expects: an x,y radius pair per corner,
     * clockwise from top-left.
     */
    public float[] cornerRadii;
    /**
     * Null means the margins are derived from shadowRadius and the delete flags; once set, these
     * left, top, right, bottom values take over from the flags.
     */
    public float[] shadowInsets;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setShadowStyle(int contentBackgroundColor, int shadowColor, int shadowRadius, int bgRadius) {
        if (PatchProxy.isSupport(new Object[]{contentBackgroundColor, shadowColor, shadowRadius, bgRadius},
                this, changeQuickRedirect, 413391)) {
            PatchProxy.accessDispatch(new Object[]{contentBackgroundColor, shadowColor, shadowRadius,
                    bgRadius}, this, changeQuickRedirect, 413391);
            return;
        }
        // Takes raw color values, unlike setContentBackgroundColor and setShadowColor, which take
        // resource ids.
        this.contentBackgroundColor = contentBackgroundColor;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.bgRadius = bgRadius;

        // The paint fills the content with the background color and casts the shadow from that
        // same fill.
        shadowPaint.setColor(contentBackgroundColor);
        shadowPaint.setShadowLayer(this.shadowRadius, 0, 0, this.shadowColor);
        topLeftRadius = bgRadius;
        topRightRadius = bgRadius;
        bottomLeftRadius = bgRadius;
        bottomRightRadius = bgRadius;
        updateCornerRadii();

        // Discards any explicit insets so drawing falls back to shadowRadius and the delete flags.
        shadowInsets = null;

        view.invalidate();
    }

    @Override
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (PatchProxy.isSupport(new Object[]{topLeft, topRight, bottomLeft, bottomRight},
                this, changeQuickRedirect, 9454822)) {
            PatchProxy.accessDispatch(new Object[]{topLeft, topRight, bottomLeft, bottomRight},
                    this, changeQuickRedirect, 9454822);
            return;
        }
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
        updateCornerRadii();
        view.invalidate();
    }

    @Override
    public void drawShadow(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 5285340)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 5285340);
            return;
        }
        // Before the first measure pass the measured size can be zero, so the laid-out size is
        // tried next; if both are empty, nothing is drawn.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        canvas.save();
        float left, top;
        if (enableShadow) {
            // The shadow layer is reapplied on each draw because the disabled branch clears it on
            // the shared paint.
            shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            if (shadowInsets == null) {
                // Worked example with width 100, height 60, shadowRadius 8 and no deletes: left =
                // top = 8, width = 100 - 8 - 8 = 84 and height = 60 - 8 - 8 = 44. With deleteTop
                // set, top = 0 and height = 52.
                if (deleteLeft) {
                    left = 0;
                } else {
                    left = shadowRadius;
                    width -= left;
                }
                if (deleteTop) {
                    top = 0;
                } else {
                    top = shadowRadius;
                    height -= top;
                }
                if (!deleteRight) {
                    width -= shadowRadius;
                }
                if (!deleteBottom) {
                    height -= shadowRadius;
                }
            } else {
                // Explicit insets are used as given, with no check against the view size; large
                // insets can make width or height zero or negative.
                left = shadowInsets[0];
                width -= shadowInsets[0];
                top = shadowInsets[1];
                height -= shadowInsets[1];
                width -= shadowInsets[2];
                height -= shadowInsets[3];
            }

        } else {
            top = 0;
            left = 0;
            shadowPaint.clearShadowLayer();
        }
        // Adding the scroll offset keeps the background fixed to the visible area when the view's
        // content is scrolled.
        final int scrollX = view.getScrollX();
        final int scrollY = view.getScrollY();
        // The bitwise OR is zero only when both offsets are zero.
        if ((scrollX | scrollY) == 0) {
            canvas.translate(left, top);
        } else {
            canvas.translate(left + scrollX, top + scrollY);
        }

        // The rect starts at the origin because the canvas was already translated by the left and
        // top margins.
        contentRect.set(0, 0, width, height);
        contentPath.reset();
        //顺时针从左上角开始绘制
        contentPath.addRoundRect(contentRect, cornerRadii, Path.Direction.CW);
        canvas.drawPath(contentPath, shadowPaint);

        // Restores the translation so the host's later drawing is not shifted.
        canvas.restore();
    }

    @Override
    public void updateContentInsets(int left, int top, int right, int bottom, boolean redraw) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom, (byte) (redraw ? 1 : 0)}, this, changeQuickRedirect, 15407406)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom, (byte) (redraw ? 1 : 0)}, this, changeQuickRedirect, 15407406);
            return;
        }
        // The array is allocated on first use; identical values return early, which skips the
        // invalidate.
        if (shadowInsets == null) {
            shadowInsets = new float[4];
        } else {
            if (shadowInsets[0] == left && shadowInsets[1] == top
                    && shadowInsets[2] == right && shadowInsets[3] == bottom) {
                return;
            }
        }
        shadowInsets[0] = left;
        shadowInsets[1] = top;
        shadowInsets[2] = right;
        shadowInsets[3] = bottom;
        // Passing false lets a caller set the insets during layout or drawing without scheduling
        // another draw.
        if (redraw) {
            view.invalidate();
        }
    }

    @Override
    public void initShadow(@NonNull View view, Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{view, context, attrs}, this, changeQuickRedirect, 7127840)) {
            PatchProxy.accessDispatch(new Object[]{view, context, attrs}, this, changeQuickRedirect, 7127840);
            return;
        }

        // Every other method dereferences the view, paint, rect or path, so this must run before
        // any of them.
        this.view = view;
        this.context = context;
        // enableShadow has to be set before this call, because the layer type is chosen only here;
        // setShadowLayer on non-text shapes is rendered only in software on older API levels.
        if (enableShadow) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Without this, a ViewGroup host would skip its own draw pass and the background would
        // never appear.
        view.setWillNotDraw(false);


        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // With no attributes, the colors, radii and flags keep their Java defaults of zero or
        // false, so the fill is transparent and the shadow radius is 0.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.ShadowViewGroup);
            shadowRadius = array.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_shadowRadius,
                    ScreenUtils.dp2px(context, 4.0F));
            contentBackgroundColor = array.getColor(WidgetResources.Styleable.ShadowViewGroup_qcsc_contentBackgroundColor,
                    0);
            deleteLeft = array.getBoolean(WidgetResources.Styleable.ShadowViewGroup_qcsc_deleteLeft, false);
            deleteRight = array.getBoolean(WidgetResources.Styleable.ShadowViewGroup_qcsc_deleteRight, false);
            deleteTop = array.getBoolean(WidgetResources.Styleable.ShadowViewGroup_qcsc_deleteTop, false);
            deleteBottom = array.getBoolean(WidgetResources.Styleable.ShadowViewGroup_qcsc_deleteBottom, false);
            shadowColor = array.getColor(WidgetResources.Styleable.ShadowViewGroup_qcsc_shadowColor,
                    context.getResources().getColor(WidgetResources.Colors.qcsc_widget_shadow_color));
            // Any corner without its own attribute falls back to bgRadius, which in turn defaults
            // to 0.
            bgRadius = array.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_bgRadius, 0);
            topLeftRadius = array.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_topLeftRadius, bgRadius);
            topRightRadius = array.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_topRightRadius, bgRadius);
            bottomLeftRadius = array.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_bottomLeftRadius, bgRadius);
            bottomRightRadius = array.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_bottomRightRadius, bgRadius);
            array.recycle();
        }
        shadowPaint.setColor(contentBackgroundColor);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        updateCornerRadii();

        // These are created once and reused by drawShadow to avoid allocating on every draw.
        contentRect = new RectF(0, 0, 0, 0);
        contentPath = new Path();
    }

    /**
     * Copies the four corner fields into cornerRadii with x and y equal for each corner, so every
     * corner is circular; the array is reused after the first call. The bottom-right pair comes
     * before bottom-left to follow the clockwise order.
     */
    public final void updateCornerRadii() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15299962)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15299962);
            return;
        }
        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }
        cornerRadii[0] = topLeftRadius;
        cornerRadii[1] = topLeftRadius;

        cornerRadii[2] = topRightRadius;
        cornerRadii[3] = topRightRadius;

        cornerRadii[4] = bottomRightRadius;
        cornerRadii[5] = bottomRightRadius;

        cornerRadii[6] = bottomLeftRadius;
        cornerRadii[7] = bottomLeftRadius;
    }

    @Override
    public void setBgRadius(float bgRadius) {
        if (PatchProxy.isSupport(new Object[]{bgRadius}, this, changeQuickRedirect, 9298865)) {
            PatchProxy.accessDispatch(new Object[]{bgRadius}, this, changeQuickRedirect, 9298865);
            return;
        }
        this.bgRadius = bgRadius;
        // setCornerRadii already rebuilds the radii array and invalidates the view, so all four
        // corners become bgRadius.
        setCornerRadii(bgRadius, bgRadius, bgRadius, bgRadius);
        updateCornerRadii();
        view.invalidate();
    }

    @Override
    public void setContentBackgroundColor(int contentBackgroundColorRes) {
        if (PatchProxy.isSupport(new Object[]{contentBackgroundColorRes}, this, changeQuickRedirect, 1337162)) {
            PatchProxy.accessDispatch(new Object[]{contentBackgroundColorRes}, this, changeQuickRedirect, 1337162);
            return;
        }
        // The argument is a color resource id, which is resolved through the stored context.
        contentBackgroundColor = context.getResources().getColor(contentBackgroundColorRes);
        shadowPaint.setColor(contentBackgroundColor);
        view.invalidate();
    }

    @Override
    public void setShadowColor(int shadowColorRes) {
        if (PatchProxy.isSupport(new Object[]{shadowColorRes}, this, changeQuickRedirect, 5143711)) {
            PatchProxy.accessDispatch(new Object[]{shadowColorRes}, this, changeQuickRedirect, 5143711);
            return;
        }
        shadowColor = context.getResources().getColor(shadowColorRes);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        view.invalidate();
    }

    @Override
    public void setShadowRadius(float shadowRadius) {
        if (PatchProxy.isSupport(new Object[]{shadowRadius}, this, changeQuickRedirect, 15720744)) {
            PatchProxy.accessDispatch(new Object[]{shadowRadius}, this, changeQuickRedirect, 15720744);
            return;
        }
        // Only the paint is updated here; the margins use the new radius on the next drawShadow
        // unless explicit insets are set.
        this.shadowRadius = shadowRadius;
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        view.invalidate();
    }

    @Override
    public boolean isShadowEnabled() {
        return this.enableShadow;
    }

    @Override
    public void setContentInsets(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 1216734)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 1216734);
            return;
        }
        // Always invalidates; use updateContentInsets with redraw false to avoid that.
        updateContentInsets(left, top, right, bottom, true);
    }

    @Override
    public void setAnchorView(@NonNull View anchorView) {
        // Only swaps the target view; the layer type and will-not-draw setup from initShadow are
        // not repeated for it.
        this.view = anchorView;
    }

    @Override
    public void setEnableShadow(boolean enableShadow) {
        // No invalidate happens here; the change is seen on the next drawShadow.
        this.enableShadow = enableShadow;
    }
}
