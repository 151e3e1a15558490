package com.meituan.msc.mmpviews.view;

import android.support.annotation.NonNull;

import com.meituan.msc.uimanager.MSCContext;

/**
 * The page's plain view ("MSCView", as the rich text builds its block tags): a hover view group
 * with a layout shadow node.
 */
public class MSCViewManager extends MPBaseHoverViewManager<TouchGuardView> {

    public static final String NAME = "MSCView";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public TouchGuardView createViewInstance(@NonNull MSCContext context) {
        return new TouchGuardView(context);
    }
}
