package com.dianping.http.core.message;

import com.dianping.http.core.NameValuePair;

/**
 * A name and its value, such as a header, for the http core requests.
 */
public class BasicNameValuePair extends com.dianping.apache.http.message.BasicNameValuePair implements NameValuePair {

    public BasicNameValuePair(String name, String value) {
        super(name, value);
    }
}
