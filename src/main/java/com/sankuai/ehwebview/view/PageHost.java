package com.sankuai.ehwebview.view;

/**
 * The screen or tab that makes the page view of a web module.
 */
public interface PageHost {

    PageView createPageView();
}
