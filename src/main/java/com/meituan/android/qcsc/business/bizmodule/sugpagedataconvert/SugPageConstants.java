/*
 * Holds the JSON key that marks Sug result data as coming back from the native Sug page.
 */
package com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert;

import com.meituan.robust.ChangeQuickRedirect;

final public class SugPageConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否从本地（Native） Sug页面跳转回来的数据
     */
    public static final String KEY_IS_NATIVE_SUG_PAGE = "isNativeSugPage";
}
