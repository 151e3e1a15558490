/*
 * A FrameLayout that draws Mach styling around its children and wires their events from
 * MachLayoutParams. setLayoutParams hands each MachLayoutParams to a ViewEventHandler, which
 * installs click, long-click and touch listeners, and to a ViewDecorator, which holds the shadow,
 * clip and border state. The draw pass paints the shadow first and then runs the normal drawing.
 * dispatchDraw, called from within that pass, clips the children to the decorator's shape and
 * paints the border on top. Both handlers are built in the three-argument constructor, which the
 * other constructors reach through this(...).
 */
package com.sankuai.waimai.mach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.widget.decorations.ViewDecorator;

/**
 * Mach 布局容器.
 * mach容器维护子View的裁切{@link MachFrameLayout#dispatchDraw(Canvas)}。
 * 在View加载时或者布局属性更新时改变裁切{@link MachFrameLayout#setLayoutParams(ViewGroup.LayoutParams)}.
 *
 */
public class MachFrameLayout extends FrameLayout {

    /**
     * Static hook read by PatchProxy.isSupport at the top of each method. When it matches, the
     * call goes to accessDispatch, and in methods that return right after, the rest of the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives every MachLayoutParams given to setLayoutParams and sets up this view's listeners
     * from it.
     */
    public ViewEventHandler gestureHandler;

    @NonNull
    public ViewDecorator decorationHandler;

    public MachFrameLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11675894)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11675894);
        }
    }

    /**
     * Runs from within super.draw, after the view's own background. The save/restore pair must
     * stay balanced around the clip. Otherwise the border and anything drawn later on this canvas
     * would be cut by the same shape.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 5652621)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 5652621);
            return;
        }
        // save and clip以后，再给原始绘制，恢复状态就是去除过范围点. 所以裁切是给子View生效，渐变背景不受影响。
        canvas.save();
        decorationHandler.clip(canvas);
        super.dispatchDraw(canvas);
        canvas.restore();
        // 边框在子View之上绘制
        decorationHandler.drawBorder(canvas);
    }

    /**
     * The shadow is painted before super.draw so that it sits under the background, the children
     * and the border.
     */
    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 3806669)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 3806669);
            return;
        }
        decorationHandler.drawShadow(canvas);
        super.draw(canvas);
    }

    /**
     * 更新Div属性.
     *
     * @param params parsed mach LayoutParams
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 16274986)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 16274986);
            return;
        }
        // super runs first so the view already holds the new params. Plain LayoutParams skip both
        // handlers, which then keep whatever an earlier MachLayoutParams set.
        super.setLayoutParams(params);
        // click callback
        if (params instanceof MachLayoutParams) {
            gestureHandler.bindParams((MachLayoutParams)params);
            decorationHandler.update((MachLayoutParams)params);
        }
    }

    public MachFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 14554130)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 14554130);
        }
    }

    public MachFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, 15798846)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, 15798846);
            return;
        }
        gestureHandler = new ViewEventHandler(this);
        decorationHandler = new ViewDecorator(this);
        // Children may draw past their own bounds; the shape clip in dispatchDraw limits them
        // instead.
        setClipChildren(false);
    }
}
