/*
 * Contract for an outgoing HTTP request: URL, method, headers, optional body stream, connect and
 * read timeouts, and a way to append headers.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.io.InputStream;
import java.util.List;

public interface HttpRequest2 extends UrlSource {

    public List<NameValuePair> headers();

    public String method();

    public InputStream getBody();

    public int getConnectTimeout();

    public int getReadTimeout();
    
    void addHeaders(List<NameValuePair> nameValuePairs);
}
