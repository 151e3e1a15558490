/*
 * Samples the pixels a view has rendered. getViewBitmap draws the view into its drawing cache,
 * getViewPixels copies that bitmap into one ARGB int per pixel, getViewGrayPixels turns each into
 * a 0 to 255 luminance, and hasTransparentPixels counts gray values below a threshold, with
 * isViewTransparent requiring all of them.
 */
package com.meituan.android.mrn.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewPixelUtils {
    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取指定视图内容的Bitmap
     */
    public static Bitmap getViewBitmap(View v) {
        Object[] patchArgs = {v};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 14777593)) {
            return (Bitmap) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 14777593);
        }
        if (v == null) {
            return null;
        }
        // The drawing cache stays enabled on the view after this call, and the returned bitmap may
        // be null, which getViewPixels turns into an empty array.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * 获取指定视图内容像素
     */
    public static int[] getViewPixels(View v) {
        Object[] patchArgs = {v};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 11892626)) {
            return (int[]) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 11892626);
        }
        Bitmap bitmap = getViewBitmap(v);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return new int[0];
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are stored row by row with the stride equal to the width, so the pixel at (x, y)
        // sits at index y * width + x.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * 获取指定视图内容灰阶像素
     */
    public static int[] getViewGrayPixels(View v) {
        Object[] patchArgs = {v};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 6228903)) {
            return (int[]) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 6228903);
        }
        int[] pixels = getViewPixels(v);
        if (pixels == null || pixels.length <= 0) {
            return new int[0];
        }
        int[] grayPixels = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Weights 0.299, 0.587 and 0.114 apply to the red, green and blue bytes and alpha is
            // ignored; e.g. opaque red 0xFFFF0000 gives (int) 76.245 = 76.
            grayPixels[i] = (int) ((color >> 16 & 0xFF) * 0.299 + (color >> 8 & 0xFF) * 0.587 + (color & 0xFF) * 0.114);
        }

        return grayPixels;
    }

    /**
     * 检查指定视图内容中灰度低于 255 * opt 的像素数是否达到 max（max 为 -1 时取全部像素数）
     *
     * @param v   待校验视图
     * @param opt 灰度阈值比例
     * @param max 需要达到的像素数
     */
    public static boolean hasTransparentPixels(View v, float opt, int max) {
        Object[] patchArgs = {v, Float.valueOf(opt), Integer.valueOf(max)};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 15160610)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 15160610);
        }
        int[] pixels = getViewGrayPixels(v);
        // With -1 the target becomes the pixel count, so every pixel must pass; a view with no
        // pixels gives max 0 and still returns false because the loop never runs.
        if (max == -1) {
            max = pixels.length;
        }
        int c = 0;
        for (int pixel : pixels) {
            // e.g. opt 0.5 puts the bound at 127.5, so gray 76 counts and gray 128 does not; the
            // scan stops as soon as the count reaches max.
            if (pixel < (255 * opt)) {
                c++;
                if (c >= max) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查指定视图的全部像素灰度是否都低于给定阈值
     */
    public static boolean isViewTransparent(View v, float opt) {
        Object[] patchArgs = {v, Float.valueOf(opt)};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 13459379)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 13459379);
        }
        return hasTransparentPixels(v, opt, -1);
    }

}
