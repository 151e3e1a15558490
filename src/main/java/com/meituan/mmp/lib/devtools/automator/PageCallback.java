package com.meituan.mmp.lib.devtools.automator;

/**
 * A page as the automation tool reaches it: a script (or a message for the page's automation
 * script) to run in the page.
 */
public interface PageCallback {

    void evaluateJavascript(String script);
}
