package com.sankuai.titans.protocol.lifecycle;

/**
 * The url a page is about to load.
 */
public class WebUrlLoadParam {
    public String url;

    public WebUrlLoadParam(String url) {
        this.url = url;
    }
}
