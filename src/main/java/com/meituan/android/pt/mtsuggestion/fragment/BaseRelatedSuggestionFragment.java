/*
 * Abstract support-library fragment for related suggestions; subclasses receive a PositionProvider
 * for scrolling and are told when the suggestion is shown and when it pauses.
 */
package com.meituan.android.pt.mtsuggestion.fragment;

import android.support.v4.app.Fragment;

import com.meituan.android.pt.mtsuggestion.PositionProvider;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseRelatedSuggestionFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void bindPositionProvider(final PositionProvider scrollParent);

    public abstract void onSuggestionShow();

    public abstract void onSuggestionPause();
}
