package com.sankuai.ehwebview.module;

import android.view.View;

import com.sankuai.ehwebview.view.PageHost;
import com.sankuai.ehwebview.view.PageView;

/**
 * A web page of the enhanced container: the page view its host makes.
 */
public class WebModule {
    private final PageHost host;
    private final ModuleListener listener;
    private PageView pageView;

    public WebModule(PageHost host, ModuleListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /** The page view, made by the host on first use. */
    public View getView() {
        if (pageView == null) {
            pageView = host.createPageView();
        }
        return pageView.getView();
    }

    /** Makes the page view when the host has not asked for it yet. */
    public void load() {
        getView();
    }

    /**
     * The host's page of an "eh" url has finished loading; the page view shows the page as it
     * loads, so nothing here waits for it.
     */
    public void onPageFinished() {
    }

    /** Closes the page through the host. */
    public void close() {
        listener.onClose();
    }

    /** Lets go of the page view. */
    public void release() {
        if (pageView != null) {
            pageView.release();
            pageView = null;
        }
    }
}
