/*
 * Draws a rounded-rectangle background with a blurred shadow, either around the host view itself
 * or around an anchor view inside it. initShadow must run first. It keeps the host and context,
 * creates the paint and the rects, and reads radius, colors, per-edge deletion flags and corner
 * radii from ShadowViewGroup attributes. It then derives shadowOffset and maxRadius. The setters
 * change this shared state, refresh the paint and the derived values, and invalidate the host.
 * Each draw insets the rect by the content insets when they are set, or otherwise by the shadow
 * radius on each edge that is not deleted.
 */
package com.meituan.android.qcsc.widget.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShadowDelegateImpl implements ShadowDelegate {

    public static ChangeQuickRedirect changeQuickRedirect; //热修复补丁入口

    public RectF shadowRect;                 //阴影绘制范围
    public Rect hostRect;                    //宿主范围
    public Rect anchorRect;                  //关联视图范围
    public Paint shadowPaint;                //阴影画笔
    public float shadowRadius = 0;           //阴影半径
    /**
     * initShadow reads this to pick the software layer, so it has to be set before initShadow;
     * each self draw reads it again.
     */
    public boolean enableShadow;             //是否开启阴影
    public View hostView;                    //宿主视图
    public View anchorView;                  //关联视图
    public Context context;                  //Context对象
    public float shadowOffset = 0;           //阴影偏移值，取内容缩进与阴影半径中的最大值，用于扩展绘制范围的底部
    /**
     * This is used as the radius of all four drawn corners.
     */
    public float maxRadius = 0;              //最大圆角值
    /**
     * Holds left, top, right and bottom in that order; it stays null until the first
     * updateContentInsets, and setShadowStyle sets it back to null.
     */
    public float[] contentInsets;            //视图内容缩进
    public int contentBackgroundColor = 0;   //内容视图的背景颜色
    public int shadowColor = 0;              //阴影颜色
    public float bgRadius = 0;               //背景圆角半径
    public float topLeftRadius = 0;          //左上个角背景半径
    public float topRightRadius = 0;         //右上个角背景半径
    public float bottomLeftRadius = 0;       //左下个角背景半径
    public float bottomRightRadius = 0;      //右下个角背景半径
    public boolean deleteLeft = false;       //是否去掉左边阴影
    public boolean deleteRight = false;      //是否去掉右边阴影
    public boolean deleteTop = false;        //是否去掉上边阴影
    public boolean deleteBottom = false;     //是否去掉下边阴影

    @Override
    public void initShadow(@NonNull View hostView, Context context, AttributeSet attrs) {
        Object[] args = {hostView, context, attrs};
        // Most methods here open with the same PatchProxy guard: a redirected call is dispatched
        // and the body is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11155445)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11155445);
            return;
        }
        this.hostView = hostView;
        this.context = context;

        // Before API 28, hardware-accelerated views draw shadow layers on shapes only in software,
        // so the host is switched to a software layer.
        if (enableShadow) {
            this.hostView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // ViewGroups skip onDraw by default; clearing this flag lets the host's draw pass reach
        // drawShadow.
        hostView.setWillNotDraw(false);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Without attrs, the fields keep their defaults: a zero shadow radius, transparent colors
        // and square corners.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.ShadowViewGroup);
            shadowRadius = typedArray.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_shadowRadius,
                    ScreenUtils.dp2px(context, 4)); //最外部默认4DP的阴影
            contentBackgroundColor = typedArray.getColor(WidgetResources.Styleable.ShadowViewGroup_qcsc_contentBackgroundColor, 0);  //默认透明
            deleteLeft = typedArray.getBoolean(WidgetResources.Styleable.ShadowViewGroup_qcsc_deleteLeft, false);
            deleteRight = typedArray.getBoolean(WidgetResources.Styleable.ShadowViewGroup_qcsc_deleteRight, false);
            deleteTop = typedArray.getBoolean(WidgetResources.Styleable.ShadowViewGroup_qcsc_deleteTop, false);
            deleteBottom = typedArray.getBoolean(WidgetResources.Styleable.ShadowViewGroup_qcsc_deleteBottom, false);
            shadowColor = typedArray.getColor(WidgetResources.Styleable.ShadowViewGroup_qcsc_shadowColor,
                    context.getResources().getColor(WidgetResources.Color.qcsc_widget_shadow_color));
            bgRadius = typedArray.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_bgRadius, 0);
            // Each corner falls back to bgRadius, so a single bgRadius attribute rounds all four
            // corners.
            topLeftRadius = typedArray.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_topLeftRadius, bgRadius);
            topRightRadius = typedArray.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_topRightRadius, bgRadius);
            bottomLeftRadius = typedArray.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_bottomLeftRadius, bgRadius);
            bottomRightRadius = typedArray.getDimension(WidgetResources.Styleable.ShadowViewGroup_qcsc_bottomRightRadius, bgRadius);
            typedArray.recycle();
        }
        shadowPaint.setColor(contentBackgroundColor);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        updateShadowOffset();
        updateMaxRadius();

        // The rects are created last and reused by every draw; drawing or calling a setter before
        // initShadow would find them, the paint or the host still null.
        shadowRect = new RectF(0, 0, 0, 0);
        anchorRect = new Rect();
        hostRect = new Rect();
    }

    @Override
    public void drawShadow(Canvas canvas) {
        Object[] args = {canvas};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5256815)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5256815);
            return;
        }
        if (anchorView == null) {
            drawSelfShadow(canvas);
        } else {
            drawAnchorShadow(canvas);
        }
    }

    public void drawSelfShadow(Canvas canvas) {
        Object[] args = {canvas};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4612610)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4612610);
            return;
        }
        // The measured size is preferred and the laid-out size is the fallback; if neither is
        // positive, nothing is drawn.
        int width = hostView.getMeasuredWidth();
        int height = hostView.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            width = hostView.getWidth();
            height = hostView.getHeight();
        }

        if (width <= 0 || height <= 0) {
            return;
        }
        canvas.save();
        float left = 0;
        float top = 0;
        int right;
        int bottom;
        if (enableShadow) {
            // The layer is re-applied on each draw because the disabled branch clears it from the
            // shared paint.
            shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            if (contentInsets == null) {
                //未设置内容缩进时，按阴影半径缩小绘制范围
                right = (int) (width - (deleteLeft ? 0 : shadowRadius));
                bottom = (int) (height - (deleteTop ? 0 : shadowRadius));
                left = deleteLeft ? 0 : shadowRadius;
                top = deleteTop ? 0 : shadowRadius;

                right = (int) (right - (deleteRight ? 0 : shadowRadius));
                bottom = (int) (bottom - (deleteBottom ? 0 : shadowRadius));
                bottom = (int) (bottom + shadowOffset);
            } else {
                // Insets of 10 on every side with radius 8 give shadowOffset 10, a width of width
                // - 20 and a bottom of height - 20 + 10.
                right = (int) (width - contentInsets[0]);
                left = contentInsets[0];
                bottom = (int) (height - contentInsets[1]);
                top = contentInsets[1];

                right = (int) (right - contentInsets[2]);
                bottom = (int) (bottom - contentInsets[3]);
                bottom = (int) (bottom + shadowOffset);
            }
        } else {
            // With the shadow off, the rounded background fills the whole host.
            right = width;
            bottom = height;
            shadowPaint.clearShadowLayer();
        }
        // Translating keeps right and bottom as sizes, and save/restore undo the shift for later
        // drawing.
        canvas.translate(left, top);
        // Left and top stay 0 unless the host sits at a negative position in its parent.
        shadowRect.set(Math.min(0, hostView.getLeft()), Math.min(0, hostView.getTop()), right, bottom);
        canvas.drawRoundRect(shadowRect, maxRadius, maxRadius, shadowPaint);
        canvas.restore();
    }

    public void drawAnchorShadow(Canvas canvas) {
        Object[] args = {canvas};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11900650)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11900650);
            return;
        }
        // drawShadow calls this only when an anchor is set; the host fallback serves direct calls.
        View beAnchorView = (anchorView == null) ? hostView : anchorView;
        //获取关联视图在屏幕中的位置和宽高
        beAnchorView.getGlobalVisibleRect(anchorRect);

        int width = beAnchorView.getMeasuredWidth();
        int height = beAnchorView.getMeasuredHeight();

        //计算关联视图相对宿主的位置
        hostView.getGlobalVisibleRect(hostRect);
        float left = 0;
        float top = 0;
        int right;
        int bottom;
        // Only top and left are made host-relative because only they are used: an anchor visible
        // at (300, 500) inside a host visible at (100, 400) moves the origin to (200, 100).
        anchorRect.top = anchorRect.top - hostRect.top;
        anchorRect.left = anchorRect.left - hostRect.left;
        if (width <= 0 || height <= 0) {
            width = beAnchorView.getWidth();
            height = beAnchorView.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        // This path neither checks enableShadow nor sets or clears the paint's shadow layer, so it
        // draws with whatever layer the paint last received.
        canvas.save();
        /**
         * 把canvas的原点移到关联视图左上角
         */
        canvas.translate(anchorRect.left, anchorRect.top);
        //未设置内容缩进时，按阴影半径缩小绘制范围
        if (contentInsets == null) {
            // These are the same inset rules as drawSelfShadow, measured from the anchor's
            // top-left corner.
            right = (int) (width - (deleteLeft ? 0 : shadowRadius));
            bottom = (int) (height - (deleteTop ? 0 : shadowRadius));
            left = deleteLeft ? 0 : shadowRadius;
            top = deleteTop ? 0 : shadowRadius;

            right = (int) (right - (deleteRight ? 0 : shadowRadius));
            bottom = (int) (bottom - (deleteBottom ? 0 : shadowRadius));
            bottom = (int) (bottom + shadowOffset);
        } else {
            right = (int) (width - contentInsets[0]);
            left = contentInsets[0];
            bottom = (int) (height - contentInsets[1]);
            top = contentInsets[1];

            right = (int) (right - contentInsets[2]);
            bottom = (int) (bottom - contentInsets[3]);
            bottom = (int) (bottom + shadowOffset);
        }
        canvas.translate(left, top);
        shadowRect.set(Math.min(0, beAnchorView.getLeft()), Math.min(0, beAnchorView.getTop()), right, bottom);
        canvas.drawRoundRect(shadowRect, maxRadius, maxRadius, shadowPaint);
        canvas.restore();
    }

    /**
     * Takes the largest of the four corner radii and bgRadius, never below 0.
     */
    public final void updateMaxRadius() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1513425)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1513425);
            return;
        }
        float calc = 0;
        calc = Math.max(calc, topLeftRadius);
        calc = Math.max(calc, topRightRadius);
        calc = Math.max(calc, bottomLeftRadius);
        calc = Math.max(calc, bottomRightRadius);
        maxRadius = Math.max(calc, bgRadius);
    }

    public final void updateShadowOffset() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3469791)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3469791);
            return;
        }
        // The offset is reset first so that a smaller inset or radius can lower it: insets 4, 12,
        // 4, 4 with radius 8 give 12.
        shadowOffset = 0;
        if (contentInsets != null && contentInsets.length > 0) {
            for (float inset : contentInsets) {
                shadowOffset = Math.max(shadowOffset, inset);
            }
        }
        shadowOffset = Math.max(shadowOffset, shadowRadius);
    }

    @Override
    public void updateContentInsets(int left, int top, int right, int bottom, boolean needInvalidate) {
        Object[] args = {left, top, right, bottom, (byte) (needInvalidate ? 1 : 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12176432)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12176432);
            return;
        }
        // The first call creates the array, so even all-zero insets switch drawing to the inset
        // branch; an unchanged set returns without invalidating.
        if (contentInsets == null) {
            contentInsets = new float[4];
        } else if (contentInsets[0] == left && contentInsets[1] == top && contentInsets[2] == right && contentInsets[3] == bottom) {
            return;
        }
        contentInsets[0] = left;
        contentInsets[1] = top;
        contentInsets[2] = right;
        contentInsets[3] = bottom;
        updateShadowOffset();
        // Passing false lets a caller change the insets without an immediate redraw.
        if (needInvalidate) {
            hostView.invalidate();
        }
    }

    @Override
    public void setShadowRadius(float radius) {
        Object[] args = {radius};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16027607)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16027607);
            return;
        }
        shadowRadius = radius;
        // The paint holds its own shadow settings, so changing the field alone would not affect
        // drawing.
        shadowPaint.setShadowLayer(radius, 0, 0, shadowColor);
        updateShadowOffset();
        hostView.invalidate();
    }

    @Override
    public void setBgRadius(float radius) {
        Object[] args = {radius};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5145403)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5145403);
            return;
        }
        bgRadius = radius;
        // A single radius overrides any per-corner radii set earlier.
        setCornerRadii(bgRadius, bgRadius, bgRadius, bgRadius);
        hostView.invalidate();
    }

    @Override
    public void setContentBackgroundColor(int color) {
        Object[] args = {color};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6242760)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6242760);
            return;
        }
        // Takes a color resource id and resolves it here, unlike setShadowStyle, which takes
        // resolved color values.
        contentBackgroundColor = context.getResources().getColor(color);
        shadowPaint.setColor(contentBackgroundColor);
        hostView.invalidate();
    }

    @Override
    public void setShadowColor(int colorResId) {
        Object[] args = {colorResId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12412222)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12412222);
            return;
        }
        shadowColor = context.getResources().getColor(colorResId);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        hostView.invalidate();
    }

    @Override
    public void setShadowStyle(int contentBackgroundColor, int shadowColor, int shadowRadius, int bgRadius) {
        Object[] args = {contentBackgroundColor, shadowColor, shadowRadius, bgRadius};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15905085)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15905085);
            return;
        }
        this.contentBackgroundColor = contentBackgroundColor;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;

        shadowPaint.setColor(contentBackgroundColor);
        shadowPaint.setShadowLayer(this.shadowRadius, 0, 0, this.shadowColor);
        // setBgRadius rewrites all four corners and maxRadius and invalidates by itself.
        setBgRadius(bgRadius);

        this.updateShadowOffset();
        // With the insets cleared, draws fall back to the shadow radius on each edge that is not
        // deleted.
        contentInsets = null;

        hostView.invalidate();
    }

    @Override
    public boolean isShadowEnabled() {
        return enableShadow;
    }

    @Override
    public void setContentInsets(int left, int top, int right, int bottom) {
        Object[] args = {left, top, right, bottom};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14779864)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14779864);
            return;
        }
        updateContentInsets(left, top, right, bottom, true);
    }

    @Override
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        Object[] args = {topLeft, topRight, bottomLeft, bottomRight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6205585)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6205585);
            return;
        }
        // maxRadius is recomputed from these corners and bgRadius, so bgRadius still acts as a
        // lower bound on the drawn corner.
        topLeftRadius = topLeft;
        topRightRadius = topRight;
        bottomLeftRadius = bottomLeft;
        bottomRightRadius = bottomRight;
        updateMaxRadius();
        hostView.invalidate();
    }

    @Override
    public void setAnchorView(@NonNull View anchorView) {
        // Nothing is redrawn here; the next draw moves the shadow onto this view.
        this.anchorView = anchorView;
    }

    @Override
    public void setEnableShadow(boolean enable) {
        // Only the flag changes and no redraw is requested; the software layer is chosen in
        // initShadow.
        this.enableShadow = enable;
    }
}
