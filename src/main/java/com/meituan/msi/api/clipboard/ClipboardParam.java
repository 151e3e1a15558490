/*
 * Parameter object holding only the _mt options, with no data field.
 */
package com.meituan.msi.api.clipboard;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ClipboardParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ClipboardMtParam _mt;
}
