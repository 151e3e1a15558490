package com.meituan.android.paybase.widgets.tabView;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;

/**
 * The plain tab: its name in a TextView with id tab_item_name, shown selected when its tab is.
 */
public class TabItemView extends LinearLayout implements TabItem {

    public TabItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView name = new TextView(context);
        name.setId(R.id.tab_item_name);
        addView(name);
    }

    @Override
    public void setTabSelected(boolean selected) {
        setSelected(selected);
    }
}
