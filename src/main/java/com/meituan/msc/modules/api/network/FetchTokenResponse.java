package com.meituan.msc.modules.api.network;

/**
 * The answer of a page's prefetch request as the page reads it: the fetched text and the request
 * it answers.
 */
public class FetchTokenResponse {
    public String fetchedData;
    public String url;
    public long timeStamp;
    public String path;
    public String query;
    public int scene;
}
