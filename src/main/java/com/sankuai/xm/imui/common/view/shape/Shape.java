/*
 * Contract used by ShapeHelper: updatePath builds geometry from a 0-based bounds rect, drawFill
 * paints before content, and drawStroke paints after it.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 图形抽象类
 */
public abstract class Shape {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void updatePath(RectF rectF);

    public abstract void drawStroke(Canvas canvas);

    public abstract void drawFill(Canvas canvas);
}
