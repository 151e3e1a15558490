/*
 * Attaches a module tag to an Android view under the RCFKeys.BIZ_MODULE_ID key.
 */
package com.meituan.metrics;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewTagger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setViewTag(View view, String tag) {
        // A null view, an empty tag or a tag over 30 characters is ignored silently, so a
        // 31-character tag leaves the view untouched.
        if (PatchProxy.isSupport(new Object[]{view, tag}, null, changeQuickRedirect, 11592922)) {
            PatchProxy.accessDispatch(new Object[]{view, tag}, null, changeQuickRedirect, 11592922);
        } else if (view != null && !TextUtils.isEmpty(tag) && tag.length() <= 30) {
            view.setTag(RCFKeys.BIZ_MODULE_ID, tag);
        }
    }
}
