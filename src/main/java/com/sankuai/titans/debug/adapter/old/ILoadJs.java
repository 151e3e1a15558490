package com.sankuai.titans.debug.adapter.old;

/**
 * Runs a script in the current page.
 */
public interface ILoadJs {
    void loadJs(String js);
}
