/*
 * Prerenders a view's drop shadow once into an offscreen bitmap and copies it onto the canvas on
 * each draw. The constructor pads the bitmap by blurRadius on every side and paints the rounded
 * shape with a shadow layer. It shifts and clips the canvas so that only the shadow outside the
 * view's own area survives. draw then positions the bitmap so that this cut-out lands over the
 * view.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class BitmapShadowDecoration implements Decoration {

    public Shadow shadow;
    public Bitmap bitmap;

    public BitmapShadowDecoration(Shadow shadow, int width, int height, float[] cornerRadii) {
        this.shadow = shadow;
        // offset 区域
        int alphaWidth = width + 2 * shadow.blurRadius;
        int alphaHeight = height + 2 * shadow.blurRadius;

        // 坐标系发生偏移之前的边界
        RectF bounds = new RectF(shadow.blurRadius, shadow.blurRadius, width + shadow.blurRadius, height + shadow.blurRadius);

        try {
            bitmap = Bitmap.createBitmap(alphaWidth, alphaHeight, Bitmap.Config.ARGB_4444);
            if (bitmap == null) {
                return;
            }
        } catch (Throwable t) {
            // If the allocation fails, bitmap stays null and draw does nothing.
            return;
        }

        Canvas bitmapCanvas = new Canvas(bitmap);

        // 设置画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(shadow.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadow.blurRadius, shadow.offsetX, shadow.offsetY, shadow.color);

        Path path = new Path();
        // 通过path来剪切
        path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);

        //将坐标系做一个偏移
        bitmapCanvas.translate(-shadow.offsetX, -shadow.offsetY);
        // The shadow layer paints at the path plus the offset, and the translate cancels that, so
        // the shadow lands on bounds; the DIFFERENCE clip erases the shape's own fill and any
        // shadow under it.
        bitmapCanvas.clipPath(path, Region.Op.DIFFERENCE);
        bitmapCanvas.drawPath(path, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || shadow == null) {
            return;
        }
        // The corner of bounds at (blur, blur) maps to (offsetX, offsetY), and the clipped hole
        // maps to (0, 0), the view's area; for example, blur 4 with offsetX 2 draws the bitmap at
        // x = -2.
        canvas.drawBitmap(bitmap, - shadow.blurRadius + shadow.offsetX, - shadow.blurRadius + shadow.offsetY, null);
    }
}
