package com.sankuai.xm.ui.model;

/**
 * The items of a message's long-click menu.
 */
public enum LongClickItem {
    COPY,
    FORWARD,
    DELETE,
    CANCEL
}
