package com.meituan.msc.modules.page.render.webview;

/**
 * The web view side of a page. Only its load failure is named by the files.
 */
public interface WebViewHost {

    /**
     * A page's files could not be made ready to load.
     */
    class LoadException extends Exception {
        public LoadException(String message) {
            super(message);
        }
    }
}
