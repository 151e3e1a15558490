package com.meituan.android.widget.menu;

/**
 * One entry that MenuView lays out: a content line, a title with price, or a separator.
 */
public interface MenuItem2 {
}
