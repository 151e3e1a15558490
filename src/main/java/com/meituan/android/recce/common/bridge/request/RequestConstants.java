/*
 * Holds the string constants shared by the bridge request code: placeholder values, URL scheme
 * prefixes, header names and payment base URLs, grouped into nested classes.
 */
package com.meituan.android.recce.common.bridge.request;

import com.meituan.robust.ChangeQuickRedirect;

public final class RequestConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String EMPTY_STRING = "";
    public static final String NULL_STRING = "null";
    public static final String UNDEFINED_STRING = "undefined";


    public static class UrlAndHeaderConstants {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String HTTP_PREFIX = "http://";
        public static final String HTTPS_PREFIX = "https://";
        public static final String SCHEME_SEPARATOR = "://";

        /**
         * Lowercase, so any comparison against real header names has to ignore case.
         */
        public static final String CONTENT_TYPE = "content-type";
        /**
         * JsonRequestChecks.isJsonBody tests the content type for this substring, so any type that
         * contains "json" counts.
         */
        public static final String JSON_KEYWORD = "json";

        /**
         * Each neo header name is this prefix plus a suffix; for example, ADD_COMMON_HEADER is
         * "neo_header_add_common".
         */
        public static final String NEO_HEADER_PREFIX = "neo_header_";
        public static final String ADD_COMMON_HEADER = NEO_HEADER_PREFIX + "add_common";
        public static final String NEO_CONTENT_TYPE_HEADER = NEO_HEADER_PREFIX + "content_type";
        public static final String SHARK_LIMIT_TIME_HEADER = NEO_HEADER_PREFIX + "shark_limit_time";
        public static final String REQUEST_METHOD_HEADER = NEO_HEADER_PREFIX + "request_method";
    }

    public static class PaymentUrls {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String NPAY_BASE_URL = "https://npay.shop.example";
        public static final String PAY_BASE_URL = "https://pay.shop.example";
    }
}
