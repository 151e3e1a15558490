package com.meituan.msc.modules.page.view.tab;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The tab bar of a tab page.
 */
public class TabBarView extends LinearLayout {
    public TabBarView(Context context) {
        super(context);
    }
}
