package com.meituan.msc.views;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.jse.bridge.ReactContext;

/**
 * The page's frame around its {@link MSCRootView}, made with the page's context.
 */
public class MSCRootViewContainer extends FrameLayout {

    public ReactContext reactContext;
    @Nullable
    public MSCRootView reactRootView;

    public MSCRootViewContainer(ReactContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * The root view takes the container's whole area, in place of the one set before.
     */
    public void setReactRootView(MSCRootView rootView) {
        if (reactRootView != null) {
            removeView(reactRootView);
        }
        reactRootView = rootView;
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public MSCRootView getReactRootView() {
        return reactRootView;
    }

    public void bindContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }
}
