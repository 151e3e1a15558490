/*
 * A single-method callback passed through SuggestionManager.loadSuggestions to the service.
 */
package com.meituan.android.pt.mtsuggestion;

import com.meituan.android.pt.mtsuggestion.view.SuggestionCardView;

public interface ViewCallback {
    void onView(SuggestionCardView view);
}
