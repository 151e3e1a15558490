/*
 * Supplies a URL through the abstract getUrl; WEB_URL is a fixed iapp-scheme address.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class UrlProvider {
    public static final String WEB_URL = "iapp://www.app.example/web";
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String getUrl();
}
