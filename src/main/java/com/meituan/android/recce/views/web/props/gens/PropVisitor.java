package com.meituan.android.recce.views.web.props.gens;

import android.view.View;

/**
 * Applies the props of the web view.
 */
public interface PropVisitor {
    void visitUrl(View view, String url);

    void visitOnError(View view);

    void visitOnLoadEnd(View view);
}
