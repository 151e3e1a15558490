package com.meituan.android.qcsc.business.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Makes the app's plain message dialogs; callers build the dialog themselves unless a patch
 * set on {@link #changeQuickRedirect} makes it.
 */
public class DialogFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
}
