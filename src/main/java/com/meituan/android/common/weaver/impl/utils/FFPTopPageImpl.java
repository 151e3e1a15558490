/*
 * Holds the current top page name in a public static field and returns it through the IFFPTopPage
 * interface.
 */
package com.meituan.android.common.weaver.impl.utils;

import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage;
import com.meituan.robust.ChangeQuickRedirect;

public class FFPTopPageImpl implements IFFPTopPage {

    /**
     * Shared by all instances and set from outside this class; it stays null until assigned, which
     * getTopPage passes through unchanged.
     */
    public static String topPage;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @Nullable
    public String getTopPage() {
        return topPage;
    }
}
