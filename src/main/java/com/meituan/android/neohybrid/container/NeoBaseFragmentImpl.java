/*
 * Concrete fragment with a fixed business name and an "unknown" page-info key; its empty static
 * method only forces the class to load.
 */
package com.meituan.android.neohybrid.container;

import com.meituan.robust.ChangeQuickRedirect;

public class NeoBaseFragmentImpl extends NeoBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void ensureLoaded() {}

    @Override
    public String getBizName() {
        return "c_pay_neo_js_sdk";
    }

    @Override
    public String getPageInfoKey() {
        return "unknown";
    }
}
