/*
 * Shows a config's text in a scrollable, selectable popup half the screen high, with every
 * case-insensitive match of the filter highlighted yellow. setConfig and setFilter each store
 * their value and render again, so they can be called in either order. Render rebuilds the text
 * from scratch each time, so highlights from an older filter never linger.
 */
package com.sankuai.meituan.dev.horn.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A popup showing a config's text, with each match of the filter highlighted.
 */
public class ConfigPopupWindow extends PopupWindow {

    public final TextView textView;
    public String config;
    public String filter;

    public ConfigPopupWindow(Context context) {
        super(context);
        ScrollView scrollView = new ScrollView(context);
        textView = new TextView(context);
        // 16 dp in pixels; at density 2 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        scrollView.addView(textView);
        scrollView.setBackgroundColor(Color.WHITE);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the screen height, e.g. 960 px on a 1920 px screen.
        setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setConfig(String config) {
        this.config = config;
        render();
    }

    public void setFilter(String filter) {
        this.filter = filter;
        render();
    }

    public final void render() {
        // A null config renders as empty text.
        String text = config == null ? "" : config;
        SpannableString spannable = new SpannableString(text);
        // Skipping an empty filter also matters for the loop below: an empty key matches at every
        // index with length 0, so the search would never move forward.
        if (!TextUtils.isEmpty(filter)) {
            String lower = text.toLowerCase();
            String key = filter.toLowerCase();
            int index = lower.indexOf(key);
            while (index >= 0) {
                spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of the last match, so matches never overlap: "aa"
                // in "aaaa" highlights 0 to 2 and 2 to 4.
                index = lower.indexOf(key, index + key.length());
            }
        }
        textView.setText(spannable);
    }
}
