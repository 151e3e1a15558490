/*
 * Holds a single static patch redirect field and defines no behavior.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import com.meituan.robust.ChangeQuickRedirect;

public class PatchRedirect {
    public static ChangeQuickRedirect changeQuickRedirect;
}
