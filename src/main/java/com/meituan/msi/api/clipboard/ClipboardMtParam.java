/*
 * Holds a supportToast flag and a sceneToken string, carried as _mt by ClipboardData and
 * ClipboardParam.
 */
package com.meituan.msi.api.clipboard;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ClipboardMtParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean supportToast;
    public String sceneToken;
}
