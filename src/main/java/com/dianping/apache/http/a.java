package com.dianping.apache.http;

/**
 * A name and its value, such as a header or a form parameter (the short name of NameValuePair).
 */
public interface a {

    String getName();

    String getValue();
}
