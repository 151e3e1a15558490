package com.sankuai.meituan.android.knb;

import android.view.View;

/**
 * The web container: {@link #getTitleBar()} the title bar over the page, {@link #getPage()} the
 * page itself.
 */
public interface KNBContainer {

    TitleBar getTitleBar();

    Page getPage();

    /**
     * The title bar.
     */
    interface TitleBar {
        /**
         * Shows a button with the text (or the icon at iconUrl, when given) on the right of the bar;
         * hidden removes it. A tap goes to listener.
         */
        void setRightButton(String text, String iconUrl, boolean hidden, View.OnClickListener listener);
    }

    /**
     * The page.
     */
    interface Page {
        /**
         * Loads the page again.
         */
        void reload();
    }
}
