/*
 * Supplies the fallback loading and error views used when no page-state views are registered for a
 * page. Each call builds a fresh white full-area FrameLayout with one centered TextView.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DefaultPageViewProvider extends PageStateViews {

    /*
     * 默认实现的loading View
     * */
    @Override
    public View createLoadingView(Context context) {
        FrameLayout loadingView = new FrameLayout(context);
        // The opaque white background hides whatever lies beneath once the caller stacks this view
        // over the page content.
        loadingView.setBackgroundColor(Color.WHITE);

        TextView textView = new TextView(context);
        textView.setText("加载中...");
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT plus CENTER gravity keeps the label in the middle of the frame whatever
        // size the caller gives it.
        textParams.gravity = Gravity.CENTER;

        loadingView.addView(textView, textParams);
        return loadingView;
    }

    /*
     * 默认实现的error View
     * */
    @Override
    public View createErrorView(Context context, final MachContainer container) {
        FrameLayout errorView = new FrameLayout(context);
        errorView.setBackgroundColor(Color.WHITE);

        TextView textView = new TextView(context);
        textView.setText("加载失败，点击重试!!!");
        // The padding enlarges the tap target around the short label.
        textView.setPadding(20, 20, 20, 20);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container may be null when the host has none yet, so the click does nothing
                // in that case; otherwise it forwards to the container's back handling.
                if (container != null) {
                    container.onBackPressed();
                }
            }
        });
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;

        errorView.addView(textView, textParams);
        return errorView;
    }
}
