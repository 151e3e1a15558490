package com.sankuai.meituan.oauth;

/**
 * The app's registration with one third-party platform: its app key, the redirect URL and the
 * scope it asks for.
 */
public class OauthConfig {
    public String appKey;
    public String redirectUrl;
    public String scope;
}
