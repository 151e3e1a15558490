/*
 * View manager named MSCNestedScrollHeader that creates a TouchGuardView for each header; unlike
 * the body manager, it keeps the base class's shadow node, so no offsetTop prop is stored.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.uimanager.MSCContext;

public class MSCNestedScrollHeaderViewManager extends MPShellDelegateViewGroupManager<TouchGuardView> {

    /**
     * getName returns this constant, so it must differ from the body manager's name.
     */
    public static final String NAME = "MSCNestedScrollHeader";

    @NonNull
    @Override
    public TouchGuardView createViewInstance(@NonNull MSCContext context) {
        return new TouchGuardView(context);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
