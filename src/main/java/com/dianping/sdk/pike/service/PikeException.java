/*
 * Checked exception that keeps its text only in its own public message field; the superclass is
 * built with its no-argument constructor, not with the text.
 */
package com.dianping.sdk.pike.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PikeException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;

    public PikeException(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8600916)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8600916);
            return;
        }
        this.message = message;
    }
}
