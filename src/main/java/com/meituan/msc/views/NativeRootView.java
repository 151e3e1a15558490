package com.meituan.msc.views;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.RendererView;
import com.meituan.msc.modules.page.render.webview.ScrollListener;

/**
 * The view of a natively rendered page: the frame around its {@link MSCRootView}, which the page's
 * render manager puts in. The root view does not scroll itself: the page's scroll views do.
 */
public class NativeRootView extends MSCRootViewContainer implements RendererView {

    public final RendererType rendererType;
    /**
     * Whether showing the page resumes its style parser when that is asked per root view; nothing
     * in the tree turns it on.
     */
    public boolean cssResumeEnabled;
    /**
     * Paused while the page is hidden; a show resumes it.
     */
    public boolean paused;
    public ScrollListener scrollListener;

    public NativeRootView(ReactContext reactContext, RendererType rendererType) {
        super(reactContext);
        this.rendererType = rendererType;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The views of an earlier render leave the root view.
     */
    public void reset() {
        MSCRootView rootView = getReactRootView();
        if (rootView != null) {
            rootView.removeAllViews();
        }
    }

    /**
     * A render is about to come: the root view shows.
     */
    public void prepareRender() {
        MSCRootView rootView = getReactRootView();
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The root view and its views are let go.
     */
    public void destroy() {
        reset();
        removeAllViews();
        reactRootView = null;
    }

    @Override
    public View getContentView() {
        return getReactRootView();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RendererType getRendererType() {
        return rendererType;
    }

    /*
     * The page's renderer pauses, resumes and destroys the view itself (a hide pauses it only
     * after a delay when the page asks for that), so the page lifecycle calls change nothing here.
     */

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public int getContentHeight() {
        View content = getContentView();
        return content != null ? content.getHeight() : getHeight();
    }

    @Override
    public int getContentScrollY() {
        return 0;
    }

    @Override
    public void resetScroll() {
    }

    @Override
    public void setOnContentScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setScrollOffset(int offset) {
    }
}
