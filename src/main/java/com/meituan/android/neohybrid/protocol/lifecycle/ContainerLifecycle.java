/*
 * Container-level callbacks, each given the PageContext of the affected page: resizing, load, back
 * and close queries, request and page errors, finish, and page completion.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import com.meituan.android.neohybrid.protocol.context.PageContext;

public interface ContainerLifecycle {
    void onResize(PageContext pageContext, int width, int height);

    void onLoaded(PageContext pageContext);

    boolean canGoBack(PageContext pageContext);

    boolean canClose(PageContext pageContext);

    void onRequestError(PageContext pageContext, int code, String msg);


    void onPageError(PageContext pageContext, int code, String msg);

    /**
     * Takes only the page, unlike onPageFinished, which also carries a code and a data string.
     */
    void onFinish(PageContext pageContext);

    /**
     * The page finished loading, with its status code and message.
     */
    void onPageFinished(PageContext pageContext, int code, String data);

}
