/*
 * Holds only a static Robust patch redirect field and has no other members.
 */
package com.meituan.android.qcsc.business.model.config;

import com.meituan.robust.ChangeQuickRedirect;

public class PatchRedirectHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
