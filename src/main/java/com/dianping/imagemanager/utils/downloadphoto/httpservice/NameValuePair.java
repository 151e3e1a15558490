package com.dianping.imagemanager.utils.downloadphoto.httpservice;

/**
 * A name and value pair, used here for HTTP headers.
 */
public interface NameValuePair {

    /**
     * Returns the name.
     *
     * @return String name The name
     */
    public String getName();

    /**
     * Returns the value.
     *
     * @return String value The current value.
     */
    public String getValue();

}
