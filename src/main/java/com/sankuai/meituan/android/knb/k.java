package com.sankuai.meituan.android.knb;

import android.view.View;

/**
 * The web container as its shrunk build names it: {@link #g()} the title bar over the page,
 * {@link #i()} the page itself.
 */
public interface k {

    a g();

    b i();

    /**
     * The title bar.
     */
    interface a {
        /**
         * Shows a button with the text (or the icon at iconUrl, when given) on the right of the bar;
         * hidden removes it. A tap goes to listener.
         */
        void d(String text, String iconUrl, boolean hidden, View.OnClickListener listener);
    }

    /**
     * The page.
     */
    interface b {
        /**
         * Loads the page again.
         */
        void b();
    }
}
