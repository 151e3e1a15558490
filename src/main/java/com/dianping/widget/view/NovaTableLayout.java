package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/**
 * The TableLayout that the app's layouts inflate in place of the framework one.
 */
public class NovaTableLayout extends TableLayout {

    public NovaTableLayout(Context context) {
        super(context);
    }

    public NovaTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
