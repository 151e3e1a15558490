package com.meituan.android.pt.mtsuggestion.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A suggestion card shown inside another page, which tells that page when it is tapped.
 */
public class SuggestionView extends FrameLayout {

    public interface OnSuggestionViewClickListener {
        void onClick(View view);
    }

    public SuggestionView(Context context) {
        super(context);
    }

    public void setOnSuggestionViewClickListener(OnSuggestionViewClickListener listener) {
        setOnClickListener(listener == null ? null : listener::onClick);
    }
}
