package com.meituan.android.pt.mtsuggestion;

import android.content.Context;

import com.meituan.android.pt.mtsuggestion.view.SuggestionCardView;
import com.meituan.android.pt.mtsuggestion.view.SuggestionView;

import java.util.Map;

/**
 * Makes the suggestion card for a page from the suggestion service's card; null when suggestions
 * are off or no service gives one.
 */
public final class SuggestionViewFactory {

    private static final SuggestionViewFactory INSTANCE = new SuggestionViewFactory();

    private SuggestionViewFactory() {
    }

    public static SuggestionViewFactory getInstance() {
        return INSTANCE;
    }

    public SuggestionView create(Context context, Map<String, Object> params) {
        SuggestionCardView card = SuggestionManager.getInstance().createView(context, params);
        if (card == null) {
            return null;
        }
        SuggestionView view = new SuggestionView(context);
        view.addView(card);
        return view;
    }
}
