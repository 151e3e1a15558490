package com.dianping.http.core;

/**
 * A name and its value, such as a header, for the http core requests.
 */
public interface NameValuePair extends com.dianping.apache.http.NameValuePair {
}
