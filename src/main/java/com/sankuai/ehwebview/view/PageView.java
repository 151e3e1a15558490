package com.sankuai.ehwebview.view;

import android.view.View;

/**
 * The view of a web module's page.
 */
public interface PageView {

    View getView();

    void release();
}
