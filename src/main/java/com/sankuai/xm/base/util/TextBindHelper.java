package com.sankuai.xm.base.util;

import android.widget.TextView;

/**
 * Puts a message's text on the view that shows it.
 */
public class TextBindHelper {

    private static final TextBindHelper INSTANCE = new TextBindHelper();

    public static TextBindHelper getInstance() {
        return INSTANCE;
    }

    public void bindText(String text, TextView view) {
        if (view != null) {
            view.setText(text);
        }
    }
}
