/*
 * Stacks an optional progress bar above an optional web container in a vertical LinearLayout that
 * serves as the page's view.
 */
package com.sankuai.ehwebview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The plain page view: the progress bar above the web container.
 */
public class DefaultPageView implements PageView {
    private final LinearLayout root;

    public DefaultPageView(Context context, View webContainer, View progressBar) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (progressBar != null) {
            root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (webContainer != null) {
            // Height 0 with weight 1 gives the container all the height the bar leaves.
            root.addView(webContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void release() {
        // Takes both views out of root so they can be added to another parent.
        root.removeAllViews();
    }
}
