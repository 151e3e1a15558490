package com.sankuai.xm.imui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.theme.CacheEntry;
import com.sankuai.xm.imui.theme.Theme;

/**
 * Base of the chat UI's activities: applies the page theme once the page is built.
 */
public class BaseActivity extends FragmentActivity {

    private final CacheEntry theme = new CacheEntry();

    /** Hands the page's theme to {@link #onThemeChanged(CacheEntry)}. */
    public void initTheme() {
        onThemeChanged(theme);
    }

    /** Same as {@link #initTheme()}. */
    public void applyTheme() {
        initTheme();
    }

    /** The page's theme under its list-page names; by default handled as a plain theme. */
    public void onThemeChanged(CacheEntry themeEntry) {
        onThemeChanged((Theme) themeEntry);
    }

    public void onThemeChanged(Theme theme) {
    }

    /** The root of the page's own content. */
    public View getContentView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    /** The view the page's backgrounds go on. */
    public View getThemeRoot() {
        return getContentView();
    }

    /** The root of the page's layout. */
    public View getRootLayout() {
        return getContentView();
    }
}
