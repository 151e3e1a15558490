/*
 * Places an inline image within a line of text at the baseline, the bottom, the top or the
 * vertical middle. The two added modes bypass ImageSpan. getSize stretches the line's font metrics
 * to fit the image and returns its advance, and draw then moves the canvas to place the image
 * inside the line box it gets. Both read the image through getCachedDrawable, so sizing and
 * drawing use the same bounds. Each method first offers the call to PatchProxy and returns its
 * result when a redirect is installed.
 */
package com.sankuai.waimai.machpro.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class VerticalImageSpan extends ImageSpan {
    // 避免反复创建 Drawable
    public WeakReference<Drawable> drawableRef;

    // 拓展垂直对齐方式
    public static final int ALIGN_TOP = 2;
    /**
     * Values 2 and 3 sit after ImageSpan's ALIGN_BOTTOM (0) and ALIGN_BASELINE (1), so they never
     * clash with the built-in modes.
     */
    public static final int ALIGN_MIDDLE = 3;

    public static ChangeQuickRedirect changeQuickRedirect;


    public VerticalImageSpan(@NonNull Drawable drawable) {
        // With only a drawable, the span uses baseline alignment.
        super(drawable, ALIGN_BASELINE);
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 15958594)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 15958594);
        }
    }

    public VerticalImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
        if (PatchProxy.isSupport(new Object[]{drawable, new Integer(verticalAlignment)}, this, changeQuickRedirect,
                12185409)) {
            PatchProxy.accessDispatch(new Object[]{drawable, new Integer(verticalAlignment)}, this,
                    changeQuickRedirect, 12185409);
        }
    }

    public final Drawable getCachedDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15627888)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15627888);
        }
        Drawable d = null;

        if (drawableRef != null) {
            d = drawableRef.get();
        }

        // Fetches through getDrawable on first use, or after the weak reference was cleared, and
        // caches the result again.
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        if (PatchProxy.isSupport(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x),
                new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect,
                10618512)) {
            PatchProxy.accessDispatch(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x),
                    new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect,
                    10618512);
            return;
        }

        // The built-in modes keep ImageSpan's own drawing, so draw matches what ImageSpan's
        // getSize reserved.
        if (mVerticalAlignment == ALIGN_BASELINE || mVerticalAlignment == ALIGN_BOTTOM) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable b = getCachedDrawable();
            canvas.save();

            // Any alignment value other than 0 to 3 keeps transY at 0.
            int transY = 0;
            if (mVerticalAlignment == ALIGN_TOP) {
                transY = top;
            } else if (mVerticalAlignment == ALIGN_MIDDLE) {
                // Centres the image in the line box. Example: top 0, bottom 30 and image height 20
                // give transY 5.
                transY = top + (bottom - top - b.getBounds().height()) / 2;
            }

            // The canvas is translated to the image's top-left corner. restore then undoes this so
            // that later drawing on the canvas is not shifted.
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {

        if (PatchProxy.isSupport(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this,
                changeQuickRedirect, 8622593)) {
            return ((Integer) PatchProxy.accessDispatch(
                    new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect,
                    8622593)).intValue();
        }

        if (mVerticalAlignment == ALIGN_BASELINE || mVerticalAlignment == ALIGN_BOTTOM) {
            return super.getSize(paint, text, start, end, fm);
        } else {
            Drawable d = getCachedDrawable();
            Rect bounds = d.getBounds();

            // A null fm means only the width is wanted, so the line metrics stay as they are.
            if (fm != null) {
                // 获得 Paint 的度量信息
                Paint.FontMetricsInt paintFM = paint.getFontMetricsInt();
                // 获取文字的度量信息
                int textHeight = paintFM.bottom - paintFM.top;

                // 获取图片尺寸
                int drHeight = bounds.height();

                if (mVerticalAlignment == ALIGN_TOP) {
                    // 顶对齐
                    fm.ascent = fm.top = paintFM.top;
                    // The line starts at the text top and reaches drHeight below it, or the text
                    // bottom if that is lower. Example: text top -16, bottom 4, image 30 gives
                    // ascent -16 and descent 14.
                    fm.descent = fm.bottom = Math.max(paintFM.bottom, paintFM.top + drHeight);

                } else {
                    // 水平中线对齐
                    int top = drHeight / 2 - textHeight / 2;
                    // Example: image height 30 and text height 20 give top 5 and bottom 25, so
                    // ascent is -25 and descent is 5. The line is then 30 units high, the height
                    // of the image.
                    int bottom = drHeight / 2 + textHeight / 2;

                    fm.ascent = fm.top = -bottom;
                    fm.bottom = top;
                    fm.descent = top;
                }
            }

            // The advance is bounds.right. This equals the image width only when the bounds start
            // at 0.
            return bounds.right;
        }
    }
}
