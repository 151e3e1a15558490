package com.sankuai.xm.imui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.theme.CacheEntry;

/**
 * Base of the chat UI's activities: applies the page theme once the page is built.
 */
public class BaseActivity extends FragmentActivity {

    private final CacheEntry theme = new CacheEntry();

    /** Hands the page's theme to {@link #onThemeChanged(CacheEntry)}. */
    public void initTheme() {
        onThemeChanged(theme);
    }

    public void onThemeChanged(CacheEntry themeEntry) {
    }

    /** The root of the page's own content. */
    public View getContentView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }
}
