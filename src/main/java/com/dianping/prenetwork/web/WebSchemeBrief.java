package com.dianping.prenetwork.web;

/**
 * One web page of the Horn list: its url, where its prefetch config is (its url + "/pn.json" when
 * not given), when the config last changed and the key it is stored under (the url's md5 when not
 * given).
 */
public class WebSchemeBrief {

    public String schemeUrl;
    public String pnConfigUrl;
    public long updateTimestamp;
    public String preNetworkKey;
}
