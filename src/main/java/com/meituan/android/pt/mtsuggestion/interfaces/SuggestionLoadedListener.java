/*
 * Receives a SuggestionItem once a suggestion has been loaded.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

import com.meituan.android.pt.mtsuggestion.SuggestionItem;

public interface SuggestionLoadedListener {
    void onSuggestionLoaded(SuggestionItem suggestionItem);
}
