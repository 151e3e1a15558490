/*
 * Holds a request URL in a public field and returns it unchanged from both url() and toString().
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public abstract class AbstractUrlSource implements UrlSource {

    public String url;

    public AbstractUrlSource(String url) {
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

}
