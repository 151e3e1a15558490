/*
 * Canvas subclass that keeps a reference to the bitmap it draws into, so it can erase that bitmap
 * and redraw it with a rectangle cut out. clipOutsideRect copies the bitmap through a temporary
 * clipped canvas and draws the copy back. setBitmap swaps the target bitmap and recycles the one
 * it replaces.
 */
package com.meituan.msi.api.component.canvas.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

/**
 * 持有当前绘制bitmap的Canvas，可按矩形区域裁剪后重绘bitmap。
 */
public final class BitmapClipCanvas extends Canvas {


    public Bitmap bitmap;


    public BitmapClipCanvas() {
        super();
    }

    public BitmapClipCanvas(Bitmap bitmap) {
        super(bitmap);
        this.bitmap = bitmap;
    }



    /**
     * 用临时bitmap按给定矩形裁剪原bitmap，清空原bitmap后再将裁剪结果绘制回来。
     * SDK 28以下使用Op.XOR裁剪，SDK 28及以上使用clipOutRect裁去矩形区域。
     *
     * @param left   左边X坐标
     * @param top    上边Y坐标
     * @param right  右边X坐标
     * @param bottom 下边Y坐标
     */
    public final void clipOutsideRect(float left, float top, float right, float bottom) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Both rects are in the bitmap's pixel coordinates from the origin, because the copy is
        // drawn at 0,0 on both canvases.
        RectF rectF = new RectF(left, top, right, bottom);
        RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        Region.Op op = Region.Op.XOR;

        Bitmap tempClipBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempClipBitmap);

        // On SDK 28+ the rect is removed from the bitmap bounds, so only the part outside the
        // rect is kept.
        if (Build.VERSION.SDK_INT >= 28) {
            tempCanvas.clipRect(bitmapRect);
            tempCanvas.clipOutRect(rectF);
        } else {
            tempCanvas.clipRect(rectF);
            tempCanvas.clipRect(bitmapRect, op);
        }

        tempCanvas.drawBitmap(bitmap, 0, 0, null);

        // The original is erased only after the clipped copy has been drawn; the copy is then
        // drawn back through this canvas and recycled, since nothing else references it.
        if (!tempClipBitmap.isRecycled()) {
            //清空原Canvas
            bitmap.eraseColor(Color.TRANSPARENT);
            this.drawBitmap(tempClipBitmap, 0, 0, null);
            tempClipBitmap.recycle();
        }
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        if (bitmap != null && bitmap.equals(this.bitmap)) {
            return;
        }
        // The canvas is pointed at the new bitmap before the old one is recycled, so this canvas
        // treats the bitmap it held as its own to free.
        super.setBitmap(bitmap);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }
}
