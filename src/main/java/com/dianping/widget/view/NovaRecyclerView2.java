package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView that the app's layouts inflate in place of the framework one.
 */
public class NovaRecyclerView2 extends RecyclerView {

    public NovaRecyclerView2(Context context) {
        super(context);
    }

    public NovaRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
