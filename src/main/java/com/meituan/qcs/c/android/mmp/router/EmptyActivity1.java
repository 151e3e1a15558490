/*
 * Names HeraActivity1 as the activity class this provider hands out, by overriding only
 * getActivityClass; everything else is inherited from AppBrandActivityProvider.
 */
package com.meituan.qcs.c.android.mmp.router;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity1;
import com.meituan.robust.ChangeQuickRedirect;

public class EmptyActivity1 extends AppBrandActivityProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<? extends AppBrandHeraActivity> getActivityClass() {
        return HeraActivity1.class;
    }
}
