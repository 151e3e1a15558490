package com.sankuai.titans.debug.business.plugin.util;

import java.util.Map;

/**
 * Values taken from a web request that are needed to rebuild it and its response.
 */
public class WebResourceRequestAnalysisHeaderData {
    public String contentType;     //响应报文 Content-Type
    public String body;            //请求 Body
    public Map<String, String> requestHeaders;   //请求的 Headers
    public boolean addAccessControlHeaderToResponse; //是否需要给响应添加 跨域头 "Access-Control-Allow-Origin"
}
