/*
 * Carries no data: MenuView only adds sepPadding of vertical space when it meets one.
 */
package com.meituan.android.widget.menu;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Separate decorator.
 */
public class SeparatorItem implements MenuItem2 {
    public static ChangeQuickRedirect changeQuickRedirect;
}
