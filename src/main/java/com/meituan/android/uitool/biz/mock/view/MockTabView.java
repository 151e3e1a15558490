/*
 * A horizontal pair: the tab name, followed by a small round dot in the theme color that signals
 * new content. The dot starts hidden and is toggled with setPromptVisible. setSelected also makes
 * the name bold while the tab is selected.
 */
package com.meituan.android.uitool.biz.mock.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.DisplayUtils;

/**
 * A tab's label with a dot that tells of news in the list.
 */
public class MockTabView extends LinearLayout {

    public TextView nameView;
    public View promptView;

    public MockTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        nameView = new TextView(context);
        addView(nameView);
        promptView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // The oval's fill comes from the pxe_theme_color resource, so the dot follows the tool's
        // theme.
        dot.setColor(getResources().getColor(ResourceIds.ColorIds.pxe_theme_color));
        promptView.setBackground(dot);
        // The dot is a 6 dp square drawn as a circle, set 2 dp from the name. Top gravity raises
        // it like a badge.
        int size = DisplayUtils.dp2px(6f);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = DisplayUtils.dp2px(2f);
        lp.gravity = Gravity.TOP;
        addView(promptView, lp);
        // GONE rather than INVISIBLE, so a hidden dot takes no space and the name stays centered.
        promptView.setVisibility(GONE);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setPromptVisible(boolean visible) {
        // Showing the dot widens the row by the dot and its margin; hiding it gives that space
        // back.
        promptView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A null typeface with a style derives bold or normal from the default face, so the name
        // keeps the default font.
        nameView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
