/*
 * Registers the navigator view under the name MSCNavigator and builds each instance as a plain
 * MSCNavigatorView on the given context, with hover handling inherited from the base manager.
 */
package com.meituan.msc.mmpviews.navigator;

import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.view.MPBaseHoverViewManager;
import com.meituan.msc.uimanager.MSCContext;

public class MSCNavigatorViewManager extends MPBaseHoverViewManager<MSCNavigatorView> {

    public static final String VIEW_NAME = "MSCNavigator";

    @NonNull
    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @NonNull
    @Override
    public MSCNavigatorView createViewInstance(@NonNull MSCContext reactContext) {
        return new MSCNavigatorView(reactContext);
    }
}
