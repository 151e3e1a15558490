/*
 * Supplies a menu item's layout: the layout resource id, plus lookups of the title, icon, tag and
 * divider views inside the inflated root.
 */
package com.meituan.qcs.client.android.ui.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class MenuItemViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract View findDivider(View view);

    public abstract ImageView findIcon(View view);

    public abstract TextView findTagView(View view);

    public abstract TextView findTitle(View view);

    public abstract int getLayoutId();
}
