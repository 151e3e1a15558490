/*
 * A FrameLayout that clips its children to a Shape through a ShapeHelper it owns. A layout that
 * changes the frame updates the helper's bounds and rebuilds the path. dispatchDraw wraps the
 * children's drawing between beginDraw and finishDraw. Every method first asks PatchProxy whether
 * a patch handles the call; if so, it dispatches there and skips its own body.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShapeFrameLayout extends FrameLayout implements ShapeContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only in the three-argument constructor, which the other two constructors reach
     * through this(...).
     */
    public ShapeHelper shapeHelper;

    public ShapeFrameLayout(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The delegated constructor has already run, so the helper exists before this patch check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2665703)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2665703);
        }
    }

    public ShapeFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14573488)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14573488);
        }
    }

    public ShapeFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5467067)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5467067);
        } else {
            this.shapeHelper = new ShapeHelper(this);
        }
    }

    @Override
    public Shape getShape() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the helper's shape, which stays null until setShape is called.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1909451) ? (Shape) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1909451) : this.shapeHelper.getShape();
    }

    @Override
    public void setShape(Shape shape) {
        Object[] objArr = {shape};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11922544)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11922544);
        } else {
            // The path is built at once from the current bounds; before the first layout these are
            // an empty RectF of all zeros.
            this.shapeHelper.setShape(shape);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5086683)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5086683);
            return;
        }
        // Order matters: beginDraw fills the shape and then saves a layer with a SRC_ATOP paint,
        // the children draw into that layer, and finishDraw restores it so child pixels stay only
        // over the fill before the stroke is drawn on top.
        this.shapeHelper.beginDraw(canvas);
        super.dispatchDraw(canvas);
        this.shapeHelper.finishDraw(canvas);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13657173)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13657173);
            return;
        }
        super.onLayout(z, i, i2, i3, i4);
        // The path is rebuilt only when the frame changed; pure relayouts reuse the existing path.
        // A shape set after the last size change has its path built by setShape from these bounds.
        if (z) {
            // The bounds are moved to local coordinates: l=10, t=20, r=110, b=70 gives a rect of
            // 0,0,100,50.
            this.shapeHelper.updateBounds(i, i2, i3, i4);
        }
    }
}
