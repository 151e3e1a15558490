/*
 * Creates HTTP connections backed by SysHttpConnection and sets the URL before returning each one.
 */
package com.sankuai.xm.network.systemhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.network.http.HttpConnection;
import com.sankuai.xm.network.http.HttpConnectionFactory;

/**
 * 使用系统实现 SysHttpConnection 创建 HttpConnection
 *
 */
public class SysHttpHelper implements HttpConnectionFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final HttpConnection createConnection(String url) {
        try {
            HttpConnection connection = new SysHttpConnection();
            connection.setUrl(url);
            return connection;
        } catch (Exception e) {
            // Any exception from construction or setUrl is logged and becomes a null return, so
            // callers must check for null.
            Logger.e(e);
            return null;
        }
    }

}
