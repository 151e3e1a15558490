/*
 * A hoverable, clickable container view that sets its hover stay time to HOVER_STAY_TIME as soon
 * as it is constructed.
 */
package com.meituan.msc.mmpviews.navigator;

import android.content.Context;

import com.meituan.msc.mmpviews.view.HoverableView;
import com.meituan.msc.uimanager.IClickableContainer;

public class MSCNavigatorView extends HoverableView implements IClickableContainer {
    public static final int HOVER_STAY_TIME = 600;

    public MSCNavigatorView(Context context) {
        super(context);
        setHoverStayTime(HOVER_STAY_TIME);
    }
}
