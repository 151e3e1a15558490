package com.dianping.prenetwork.web;

/**
 * A web page's prefetch config as fetched and stored: the page, the config's text, where it came
 * from, its change time and its storage key.
 */
public class WebSchemeModel {

    public String schemeUrl;
    public String configs;
    public String pnConfigUrl;
    public long updateTimestamp;
    public String preNetworkKey;

    public WebSchemeModel(String schemeUrl, String configs, String pnConfigUrl, long updateTimestamp, String preNetworkKey) {
        this.schemeUrl = schemeUrl;
        this.configs = configs;
        this.pnConfigUrl = pnConfigUrl;
        this.updateTimestamp = updateTimestamp;
        this.preNetworkKey = preNetworkKey;
    }
}
