package com.meituan.msc.modules.page.render;

import android.view.View;

/**
 * The renderer's view side, exposing its content view and type.
 */
public interface RendererView extends PageLifecycle, ScrollablePage {
    View getContentView();

    /**
     * The renderer's view itself, whose tree holds the content view.
     */
    View getView();

    RendererType getRendererType();
}
