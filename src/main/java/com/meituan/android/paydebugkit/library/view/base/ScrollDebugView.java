/*
 * Builds a debug view whose body is a shared scroll layout. Child views are stacked in the
 * LinearLayout inside it. Subclasses add rows through addInScrollView and empty them through
 * clear.
 */
package com.meituan.android.paydebugkit.library.view.base;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meituan.android.paydebugkit.DebugKitResources;

@Keep
public abstract class ScrollDebugView<Bean> extends DebugView<Bean> {
    public LinearLayout mScrollInnerView;

    public ScrollDebugView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        ScrollView scrollView = (ScrollView) LayoutInflater.from(context).inflate(
                DebugKitResources.layout.debugkit__scroll_view_common, this, false);
        // This is the scroll layout's inner container. Every later add and remove goes to it, not
        // to the ScrollView itself.
        mScrollInnerView = (LinearLayout) scrollView.findViewById(DebugKitResources.id.scroll_inner_view);

        addBaseViewInContainer(scrollView);
    }

    public void addInScrollView(View view) {
        // A null view is skipped, so a factory result that failed can be passed straight in.
        if (view != null) {
            mScrollInnerView.addView(view);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // The base clear runs first, then the rows in the scroll container are removed.
        mScrollInnerView.removeAllViews();
    }
}
