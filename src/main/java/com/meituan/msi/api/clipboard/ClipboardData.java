/*
 * Request with required text in data and optional _mt options, the same ClipboardMtParam that
 * ClipboardParam carries.
 */
package com.meituan.msi.api.clipboard;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ClipboardData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ClipboardMtParam _mt;
    @MsiParamChecker(required = true)
    public String data;
}
