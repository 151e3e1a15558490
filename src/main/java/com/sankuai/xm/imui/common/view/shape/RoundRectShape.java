/*
 * Draws a rounded rectangle for ShapeHelper. updatePath builds a closed path sized to a bounds
 * rect, drawFill paints that path with the fill paint, and drawStroke outlines it with the stroke
 * paint. radius, mirrored and the two paints are shared state that applyConfig overwrites from a
 * ShapeConfig. applyConfig does not rebuild the path, so updatePath must run after it before a new
 * radius, stroke width or mirroring takes effect. Color changes show on the next draw.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆角矩形实现类
 */
public class RoundRectShape extends Shape {
    /**
     * Each method below checks this first. When PatchProxy reports support for the method's id,
     * the arguments go to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each corner arc uses a square of side 2*radius. The value is not clamped, so a radius above
     * half the width or height makes opposite corner arcs overlap.
     */
    public float radius;
    /**
     * When true, updatePath flips the finished path horizontally about the center of the bounds.
     */
    public boolean mirrored;
    public Path path;
    public Paint paint;
    public Paint strokePaint;

    public RoundRectShape() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6318999)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6318999);
            return;
        }
        this.radius = 17.0f;
        this.mirrored = false;
        this.path = new Path();
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        Paint paint2 = new Paint();
        this.strokePaint = paint2;
        paint2.setAntiAlias(true);
        this.strokePaint.setColor(-1433892728);
        // Because the default width is 1, updatePath insets and shifts the path until applyConfig
        // sets another width.
        this.strokePaint.setStrokeWidth(1.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override // com.sankuai.xm.imui.common.view.shape.Shape
    public void updatePath(RectF rectF) {
        Object[] objArr = {rectF};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11380328)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11380328);
            return;
        }
        this.path.reset();
        // The stroke is centered on the path, so the outline is shrunk here by the full stroke
        // width and shifted below by half of it. For a 100x60 rect with stroke 1, the path spans
        // 0.5..99.5 by 0.5..59.5, and the whole stroke stays inside the rect.
        float strokeWidth = this.strokePaint.getStrokeWidth();
        float width = rectF.width() - strokeWidth;
        float height = rectF.height() - strokeWidth;
        // The path is traced clockwise, starting on the left edge just below the top-left corner.
        // Each arcTo sweeps 90 degrees over a 2*radius square in one corner, and each lineTo joins
        // the previous arc to the start of the next.
        this.path.moveTo(0.0f, this.radius);
        this.path.arcTo(new RectF(0.0f, 0.0f, this.radius * 2.0f, this.radius * 2.0f), 180.0f, 90.0f);
        this.path.lineTo(width - this.radius, 0.0f);
        this.path.arcTo(new RectF(width - (this.radius * 2.0f), 0.0f, width, this.radius * 2.0f), -90.0f, 90.0f);
        this.path.lineTo(width, height - this.radius);
        this.path.arcTo(new RectF(width - (this.radius * 2.0f), height - (this.radius * 2.0f), width, height), 0.0f, 90.0f);
        this.path.lineTo(this.radius, height);
        this.path.arcTo(new RectF(0.0f, height - (this.radius * 2.0f), this.radius * 2.0f, height), 90.0f, 90.0f);
        this.path.close();
        // The path is built from the origin, then moved as a whole. A stroke width of 0 skips
        // this, and the path fills the bounds exactly.
        if (strokeWidth > 0.0f) {
            Matrix matrix = new Matrix();
            float f = strokeWidth / 2.0f;
            matrix.setTranslate(f, f);
            this.path.transform(matrix);
        }
        if (this.mirrored) {
            Matrix matrix2 = new Matrix();
            // Scaling x by -1 about width/2 maps x to width - x, so the mirrored path stays in the
            // same bounds. With width 100, the point 0.5 moves to 99.5.
            matrix2.postScale(-1.0f, 1.0f, rectF.width() / 2.0f, 0.0f);
            this.path.transform(matrix2);
        }
    }

    public void applyConfig(ShapeConfig shapeConfig) {
        Object[] objArr = {shapeConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8667902)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8667902);
            return;
        }
        this.radius = shapeConfig.radius;
        this.paint.setColor(shapeConfig.fillColor);
        this.strokePaint.setColor(shapeConfig.strokeColor);
        this.strokePaint.setStrokeWidth(shapeConfig.strokeWidth);
        this.mirrored = shapeConfig.mirrored;
    }

    @Override // com.sankuai.xm.imui.common.view.shape.Shape
    public void drawStroke(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11350595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11350595);
        } else {
            // ShapeHelper calls this after restoring its layer, so the outline lands on top of the
            // clipped content.
            canvas.drawPath(this.path, this.strokePaint);
        }
    }

    @Override // com.sankuai.xm.imui.common.view.shape.Shape
    public void drawFill(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16674891)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16674891);
        } else {
            // ShapeHelper calls this before saving its layer, so these pixels become the area the
            // layered content is allowed to cover.
            canvas.drawPath(this.path, this.paint);
        }
    }

    /**
     * Defaults differ from RoundRectShape's own. Applying a fresh config gives radius 0, which
     * means square corners, and stroke width 0, which means no inset.
     */
    public static class ShapeConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean mirrored;
        public float alpha;
        public float strokeWidth;
        public int strokeColor;
        public int fillColor;
        public float radius;

        public ShapeConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1617759)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1617759);
                return;
            }
            this.alpha = 1.0f;
            this.strokeWidth = 0.0f;
            this.strokeColor = 0;
            this.fillColor = -1;
            this.radius = 0.0f;
        }
    }
}
