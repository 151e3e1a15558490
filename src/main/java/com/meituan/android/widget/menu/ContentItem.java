/*
 * Holds one block of menu text, which MenuView wraps across its full inner width and draws with
 * the title paint.
 */
package com.meituan.android.widget.menu;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Real content to be arranged.
 */
public class ContentItem implements MenuItem2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
