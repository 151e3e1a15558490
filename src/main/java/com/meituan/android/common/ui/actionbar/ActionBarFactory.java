/*
 * Wraps the given support ActionBar in a CustomActionBar and presets its icon to the left-arrow
 * drawable before returning it as an ActionBarBuilder.
 */
package com.meituan.android.common.ui.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;

import com.meituan.android.base.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionBarFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ActionBarBuilder create(@NonNull Context context, @NonNull ActionBar actionBar) {
        if (PatchProxy.isSupport(new Object[]{context, actionBar}, null, changeQuickRedirect, 4215888)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{context, actionBar}, null, changeQuickRedirect, 4215888);
        }
        ActionBarBuilder builder= new CustomActionBar(context,actionBar);
        // The icon is set before the builder is returned, so callers can still replace it with a
        // later setActionBarIcon call.
        Drawable backArrowDrawable =context.getResources().getDrawable(
                R.drawable.commonui_action_bar_ic_arrow_left);
        builder.setActionBarIcon(backArrowDrawable);
        return builder;
    }

}
