/*
 * Builds weighted tag strings by appending an "@<weight>w" suffix to a tag, unless a Robust patch
 * takes the call over through PatchProxy.
 */
package com.meituan.qcs.c.android.Venus;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VenusTagUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String appendWeightTag(String tag, int weight) {
        Object[] objArr = {tag, Integer.valueOf(weight)};
        ChangeQuickRedirect changeQuickRedirect = VenusTagUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6858899)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6858899);
        }
        // Null or empty tags come back as given; otherwise a weight of 3 turns "home" into
        // "home@3w".
        return TextUtils.isEmpty(tag) ? tag : tag + "@" + weight + "w";
    }
}
