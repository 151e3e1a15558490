/*
 * Three handlers taking a string, each with an empty body; a subclass can override any of them,
 * and the others stay silent.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;

@Deprecated
public class DeprecatedCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onComplete(String str) {
    }

    public void onError(String str) {
    }

    public void onMessage(String str) {
    }
}
