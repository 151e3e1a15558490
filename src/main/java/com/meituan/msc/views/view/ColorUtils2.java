/*
 * Static helpers that read the top 8 bits of a packed ARGB int as its alpha byte. They sort that
 * alpha into three categories or scale it, and leave the RGB bits unchanged.
 */
package com.meituan.msc.views.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    // -1 opaque, -2 transparent, -3 translucent
    public static int alphaCategory(int color) {
        Object[] objArr = {Integer.valueOf(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3839465)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3839465)).intValue();
        }
        // The unsigned shift keeps alpha in 0..255. A signed shift would make 0x80FF0000 >> 24
        // give -128 and fall into the translucent case.
        int alpha = color >>> 24;
        if (alpha == 255) {
            return -1;
        }
        return alpha == 0 ? -2 : -3;
    }

    // scales the color's alpha by alpha / 255
    public static int applyAlpha(int color, int alpha) {
        Object[] objArr = {Integer.valueOf(color), Integer.valueOf(alpha)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15535581)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15535581)).intValue();
        }
        if (alpha == 255) {
            return color;
        }
        if (alpha == 0) {
            // 16777215 masks off the top byte, so the result keeps the RGB channels with an alpha
            // of zero.
            return color & 16777215;
        }
        // alpha + (alpha >> 7) maps 0..255 onto 0..256, so that >> 8 stands in for dividing by
        // 255. Example: color alpha 200 and alpha 128 give 128+1=129, then 200*129=25800, and >>8
        // gives 100, which goes back into the top byte.
        return (((color >>> 24) * (alpha + (alpha >> 7))) >> 8) << 24 | (color & 16777215);
    }
}
