package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView that the app's layouts inflate in place of the framework one.
 */
public class NovaListView extends ListView {

    public NovaListView(Context context) {
        super(context);
    }

    public NovaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
