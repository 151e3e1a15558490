/*
 * Anything that can report the URL it targets as a string.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public interface UrlSource {
    public String url();
}
