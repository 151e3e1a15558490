/*
 * Declares a single lookup that returns an int array for a suggestion card view and a string.
 */
package com.meituan.android.pt.mtsuggestion;

import com.meituan.android.pt.mtsuggestion.view.SuggestionCardView;

public interface PositionProvider {
    int[] getPositions(SuggestionCardView suggestionCardView, String str);
}
