package com.meituan.android.pt.mtsuggestion.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The card of related suggestions that a SuggestionService builds for a page.
 */
public class SuggestionCardView extends FrameLayout {

    public SuggestionCardView(Context context) {
        super(context);
    }
}
