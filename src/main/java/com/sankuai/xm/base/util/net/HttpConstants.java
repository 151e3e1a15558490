/*
 * Shared string constants for HTTP method names, header names and header values.
 */
package com.sankuai.xm.base.util.net;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * http常量定义
 */
public class HttpConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*http method*/
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_PUT = "PUT";

    /*http status*/
    public static final String RESULT_OK = "ok";

    /*http header*/
    public static final String ACCEPT_CHARSET = "Accept-Charset";
    /**
     * Value for the ACCEPT_CHARSET header.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    public static final String CONTENT_TYPE = "Content-Type";
    /**
     * Media type written as the CONTENT_TYPE value for JSON bodies.
     */
    public static final String CONTENT_TYPE_JSON = "application/json";

    public static final String ACCEPT_ENCODING = "Accept-Encoding";
    /**
     * The token that can appear in both ACCEPT_ENCODING and CONTENT_ENCODING headers.
     */
    public static final String GZIP = "gzip";

    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String CONTENT_ENCODING = "Content-Encoding";

}
