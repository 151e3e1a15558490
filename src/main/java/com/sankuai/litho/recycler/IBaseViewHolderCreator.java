package com.sankuai.litho.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.litho.LithoView;

/**
 * Makes the item view of a list holder around a LithoView and finds that LithoView again.
 */
public interface IBaseViewHolderCreator {
    View createLithoHolderView(ViewGroup parent, int viewType);

    LithoView createLithoView(Context context);

    LithoView getLithoViewFromViewHolder(View viewHolder);
}
