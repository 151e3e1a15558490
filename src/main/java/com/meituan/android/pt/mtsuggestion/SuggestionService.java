/*
 * The contract SuggestionManager forwards to. It builds a card view or a fragment from a parameter
 * map, loads suggestions and reports through a ViewCallback, and answers whether a view can show
 * for a string.
 */
package com.meituan.android.pt.mtsuggestion;

import android.content.Context;

import com.meituan.android.pt.mtsuggestion.fragment.BaseRelatedSuggestionFragment;
import com.meituan.android.pt.mtsuggestion.view.SuggestionCardView;

import java.util.Map;

public interface SuggestionService {
    SuggestionCardView createView(Context context, Map<String, Object> map);

    void loadSuggestions(Context context, Map<String, Object> map, ViewCallback viewCallback);

    BaseRelatedSuggestionFragment createFragment(Context context, Map<String, Object> map);

    boolean canShowView(Context context, String str);
}
