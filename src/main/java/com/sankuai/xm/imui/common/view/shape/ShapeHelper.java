package com.sankuai.xm.imui.common.view.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通过在 update bounds 及 draw 中增加 shapeHelper 提供的支持来实现 shape，整体思路：
 * 1、子类收到 update bounds 时构造 shape，需注意 view 坐标变换，需要正确平移为 path 坐标
 * 2、后续在 draw 中，通过在子类 onDraw 前，调用 shapeHelper 的 beginDraw(canvas) 来获取 shape 并且完成实际的 clip，
 *  在 onDraw 后通过 finishDraw(canvas) 抽象实际的绘制内容
 */
public class ShapeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Shape shape;
    public RectF bounds;
    public View view;
    public Paint paint;

    /**
     * @param view 绑定指定 shape view，并且需要子类去控制 bounds 更新 updateBounds(l,t,r,b), 要实现 shape 需要在 onDraw 时插入 clip 区域
     */
    public ShapeHelper(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8638828)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8638828);
            return;
        }
        this.bounds = new RectF();
        this.view = view;
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        // SRC_ATOP keeps child pixels only where the fill already has pixels, which is what clips
        // children to the shape.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void updateBounds(int i, int i2, int i3, int i4) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2115426)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2115426);
            return;
        }
        // Keeps only the size, because the view's canvas origin is its own top-left corner and not
        // its position in the parent.
        this.bounds.set(0.0f, 0.0f, i3 - i, i4 - i2);
        Shape shape = this.shape;
        if (shape != null) {
            shape.updatePath(this.bounds);
        }
    }

    public void finishDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 59810)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 59810);
            return;
        }
        if (this.shape != null) {
            // Pops the layer opened in beginDraw, which composites the clipped children. The
            // stroke comes after so it is never clipped or covered.
            canvas.restore();
            this.shape.drawStroke(canvas);
        }
    }

    public void beginDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15568090)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15568090);
            return;
        }
        Shape shape = this.shape;
        if (shape != null) {
            // The fill has to go onto the canvas before the layer opens, because SRC_ATOP clips
            // against what is already drawn.
            shape.drawFill(canvas);
            // Flag 31 saves all canvas state. The layer covers only bounds, so nothing can draw
            // outside the view's size.
            canvas.saveLayer(this.bounds, this.paint, 31);
        }
    }

    public Shape getShape() {
        return this.shape;
    }

    /**
     * The path is built here from the current bounds and rebuilt on each updateBounds.
     */
    public void setShape(@NonNull Shape shape) {
        this.shape = shape;
        shape.updatePath(this.bounds);
    }
}
