package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The vertical list of the all-car-types view.
 */
public class AllCarTypeRecyclerView extends RecyclerView {

    public AllCarTypeRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** Brings the row into view: at once, or with a smooth scroll. */
    public void smoothScrollTo(int position, boolean immediately) {
        if (immediately) {
            scrollToPosition(position);
        } else {
            smoothScrollToPosition(position);
        }
    }
}
