/*
 * Holds only a static patch-redirect field for this package.
 */
package com.sankuai.android.mtpicasso.inf;

import com.meituan.robust.ChangeQuickRedirect;

public final  class  MTPicassoInfRedirect {

    public static ChangeQuickRedirect changeQuickRedirect;

}
