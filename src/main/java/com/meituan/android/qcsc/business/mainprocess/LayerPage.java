package com.meituan.android.qcsc.business.mainprocess;

import android.support.v7.widget.Toolbar;

/**
 * The title bar of a layer page: the toolbar of the page's view, handed to
 * {@link LayerFragment#bindLayerPage(LayerPage)} so the page sets its title and back action.
 */
public class LayerPage {

    private final Toolbar toolbar;

    public LayerPage(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }
}
