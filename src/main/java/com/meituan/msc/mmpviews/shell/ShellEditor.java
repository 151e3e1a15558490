package com.meituan.msc.mmpviews.shell;

/**
 * A text view of the page (the editor, the inline-block text) whose box style (background,
 * border, clipping) a {@link ShellStyleHelper} of its own draws.
 */
public interface ShellEditor {
    ShellStyleHelper getDelegate();
}
