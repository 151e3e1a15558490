/*
 * Extends the result/error pair with response headers and a status code.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.util.List;

public interface HttpResponse extends Result2 {

    public List<NameValuePair> headers();

    public int statusCode();

}
