package com.sankuai.litho.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.litho.LithoView;

/**
 * Makes the LithoView of a list item for the view types it supports.
 */
public interface LithoViewCreater<Data extends DataHolderGetter<Data>> {
    ViewGroup createItemView(ViewGroup parent, LayoutInflater layoutInflater, int viewType);

    LithoView getLithoView();

    @Deprecated
    LithoView.LayoutManagerOverrideParams getLayoutManagerOverrideParams(int rootFixedWidth, int rootFixedHeight, int rootReferenceWidth, int rootReferenceHeight, boolean isFullSpan);

    boolean supportedType(int itemViewType);
}
