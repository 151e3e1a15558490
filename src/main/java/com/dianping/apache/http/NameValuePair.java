package com.dianping.apache.http;

/**
 * A name and its value, such as a header or a form parameter.
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
