/*
 * Response object with a single data string for the clipboard result.
 */
package com.meituan.msi.api.clipboard;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ClipboardReponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String data;
}
